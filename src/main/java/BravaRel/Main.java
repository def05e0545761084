/*
 * Lets players ride ender dragons that steer by where the rider looks. The commands spawn a dragon
 * under a player through MountDragon and record it in two shared collections: Mounts, keyed by
 * rider, and AllMounts, a plain list of the dragons. A repeating task runs every tick and sets
 * each ridden dragon's velocity and yaw from its rider's pitch and facing, pushing it back when
 * the block above it is solid. Every dismissal path removes the dragon from both collections and
 * then despawns it. The explosion listener reads AllMounts, and the quit listener cleans up after
 * riders who leave.
 */
package BravaRel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEnderDragon;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Main extends JavaPlugin implements Listener, PluginMessageListener {
	/**
	 * Rider to dragon record. Every code path checks whether a key is present to decide if a
	 * player is mounted, so an entry must be removed whenever its dragon is removed.
	 */
	HashMap<Player,PlayersDragon> Mounts = new HashMap<Player,PlayersDragon>();
	/**
	 * Holds the same dragons as Mounts, as a list, so stopDragonDamage can test an exploding
	 * entity without looking up its rider.
	 */
	ArrayList<EnderDragon> AllMounts = new ArrayList<EnderDragon>();
	String PluginName = "DragonFly";
	/**
	 * Both stay false until onEnable reads them from the config.
	 */
	boolean hasBlockDamage = false, hasBlockCollision = false;
	/**
	 * Block types a dragon may fly into without counting as a collision. If this list were empty,
	 * even AIR would count, and with collision on every tick would register a hit.
	 */
	public ArrayList<Material> ClearMaterials = new ArrayList();

	@Override
	public void onEnable() {
		// Without this registration, stopDragonDamage and removeDragonOnQuit would never receive
		// events.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Must run before timerun starts the tick task that reads ClearMaterials.
		addArrays();
		File f = new File(getDataFolder() + File.separator + "config.yml");
		// Defaults are written only when no config file exists. If an existing file lacks a key,
		// getBoolean returns false for it.
		if (!f.exists()) {
			getLogger().info("Creating Config File...");
			getConfig().options().copyDefaults(true);
			getConfig().addDefault("Block Damage", false);
			getConfig().addDefault("Block Collision", false);
			this.saveConfig();
		}
		hasBlockDamage = getConfig().getBoolean("Block Damage");
		hasBlockCollision = getConfig().getBoolean("Block Collision");
		// Runs once, 200 ticks after enable, which is about ten seconds at 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin(PluginName), new Runnable() {
			public void run() {
				Bukkit.broadcastMessage(ChatColor.BOLD  + PluginName + " 1.4v");
				Bukkit.broadcastMessage(ChatColor.BOLD  + "By: Example Studio");
			}
		}, 200);
		getLogger().info(PluginName + " Enabled!");
		timerun();
	}
	/**
	 * Zero delay and a period of 1 tick, so steering is applied on every server tick.
	 */
	private void timerun(){
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Bukkit.getPluginManager().getPlugin(PluginName), new Runnable() {
			public void run() {
				for(Player player : Bukkit.getOnlinePlayers()){		
					if(Mounts.containsKey(player)){
						boolean collided = false;
						// A dragon whose passenger is gone (for example, the rider got off) is
						// treated as dismissed. The continue stops the loop from steering a dragon
						// that has just been removed.
						if(Mounts.get(player).Dragon.getPassenger() == null){
							player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You have dismissed " + ChatColor.AQUA + Mounts.get(player).Name);
							AllMounts.remove(Mounts.get(player).Dragon);
							Mounts.get(player).Dragon.remove();
							Mounts.remove(player);
							continue;
						}
						if(hasBlockCollision){
							// Tests the block two above the dragon's location.
							int collisonOffset = 2;
							if(!ClearMaterials.contains(Mounts.get(player).Dragon.getLocation().add(0, collisonOffset, 0).getBlock().getType())){
								collided = true;
							}
						}
						// The pitch is clamped to 0..60 and then mapped to vertical speed as
						// -pitch/40 + 0.75. Pitch 0 gives 0.75 (climb), 30 gives 0, and 60 gives
						// -0.75 (dive). Looking upward has negative pitch, which clamps to 0, so
						// the climb rate never exceeds 0.75.
						float pitch = player.getLocation().getPitch();
						if(player.getLocation().getPitch() < 0f){
							pitch  = 0f;
						}else if(player.getLocation().getPitch() > 60f){
							pitch  = 60f;
						}
						if(!collided){
							// The look direction supplies the horizontal heading, and setY then
							// replaces its vertical part with the clamped value.
							Mounts.get(player).Dragon.setVelocity(player.getLocation().getDirection().multiply(1).setY(( (pitch / 40f) * -1f + 0.75)));
						}else{
							// On collision, the current velocity is reversed and doubled: a
							// velocity of (1, 0.5, 0) becomes (-2, -1, 0), which throws the dragon
							// back from the block.
							Mounts.get(player).Dragon.setVelocity(Mounts.get(player).Dragon.getVelocity().multiply(-2));
						}
						((CraftEnderDragon)(Mounts.get(player).Dragon)).getHandle().yaw = player.getLocation().getYaw() - 180;
					}
				}			
			}
		}, 0L, 1L);
	}
	
	@Override 
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only the labels "DragonFly" and "DF" are handled here. Other labels go to the dismiss
		// branch or to the superclass.
		if(label.equalsIgnoreCase("DragonFly") || label.equalsIgnoreCase("DF")){
			// Help is shown only to players. From the console, "?" falls through to the
			// single-argument branch and is looked up as a player name.
			if(args.length >= 1 && (args[0].equalsIgnoreCase("?") || args[0].equalsIgnoreCase("help")) && sender instanceof Player){
				Player player = (Player) sender;
				player.sendMessage(ChatColor.AQUA + "----------<" + PluginName + ">----------");
				player.sendMessage(ChatColor.GRAY + "/dismiss or /dm - Dismiss your dragon");
				player.sendMessage(ChatColor.GRAY + "/dm * - Dismiss ALL dragons");
				player.sendMessage(ChatColor.GRAY + "/dm [Player] - Dismiss a players dragon");
				player.sendMessage(ChatColor.GRAY + "/dragonfly or /df - You mount a dragon");
				player.sendMessage(ChatColor.GRAY + "/df [Player] - Player mounts a dragon");
				player.sendMessage(ChatColor.GRAY + "/df [Player] [Dragon Name] - Player mounts a dragon with a name");
				player.sendMessage(ChatColor.AQUA + "----------<" + PluginName + ">----------");
				return true;
			}
			// With two or more arguments, args[0] is the target player and the remaining arguments
			// form the dragon's name. The permission check applies only when a player sends the
			// command; the console skips it.
			if(args.length >= 2){
				if(sender instanceof Player){
					Player player = (Player) sender;
					if(!player.hasPermission(PluginName + ".MountOthers") && !player.hasPermission(PluginName + ".*")){
						player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You do not have permission to do that");
						return false;
					}
				}
				Player player = Bukkit.getPlayer(args[0]);
				// When no such player is online, getPlayer returns null and contains(null) is
				// false, so nothing happens, yet the command still returns true.
				if(Bukkit.getOnlinePlayers().contains(player)){
					String name = "";
					int count = 0;
					// Skips args[0] and appends each later argument with a trailing space:
					// ["Steve", "&bRed", "Wing"] becomes "&bRed Wing ".
					for(String s : args){
						if(count >= 1){
							name = name + s + " ";
						}
						count++;
					}
					MountDragon(player, name);
				}
			}else if(args.length >= 1){
				if(sender instanceof Player){
					Player player = (Player) sender;
					if(!player.hasPermission(PluginName + ".MountOthers") && !player.hasPermission(PluginName + ".*")){
						player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You do not have permission to do that");
						return false;
					}
				}
				Player player = Bukkit.getPlayer(args[0]);
				if(Bukkit.getOnlinePlayers().contains(player)){
					// Mounts the target with the default name.
					MountDragon(player);
				}
			}else{
				// With no arguments, only a player can mount, and only themselves. A console
				// sender gets no output.
				if(sender instanceof Player){
					Player player = (Player) sender;
					if(!player.hasPermission(PluginName + ".MountYou") && !player.hasPermission(PluginName + ".*")){
						player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You do not have permission to do that");
						return false;
					}
					MountDragon(player);
				}
			}
			return true;
		}
		
		if(label.equalsIgnoreCase("dismiss") || label.equalsIgnoreCase("dm")){
			if(sender instanceof Player){
				Player player = (Player) sender;
				// Dismisses every online rider's dragon. Riders who went offline were already
				// removed by removeDragonOnQuit.
				if(args.length >= 1  && args[0].equalsIgnoreCase("*")){
					if(player.hasPermission(PluginName + ".DismissAll") || player.hasPermission(PluginName + ".*")){
						player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You have dismissed ALL dragons");
						for(Player p : Bukkit.getOnlinePlayers()){
							if(Mounts.containsKey(p)){
								p.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You have dismissed " + Mounts.get(p).Name);
								AllMounts.remove(Mounts.get(p).Dragon);
								Mounts.get(p).Dragon.remove();
								Mounts.remove(p);
							}	
						}
						return true;
					}else{
						player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You do not have permission to do that");
						return false;
					}		
				}else if(args.length >= 1){
					// An unknown name yields null, which fails the online check and reports "not
					// online".
					Player p = Bukkit.getPlayer(args[0]);
					if(Bukkit.getOnlinePlayers().contains(p)){
						if(player.hasPermission(PluginName + ".DismissOthers") || player.hasPermission(PluginName + ".*")){		
							if(Mounts.containsKey(p)){
								p.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You have dismissed " + Mounts.get(p).Name);
								AllMounts.remove(Mounts.get(p).Dragon);
								Mounts.get(p).Dragon.remove();
								Mounts.remove(p);
							}else{
								player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "That player is not riding a dragon");
							}
						}else{
							player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You do not have permission to do that");
							return false;
						}	
					}else{
						player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "That player is not online");
					}	
				}else{
					// Dismisses the sender's own dragon. The permission is checked in both
					// branches, so a player without permission also gets a refusal when they are
					// not riding.
					if(Mounts.containsKey(player)){
						if(player.hasPermission(PluginName + ".DismissYou") || player.hasPermission(PluginName + ".*")){
							player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You have dismissed " + Mounts.get(player).Name);
							AllMounts.remove(Mounts.get(player).Dragon);
							Mounts.get(player).Dragon.remove();
							Mounts.remove(player);
						}else{
							player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You do not have permission to do that");
							return false;
						}	
					}else{
						if(player.hasPermission(PluginName + ".DismissYou") || player.hasPermission(PluginName + ".*")){
							player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You are not riding a dragon");
						}else{
							player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You do not have permission to do that");
							return false;
						}	
					}
					
				}
				return true;
			}
		}
		// Reached by unknown labels and by dismiss commands sent from the console.
		return super.onCommand(sender, cmd, label, args);
	}
	@EventHandler
	public void stopDragonDamage(EntityExplodeEvent event){
		// Explosions from tracked dragons are cancelled only while Block Damage is off; all other
		// explosions are left untouched.
		if(AllMounts.contains(event.getEntity()) && !hasBlockDamage){
			event.setCancelled(true);
		}
	}
	@EventHandler
	public void removeDragonOnQuit(PlayerQuitEvent event){
		Player player = event.getPlayer();
		// Without this removal, a riderless dragon and a stale Player key would remain in the
		// shared collections.
		if(Mounts.containsKey(player)){
			AllMounts.remove(Mounts.get(player).Dragon);
			Mounts.get(player).Dragon.remove();
			Mounts.remove(player);
		}
	}
	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) 
	{

	}
	public void MountDragon(Player player, String name){
		// Each player can have only one dragon, so a second mount request returns silently.
		if(Mounts.containsKey(player))return;
		EnderDragon dragon = (EnderDragon)player.getWorld().spawnEntity(player.getLocation(), EntityType.ENDER_DRAGON);
		dragon.setPassenger(player);
		// The name shown to players and stored in PlayersDragon is the colour-converted text, read
		// back from the dragon.
		String s = StringToColor(name);
		dragon.setCustomName(s);
		dragon.setCustomNameVisible(true);
		Mounts.put(player,new PlayersDragon(player, dragon.getCustomName(), dragon));
		AllMounts.add(dragon);
		player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You have mounted " + ChatColor.AQUA + s);
	}
	public void MountDragon(Player player){
		if(Mounts.containsKey(player))return;
		EnderDragon dragon = (EnderDragon)player.getWorld().spawnEntity(player.getLocation(), EntityType.ENDER_DRAGON);
		dragon.setPassenger(player);
		// The default name is set on the dragon but kept hidden, unlike names supplied with a
		// command.
		dragon.setCustomNameVisible(false);
		// The record is stored before setCustomName reads its Name on the line below.
		Mounts.put(player,new PlayersDragon(player, ChatColor.AQUA + "Dragon", dragon));
		AllMounts.add(dragon);
		dragon.setCustomName(Mounts.get(player).Name);
		player.sendMessage(ChatColor.AQUA +  "DragonFly > " + ChatColor.GRAY + "You have mounted " + Mounts.get(player).Name);
	}
	/**
	 * Replaces every '&' with ChatColor.COLOR_CHAR, the section sign used for chat colour codes. For
	 * example, "&bRex" becomes "§bRex".
	 */
	public String StringToColor(String s) {
		String message = "";
		for(char c : s.toCharArray()){
			if(c == '&'){
				message += ChatColor.COLOR_CHAR;
			}else{
				message += c;
			}	
		}
		return message;
	}
	/**
	 * Called once per enable. A second call would add duplicate entries, which does not change the
	 * contains checks.
	 */
	public void addArrays(){
		ClearMaterials.add(Material.AIR);
		ClearMaterials.add(Material.SIGN);
		ClearMaterials.add(Material.SIGN_POST);
		ClearMaterials.add(Material.TORCH);
		ClearMaterials.add(Material.REDSTONE_TORCH_OFF);
		ClearMaterials.add(Material.REDSTONE_WIRE);
		ClearMaterials.add(Material.REDSTONE_TORCH_ON);
		ClearMaterials.add(Material.TRAP_DOOR);
		ClearMaterials.add(Material.RED_MUSHROOM);
		ClearMaterials.add(Material.RED_ROSE);
		ClearMaterials.add(Material.FLOWER_POT);
		ClearMaterials.add(Material.CROPS);
		ClearMaterials.add(Material.BROWN_MUSHROOM);
		ClearMaterials.add(Material.YELLOW_FLOWER);
		ClearMaterials.add(Material.ACTIVATOR_RAIL);
		ClearMaterials.add(Material.RAILS);
		ClearMaterials.add(Material.REDSTONE_COMPARATOR);
		ClearMaterials.add(Material.REDSTONE_COMPARATOR_OFF);
		ClearMaterials.add(Material.REDSTONE_COMPARATOR_ON);
		ClearMaterials.add(Material.TRIPWIRE);
		ClearMaterials.add(Material.STRING);
		ClearMaterials.add(Material.WEB);
		ClearMaterials.add(Material.DEAD_BUSH);
		ClearMaterials.add(Material.DIODE);
		ClearMaterials.add(Material.DIODE_BLOCK_OFF);
		ClearMaterials.add(Material.DIODE_BLOCK_ON);
		ClearMaterials.add(Material.DOUBLE_PLANT);
		ClearMaterials.add(Material.ENDER_PORTAL);
		ClearMaterials.add(Material.ENDER_PORTAL_FRAME);
		ClearMaterials.add(Material.FIRE);
		ClearMaterials.add(Material.POWERED_RAIL);
		ClearMaterials.add(Material.NETHER_WARTS);
		ClearMaterials.add(Material.NETHER_STALK);
		ClearMaterials.add(Material.POTATO);
		ClearMaterials.add(Material.CARROT);
		ClearMaterials.add(Material.BED_BLOCK);
		ClearMaterials.add(Material.LONG_GRASS);
		ClearMaterials.add(Material.SNOW);
		ClearMaterials.add(Material.STATIONARY_WATER);
		ClearMaterials.add(Material.WATER);		
	}
}
