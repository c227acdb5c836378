// Stand-in for a Minecraft server running the Bukkit API, with stand-ins for the Vault and SafeTP
// plug-ins. It loads one plug-in jar, enables it, then runs lines (listed in the README) and prints
// every message a sender gets as "[<sender>] <text>". An asynchronous task runs on its own thread,
// which the caller waits for; a task for the server thread runs once the current line is done.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
	private final File folder;
	private final PrintStream out;
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Online> players = new HashMap<>();
	private final Map<String, String> groups = new HashMap<>();
	private final Console console = new Console();
	private final Thread main = Thread.currentThread();
	private final Queue<Runnable> next = new ConcurrentLinkedQueue<>();
	private JavaPlugin plugin;

	/** The server keeps plug-in data in folder/plugins; present names the stand-in plug-ins Vault and SafeTP. */
	public StandInServer(File folder, PrintStream out, List<String> present) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		world("world");
		for (String name : present) plugins.put(name, new Plugin() {});
		if (present.contains("Vault")) {
			services.put(Permission.class, new Permission() {
				public String getPrimaryGroup(Player player) { return groups.getOrDefault(player.getName().toLowerCase(), "default"); }
			});
			services.put(Economy.class, new Economy() {});
		}
	}

	/** Loads the plug-in from its jar (or classes folder) and enables it. */
	public void load(File jar) throws IOException, ReflectiveOperationException {
		plugin = new PluginClassLoader(jar, new File(folder, "plugins"), getClass().getClassLoader()).createPlugin();
		plugins.put(plugin.getDescription().getName(), plugin);
		plugin.onEnable();
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
				case "join": players.put(words[1].toLowerCase(), new Online(words[1], words.length > 2 && words[2].equals("op"))); break;
				case "move": player(words[1]).location = new Location(world(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
						Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7])); break;
				case "perm": player(words[1]).nodes.add(words[2]); break;
				case "group": player(words[1]); groups.put(words[1].toLowerCase(), words[2]); break;
				case "quit": player(words[1]); players.remove(words[1].toLowerCase()); break;
				case "tab": tab(sender(words[1]), command(words[2]), Arrays.copyOfRange(words, 3, words.length)); break;
				default:
					PluginCommand command = command(words[1]);
					if (command.getExecutor() == null) out.println("[server] " + words[1] + " has no executor");
					else command.getExecutor().onCommand(sender(words[0]), command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
			for (Runnable task = next.poll(); task != null; task = next.poll()) task.run();
		} catch (RuntimeException e) {
			out.println("[server] " + (e instanceof IllegalArgumentException ? e.getMessage() : "error: " + e) + " (line: " + line + ")");
		}
	}

	private void tab(CommandSender sender, PluginCommand command, String[] args) {
		TabCompleter completer = command.getTabCompleter();
		out.println("[" + sender.getName() + "] " + (completer == null ? "[]" : completer.onTabComplete(sender, command, "", args)));
	}

	private PluginCommand command(String word) {
		PluginCommand command = plugin == null || !word.startsWith("/") ? null : plugin.getCommand(word.substring(1));
		if (command == null) throw new IllegalArgumentException("unknown command: " + word);
		return command;
	}

	private CommandSender sender(String name) { return name.equals(console.getName()) ? console : player(name); }

	private Online player(String name) {
		Online player = players.get(name.toLowerCase());
		if (player == null) throw new IllegalArgumentException("unknown player: " + name);
		return player;
	}

	private World world(String name) { return worlds.computeIfAbsent(name, n -> () -> n); }

	public ConsoleCommandSender getConsoleSender() { return console; }

	public BukkitScheduler getScheduler() { return this; }

	public BukkitTask runTaskAsynchronously(Plugin owner, Runnable task) {
		Thread thread = new Thread(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				out.println("[server] error in a task: " + e);
			}
		});
		// The caller blocks until the task ends, unlike Bukkit, whose asynchronous tasks run while
		// the caller goes on, so any output from the task lands within the same line.
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return new BukkitTask() {};
	}

	public BukkitTask runTask(Plugin owner, Runnable task) {
		// Bukkit would run this on a later server tick. Here only the loop at the end of run()
		// drains the queue, so a task added outside run() waits for the next line.
		next.add(task);
		return new BukkitTask() {};
	}

	/**
	 * Fixed strings; a real server reports its own build.
	 */
	public String getVersion() { return "stand-in (MC: 1.20.4)"; }

	public String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }

	/**
	 * Exact name only, case ignored; the real server's getPlayer also matches a name prefix.
	 */
	public Player getPlayer(String name) { return players.get(name.toLowerCase()); }

	public World getWorld(String name) { return worlds.get(name); }

	public PluginManager getPluginManager() { return this; }

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public ServicesManager getServicesManager() { return this; }

	public <T> T load(Class<T> service) { return service.cast(services.get(service)); }

	private abstract class Sender implements CommandSender {
		private final String name;

		Sender(String name) { this.name = name; }

		public String getName() { return name; }

		/** Prints each line of the message, colour codes left out. */
		public void sendMessage(String message) {
			for (String text : message.split("\n")) out.println("[" + name + "] " + text.replaceAll("\u00A7.", ""));
		}
	}

	private class Console extends Sender implements ConsoleCommandSender {
		Console() { super("console"); }

		public boolean hasPermission(String node) { return true; }

		public boolean isOp() { return true; }
	}

	private class Online extends Sender implements Player {
		private final boolean op;
		private final Set<String> nodes = new HashSet<>();
		private Location location = new Location(world("world"), 0, 64, 0);

		Online(String name, boolean op) {
			super(name);
			this.op = op;
		}

		public boolean hasPermission(String node) { return op || nodes.contains(node); }

		public boolean isOp() { return op; }

		public Location getLocation() { return location; }

		public boolean teleport(Location to) {
			if (Thread.currentThread() != main) throw new IllegalStateException("teleport off the server thread");
			location = to;
			out.println("[" + getName() + "] teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ() + " " + to.getYaw() + " " + to.getPitch());
			return true;
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: java -jar <stand-in server jar> <plug-in jar> [Vault] [SafeTP]");
			System.exit(2);
		}
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandInServer server = new StandInServer(new File("."), out, Arrays.asList(args).subList(1, args.length));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) if (!line.trim().isEmpty()) server.run(line);
	}
}
