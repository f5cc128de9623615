// Stand-in for Bukkit's Server: three worlds, the players, the plugins and their commands, the scheduler and services.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File pluginsFolder;
	private final Map<String, World> worlds = new HashMap<>();
	/** Every player who has joined, by name, online or not. */
	public final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<Command, JavaPlugin> owners = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			Bukkit.print("[console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	public Server(File folder) {
		pluginsFolder = new File(folder, "plugins");
		for (String name : new String[] { "world", "world_nether", "world_the_end" })
			worlds.put(name, new World(name));
	}

	/** Loads a plugin jar or classes folder holding plugin.yml in a class loader of its own, which looks there first. */
	@SuppressWarnings("deprecation")
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(description, new File(pluginsFolder, description.getName()));
		pluginManager.plugins.put(description.getName(), plugin);
		for (String name : description.get("commands").keySet()) {
			Command command = new Command(name);
			commands.put(name.toLowerCase(), command);
			owners.put(command, plugin);
		}
		description.get("permissions").forEach((node, values) -> pluginManager.permissions.put(node,
				new Permission(String.valueOf(values.getOrDefault("default", "op")))));
		return plugin;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public File getUpdateFolderFile() {
		return new File(pluginsFolder, "update");
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public List<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (Player p : players.values())
			if (p.online)
				online.add(p);
		return online;
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	/** A player who has joined, else one known by name alone. */
	public OfflinePlayer getOfflinePlayer(String name) {
		return players.containsKey(name) ? players.get(name) : new Player(name, null);
	}

	/** A player who has joined, by UUID. */
	public OfflinePlayer getOfflinePlayer(UUID id) {
		// An unknown UUID gives null here, unlike Bukkit, which returns an OfflinePlayer for any
		// UUID.
		for (Player p : players.values())
			if (p.getUniqueId().equals(id))
				return p;
		return null;
	}

	public Player getPlayer(String name) {
		// Only a whole name matches here, in any case; Bukkit's getPlayer by name also matches an
		// online player by a name prefix.
		for (Player p : getOnlinePlayers())
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public Player getPlayer(UUID id) {
		for (Player p : getOnlinePlayers())
			if (p.getUniqueId().equals(id))
				return p;
		return null;
	}

	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		// The holder argument is ignored and the inventory keeps no holder, unlike Bukkit, whose
		// inventory returns it from getHolder.
		return new Inventory(size, title);
	}

	public int broadcastMessage(String message) {
		// The message is printed once and no player's sendMessage is called, unlike Bukkit, which
		// sends it to each online player.
		Bukkit.print("[broadcast] " + message);
		return getOnlinePlayers().size();
	}

	/**
	 * Runs LINE as the command a plugin.yml names; an unknown one is answered, a throwing one reported,
	 * and one that its plugin answers false shows the sender its usage, /NAME.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		// Commands are found by plugin.yml name alone; aliases and a command's permission from
		// plugin.yml are not checked here, unlike Bukkit.
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + line);
			return false;
		}
		try {
			if (owners.get(command).onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
				return true;
			// This is always /NAME here; Bukkit sends the usage a plugin.yml sets, with <command>
			// replaced by the label, when one is given.
			sender.sendMessage("/" + command.getName());
			return false;
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
			sender.sendMessage("An internal error occurred");
			return false;
		}
	}

	/** The completions the command's plugin gives for LINE; a trailing space starts an empty argument. */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		Command command = commands.get(words[0].toLowerCase());
		return command == null ? null
				: owners.get(command).onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
