/*
 * Runs console commands on repeating timers, read from the files in the plugin's Commands folder.
 * Each file gives the command on its first line and its interval in seconds on its second line,
 * which may start with "Song:". Three maps share one index per loaded command and hold the command
 * text, its full interval and the seconds still left. A task runs once a second, counts each entry
 * down and dispatches it when it is due. The reload command rebuilds the maps from disk using the
 * same parsing as startup.
 */
package com.tordelin.me.lc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener {

	/**
	 * Full interval for each index; an entry in commandsnum is reset from here each time its
	 * command fires.
	 */
	public HashMap<Integer, Integer> commandsnumf = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> commandsnum = new HashMap<Integer, Integer>();
	public HashMap<Integer, String> commands = new HashMap<Integer, String>();

	public String prefix;

	/**
	 * Upper bound of the timer loop, set to the number of files in the folder, so it is never
	 * below the highest loaded index.
	 */
	public int Streams = 50;
	boolean debug = false;

	@Override
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
		prefix = "[LoopCommands]";
		saveConfig();
		// The default is written only when the key is missing, so a value set by the user is kept.
		if (!getConfig().contains("shouldOutputLog")) {
			getConfig().set("shouldOutputLog", true);
		}
		saveConfig();
		debug = getConfig().getBoolean("shouldOutputLog");
		File fo = new File(getDataFolder() + "/Commands");
		if (!(fo.exists())) {
			fo.mkdir();
		}
		// Files that fail to parse are counted here too, but the timer skips any index that has no
		// entry.
		Streams = fo.listFiles().length;
		commands.clear();
		commandsnum.clear();
		commandsnumf.clear();

		for (File ff : fo.listFiles())
			try {

				if (ff.getName().length() > 0) {

					InputStream is = null;

					is = new FileInputStream(ff);

					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					String command1 = br.readLine();
					int time = -1;
					String time1 = br.readLine();
					// For example "Song:30" becomes 30; a line with spaces around the number does
					// not parse.
					time1 = time1.replace("Song:", "");
					time = Integer.parseInt(time1);
					// Each key is the map size before the put, and the put runs only after the
					// parse succeeds, so indices stay contiguous from 0 even when files are
					// skipped.
					commandsnumf.put(commandsnumf.size(), time);
					commandsnum.put(commandsnum.size(), time);
					commands.put(commands.size(), command1);
					if (debug) {
						System.out.println("    " + prefix + " Command:"
								+ command1 + "  Time:" + time);
					}
					br.close();
				}
			} catch (IOException | RuntimeException e) {
				// A file whose time line is missing or not a whole number is skipped
				e.printStackTrace();
			}

		// The first run has no delay and later runs come every 20 ticks, about one second apart.
		getServer().getScheduler().scheduleSyncRepeatingTask(this,
				new Runnable() {
					public void run() {
						for (int i = 0; i <= Streams; i++) {
							if (commandsnum.containsKey(i)) {

								int secondsleft = commandsnum.get(i);

								// With an interval of 3 the value goes 3, 2, 1 and the command
								// fires on the third run, then resets to 3; an interval of 1 or
								// less fires on every run.
								if (secondsleft > 1) {
									commandsnum.put(i, secondsleft - 1);
								} else {
									commandsnum.put(i, commandsnumf.get(i));

									// Every slash is removed, not just a leading one.
									getServer()
											.dispatchCommand(
													getServer()
															.getConsoleSender(),
													commands.get(i).replaceAll(
															"/", ""));
									if (debug) {
										System.out
												.println("Command number "
														+ i
														+ " - \""
														+ commands
																.get(i)
																.replaceAll(
																		"/", "")
														+ "\" is reset to "
														+ commandsnumf.get(i)
														+ " seconds.");
									}
								}

							}
						}
					}
				}, 0L, 20L);

		// Create modules:

		if (getServer().getPluginManager().getPlugin("PluginConstructorAPI") == null) {
			new DependencyDownloader(this, 276723);
		}

		new Updater(this, 91944, true);
	}

	@Override
	public void onDisable() {
		commandsnumf.clear();
		commandsnum.clear();
		commands.clear();
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandlabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("LoopCommandsReload")) {
			if (sender.hasPermission("Loop.canReload")) {
				sender.sendMessage(prefix + " reloading config");
				File fo = new File(getDataFolder() + "/Commands");
				if (!(fo.exists())) {
					fo.mkdir();
				}
				// This rebuilds the maps the timer reads, so every countdown starts again from its
				// full interval.
				Streams = fo.listFiles().length;
				commands.clear();
				commandsnum.clear();
				commandsnumf.clear();

				for (File ff : fo.listFiles())
					try {

						if (ff.getName().length() > 0) {

							InputStream is = null;

							is = new FileInputStream(ff);

							BufferedReader br = new BufferedReader(
									new InputStreamReader(is));
							String command1 = br.readLine();
							int time = -1;
							String time1 = br.readLine();
							time1 = time1.replace("Song:", "");
							time = Integer.parseInt(time1);
							commandsnumf.put(commandsnumf.size(), time);
							commandsnum.put(commandsnum.size(), time);
							commands.put(commands.size(), command1);
							if (debug) {
								System.out.println("    " + prefix
										+ " Command:" + command1 + "  Time:"
										+ time);
							}
							br.close();
						}
					} catch (IOException | RuntimeException e) {
						e.printStackTrace();
					}

				sender.sendMessage(ChatColor.GRAY + prefix
						+ " LoopCommands has been reloaded.");
			} else {
				sender.sendMessage(ChatColor.GRAY
						+ prefix
						+ " You have to have Loop.canReload Permission to reload config.");
			}
			// This check runs whether or not the sender has the reload permission.
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("Author1")) {
					sender.sendMessage(ChatColor.GRAY + prefix
							+ " This plugin was created by " + ChatColor.BOLD
							+ "Example_Maker");
				}
			}
		}
		// Returning true for every call stops Bukkit from printing the command's usage text.
		return true;
	}
}
