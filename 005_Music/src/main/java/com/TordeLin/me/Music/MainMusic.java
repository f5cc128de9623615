/*
 * A Bukkit plugin that repeats songs at fixed block positions. Each numbered stream is kept in the
 * config under "Loop.<n>": block x, y and z, the world name, the song ("s") and the owner's name
 * ("p"). At enable it reads each song's length from the text files in the Music folder into
 * songtime. A task then runs every 5 ticks, counts each stream down in time, and plays the song to
 * every player in that world when the count runs out. Commands and menu clicks write streams into
 * the config, and onClick finds the clicker's stream through playerstream, which the menu command
 * fills.
 */
package com.TordeLin.me.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class MainMusic extends JavaPlugin implements Listener {
	public HashMap<org.bukkit.Location, String> song = new HashMap<org.bukkit.Location, String>();
	/**
	 * Countdown per stream number, counted in runs of the repeating task. The task sets it to 1
	 * the first time it sees a stream. Play, menu assignment and remove set it to 0, so an
	 * assigned stream plays on the next run. Its keys also give the remove tab completions.
	 */
	public HashMap<Integer, Integer> time = new HashMap<Integer, Integer>();
	public HashMap<Integer, org.bukkit.Location> location = new HashMap<Integer, org.bukkit.Location>();
	/**
	 * Maps a song name, with ".txt" removed and trimmed, to its length in task runs. It is filled
	 * only at enable, so songs added later do not loop until the next enable.
	 */
	public HashMap<String, Integer> songtime = new HashMap<String, Integer>();
	/**
	 * Maps the same trimmed song name to the full file name; it is only written at enable.
	 */
	public HashMap<String, String> songname = new HashMap<String, String>();
	public HashMap<Player, org.bukkit.Location> player = new HashMap<Player, org.bukkit.Location>();
	/**
	 * Holds the stream number each player chose with "/loop menu play <n>". onClick reads it and
	 * removes the entry after a successful assignment.
	 */
	public HashMap<UUID, Integer> playerstream = new HashMap<UUID, Integer>();
	/**
	 * Counts every entry in the Music folder at enable, including files whose length could not be
	 * read.
	 */
	public int totalSongs = 0;
	/**
	 * Number of stream slots, replaced by the first line of Streams.txt if present. The task scans
	 * streams 0 to Streams, as the list shows 1 to Streams. It also sets the list pages of 20: 200
	 * gives 10 pages, and anything under 20 gives 0.
	 */
	public int Streams = 200;
	/**
	 * The menu built most recently; every menu command replaces it.
	 */
	public Inventory i9;
	/**
	 * Runs of the task to wait before any stream is handled. The task counts it down from 40 to
	 * -1, which takes 41 runs (205 ticks), so streams are first handled on run 42.
	 */
	public int BufferInt = 40;
	public String prefix = "[Music]";

	/**
	 * Sets up the folders, stream count and song lengths, registers the click listener, and starts
	 * the 5-tick task that drives every stream.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onEnable() {

		// The Music folder must exist before listFiles below. An empty or non-numeric first line
		// in Streams.txt leaves the default stream count.
		if (!new File(this.getDataFolder() + "/Music").exists())
			new File(this.getDataFolder() + "/Music").mkdirs();
		if (new File(this.getDataFolder() + "/Streams.txt").exists()) {
			BufferedReader reader = null;
			File streamsFile = new File(this.getDataFolder() + "/Streams.txt");
			try {
				InputStream inputStream = null;
				inputStream = new FileInputStream(streamsFile);
				reader = new BufferedReader(new InputStreamReader(inputStream));
				Streams = Integer.parseInt(reader.readLine());
				reader.close();
			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		File folder = new File(this.getDataFolder() + "/Music");
		if (!folder.exists()) {
			folder.mkdir();
		}
		// listFiles counts subfolders and files that fail to parse as well, so this can be larger
		// than the number of entries in songtime.
		totalSongs = folder.listFiles().length;

		// Example: "Rain.txt" starting with "Song:120" stores Rain -> 120. An empty file, or one
		// whose first line is no number, is skipped.
		for (File entry : folder.listFiles()) {
			BufferedReader reader = null;
			try {
				if (entry.getName().length() > 0) {
					InputStream inputStream = null;
					inputStream = new FileInputStream(entry);
					reader = new BufferedReader(new InputStreamReader(inputStream));
					int time = -1;
					// First line holds the song length, optionally prefixed with "Song:"
					String timeText = reader.readLine();
					// Only the text "Song:" is removed; spaces are not trimmed. "Song:120" parses
					// to 120, but "Song: 120" throws NumberFormatException and the file is
					// skipped.
					String ID = timeText.replace("Song:", "");
					time = Integer.parseInt(ID);
					// This key must match the sound name stored in ".s" and passed to playSound. A
					// name such as "rain.txt" becomes "rain".
					songtime.put(entry.getName().replace(".txt", "").trim(), time);
					songname.put(entry.getName().replace(".txt", "").trim(), entry.getName());
					System.out.println("    [Music]     Songname:" + entry.getName() + "  Time:" + time);
					reader.close();
				}
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
			}
		}
		// Registering this object is what makes onClick receive inventory clicks.
		this.getServer().getPluginManager().registerEvents(this, this);
		// First run at a delay of 0, then one run every 5 ticks. Every stream countdown is
		// measured in these runs.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				// Streams only start after the initial buffer has counted down
				if (BufferInt < 0)
					for (int i = 0; i <= Streams; i++) {
						// A stream counts as active only while its owner key is set; remove clears
						// that key, so the stream stops.
						if (getConfig().getString("Loop." + i + ".p") != null) {
							int x = 0;
							int y = 0;
							int z = 0;
							World w = null;
							String Song = null;
							int Time;
							x = getConfig().getInt("Loop." + i + ".l.x");
							y = getConfig().getInt("Loop." + i + ".l.y");
							z = getConfig().getInt("Loop." + i + ".l.z");
							w = getServer().getWorld(getConfig().getString("Loop." + i + ".l.w"));
							// The countdown is held while the stream's world has no players or is
							// no longer loaded.
							if (w != null && w.getPlayers().size() != 0) {
								Song = getConfig().getString("Loop." + i + ".s");

								// A stream seen for the first time starts at 1. It drops to 0 on
								// this run and plays on the next one.
								if (!time.containsKey(i)) {
									time.put(i, 1);
								}
								if (!time.containsKey(i)) {
									System.out.println("=================================");
									System.out.println("=================================");
									System.out.println("=================================");
									System.out.println("Error: Time doesn't contain 'I'!");
									System.out.println("=================================");
									System.out.println("=================================");
									System.out.println("=================================");
								}
								Time = time.get(i);
								// After a play the countdown is reset to the song length L and
								// drops by one per run, so the song repeats every L+1 runs.
								// Example: 120 gives 121 runs, 605 ticks. A song whose length was
								// not read at enable is not played.
								if (Time <= 0 && songtime.containsKey(Song)) {

									time.put(i, songtime.get(Song));

									for (Player player : w.getPlayers()) {
										// The sound is played by resource-pack name at the
										// stream's block, with volume 8 and pitch 1, separately
										// for each player in that world.
										player.playSound(w.getBlockAt(x, y, z).getLocation(), Song, 8, 1);
									}
								} else {

									time.put(i, time.get(i) - 1);
								}
							}
						}
					}

				else {
					BufferInt--;
				}
			}
		}, 0, 5);
	}

	/**
	 * Suggests /loop arguments by position. Returning null lets the server fall back to its
	 * default completions.
	 */
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

		List<String> Names = new ArrayList<String>();

		if (command.getName().equalsIgnoreCase("loop")) {
			if (args.length == 2) {
				if (args[0].equalsIgnoreCase("play") || args[0].equalsIgnoreCase("playonce")) {
					File folder = new File(this.getDataFolder() + "/Music");
					// Song names are matched case-insensitively by prefix. For example, "ra"
					// suggests "Rain".
					for (File entry : folder.listFiles()) {
						if (entry.getName().replace(".txt", "").trim().toLowerCase()
								.startsWith(args[1].toLowerCase())) {
							Names.add(entry.getName().replace(".txt", "").trim());
						}
					}
					return Names;
				} else if (args[0].equalsIgnoreCase("remove")) {
					
					// Only streams that have entered time since enable are listed, not every
					// stream in the config.
					for(Integer i :time.keySet()){
						Names.add(i+"");
					}
					return Names;
				} else if (args[0].equalsIgnoreCase("menu")) {

					Names.add("play");
					Names.add("playonce");
					return Names;
				}
			} else if (args.length == 1) {
				Names.add("get");
				Names.add("play");
				Names.add("playonce");
				Names.add("remove");
				Names.add("help");
				Names.add("list");
				Names.add("menu");
				return Names;
			} else if (args.length == 3) {
				if (args[0].equalsIgnoreCase("play")) {
					// Sample stream numbers shown as hints for the third argument of play.
					Names.add("1");
					Names.add("2");
					Names.add("3");
					Names.add("ect.");
					return Names;
				}
			}
		}
		return null;
	}

	/**
	 * Sends the fixed list of /loop usages to the player.
	 */
	public void showPlayerHelpMessage(Player player) {
		player.sendMessage(ChatColor.GOLD + "..." + prefix + " Help...");
		player.sendMessage(ChatColor.BLUE + "/loop (Help,?) :" + ChatColor.WHITE + " Lists all commands.");
		player.sendMessage(ChatColor.BLUE + "/loop (get,getpack) :" + ChatColor.WHITE + " Link to resourcepack.");
		player.sendMessage(ChatColor.BLUE + "/loop list (Page Number) :" + ChatColor.WHITE
				+ " Lists of all Streams and their Stream Numbers.");
		player.sendMessage(ChatColor.BLUE + "/loop (names,name) (Page Number) :" + ChatColor.WHITE
				+ " Lists all song names and how long they are.");
		player.sendMessage(ChatColor.BLUE + "/loop play (SongID) (Stream Number):" + ChatColor.WHITE
				+ " Plays the selected song where you are standing.");
		player.sendMessage(ChatColor.BLUE + "/loop remove (Stream Number):" + ChatColor.WHITE
				+ " Removes the song. This is why I need the (Stream Number)");
		player.sendMessage(ChatColor.BLUE + "/loop menu play(Stream Number):" + ChatColor.WHITE
				+ " Opens a Inventory so you can view all the songs to play on that stream.");
		player.sendMessage(ChatColor.BLUE + "/loop menu playonce:" + ChatColor.WHITE
				+ " Opens a Inventory so you can view all the songs to play once.");
	}

	/**
	 * Shared by every menu build. data cycles pane colours 0 to 13. slotsleft caps each menu at
	 * 108 panes and is reset when a menu is built.
	 */
	ItemStack is;
	short data = 0;
	int slotsleft = 54 * 2;

	/**
	 * Only players are handled. Every path returns false, so Bukkit also shows the usage text
	 * registered for the command.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;

		// This compares the label the player typed, not the registered command name.
		if (commandlabel.equalsIgnoreCase("loop")) {
			if (args.length == 0) {
				showPlayerHelpMessage(player);
				return false;
			}
			if (args[0].equalsIgnoreCase("menu")) {
				if (args.length >= 3) {
					if (args[1].equalsIgnoreCase("play")) {
						// The stream number comes from args[2]. A non-number or a number below
						// zero does nothing.
						try {
							menustream = Integer.parseInt(args[2]);
						} catch (NumberFormatException ex) {
							menustream = -1;
						}

						if (menustream > -1) {

							// The same ownership rule is used for play and for menu clicks: ops,
							// the current owner, or anyone when the stream has no owner.
							if (player.isOp()
									|| player.getName().equals(getConfig().get("Loop." + menustream + ".p"))
									|| getConfig().get("Loop." + menustream + ".p") == null) {
								// The title marks this as a stream menu, and onClick matches it by
								// the "MusicLoop:Play*" text.
								i9 = this.getServer().createInventory(null, 9 * 11, "MusicLoop:Play*" + menustream);

								File folder = new File(this.getDataFolder() + "/Music");
								// Resets the cap before each build, so a menu holds the first 108
								// files listed at most.
								slotsleft = 54 * 2;

								for (File entry : folder.listFiles()) {
									if (slotsleft <= 0) {
										break;
									}
									is = new ItemStack(Material.STAINED_GLASS_PANE);
									// data is a field, so pane colours carry on from wherever the
									// previous menu stopped rather than restarting at 0.
									if (data > 13) {
										data = 0;
									}
									ItemMeta im = is.getItemMeta();
									im.setDisplayName(entry.getName().replace(".txt", "").trim());
									is.setItemMeta(im);
									// On this API the durability of a stained glass pane picks its
									// colour.
									is.setDurability(data);
									i9.addItem(is);
									slotsleft--;
									data++;
								}
								player.openInventory(i9);
								// Records the chosen stream so that a click in this menu knows
								// which stream to assign.
								playerstream.put(player.getUniqueId(), menustream);
							} else {
								player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
										+ " That stream has already been taken.");
							}
						}
					}
				} else if (args.length == 2) {
					if (args[1].equalsIgnoreCase("playonce")) {
						// This menu has no stream, and clicks in it only play the song once.
						i9 = this.getServer().createInventory(null, 9 * 11, "MusicLoop:Playonce");

						File folder = new File(this.getDataFolder() + "/Music");
						slotsleft = 54 * 2;

						for (File entry : folder.listFiles()) {
							if (slotsleft <= 0) {
								break;
							}
							is = new ItemStack(Material.STAINED_GLASS_PANE);
							if (data > 13) {
								data = 0;
							}
							ItemMeta im = is.getItemMeta();
							im.setDisplayName(entry.getName().replace(".txt", "").trim());
							is.setItemMeta(im);
							is.setDurability(data);
							i9.addItem(is);
							slotsleft--;
							data++;
						}
						player.openInventory(i9);

					} else {
						player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
								+ "You need to also pick which stream you want to apply that action to");
					}
				} else {
					showPlayerHelpMessage(player);
					return false;
				}
			}

			if (args[0].equalsIgnoreCase("Author1")) {
				player.sendMessage(ChatColor.BLUE + prefix + " The author of this plugin is " + ChatColor.WHITE
						+ " Sample_Author");
			}
			if (args[0].equalsIgnoreCase("get") || args[0].equalsIgnoreCase("getpack")) {
				player.sendMessage(ChatColor.BLUE + "       This/These are the file(s) full of music.");
				player.sendMessage(
						ChatColor.BLUE + "Click the link and and download these to your .minecraft/resourcepacks file.");
				// Looks for any data-folder file whose name contains "ResoucePack". If several
				// match, the last one in listFiles order is used.
				File folder = new File("" + this.getDataFolder());
				File resourcePack = null;
				for (File entry : folder.listFiles()) {
					if (entry.getName().contains("ResoucePack")) {
						resourcePack = entry;
					}
				}

				if (resourcePack == null) {
					player.sendMessage("EROR: FILE NOT LOADED");
					return false;
				}
				try {
					BufferedReader reader = null;
					InputStream inputStream = null;
					inputStream = new FileInputStream(resourcePack);
					reader = new BufferedReader(new InputStreamReader(inputStream));
					boolean shouldContinue = true;
					// Reads lines in pairs, a name line and then a link line, for at most 40
					// pairs. It stops at end of file or at a line containing the end marker.
					for (int i = 0; i < 40; i++) {
						if (shouldContinue) {
							String line = reader.readLine();
							if (line == null || line.contains("[&&END&&]")) {
								shouldContinue = false;
							} else {
								String nextLine = reader.readLine();

								player.sendMessage(ChatColor.BLUE + "NAME : " + line);
								player.sendMessage(ChatColor.BOLD + nextLine);
							}
						}
					}
					reader.close();
				} catch (IOException e) {
				}
			}
			if (args[0].equalsIgnoreCase("list")) {
				// Page 1 is used when no page is given or it is not a number, because the catch
				// covers both the missing argument and the bad number.
				int page = 1;
				try {
					page = Integer.parseInt(args[1]);
				} catch (Exception e) {
				}
				// With the default 200 streams there are 10 pages, so page 11 is refused.
				if (page > (Streams / 20)) {

					player.sendMessage(ChatColor.GOLD + "We currently only have " + (Streams / 20) + " pages.");
					return false;
				}

				// Page p lists streams 20p-19 through 20p, so page 2 shows 21 to 40. Stream 0 is
				// never listed.
				for (int i = 1 + ((20 * page) - 20); i < 20 + ((20 * page) - 20) + 1; i++) {
					String description = "Empty";

					// A stream is shown as occupied when it has a song set.
					if (getConfig().get("Loop." + i + ".s") != null) {
						description = "Owned by " + getConfig().get("Loop." + i + ".p") + "and is playing "
								+ getConfig().get("Loop." + i + ".s");
					}
					player.sendMessage(ChatColor.BLUE + "Stream " + i + " is " + ChatColor.WHITE + description);

				}
				player.sendMessage(ChatColor.GOLD + "Page " + page + " out of " + (Streams / 20) + ".");
			}
			if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) {
				showPlayerHelpMessage(player);
			}
			if (args[0].equalsIgnoreCase("play")) {
				if (args.length >= 2) {
					int number = -1;
					String song = args[1];
					boolean hasSong = false;
					File folder = new File(this.getDataFolder() + "/Music");
					for (File entry : folder.listFiles()) {
						// The song name must match a Music file name exactly, including case. This
						// does not check songtime, so a song whose length was not read is accepted
						// but never plays.
						if (entry.getName().replace(".txt", "").trim().equals(args[1])) {
							hasSong = true;
						}
					}
					if (!hasSong) {
						player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
								+ "That song is not on the list, make sure caps are correct");
						return false;
					} else {
						try {
							// If the stream number is missing, indexing fails; that exception is
							// caught here and reported, just like a non-number.
							number = Integer.parseInt(args[2]);
						} catch (Exception ex) {

							player.sendMessage(
									ChatColor.BLUE + prefix + ChatColor.WHITE + "Try to make sure you put in numbers");
							return false;
						}
					}
					if (player.isOp()
							|| player.getName().equals(getConfig().get("Loop." + number + ".p"))
							|| getConfig().get("Loop." + number + ".p") == null) {
						// Stores the player's block position and world so the task can play the
						// song there.
						getConfig().set("Loop." + number + ".l.x", player.getLocation().getBlockX());
						getConfig().set("Loop." + number + ".l.y", player.getLocation().getBlockY());
						getConfig().set("Loop." + number + ".l.z", player.getLocation().getBlockZ());
						getConfig().set("Loop." + number + ".l.w", player.getLocation().getWorld().getName());
						getConfig().set("Loop." + number + ".s", song);
						time.put(number, 0);
						getConfig().set("Loop." + number + ".p", player.getName());
						time.put(number, 0);
						// Writes the config to disk so the stream survives a restart.
						this.saveConfig();
						player.sendMessage(
								ChatColor.BLUE + prefix + ChatColor.WHITE + "Putting Song " + song + " for number " + number + ". ");
					} else {
						player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
								+ "You can't edit other peoples streams. Do '/loop list' and find an empty stream.");
					}
				} else {
					player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
							+ "You need to fill in these arguments : /loop play SongName Stream (use /Loop list and find one that says null)");
				}
			}
			if (args[0].equalsIgnoreCase("playonce")) {
				if (args.length >= 2) {

					String song = args[1];
					boolean hasSong = false;
					File folder = new File(this.getDataFolder() + "/Music");
					for (File entry : folder.listFiles()) {
						if (entry.getName().replace(".txt", "").trim().equals(args[1])) {
							hasSong = true;
						}
					}
					if (!hasSong) {
						player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
								+ "That song is not on the list, make sure caps are correct");
						return false;

					}
					// Plays once at the player's position to every player in the same world.
					// Nothing is stored and no stream is used.
					for (Player player1 : player.getWorld().getPlayers()) {
						player1.playSound(player.getLocation(), song, 8, 1);
					}
					player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE + "Playing Song " + song + " once. ");

				} else {
					player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
							+ "You need to fill in these arguments : /loop playOnce SongName ");
				}
			}
			if (args[0].equalsIgnoreCase("remove")) {
				if (args.length >= 2) {
					int number = 0;
					try {
						number = Integer.parseInt(args[1]);
					} catch (Exception ex) {

						player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
								+ "Try to make sure you put in numbers for the stream, currently you're looking for stream "
								+ args[1]);
						return false;
					}
					// Unlike play, an unowned stream can only be removed by an op, because there
					// is no null-owner clause here.
					if (player.isOp()
							|| player.getName().equals(getConfig().get("Loop." + number + ".p"))) {
						getConfig().set("Loop." + number + ".l.x", null);
						getConfig().set("Loop." + number + ".l.y", null);
						getConfig().set("Loop." + number + ".l.z", null);
						getConfig().set("Loop." + number + ".l.w", null);
						getConfig().set("Loop." + number + ".s", null);
						getConfig().set("Loop.time" + number, null);
						getConfig().set("Loop." + number + ".p", null);
						// Clearing the whole section after its keys removes the stream from the
						// config. Because the owner key is gone, the task skips the stream from
						// then on.
						getConfig().set("Loop." + number, null);
						time.put(number, 0);
						this.saveConfig();
						player.sendMessage("Putting Song " + song + " for number " + number + ". ");
					} else {
						player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
								+ "You can't edit other peoples streams. Do '/loop list' to find an empty stream.");
					}
				} else {
					player.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
							+ "You need to fill in these arguments : /loop remove Stream (/Loop list to find one that you own)");
				}
			}
		}
		return false;
	}

	/**
	 * Stream number parsed from the last "/loop menu play" command; it is -1 when that argument
	 * was not a number.
	 */
	int menustream;

	/**
	 * Picks the menu by inventory title. Each handled click is cancelled, so the pane never moves
	 * into the player's inventory.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if (e.getInventory().getTitle().equalsIgnoreCase("MusicLoop:Playonce")) {
			// Clicks on empty slots or on items without meta are cancelled and ignored.
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) {
				e.setCancelled(true);
				return;
			}
			String song = e.getCurrentItem().getItemMeta().getDisplayName();
			boolean hasSong = false;
			File folder = new File(this.getDataFolder() + "/Music");
			for (File entry : folder.listFiles()) {
				if (entry.getName().replace(".txt", "").trim().equals(song)) {
					hasSong = true;
				}
			}
			if (!hasSong) {
				e.getWhoClicked().sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
						+ "That song is not on the list, make sure caps are correct");
				e.setCancelled(true);
				return;
			}
			// Like /loop playonce, the song plays at the clicker's position to every player in
			// that world.
			for (Player player1 : e.getWhoClicked().getWorld().getPlayers()) {
				player1.playSound(e.getWhoClicked().getLocation(), song, 8, 1);
			}
			e.getWhoClicked().sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE + "Playing Song " + song + " once. ");
			e.setCancelled(true);
			e.getWhoClicked().closeInventory();
			return;

		}
		if (e.getInventory().getTitle().contains("MusicLoop:Play*")) {
			// The stream number is carried in the inventory title after "Play*"
			String[] args = e.getInventory().getTitle().split("MusicLoop:Play*");
			args[1] = args[1].replace("*", "");
			Integer.parseInt(args[1]);
			int number = -1;
			String song = "";
			if (e.getCurrentItem() == null) {
				e.setCancelled(true);
				return;
			} else if (!e.getCurrentItem().hasItemMeta()) {
				e.setCancelled(true);
				return;
			}
			song = e.getCurrentItem().getItemMeta().getDisplayName();
			boolean hasSong = false;
			File folder = new File(this.getDataFolder() + "/Music");
			for (File entry : folder.listFiles()) {
				if (entry.getName().replace(".txt", "").trim().equals(song)) {
					hasSong = true;
				}
			}
			if (!hasSong) {
				e.getWhoClicked().sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
						+ "That song is not on the list, make sure caps are correct");
				e.setCancelled(true);
				return;
			} else {
				try {
					// The stream comes from playerstream, not from the title. If the clicker has
					// no entry, unboxing null throws, and the handler only sends a message and
					// returns.
					number = playerstream.get(e.getWhoClicked().getUniqueId());
				} catch (Exception ex) {

					e.getWhoClicked().sendMessage(
							ChatColor.BLUE + prefix + ChatColor.WHITE + "Try to make sure you put in numbers");
					return;
				}
			}
			// The clicker's position at click time becomes the stream's block, and it is written
			// to the same config keys that /loop play uses.
			if (e.getWhoClicked().isOp()
					|| e.getWhoClicked().getName().equals(getConfig().get("Loop." + number + ".p"))
					|| getConfig().get("Loop." + number + ".p") == null) {
				getConfig().set("Loop." + number + ".l.x", e.getWhoClicked().getLocation().getBlockX());
				getConfig().set("Loop." + number + ".l.y", e.getWhoClicked().getLocation().getBlockY());
				getConfig().set("Loop." + number + ".l.z", e.getWhoClicked().getLocation().getBlockZ());
				getConfig().set("Loop." + number + ".l.w", e.getWhoClicked().getLocation().getWorld().getName());
				getConfig().set("Loop." + number + ".s", song);
				time.put(number, 0);
				getConfig().set("Loop." + number + ".p", e.getWhoClicked().getName());
				time.put(number, 0);
				this.saveConfig();
				e.getWhoClicked()
						.sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE + "Putting Song " + song + " for number " + number + ". ");

				// The recorded stream is dropped only after a successful assignment. A refused
				// click leaves it for a later try.
				playerstream.remove(e.getWhoClicked().getUniqueId());
			} else {
				e.getWhoClicked().sendMessage(ChatColor.BLUE + prefix + ChatColor.WHITE
						+ "You can't edit other peoples streams. Do '/loop list' and find an empty stream.");
			}
			// Both branches end here, cancelling the click and closing the menu.
			e.setCancelled(true);
			e.getWhoClicked().closeInventory();
			return;
		}
	}
}
