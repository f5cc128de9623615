/*
 * Runs console commands on repeating timers read from the plugin config. loopc reloads the config,
 * writing two sample loops when "loops" is absent, and fills three maps keyed by loop name:
 * command text, period in seconds and remaining countdown. onEnable loads them and starts a task
 * that each second counts every loop down, dispatches its command from the console at zero and
 * resets it to the period. The reload command reruns loopc, which refills the shared maps and
 * restarts every countdown.
 */
package com.tordelin.me.lc;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Plugin extends JavaPlugin {
	public String prefix;
	public HashMap<String, String> commands = new HashMap<String, String>();
	public HashMap<String, Double> time = new HashMap<String, Double>();
	// Seconds left until each loop's command is sent again.
	public HashMap<String, Double> currentTime = new HashMap<String, Double>();

	public void loopc() {
		this.reloadConfig();
		// Clearing first drops loops that were removed from the config since the last load.
		commands.clear();
		time.clear();
		currentTime.clear();
		if (!this.getConfig().contains("loops")) {
			this.getConfig().set("loops.command1.command", "say Hello World! This is an example command!");
			this.getConfig().set("loops.command1.time", "1M");
			this.getConfig().set("loops.anotherCommand.command",
					"say the 'command' value deterimines the command sent. The 'time' tag controls the delay between repeats");
			this.getConfig().set("loops.anotherCommand.time", "1.5H");
			this.saveConfig();
		}
		for (String key : getConfig().getConfigurationSection("loops").getKeys(false)) {
			commands.put(key, this.getConfig().getString("loops." + key + ".command"));
			// For "1.5H" the multiplier is 3600 and "1.5" parses to 5400 seconds; "90" stays 90
			// seconds; any other trailing letter is stripped with multiplier 1.
			String timek = this.getConfig().getString("loops." + key + ".time", "").toUpperCase();
			double timeMultiplier = 1;
			if (timek.endsWith("M")) {
				timeMultiplier *= 60;// Minutes
			} else if (timek.endsWith("H")) {
				timeMultiplier *= 60 * 60;// Hour
			} else if (timek.endsWith("D")) {
				timeMultiplier *= 60 * 60 * 24;// Day
			}
			try {
				// A trailing unit letter is cut off; a plain number is seconds
				time.put(key, Double.parseDouble(timek.replaceAll("[A-Z]$", "")) * timeMultiplier);
			} catch (Exception e) {
				// A missing or unparsable time, such as "", falls back to 60 seconds.
				time.put(key, 60.0);
			}
			currentTime.put(key, time.get(key));
		}
	}

	@Override
	public void onEnable() {
		prefix = "[LoopCommands]";
		loopc();
		// Runs first after 20 ticks, then every 20 ticks, which is one second at the server's
		// nominal rate.
		new BukkitRunnable() {
			@Override
			public void run() {
				for (Map.Entry<String, Double> keys : currentTime.entrySet()) {
					keys.setValue(keys.getValue() - 1);
					if (keys.getValue() <= 0) {
						Bukkit.dispatchCommand(getServer().getConsoleSender(), commands.get(keys.getKey()));
						currentTime.put(keys.getKey(), time.get(keys.getKey()));
					}
				}
			}
		}.runTaskTimer(this, 20, 20);
		if (Bukkit.getPluginManager().getPlugin("PluginConstructorAPI") == null) {
			GithubDependDownloader.autoUpdate(this, new File(getDataFolder().getParentFile(), "PluginConstructorAPI.jar"),
					"ExampleDev", "PluginConstructorAPI", "PluginConstructorAPI.jar");
		}

		new Updater(this, 91944, true);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("LoopCommandsReload")) {
			if (sender.hasPermission("Loop.canReload")) {
				this.loopc();
				sender.sendMessage(ChatColor.GRAY + prefix + " LoopCommands has been reloaded.");
			} else
				sender.sendMessage(ChatColor.GRAY + prefix + " You have to have Loop.canReload Permission to reload config.");
			// The author line is sent whether or not the sender may reload.
			if (args.length > 0 && args[0].equalsIgnoreCase("Author1"))
				sender.sendMessage(ChatColor.GRAY + prefix + " This plugin was created by " + ChatColor.BOLD + "ExampleDev");
		}
		// Always true, so the server never prints the command's usage text.
		return true;
	}
}
