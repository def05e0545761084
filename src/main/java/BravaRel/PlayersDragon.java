package BravaRel;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;

/**
 * Links a rider to their dragon entity and its display name.
 */
public class PlayersDragon {
	//Create object to be put in  Hashmap
	public String Name;
	public Player player;
	public EnderDragon Dragon;
	public PlayersDragon(Player p, String name, EnderDragon dragon){
		Name = name;
		player = p;
		Dragon = dragon;
	}
}
