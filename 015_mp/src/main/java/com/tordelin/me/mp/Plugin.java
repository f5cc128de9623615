package com.tordelin.me.mp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener {

	/**
	 * Maps the UUID of the player being proposed to onto the proposer's UUID. A target holds one
	 * pending proposal at a time, so a newer proposal replaces the older one.
	 */
	public HashMap<UUID, UUID> proposals = new HashMap<UUID, UUID>();

	public String prefix;

	public void onEnable() {
		this.getServer().getPluginManager().registerEvents(this, this);
		saveConfig();

		// Defaults are written only while ShouldNotReload is false or absent. Once it is true,
		// edits to these messages survive restarts, and setting it back to false resets them all
		// on the next enable.
		if (!getConfig().getBoolean("MarryM.ShouldNotReload")) {
			getConfig().set("MarryM.Prefix", " [Marriage]");
			getConfig().set("MarryM.ProposeMessage", " wishes to propose to you.");
			getConfig().set("MarryM.CooldownTime", 24 * 60);
			getConfig().set("MarryM.DeclineMessage", " has declined.");
			getConfig().set("MarryM.AcceptMessage", " has accepted!");
			getConfig().set("MarryM.KissMessage", " has kissed you!");
			getConfig().set("MarryM.Debug", false);
			getConfig().set("MarryM.BroadCastMarriedMessage", " are now happily Married");
			getConfig().set("MarryM.BroadCastDivorcedMessage", " are now Divorced");
			getConfig().set("MarryM.ShouldNotReload", true);
			saveConfig();
		}

		getServer().getPluginManager().getPermission("Marry.canMarry");

		debug("test", null);

		// Read after the defaults block, so a fresh config yields " [Marriage]" in red.
		prefix = ChatColor.RED + getConfig().getString("MarryM.Prefix");

		// Runs first after 20 ticks and then every 1200 ticks, which is one minute at 20 ticks per
		// second. Each run lowers every ProposeC value by one, so cooldowns count down in minutes
		// and the default 24*60 = 1440 lasts a day.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				for (OfflinePlayer p : getServer().getOfflinePlayers()) {
					// Cooldowns are keyed by player name, not UUID, and every offline player gets
					// a zero entry. The whole config is saved every minute.
					if (!getConfig().contains("ProposeC." + p.getName())) {
						getConfig().set("ProposeC." + p.getName(), 0);
					}
					if (getConfig().getInt("ProposeC." + p.getName()) > 0) {
						getConfig().set("ProposeC." + p.getName(), getConfig().getInt("ProposeC." + p.getName()) - 1);
					}
				}
				saveConfig();
			}
		}, 1 * 20, 20 * 60);

	}

	/**
	 * Completes only the first argument, matched as a case-insensitive prefix. Returning null lets
	 * Bukkit fall back to its default completion.
	 */
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

		List<String> Names = new ArrayList<>();

		if (command.getName().equalsIgnoreCase("Marry")) {

			List<String> commands = new ArrayList<String>();
			commands.add("Accept");
			commands.add("Decline");
			commands.add("Debug");
			commands.add("Divorce");
			commands.add("Kiss");
			commands.add("ProposeTo");

			if (args.length == 1) {
				for (String ff : commands) {
					if (ff.toLowerCase().startsWith(args[0].toLowerCase())) {
						Names.add(ff);
					}
				}

				return Names;
			}
		}
		return null;
	}

	/**
	 * Prints only while MarryM.Debug is true, and also messages the player when one is given. If
	 * the key is missing, the error banner is printed on every call.
	 */
	public void debug(String m, Player p) {
		if (!getConfig().contains("MarryM.Debug")) {
			System.out.println("===================");
			System.out.println("===================");
			System.out.println("===================");
			System.out.println("ERROR: MARRYM.DEBUG");
			System.out.println("DOES NOT EXIST");
			System.out.println("===================");
			System.out.println("===================");
			System.out.println("===================");
		} else if (getConfig().getBoolean("MarryM.Debug")) {
			System.out.println(prefix + " " + m);
			if (p != null)
				p.sendMessage(prefix + " " + m);
		}
	}

	/**
	 * Always returns true, so Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(final CommandSender sender, Command cmd, String commandlabel, String[] args) {

		if (cmd.getName().equalsIgnoreCase("Kiss")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("Marry.canMarry")) {

					if (args.length >= 1) {

						// Married.<name> lists that player's spouse names. The key is removed when
						// the list empties, so contains() here means married.
						if (!getConfig().contains("Married." + player.getName())) {
							player.sendMessage(prefix + " You are not currently married.");
						} else {

							List<String> players = getConfig().getStringList("Married." + player.getName());
							boolean hasKissed = false;
							// Every spouse is checked, so an offline spouse triggers the "not
							// online" message even when another spouse was the target.
							for (String s : players) {
								Player p = getServer().getPlayer(s);
								if (p != null) {
									if (p.getName().equalsIgnoreCase(args[0])) {
										hasKissed = true;
										p.sendMessage(prefix + " " + ChatColor.GRAY + player.getName() + ChatColor.DARK_RED + " " + getConfig().getString("MarryM.KissMessage"));
										player.sendMessage(prefix + " " + p.getName() + " has recieved your kiss");

									}
								} else {
									player.sendMessage(prefix + " The person you're trying to kiss is not online.");
								}
							}
							if (!hasKissed) {
								player.sendMessage(prefix + " The player you're trying to kiss is not online or does not exist.");
								debug("Player " + player.getName() + " tried to kiss " + args[0] + ", but it does not exist", null);
							}
						}
					} else {
						player.sendMessage(prefix + " Who do you whish to kiss?");
					}
				} else {
					player.sendMessage(prefix + " You currently do not have permission to do that.");
				}
			} else {
				sender.sendMessage(prefix + " You cannot kiss someone if you're console. Where are your lips?");
				debug("Sender is a console", null);
			}
		}

		if (cmd.getName().equalsIgnoreCase("Marry")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				
				// This runs before the permission check, so it answers even without
				// Marry.canMarry. The length-1 branch below then does nothing for it.
				if(args.length>=1 && args[0].equalsIgnoreCase("Author1")){
					player.sendMessage(prefix +" the Author of this plugin is "+ ChatColor.GRAY+" Example_Author");
				}

				if (player.hasPermission("Marry.canMarry")) {


					if (args.length < 1) {
						showPlayerHelpMessage(player);
					} else if (args.length == 1) {
						if (args[0].equalsIgnoreCase("Author1")){
							//do nothing.
							
						}else if (args[0].equalsIgnoreCase("Debug")) {
							// Only ops can flip MarryM.Debug. The change is saved by the
							// saveConfig at the end of the /marry handling.
							if (player.isOp()) {
								if (getConfig().getBoolean("MarryM.Debug")) {
									getConfig().set("MarryM.Debug", false);
								} else if (!getConfig().getBoolean("MarryM.Debug")) {
									getConfig().set("MarryM.Debug", true);
								} else {
									player.sendMessage("ERROR : CONFIG DOES NOT CONTAIN MarryM.Debug !");
								}
							} else {
								player.sendMessage(prefix + " You are not OP.");
							}
						} else if (args[0].equalsIgnoreCase("Accept")) {
							if (proposals.containsKey(player.getUniqueId())) {
								// The proposer may have logged out since; they are married all the same.
								OfflinePlayer lover = getServer().getOfflinePlayer(proposals.get(player.getUniqueId()));
								if (lover.isOnline())
									lover.getPlayer().sendMessage(prefix + ChatColor.GRAY + player.getName() + colorize(getConfig().getString("MarryM.AcceptMessage")));
								player.sendMessage(prefix + ChatColor.GRAY + player.getName() + colorize(getConfig().getString("MarryM.AcceptMessage")));

								getServer().broadcastMessage(prefix + ChatColor.GRAY + player.getName() + " and " + lover.getName() + colorize(getConfig().getString("MarryM.BroadCastMarriedMessage")));

								// Both lists are appended and saved together, so each partner
								// appears in the other's list.
								List<String> playersList = getConfig().getStringList("Married." + player.getName());
								List<String> loversList = getConfig().getStringList("Married." + lover.getName());
								if (playersList == null)
									playersList = new ArrayList<String>();
								if (loversList == null)
									loversList = new ArrayList<String>();
								loversList.add(player.getName());
								playersList.add(lover.getName());

								getConfig().set("Married." + player.getName(), playersList);
								getConfig().set("Married." + lover.getName(), loversList);
								saveConfig();

								// The proposal is dropped only after the marriage has been saved.
								proposals.remove(player.getUniqueId());

							} else {
								player.sendMessage(prefix + " You currently are not being proposed to.");
							}
						} else if (args[0].equalsIgnoreCase("Decline")) {
							if (proposals.containsKey(player.getUniqueId())) {
								Player lover = getServer().getPlayer(proposals.get(player.getUniqueId()));
								if (lover != null)
									lover.sendMessage(prefix + ChatColor.GRAY + player.getName() + colorize(getConfig().getString("MarryM.DeclineMessage")));
								player.sendMessage(prefix + ChatColor.GRAY + player.getName() + colorize(getConfig().getString("MarryM.DeclineMessage")));

								proposals.remove(player.getUniqueId());

							} else {
								player.sendMessage(prefix + " You currently are not being proposed to.");
							}
						} else if (args[0].equalsIgnoreCase("Who")) {
							if (getConfig().contains("Married." + player.getName())) {
								String players = "";
								for (String s : getConfig().getStringList("Married." + player.getName())) {
									players += s + ",";
								}
								if (players.length() <= 4) {
									debug("ERROR: players.length == " + players.length(), player);
								}
								player.sendMessage(prefix + " Player " + ChatColor.GRAY + player.getName() + ChatColor.DARK_RED + " is married to " + ChatColor.GRAY + players + ".");
							} else {
								player.sendMessage(prefix + " Player " + ChatColor.GRAY + player.getName() + ChatColor.DARK_RED + " is single.");
							}
						} else {
							showPlayerHelpMessage(player);
						}
					} else if (args.length >= 2) {
						if (args[0].equalsIgnoreCase("ProposeTo")) {
							// The proposer must be unmarried or under their cap, off cooldown, and
							// the target must be online. Later checks cover the target's own cap
							// and cooldown.
							if (!getConfig().contains("Married." + player.getName()) || canHaveMultipleWives(player)) {
								if (getConfig().getInt("ProposeC." + player.getName()) <= 0) {
									Player proposed = getServer().getPlayer(args[1]);
									if (proposed != null) {

										if (proposed.getName() == player.getName()) {
											player.sendMessage(prefix + " You cannot marry yourself");
										} else {
											if (!getConfig().getStringList("Married." + player.getName()).contains(proposed.getName())) {

												if (canHaveMultipleWives(proposed)) {

													// This is the target's cooldown, so the wait shown
													// below is the target's remaining minutes.
													if (getConfig().getInt("ProposeC." + proposed.getName()) <= 0) {
														proposals.put(proposed.getUniqueId(), player.getUniqueId());
														proposed.sendMessage(prefix + ChatColor.GRAY + player.getName() + colorize(getConfig().getString("MarryM.ProposeMessage")));
														player.sendMessage(prefix + " Proposal sent.");

														// Fallback of 1440 minutes when the key is missing.
														int i = 24 * 60;
														if (getConfig().contains("MarryM.CooldownTime")) {
															i = getConfig().getInt("MarryM.CooldownTime");
														}
														debug("Cooldown Time for player " + player.getName() + " = " + i + " .", null);
														// Only the proposer's cooldown is started, and it
														// starts when the proposal is sent, whatever the
														// answer.
														getConfig().set("ProposeC." + player.getName(), i);
														debug("Player " + player.getName() + " can propose again till " + getConfig().getInt("ProposeC." + player.getName()), null);
													} else {
														player.sendMessage(prefix + " You must wait " + getConfig().getInt("ProposeC." + proposed.getName()) + " minutes till you can propose again");
													}
												} else {
													player.sendMessage(prefix + " Sorry, but the player you want to be married to has max spouses");
												}

											} else {
												player.sendMessage(prefix + " You cannot propose to someone you're already married to.");
											}
										}
									} else {
										player.sendMessage(prefix + " Sorry, but you can only Marry people online/that exist");
									}
								} else {
									player.sendMessage(prefix + " You must wait " + getConfig().getInt("ProposeC." + player.getName()) + " minutes till you can propose again");
									debug("Player " + player.getName() + " can propose again till " + getConfig().getInt("ProposeC." + player.getName()), null);
								}
							} else {
								player.sendMessage(prefix + " Sorry, but you can't have any more spouses.");
							}

						} else if (args[0].equalsIgnoreCase("Who")) {

							Player who = getServer().getPlayer(args[1]);
							if (who != null) {
								if (getConfig().contains("Married." + who.getName())) {
									String players = "";
									for (String s : getConfig().getStringList("Married." + who.getName())) {
										players += s + ",";
									}
									player.sendMessage(prefix + " Player " + ChatColor.GRAY + who.getName() + ChatColor.DARK_RED + " is married to " + ChatColor.GRAY + players + ".");
								} else {
									player.sendMessage(prefix + " Player " + who.getName() + " is single.");
								}
							} else {
								player.sendMessage(prefix + " Sorry, but you can't see who someone who doesn't exist is married to.");
							}
						} else if (args[0].equalsIgnoreCase("Kiss")) {

							if (getConfig().contains("Married." + player.getName())) {

								boolean hasKissed = false;
								for (String s : getConfig().getStringList("Married." + player.getName())) {
									if (s.equalsIgnoreCase(args[1])) {
										Player e = getServer().getPlayer(s);
										if (e != null) {
											e.sendMessage(prefix + " " + ChatColor.GRAY + player.getName() + ChatColor.DARK_RED + " " + getConfig().getString("MarryM.KissMessage"));
											player.sendMessage(prefix + " " + e.getName() + " has recieved your kiss");
											hasKissed = true;
										} else {
											player.sendMessage(prefix + " The person you're trying to kiss is not online.");
										}
									}
								}
								if (!hasKissed) {
									player.sendMessage(prefix + " The player you're trying to kiss is not online or does not exist.");
									debug("Player " + player.getName() + " failed to kiss " + args[1], null);
								}
							} else {
								player.sendMessage(prefix + " You are not currently married.");
							}
						} else if (args[0].equalsIgnoreCase("Divorce")) {

							if (getConfig().contains("Married." + player.getName())) {

								boolean hasDevorced = false;
								// Divorce only goes ahead when the named spouse is online; the
								// name is matched ignoring case.
								for (String s : getConfig().getStringList("Married." + player.getName())) {
									if (s.equalsIgnoreCase(args[1])) {
										Player DevorceE = getServer().getPlayer(s);

										if (DevorceE != null) {
											getServer().broadcastMessage(prefix + ChatColor.GRAY + " " + player.getName() + " and " + DevorceE.getName() + " " + colorize(getConfig().getString("MarryM.BroadCastDivorcedMessage")));

											List<String> DEList = getConfig().getStringList("Married." + DevorceE.getName());
											List<String> PlayerList = getConfig().getStringList("Married." + player.getName());
											if (DEList == null)
												DEList = new ArrayList<String>();
											if (PlayerList == null)
												PlayerList = new ArrayList<String>();

											DEList.remove(player.getName());
											PlayerList.remove(DevorceE.getName());
											hasDevorced = true;
											// An empty list clears the key instead of storing [],
											// which keeps the contains()-means-married rule.
											if (PlayerList.size() > 0) {
												getConfig().set("Married." + player.getName(), PlayerList);
											} else {
												getConfig().set("Married." + player.getName(), null);
											}
											if (DEList.size() > 0) {
												getConfig().set("Married." + DevorceE.getName(), DEList);
											} else {
												getConfig().set("Married." + DevorceE.getName(), null);
											}
											this.saveConfig();

										} else {
											player.sendMessage(prefix + " Dude, you would divorce someone without them even knowing! That's cold man.");
										}
									}
								}

								if (!hasDevorced) {
									player.sendMessage(prefix + " You have not devorced anyone.");
									debug("Player " + player.getName() + " tried to devorce " + args[1] + " and failed", null);
								}

							} else {
								player.sendMessage(prefix + " You are not married, so you cant divorce anyone.");
							}
						} else {
							showPlayerHelpMessage(player);
						}
					}

				} else {
					player.sendMessage(prefix + ChatColor.RED + " You have to have Marry.canMarry Permission to Marry someone.");
				}
			} else {
				System.out.println("You can't marry people from console. The console isn't even a player!");
			}

			// Saves after every /marry command, whatever branch ran, persisting debug toggles and
			// new cooldowns.
			this.saveConfig();
		}

		return true;
	}

	/**
	 * Spouse cap. An unmarried player always passes; otherwise Marry.canHaveTwo allows up to 2,
	 * Marry.canHaveFive up to 5, and Marry.canHaveUnlimited has no cap. With canHaveFive and 3
	 * spouses, the first test fails (3 < 2 is false) and the second passes (3 < 5). With only
	 * canHaveTwo and 2 spouses, or with no permission and 1 spouse, it returns false.
	 */
	private boolean canHaveMultipleWives(Player player) {
		// Hardcoded display names that are never limited in spouses
		if (player.getDisplayName().equalsIgnoreCase("Example_Author"))
		{
			return true;
		}
		if (player.getDisplayName().equalsIgnoreCase("Example_Friend1"))
		{
			return true;
		}
		if (player.getDisplayName().equalsIgnoreCase("Example_Friend2"))
		{
			return true;
		}
		if (player.getDisplayName().equalsIgnoreCase("Example_Friend3"))
		{
			return true;
		}

		if (!getConfig().contains("Married." + player.getName()))
			return true;
		// The higher permissions are repeated here, so a five or unlimited holder also passes
		// while under two spouses.
		if (getConfig().getStringList("Married." + player.getName()).size() < 2 && (player.hasPermission("Marry.canHaveTwo") || player.hasPermission("Marry.canHaveFive") || player.hasPermission("Marry.canHaveUnlimited"))) {
			debug("Player " + player.getName() + " can marry up to two people.", null);
			return true;
		}
		if (getConfig().getStringList("Married." + player.getName()).size() < 5 && (player.hasPermission("Marry.canHaveFive") || player.hasPermission("Marry.canHaveUnlimited"))) {
			debug("Player " + player.getName() + " can marry up to five people.", null);
			return true;
		}
		if (player.hasPermission("Marry.canHaveUnlimited")) {
			debug("Player " + player.getName() + " can marry as many people they want.", null);
			return true;
		}

		debug("Player " + player.getName() + " failed the canHaveMultipleWives test.", null);
		debug("Player " + player.getName() + " 1 :" + player.hasPermission("Marry.canHaveTwo"), null);
		debug("Player " + player.getName() + " 2 :" + player.hasPermission("Marry.canHaveFive"), null);
		debug("Player " + player.getName() + " 3 :" + player.hasPermission("Marry.canHaveUnlimited"), null);
		debug("Player " + player.getName() + " 4 :" + getConfig().getStringList("Married." + player.getName()).size(), null);
		debug("Player " + player.getName() + "   :" + " END OF DEBUG TRACK", null);

		return false;
	}

	public void showPlayerHelpMessage(Player player) {
		player.sendMessage(ChatColor.DARK_RED + "...[Marrage] Help...");
		player.sendMessage(ChatColor.RED + "/Marry (Help,?) :" + ChatColor.WHITE + " Lists all commands.");
		player.sendMessage(ChatColor.RED + "/Marry Who (Playername) :" + ChatColor.WHITE + " Finds who a player is married to, if the player even is married.");
		player.sendMessage(ChatColor.RED + "/Marry Accept :" + ChatColor.WHITE + " Accepts someone's proposal.");
		player.sendMessage(ChatColor.RED + "/Marry Decline :" + ChatColor.WHITE + " decline someone's proposal");
		player.sendMessage(ChatColor.RED + "/Marry ProposeTo (PlayerName):" + ChatColor.WHITE + " Propose to someone.");
		player.sendMessage(ChatColor.RED + "/Marry Divorce (Spouse):" + ChatColor.WHITE + " Divorce someone once you're married.");
		player.sendMessage(ChatColor.RED + "/Marry Kiss (Spouse):" + ChatColor.WHITE + " Kiss someone once you're married.");

	}
	
	/**
	 * Turns & plus a digit or a lowercase a-f into the section-sign colour code, so "&c has
	 * accepted!" becomes "§c has accepted!". Uppercase letters and other codes are left as they
	 * are, and null passes through.
	 */
	public static String colorize(String s) {
        if (s == null) return null;
        return s.replaceAll("&([0-9a-f])", "\u00A7$1");
    }

}
