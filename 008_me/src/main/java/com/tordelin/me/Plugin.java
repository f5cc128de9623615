/*
 * Runs a small server economy on a Vault Economy provider, with a lottery pot, a repeating payday,
 * sign-based stock trading and loan requests. onEnable seeds config defaults, looks up the economy
 * and schedules a task that draws the lottery and pays salaries. Commands and sign clicks feed
 * money into the shared TotalLotto pot and into the config file. Ticket counts live under
 * Player.<name>.Lotto, held stocks under Stocks.<name>.<slot>, and pending loan requests in three
 * maps keyed by player name. Config changes are saved right after they are made.
 */
package com.tordelin.me;

import java.util.HashMap;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener {
	/**
	 * Lottery pot in currency units; ticket sales add to it, and the scheduled draw pays it out
	 * and resets it to zero.
	 */
	public double TotalLotto = 0;
	/**
	 * Pending loan requests keyed by player name: pp1 holds the amount, pp2 the time in seconds,
	 * and pp3 the interest times 100 (0.05 becomes 5); a later request from the same player
	 * overwrites the earlier one.
	 */
	public HashMap<String, Integer> pp1 = new HashMap<String, Integer>();
	public HashMap<String, Integer> pp2 = new HashMap<String, Integer>();
	public HashMap<String, Integer> pp3 = new HashMap<String, Integer>();
	public static Economy econ;

	public void onEnable() {

		getServer().getPluginManager().registerEvents(this, this);
		saveConfig();

		// Defaults are written only when the sign colour key is absent, so values an admin has
		// edited are kept across restarts.
		if (!getConfig().contains("Stock.Lotto.SignColor")) {
			getConfig().set("Stock.Lotto.SignColor", "blue");
			getConfig().set("Stock.Lotto.Cost", 100);// per ticket
			getConfig().set("Stock.Lotto.MaxTickets", 5);
			getConfig().set("Stock.Lotto.WinMessage",
					"Congradulations! You have won $ @CASH !");
			getConfig().set("Stock.Salary.Pay", 25);
		}
		RegisteredServiceProvider<Economy> rsp = getServer()
				.getServicesManager().getRegistration(Economy.class);
		// The static econ field is used by every handler below, so this lookup must come before
		// any money is moved.
		econ = rsp.getProvider();// Vault
		// The task first runs with no delay and then every 24000 ticks, which is 20 minutes at the
		// normal 20 ticks per second; nothing happens while the server is empty.
		getServer().getScheduler().scheduleSyncRepeatingTask(this,
				new Runnable() {
					@Override
					public void run() {
						if (getServer().getOnlinePlayers().size() > 0) {
							if (TotalLotto != 0) {
								int Players = getServer().getOnlinePlayers()
										.size();
								Random r = new Random();
								// The winner is picked uniformly among online players, whether or
								// not they bought a ticket; with 3 online players, nextInt(3)
								// gives index 0, 1 or 2.
								Player p = (Player) getServer()
										.getOnlinePlayers().toArray()[r
										.nextInt(Players)];
								econ.depositPlayer(p, TotalLotto);
								String s = ChatColor.GOLD + "[Lotto] : "
										+ parseString("Stock.Lotto.WinMessage");
								s = s.replace("@CASH",
										removeDecimal(TotalLotto) + "");
								p.sendMessage(s);
								for (Player pl : getServer()
										.getOnlinePlayers()) {
									pl.sendMessage(ChatColor.GOLD
											+ "[Lotto] : " + p.getName()
											+ " has won the lotto.");
									// Ticket counts are reset only for players online at the draw,
									// so the per-player cap in buyLotto starts again for them.
									getConfig()
											.set("Player." + pl.getName()
													+ ".Lotto", 0);
								}
								saveConfig();
								TotalLotto = 0;
							} else if (getServer().getOnlinePlayers().size() > 0) {
								for (Player p : getServer().getOnlinePlayers()) {
									p.sendMessage(ChatColor.GOLD
											+ "[Lotto] : No one bought any Lotto Tickets, so it will be skipped");
								}
							}
							// Salary is paid on every run with players online, whether or not a
							// lottery was drawn.
							for (Player pl : getServer().getOnlinePlayers()) {
								OfflinePlayer pll = pl;
								econ.depositPlayer(pll,
										parseInt("Stock.Salary.Pay"));
								pl.sendMessage("You have been paycheck of "
										+ parseInt("Stock.Salary.Pay")
										+ " has been cashed into the bank.");
							}
						}
					}
				}, 0L, 24000L);
		saveConfig();
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Only players are handled; any other sender falls through and gets true with no output.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (cmd.getLabel().equalsIgnoreCase("StockSigns")) {
				try {
					if (args.length >= 4) {
						if (args[0].equalsIgnoreCase("buy")) {
							String stockname = args[1];
							int cost = Integer.parseInt(args[2]);
							String account = args[3];
							p.getLocation().getBlock()
									.setType(Material.SIGN_POST);
							Sign s = ((Sign) p.getLocation().getBlock().getState());
							s.setLine(0, ChatColor.GREEN + "[StockMarket]");
							s.setLine(1, ChatColor.GREEN + stockname);
							s.setLine(2, ChatColor.GREEN + "Cost:" + cost);
							s.setLine(3, ChatColor.GRAY + account);
							s.update();
						}
						if (args[0].equalsIgnoreCase("sell")) {
							String stockname = args[1];
							int cost = Integer.parseInt(args[2]);
							String account = args[3];
							p.getLocation().getBlock()
									.setType(Material.SIGN_POST);
							Sign s = ((Sign) p.getLocation().getBlock().getState());
							s.setLine(0, ChatColor.GREEN + "[StockMarket]");
							s.setLine(1, ChatColor.GREEN + stockname);
							s.setLine(2, ChatColor.GREEN + "SellPrice:" + cost);
							s.setLine(3, ChatColor.GRAY + account);
							s.update();
						}
					} else {
						p.sendMessage("You preformed that command incorrectly! /StockSigns Buy/sell Stockname Amount Cost NameOfAccountMoneyGoesTo");
					}
				} catch (Exception e) {
					p.sendMessage("You preformed that command incorrectly! /StockSigns Buy/sell Stockname Amount Cost NameOfAccountMoneyGoesTo");
				}

			}
			if (cmd.getLabel().equalsIgnoreCase("loanrequestplayer")) {
				if (args.length >= 3) {
					int amount = Integer.parseInt(args[0]);
					int time = Integer.parseInt(args[1]);
					double interest = Double.parseDouble(args[2]);
					// Negative values are refused, but zero is accepted; returning false makes
					// Bukkit show the command's usage message.
					if (amount <= -1 || time <= -1 || interest <= -1) {
						p.sendMessage("This is not right.");
						return false;
					}
					pp1.put(p.getName(), amount);
					pp2.put(p.getName(), time);
					pp3.put(p.getName(), (int) (interest * 100));

					// Only operators are told about the request; the requester gets no
					// confirmation.
					for (Player p1 : getServer().getOnlinePlayers()) {
						if (p1.isOp()) {
							p1.sendMessage(ChatColor.DARK_GREEN
									+ p.getName()
									+ ChatColor.GREEN
									+ ": Wants to have a loan. Amount:"
									+ amount + " Time:" + time
									+ " Seconds" + "   Interest" + interest);
						}
					}
				}
			}
			if (cmd.getLabel().equalsIgnoreCase("loanrequestadmin")) {
				if (args.length >= 2) {
					Player p2 = getServer().getPlayer(args[0]);
					if (p2 != null) {
						boolean yes = args[1].equalsIgnoreCase("yes")
								|| args[1].equalsIgnoreCase("y");
						boolean no = args[1].equalsIgnoreCase("no")
								|| args[1].equalsIgnoreCase("n");
						if (yes) {
							// An approval pays a pending request once and drops it
							if (pp1.containsKey(p2.getName()))
								econ.depositPlayer(p2, pp1.remove(p2.getName()));
						} else {
							if (no) {
								p2.sendMessage(ChatColor.RED
										+ p.getName()
										+ " has regected your request (Try making your reqest reasonable)");
							} else {
								p.sendMessage(ChatColor.RED
										+ "I don't understand.\"JUST SAY YES OR NO, DAMMIT!\"");
							}
						}
					}
				}
			}
			if (cmd.getLabel().equalsIgnoreCase("Lotto")) {
				// With two or more arguments only "buy <n>" is handled; a parse error or any
				// exception from buyLotto ends in the same message.
				if (args.length >= 2) {
					if (args[0].equalsIgnoreCase("buy")) {
						try {
							int amount = Integer.parseInt(args[1]);
							buyLotto(p, amount);
						} catch (Exception e) {
							p.sendMessage("Can not buy that amount of tickets");
						}
					}
				} else if (args.length >= 1) {
					if (args[0].equalsIgnoreCase("buy")) {
						int amount = 1;
						buyLotto(p, amount);
					}
					if (args[0].equalsIgnoreCase("cost")) {
						p.sendMessage(ChatColor.GOLD
								+ "[Lotto] : Cost for a ticket-"
								+ parseInt("Stock.Lotto.Cost"));
					}
					if (args[0].equalsIgnoreCase("tot")
							|| args[0].equalsIgnoreCase("total")) {
						p.sendMessage(ChatColor.GOLD
								+ "[Lotto] : Total money in lotto-"
								+ removeDecimal(TotalLotto) + ".");
					}
				} else {
					sendHelpMessage(p, "lotto");
				}

			}
		}
		return true;
	}

	@EventHandler
	public void onJopin(PlayerJoinEvent e) {
		// The Sal key marks a player as already set up, so a rejoin does not reset their ticket
		// count.
		if (!getConfig().contains("Player." + e.getPlayer().getName() + ".Sal")) {
			getConfig().set("Player." + e.getPlayer().getName() + ".Sal", 1);
			getConfig().set("Player." + e.getPlayer().getName() + ".Lotto", 0);
			saveConfig();
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if (e.getClickedBlock() != null
				&& (e.getClickedBlock().getType() == Material.WALL_SIGN || e
						.getClickedBlock().getType() == Material.SIGN_POST)) {

			Sign s = ((Sign) e.getClickedBlock().getState());

			// Line 0 carries a colour code, so the label is compared without it
			if (ChatColor.stripColor(s.getLine(0)).equalsIgnoreCase("[Lotto]")) {
				OfflinePlayer P = e.getPlayer();
				// A sign purchase checks only the balance; it does not touch the per-player ticket
				// count that buyLotto caps.
				if (econ.getBalance(P) >= parseInt("Stock.Lotto.Cost")) {
					double money = parseInt("Stock.Lotto.Cost");
					econ.withdrawPlayer(P, money);
					TotalLotto = removeDecimal(TotalLotto + money);
					e.getPlayer()
							.sendMessage(
									ChatColor.GOLD
											+ "[Lotto] : You have bought a ticket");
				}
			} else if (ChatColor.stripColor(s.getLine(0)).equalsIgnoreCase("[StockMarket]") && s.getLine(2).contains("Cost:")) {
				String type = s.getLine(1);
				int cost = Integer.parseInt(s.getLine(2).split("Cost:")[1]);
				// The account name is stripped of its grey colour code so Vault gets the plain
				// name.
				String account = ChatColor.stripColor(s.getLine(3));

				OfflinePlayer P = e.getPlayer();
				if (econ.getBalance(P) >= cost) {
					double money = cost;
					econ.withdrawPlayer(P, money);
					econ.depositPlayer(account, money);
					e.getPlayer().sendMessage(
							ChatColor.BLUE + "[Stocks] : You have bought a Stock in "
									+ type);
					// store the stock in the first free slot
					for (int i = 0; i < 100; i++) {
						if (getConfig().getString(
								"Stocks." + P.getName() + "." + i) == null) {
							getConfig().set("Stocks." + P.getName() + "." + i,
									type);
							saveConfig();
							break;
						}
					}
				}

			} else if (ChatColor.stripColor(s.getLine(0)).equalsIgnoreCase("[StockMarket]") && s.getLine(2).contains("SellPrice:")) {
				String type = s.getLine(1);
				int cost = Integer.parseInt(s.getLine(2).split("SellPrice:")[1]);
				String account = ChatColor.stripColor(s.getLine(3));

				OfflinePlayer P = e.getPlayer();
				double money = cost;
				// Only the first matching slot is cleared and paid for, so one click sells one
				// stock; if none matches, no money moves.
				for (int i = 0; i < 100; i++) {
					if (type.equals(getConfig()
							.getString("Stocks." + P.getName() + "." + i))) {
						getConfig().set("Stocks." + P.getName() + "." + i,
								null);
						saveConfig();
						e.getPlayer().sendMessage(
								ChatColor.BLUE
										+ "[Stocks] : You have sold a Stock in "
										+ type);
						econ.depositPlayer(P, money);
						econ.withdrawPlayer(account, money);

						return;

					}
				}
			}
		}
	}

	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		// Only operators can turn a sign whose first line reads "lotto" into a Lotto sign; the
		// colour is added before the label, and onInteract strips it again when matching.
		if (e.getLine(0).equalsIgnoreCase("lotto") && e.getPlayer().isOp()) {
			e.setLine(0, parseChatColor("Stock.Lotto.SignColor") + "[Lotto]");
			e.setLine(1, ChatColor.GRAY + "Cost:" + parseInt("Stock.Lotto.Cost"));
			e.getPlayer().sendMessage(ChatColor.AQUA + "Lotto Sign created!");
		}
	}

	public void sendHelpMessage(Player p, String type) {
		if (type.equalsIgnoreCase("lotto")) {
			p.sendMessage(ChatColor.GOLD + "~~~##${ LOTTO }$#~~");
			p.sendMessage(ChatColor.GOLD
					+ "/lotto buy (amount) : buy ___ amount of tickets");
			p.sendMessage(ChatColor.GOLD
					+ "/lotto buy          : buy 1 ticket");
			p.sendMessage(ChatColor.GOLD
					+ "/lotto cost         : find the cost of a ticket");
			p.sendMessage(ChatColor.GOLD
					+ "/lotto tot/total    : find the total amount in lotto");
			p.sendMessage(ChatColor.GOLD + "");
		}
	}

	/**
	 * Takes one item from the stack in hand, removing the stack when only one is left.
	 */
	public void removeItem(Player P) {
		if (P.getItemInHand() != null) {
			if (P.getItemInHand().getAmount() > 1) {
				P.getItemInHand().setAmount(
						P.getItemInHand().getAmount() - (1));
			} else {
				P.getInventory().remove(P.getItemInHand());
			}
		}
	}

	/**
	 * Linear scan of every player the server has stored, compared by exact case-sensitive name.
	 */
	public boolean playerEverJoined(String name) {
		for (OfflinePlayer p : getServer().getOfflinePlayers()) {
			if (p.getName().equals(name))
				return true;
		}
		return false;
	}

	public int parseInt(String path) {
		return getConfig().getInt(path);
	}

	public String parseString(String path) {
		return getConfig().getString(path);
	}

	// Each ticket is paid into the pot at Stock.Lotto.Cost, as on a Lotto sign, up to
	// Stock.Lotto.MaxTickets
	public void buyLotto(Player p, int amount) {
		// Total price for the whole batch, checked against the balance before any state changes.
		int cost = amount * parseInt("Stock.Lotto.Cost");
		if (amount < 1 || econ.getBalance(p) < cost) {
			p.sendMessage("Can not buy that amount of tickets");
		} else if (amount
				+ (parseInt("Player." + p.getName() + ".Lotto")) <= parseInt("Stock.Lotto.MaxTickets")) {
			getConfig().set(
					"Player." + p.getName() + ".Lotto",
					parseInt("Player." + p.getName()
							+ ".Lotto")
							+ amount);
			econ.withdrawPlayer(p, cost);
			TotalLotto = removeDecimal(TotalLotto + cost);
			saveConfig();
		} else {
			p.sendMessage("The amount of tickets entered is too high, you already have "
					+ parseInt("Player." + p.getName()
							+ ".Lotto") + " tickets!");
		}
	}

	/**
	 * Scales by 100 and truncates to an int, then divides by the int 100, so any fraction is
	 * dropped: 150.75 becomes 15075, then 150, and 150.0 is returned.
	 */
	public double removeDecimal(double b) {
		double bb = b;
		bb *= 100;
		int cc = (int) bb;
		bb = cc / 100;
		return bb;
	}

	/**
	 * Maps a config colour name to a ChatColor and falls back to BLACK for names it does not know;
	 * the checks run in sequence, so the last match wins.
	 */
	public ChatColor parseChatColor(String path) {
		ChatColor c = ChatColor.BLACK;
		String s = getConfig().getString(path);
		if (s.equals("blue")) {
			c = ChatColor.BLUE;
		}
		if (s.equals("black")) {
			c = ChatColor.BLACK;
		}
		if (s.equals("red")) {
			c = ChatColor.RED;
		}
		if (s.equals("purple")) {
			c = ChatColor.DARK_PURPLE;
		}
		if (s.equals("yellow")) {
			c = ChatColor.YELLOW;
		}
		if (s.equals("white")) {
			c = ChatColor.WHITE;
		}
		if (s.equals("green")) {
			c = ChatColor.GREEN;
		}
		if (s.equals("bold")) {
			c = ChatColor.BOLD;
		}
		if (s.equals("underlined")) {
			c = ChatColor.UNDERLINE;
		}

		return c;
	}

}
