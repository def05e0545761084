// Stand-in of the server's start and console: loads the plug-in from plugin.yml, then plays console lines.
package org.bukkit.craftbukkit;

import java.io.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEnderDragon;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Console {
	private final Server server = new Server();
	private final World world = new World();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final CommandSender console = message -> System.out.println("[Console] " + message);

	/** Loads plugin.yml's main class with the data folder plugins/NAME under the folder given, then enables it. */
	public Console(File folder) throws ReflectiveOperationException {
		Bukkit.setServer(server);
		Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(name, new File(folder, "plugins" + File.separator + name));
		Map<String, Map<String, List<String>>> declared = (Map) description.get("commands");
		for (String label : declared.keySet()) {
			Command command = new Command(plugin);
			commands.put(label.toLowerCase(), command);
			for (String alias : declared.get(label).get("aliases")) commands.put(alias.toLowerCase(), command);
		}
		server.getPluginManager().enablePlugin(plugin);
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Console console = new Console(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) console.handle(line);
	}

	/** Does what one console line says; a line it can't read gets one line saying so. */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				Location spawn = new Location(world, 0, 64, 0, 0, 0);
				// Fires no join event when adding the player, unlike a Bukkit server.
				server.getOnlinePlayers().add(new Player(words[1], spawn, Arrays.asList(words).subList(2, words.length)));
				break;
			case "look":
				Player looking = player(words[1]);
				Location look = looking.getLocation();
				look.setPitch(Float.parseFloat(words[2]));
				look.setYaw(Float.parseFloat(words[3]));
				looking.teleport(look);
				break;
			case "quit":
				Player leaving = player(words[1]);
				server.getPluginManager().callEvent(new PlayerQuitEvent(leaving));
				server.getOnlinePlayers().remove(leaving);
				break;
			case "dismount":
				Player rider = player(words[1]);
				for (Entity entity : world.getEntities()) {
					if (entity.getPassenger() == rider) entity.setPassenger(null);
				}
				break;
			case "block":
				Material type = Material.valueOf(words[4].toUpperCase());
				world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])).setType(type);
				break;
			case "tick":
				// Time passes only on tick lines, unlike a running Bukkit server, which ticks on
				// its own.
				for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) server.getScheduler().tick();
				break;
			case "explode":
				for (Entity entity : new ArrayList<Entity>(world.getEntities())) {
					EntityExplodeEvent event = new EntityExplodeEvent(entity);
					server.getPluginManager().callEvent(event);
					System.out.println(describe(entity) + " cancelled=" + event.isCancelled());
				}
				break;
			case "entities":
				for (Entity entity : world.getEntities()) System.out.println(describe(entity));
				break;
			default:
				if (words[0].startsWith("/")) command(console, words, 0);
				else if (words.length > 1 && words[1].startsWith("/")) command(player(words[0]), words, 1);
				else throw new IllegalArgumentException("no such console line");
			}
		} catch (RuntimeException e) {
			System.out.println("Cannot read \"" + line + "\": " + e.getMessage());
		}
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		Command command = commands.get(label.toLowerCase());
		if (command == null) sender.sendMessage("Unknown command /" + label);
		else command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
	}

	private static String describe(Entity entity) {
		Vector v = entity.getVelocity();
		Entity rider = entity.getPassenger();
		return entity.getType() + " name=" + entity.getCustomName() + " visible=" + entity.isCustomNameVisible()
				+ " rider=" + (rider == null ? "none" : ((Player) rider).getName())
				+ " velocity=" + round(v.getX()) + "," + round(v.getY()) + "," + round(v.getZ())
				+ " yaw=" + ((CraftEnderDragon) entity).getHandle().yaw;
	}

	private static double round(double value) { return Math.round(value * 1000) / 1000.0; }
}
