/*
 * Keeps a per-player point tally in a MySQL table with total, day, week, month and year columns,
 * and shows the record holders on player heads and signs. Op commands under "pt" read and write
 * rows through getInt, setInt, resetInt, reAddPlayer and deletePlayer, which all use the one
 * static connection that openPort opens one tick after enable. setNewRecord then updates the
 * record names and scores kept in the plugin config. A repeating task counts down day, week, month
 * and year counters on date changes, zeroes a column when its counter runs out, and redraws the
 * stored heads and signs from the config. setHead and setSign mark a player so that their next
 * block interaction registers that block.
 */
package com.tordelin.me.points;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.Skull;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Acts as both the plugin and its own event listener; onEnable registers it so that onHit receives
 * PlayerInteractEvent.
 */
public class Plugin extends JavaPlugin implements Listener{

	/**
	 * Maps a player's UUID to the upper-cased display type chosen with /pt setHead. onHit reads
	 * the entry and removes it on that player's next interaction.
	 */
	HashMap<UUID, String> skulltype = new HashMap<UUID, String>();
	/**
	 * The same kind of pending selection as skulltype, filled by /pt setSign and used up by the
	 * sign half of onHit.
	 */
	HashMap<UUID, String> signtype = new HashMap<UUID, String>();
	
	/**
	 * Gold "[PT]" followed by white, put in front of the plugin's chat replies.
	 */
	String prefix = ChatColor.GOLD+"[PT]"+ ChatColor.WHITE;

	/**
	 * Cancels the refresh task before closing the connection, so the task cannot run again against
	 * it. Any exception is printed, not thrown; one from cancel skips the closePort call.
	 */
	@Override
	public void onDisable() {

		try {
			brun.cancel();
			brun=null;
			closePort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handle of the repeating refresh task started in onEnable, kept so that onDisable can cancel
	 * it.
	 */
	BukkitTask brun = null;
	/**
	 * Writes any missing default groups to the config and copies the settings into fields. It then
	 * schedules openPort one tick later and starts the refresh task at tick 2, repeating every 600
	 * ticks (30 seconds at the normal 20 ticks per second).
	 */
	@Override
	public void onEnable() {
		saveConfig();

		// getDate gives the day of the month (1 to 31) and getMonth a zero-based month (0 to 11).
		// They seed LastCheckedDay and LastCheckedMonth on first setup, so the first refresh does
		// not count a date change.
		Date date = new Date();
		int d = date.getDate();
		int m = date.getMonth();
		// MAKE SURE THESE MATCH WITH THE MySQL SCHEME
		getServer().getPluginManager().registerEvents(this, this);
		// The defaults are written only when MySQLPort is absent, which on a fresh config means
		// the first start; values edited later are kept.
		if (!getConfig().contains("MySQLPort")) {
			getConfig().set("MySQLPort", 3306);
			getConfig().set("MySQLIP", "localhost");
			getConfig().set("MySQLDatabaseName", "DataBaseName");
			getConfig().set("MySQLUserName", "UserName");
			getConfig().set("MySQLPassword", "Password");
			getConfig().set("MySQLTable", "Table");
			// These names are put into SQL text as column names. reAddPlayer inserts by position
			// as name, UUID and then five zeros, so the table needs exactly seven columns, with
			// the name first and the UUID second.
			getConfig().set("MySQLPlayerVariable", "player_name");
			getConfig().set("MySQLPlayerUUIDVariable", "player_uuid");
			getConfig().set("MySQLPointsTotalVariable", "points_total");
			getConfig().set("MySQLPointsDayVariable", "points_day");
			getConfig().set("MySQLPointsWeekVariable", "points_week");
			getConfig().set("MySQLPointsMonthVariable", "points_month");
			getConfig().set("MySQLPointsYearVariable", "points_year");
			getConfig().set("LastCheckedDay", d);
			getConfig().set("LastCheckedMonth", m);
			// Setting a key to null removes it in Bukkit's configuration API, so these two start
			// out absent.
			getConfig().set("RecentPlayer", null);
			getConfig().set("HeadLocations", null);
			saveConfig();
		}
		// Record holders start as the text "null" with a score of 0; setNewRecord replaces each
		// one once a score reaches its stored value.
		if (!getConfig().contains("HighestScoreT")) {
			getConfig().set("HighestPlayerT", "null");
			getConfig().set("HighestPlayerD", "null");
			getConfig().set("HighestPlayerW", "null");
			getConfig().set("HighestPlayerM", "null");
			getConfig().set("HighestPlayerY", "null");
			getConfig().set("HighestScoreT", 0);
			getConfig().set("HighestScoreD", 0);
			getConfig().set("HighestScoreW", 0);
			getConfig().set("HighestScoreM", 0);
			getConfig().set("HighestScoreY", 0);
			saveConfig();
		}
		// Values use & color codes, such as &4 (dark red) and &0 (black); colorize converts them
		// when onEnable loads them below.
		if (!getConfig().contains("NameColorTotal")) {
			getConfig().set("NameColorTotal", "&4");
			getConfig().set("TypeColorTotal", "&0");

			getConfig().set("NameColorDay", "&4");
			getConfig().set("TypeColorDay", "&0");


			getConfig().set("NameColorWeek", "&4");
			getConfig().set("TypeColorWeek", "&0");

			getConfig().set("NameColorMonth", "&4");
			getConfig().set("TypeColorMonth", "&0");

			getConfig().set("NameColorYear", "&4");
			getConfig().set("TypeColorYear", "&0");


			getConfig().set("NameColorRecent", "&4");
			getConfig().set("TypeColorRecent", "&0");


			saveConfig();
		}

		// The counters start as the resets below restart them.
		if (!getConfig().contains("DaysTillDayUpdate")) {
			getConfig().set("DaysTillDayUpdate", 1);
			getConfig().set("DaysTillWeekUpdate", 7);
			// Starts at the length of the month in which the plugin is first enabled; for example,
			// 30 in a 30-day month.
			getConfig().set("DaysTillMonthUpdate", YearMonth.now().lengthOfMonth());
			getConfig().set("DaysTillYearUpdate", 365);
			saveConfig();
		}

		// These aliases are the text shown on the bottom two lines of a sign for each display
		// type.
		if (!getConfig().contains("SignAliasRecent")) {
			getConfig().set("SignAliasRecent", "Recent");
			getConfig().set("SignAliasHighest", "Highest");
			getConfig().set("SignAliasMostDay", "Most Day");
			getConfig().set("SignAliasMostWeek", "Most Week");
			getConfig().set("SignAliasMostMonth", "Most Month");
			getConfig().set("SignAliasMostYear", "Most Year");



			saveConfig();
			
		}

		// Aliases, colors and SQL names are read only here, so config edits take effect only when
		// onEnable runs again.
		typerecent = getConfig().getString("SignAliasRecent");
		typehighest = getConfig().getString("SignAliasHighest");
		typeday= getConfig().getString("SignAliasMostDay");
		typeweek= getConfig().getString("SignAliasMostWeek");
		typemonth= getConfig().getString("SignAliasMostMonth");
		typeyear= getConfig().getString("SignAliasMostYear");

		// Trimming drops stray spaces around the values before they go into the JDBC URL and into
		// SQL text.
		port = getConfig().getInt("MySQLPort");
		IP = getConfig().getString("MySQLIP").trim();
		database = getConfig().getString("MySQLDatabaseName").trim();
		username = getConfig().getString("MySQLUserName").trim();
		password = getConfig().getString("MySQLPassword").trim();
		table = getConfig().getString("MySQLTable").trim();
		psv = getConfig().getString("MySQLPlayerVariable").trim();
		puv = getConfig().getString("MySQLPlayerUUIDVariable").trim();
		ptv = getConfig().getString("MySQLPointsTotalVariable").trim();
		pdv = getConfig().getString("MySQLPointsDayVariable").trim();
		pwv = getConfig().getString("MySQLPointsWeekVariable").trim();
		pmv = getConfig().getString("MySQLPointsMonthVariable").trim();
		pyv = getConfig().getString("MySQLPointsYearVariable").trim();

		// Created once and captured by the refresh task below, so every run of that task uses the
		// same list.
		ArrayList<Location> locations = new ArrayList<Location>();


		// Colors are translated once here so that the refresh task and onHit can reuse the
		// finished strings.
		nameprefixt = colorize(getConfig().getString("NameColorTotal"))+"";
		typeprefixt =colorize(getConfig().getString("TypeColorTotal"))+"";

		nameprefixd = colorize(getConfig().getString("NameColorDay"))+"";
		typeprefixd =colorize(getConfig().getString("TypeColorDay"))+"";


		nameprefixw = colorize(getConfig().getString("NameColorWeek"))+"";
		typeprefixw =colorize(getConfig().getString("TypeColorWeek"))+"";

		nameprefixm = colorize(getConfig().getString("NameColorMonth"))+"";
		typeprefixm =colorize(getConfig().getString("TypeColorMonth"))+"";

		nameprefixy = colorize(getConfig().getString("NameColorYear"))+"";
		typeprefixy =colorize(getConfig().getString("TypeColorYear"))+"";


		nameprefixr = colorize(getConfig().getString("NameColorRecent"))+"";
		typeprefixr =colorize(getConfig().getString("TypeColorRecent"))+"";
		

		// ls1 holds the first-argument subcommands and ls2 the six display types. The lists are
		// filled only when empty, so the same block in onTabComplete adds nothing a second time.
		if(ls1.size()==0){
			ls1.add("help");
			ls1.add("add");
			ls1.add("remove");
			ls1.add("deletePlayer");
			ls1.add("set");
			ls1.add("resetAll");
			ls1.add("setHead");
			ls1.add("setSign");
			ls1.add("show");
			// ls2 also serves as the whitelist that setHead and setSign check the requested type
			// against.
			ls2.add("HIGHEST");
			ls2.add("RECENT");
			ls2.add("MOSTDAY");
			ls2.add("MOSTWEEK");
			ls2.add("MOSTMONTH");
			ls2.add("MOSTYEAR");
		}

		// openPort runs one tick later on the main thread; until it succeeds, connection is null
		// and the refresh task returns early.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			public void run(){
				openPort();

			}
		},1L);
		// Runs on the main thread. Date counting and display refreshing both pause while no player
		// is online or the connection is missing or closed.
		brun=new BukkitRunnable() {


			@Override
			public void run() {
				try{
					if (getServer().getOnlinePlayers().size() > 0) {
						if (connection == null) {
							return;
						}
						// isClosed can throw SQLException, which the catch at the end of run
						// handles.
						if (connection.isClosed()) {
							
							return;
						}
			
						int mo = new Date().getMonth();
						int da = new Date().getDate();
								// The counters drop by one per detected date change, not per
								// elapsed day. If the server is empty or down for several days,
								// the next check still counts as one step.
								if (getConfig().getInt("LastCheckedDay") != da || getConfig().getInt("LastCheckedMonth") != mo) {
							System.out.println("Updating Dates");
							// All four counters drop together. For example, the week counter
							// starts at 7 and reaches 0 on the seventh counted date change.
							getConfig().set("DaysTillDayUpdate",getConfig().getInt("DaysTillDayUpdate")-1);
							getConfig().set("DaysTillWeekUpdate",getConfig().getInt("DaysTillWeekUpdate")-1);
							getConfig().set("DaysTillMonthUpdate",getConfig().getInt("DaysTillMonthUpdate")-1);
							getConfig().set("DaysTillYearUpdate",getConfig().getInt("DaysTillYearUpdate")-1);
	
							System.out.println("Day " + da + " | Month " + mo);
							// Testing <= 0 also catches counters edited below zero. Because the
							// day counter restarts at 1, every counted date change takes it to 0
							// and zeroes the day column.
							if (getConfig().getInt("DaysTillDayUpdate") <= 0) {
								getConfig().set("DaysTillDayUpdate",1);
								// resetInt sets this column to 0 in every row of the table.
								resetInt(pdv,0);
								// With the record score back at 0, setNewRecord gives the record
								// to the next player written with a day score of 0 or more.
								getConfig().set("HighestPlayerD", "Null");
								getConfig().set("HighestScoreD", 0);
								saveConfig();
							}
							// The week counter restarts at 7, so the week column is zeroed on
							// every seventh counted date change.
							if (getConfig().getInt("DaysTillWeekUpdate") <= 0) {
								getConfig().set("DaysTillWeekUpdate",7);
								resetInt(pwv,0);
								getConfig().set("HighestPlayerW", "Null");
								getConfig().set("HighestScoreW", 0);
								saveConfig();
							}

							// The restart value is the length of the month now current, looked up
							// from the zero-based mo; for example, mo 3 (April) gives 30.
							if (getConfig().getInt("DaysTillMonthUpdate") <= 0) {
							if (mo == 0/* January*/
								) {
								getConfig().set("DaysTillMonthUpdate", 31);
							}
							if (mo == 1/* February*/
									) {
								getConfig().set("DaysTillMonthUpdate", 28);
							}
							if (mo == 2/* March*/
									) {
								getConfig().set("DaysTillMonthUpdate", 31);
							}
							if (mo == 3/* April*/
									) {
								getConfig().set("DaysTillMonthUpdate", 30);
							}
							if (mo == 4/* May*/
									) {
								getConfig().set("DaysTillMonthUpdate", 31);
							}
							if (mo == 5/* June*/
									) {
								getConfig().set("DaysTillMonthUpdate", 30);
							}
							if (mo == 6/* July*/
									) {
								getConfig().set("DaysTillMonthUpdate", 31);
							}
							if (mo == 7/* August*/
									) {
								getConfig().set("DaysTillMonthUpdate", 31);
							}
							if (mo == 8/* September*/
									) {
								getConfig().set("DaysTillMonthUpdate", 30);
							}
							if (mo == 9/* October*/
									) {
								getConfig().set("DaysTillMonthUpdate", 31);
							}
							if (mo == 10/* November*/
									) {
								getConfig().set("DaysTillMonthUpdate", 30);
							}
							if (mo == 11/* December*/
									) {
								getConfig().set("DaysTillMonthUpdate", 31);
							}
								// The month column and record are cleared only after the new
								// counter length has been chosen.
								resetInt(pmv,0);
								getConfig().set("HighestPlayerM", "Null");
								getConfig().set("HighestScoreM", 0);
								saveConfig();
							}
							// The year counter restarts at 365 counted date changes.
							if (getConfig().getInt("DaysTillYearUpdate") <= 0) {
								getConfig().set("DaysTillYearUpdate",365);
								resetInt(pyv,0);
								getConfig().set("HighestPlayerY", "Null");
								getConfig().set("HighestScoreY", 0);
								saveConfig();
							}	
							
							
						}
						// Stored on every run, so a date change is counted once, on the first run
						// after it happens.
						getConfig().set("LastCheckedDay", da);
						getConfig().set("LastCheckedMonth", mo);
						saveConfig();
						//check for Duplicates in Locations:
						for (int i = 0; i < 1000; i++) {
							//Heads
							locations.clear();
							// The loop covers indexes 0 to 999 for both heads and signs; an entry
							// stored under a higher index is not refreshed here.
							if (getConfig().contains("HeadLocations." + i)) {
								// Bukkit stores Location as a serialized object in the config, so
								// get returns a Location to cast.
								Location l = (Location) getConfig().get("HeadLocations." + i + ".Location");

								if (locations.contains(l)) {
									getConfig().set("HeadLocations." + i, null);
									saveConfig();
								}
								if (l != null) {
									Block b = l.getBlock();
									locations.add(l);
									String type = getConfig().getString("HeadLocations." + i + ".Type");
									// A head entry whose block is no longer a skull is deleted
									// from the config, so that spot stops being refreshed.
									if (b != null && b.getType() == Material.SKULL) {
										String name = "qp";
										
										// Stored types are the upper-cased ls2 names saved by
										// onHit; each one is matched ignoring case to one of the
										// getRecordPlayer keys H, D, W, M, Y or R.
										if (type.trim().equalsIgnoreCase("HIGHEST".trim())){
											name =getRecordPlayer("H");
										}
											else if (type.trim().equalsIgnoreCase("MOSTDAY".trim())){
											name =getRecordPlayer("D");
										}else if (type.trim().equalsIgnoreCase("MOSTWEEK".trim())){
												name =getRecordPlayer("W");
											}else if (type.trim().equalsIgnoreCase("MOSTMONTH".trim())){
												name =getRecordPlayer("M");
											}else if (type.trim().equalsIgnoreCase("MOSTYEAR".trim())){
												name =getRecordPlayer("Y");
											}else if (type.trim().equalsIgnoreCase("RECENT".trim())){
												name = getRecordPlayer("R");
											}
										
										
										// Setting the owner to the record holder's name makes the
										// head show that player; update writes the changed state
										// back to the block.
										Skull skullmetas = (Skull) b.getState();
										skullmetas.setSkullType(SkullType.PLAYER);
										skullmetas.setOwner(name);
										skullmetas.update();
									} else {
										getConfig().set("HeadLocations." + i, null);
										saveConfig();
									}
								}
							}
							
							//signs
							locations.clear();
							if (getConfig().contains("SignLocations." + i)) {
								Location l = (Location) getConfig().get("SignLocations." + i + ".Location");

								if (locations.contains(l)) {
									getConfig().set("SignLocations." + i, null);
									saveConfig();
								}
								if (l != null) {
									locations.add(l);
									Block b = l.getBlock();
									String type = getConfig().getString("SignLocations." + i + ".Type");
									// Accepts any of the three sign materials; an entry whose
									// block is none of them is deleted from the config.
									if (b != null && (b.getType() == Material.WALL_SIGN||b.getType() == Material.SIGN||b.getType() == Material.SIGN_POST)) {
										String name = "null";
										String typetype = "null";
										String namepre ="";
										String typepre = "";
										if (type.trim().equalsIgnoreCase("HIGHEST".trim())){
											name =getRecordPlayer("H");
											namepre =nameprefixt;
											typepre= typeprefixt;
											typetype =typehighest;
										}
											else if (type.trim().equalsIgnoreCase("MOSTDAY".trim())){
											name =getRecordPlayer("D");
											namepre =nameprefixd;
											typepre= typeprefixd;
											typetype =typeday;
										}else if (type.trim().equalsIgnoreCase("MOSTWEEK".trim())){
												name =getRecordPlayer("W");
												namepre =nameprefixw;
												typepre= typeprefixw;
												typetype =typeweek;
											}else if (type.trim().equalsIgnoreCase("MOSTMONTH".trim())){
												name =getRecordPlayer("M");
												namepre =nameprefixm;
												typepre= typeprefixm;
												typetype =typemonth;
											}else if (type.trim().equalsIgnoreCase("MOSTYEAR".trim())){
												name =getRecordPlayer("Y");
												namepre =nameprefixy;
												typepre= typeprefixy;
												typetype =typeyear;
											}else if (type.trim().equalsIgnoreCase("RECENT".trim())){
												name = getRecordPlayer("R");
												namepre =nameprefixr;
												typepre= typeprefixr;
												typetype =typerecent;
											}
										// Adding "" turns a null record name into the text "null",
										// so the length call below does not throw.
										String name1 = name+"";
										String name2 = "";
										
										// split long text over two sign lines
										if(name1.length()>14){
											name1 = name.substring(0,14);
											name2 = name.substring(14,name.length());
										}

										String typ1 = typetype+"";
										String typ2 = "";
										if(typ1.length()>14){
											typ1 = typetype.substring(0, 14);
											typ2 = typetype.substring(14,typetype.length());
										}
										Sign bs = (Sign) b.getState();
										bs.setLine(0, namepre+name1);
										bs.setLine(1, namepre+name2);
										bs.setLine(2, typepre+typ1);
										bs.setLine(3, typepre+typ2);

										bs.update();
									} else {
										getConfig().set("SignLocations." + i, null);
										saveConfig();
									}
								}
							}
						
						}

					}
				}catch(IndexOutOfBoundsException e){
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
			
		}.runTaskTimer(this,2L, 600L);
		if (Bukkit.getPluginManager().getPlugin("PluginConstructorAPI") == null) {
			new DependencyDownloader(this, 276723);
		}
		new Updater(this, 92737, true);

	}
	


	/**
	 * Color prefixes loaded from the NameColor and TypeColor keys; the last letter follows the
	 * key: t for Total, d for Day, w for Week, m for Month, y for Year and r for Recent.
	 */
	String nameprefixt;
	String typeprefixt;
	String nameprefixd;
	String typeprefixd;
	String nameprefixw;
	String typeprefixw;
	String nameprefixm;
	String typeprefixm;
	String nameprefixy;
	String typeprefixy;
	String nameprefixr;
	String typeprefixr;

	/**
	 * Sign alias text loaded from the SignAlias keys and drawn on the lower two sign lines.
	 */
	String typerecent;
	String typehighest;
	String typeday;
	String typeweek;
	String typemonth;
	String typeyear;


	/**
	 * Connection settings and column names. psv is the name column that every WHERE clause matches
	 * on, and ptv, pdv, pwv, pmv and pyv are the five point columns. Names are put into the SQL
	 * text because JDBC parameters can only stand for values.
	 */
	int port = -1;
	String IP = null;
	String database = null;
	String username = null;
	String password = null;
	String table = null;
	String psv = null;
	String puv = null;
	String ptv = null;
	String pdv = null;
	String pwv = null;
	String pmv = null;
	String pyv = null;

	/**
	 * Result buffer for onTabComplete, cleared at the start of each op call and returned as the
	 * same list object each time.
	 */
	List<String> ls = new ArrayList<String>();
	List<String> ls1 = new ArrayList<String>();
	List<String> ls2 = new ArrayList<String>();
	/**
	 * Completes only for ops using "pt" and returns null otherwise, which lets Bukkit fall back to
	 * its default completion. For example, "se" as the first argument gives set, setHead and
	 * setSign.
	 */
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		if(ls1.size()==0){
			ls1.add("help");
			ls1.add("add");
			ls1.add("remove");
			ls1.add("deletePlayer");
			ls1.add("set");
			ls1.add("resetAll");
			ls1.add("setHead");
			ls1.add("setSign");
			ls1.add("show");
			ls2.add("HIGHEST");
			ls2.add("RECENT");
			ls2.add("MOSTDAY");
			ls2.add("MOSTWEEK");
			ls2.add("MOSTMONTH");
			ls2.add("MOSTYEAR");
		}
		if(sender.isOp() && cmd.getName().equalsIgnoreCase("pt")){
			ls.clear();
			if(args.length==1){
				for(String ff: ls1){
					if(ff.trim().toLowerCase().startsWith(args[0].toLowerCase())){
						ls.add(ff);
					}
				}
				return ls;
			}else if(args.length==2){
				// add and remove take the amount second, so 1 and 2 are offered here; set takes
				// the amount third, which the length-3 branch below handles.
				if(args[0].equalsIgnoreCase("add")||args[0].equalsIgnoreCase("remove")){
					ls.add("1");
					ls.add("2");
					return ls;
				}else if(args[0].equalsIgnoreCase("setHead")){
					for(String ff: ls2){
						if(ff.trim().toLowerCase().startsWith(args[1].toLowerCase())){
							ls.add(ff);
						}
					}
					return ls;
				}else if(args[0].equalsIgnoreCase("setSign")){
					for(String ff: ls2){
						if(ff.trim().toLowerCase().startsWith(args[1].toLowerCase())){
							ls.add(ff);
						}
					}
					return ls;
				}
			}else if(args.length==3){
				if(args[0].equalsIgnoreCase("set")){
					ls.add("1");
					ls.add("2");
					return ls;
				}
			}
		}
		return null;
	}

	/**
	 * Shown for no arguments, help, unknown subcommands, too few arguments and a setHead or
	 * setSign from the console.
	 */
	public void sendHelp(CommandSender p) {
		p.sendMessage(ChatColor.GOLD + "---===["+"PlayerTally]===---");
		p.sendMessage(prefix + " /pt add (Amount) (Name): addes points to the player");
		p.sendMessage(prefix + " /pt remove (Amount) (Name): removes points from the player");
		p.sendMessage(prefix + " /pt set (Name) (Amount) : sets pointsfor the player to that of (amount)");
		p.sendMessage(prefix + " /pt resetall): resets every players tally");
		p.sendMessage(prefix + " /pt sethead (Type) : sets the head you're looking at to that of (Type)");
		p.sendMessage(prefix + " /pt setSign (Type) : sets the head you're looking at to that of (Type)");
		p.sendMessage(prefix + " /pt deleteplayer (player) : deletes the player from the SQL Database");
		p.sendMessage(prefix + " [NEW] /pt show (player) : show the score of a player");

	}

	/**
	 * Non-ops only get a refusal. A setHead or setSign from the console or with an unlisted type
	 * returns false, which makes Bukkit also print the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("pt")) {
			// The help text is sent before the op check, so non-ops can still see it.
			if (args.length == 0) {
				sendHelp(sender);
				return true;
			}

			if (!sender.isOp()) {
				sender.sendMessage(prefix + " You are not op.");
			} else {
				// Zeros all five columns in every row and sets each record to "Null" with -1. The
				// following setNewRecord call then passes every -1 <= 0 check, so each record
				// becomes "null" with 0 and is saved.
				if (args[0].equalsIgnoreCase("resetall")) {
					resetInt(ptv, 0);
					resetInt(pdv, 0);

					resetInt(pwv, 0);
					resetInt(pmv, 0);
					resetInt(pyv, 0);
					getConfig().set("HighestPlayerT", "Null");
					getConfig().set("HighestScoreT", -1);
					getConfig().set("HighestPlayerY", "Null");
					getConfig().set("HighestScoreY", -1);
					getConfig().set("HighestPlayerD", "Null");
					getConfig().set("HighestScoreD", -1);
					getConfig().set("HighestPlayerW", "Null");
					getConfig().set("HighestScoreW", -1);
					getConfig().set("HighestPlayerM", "Null");
					getConfig().set("HighestScoreM", -1);
					getConfig().set("RecentPlayer", "Null");
					setNewRecord(0, 0, 0, 0, 0, "null");
					sender.sendMessage(prefix + " Done resetting every players tally");
				} else if (args[0].equalsIgnoreCase("help")) {
					sendHelp(sender);
				} else if (args[0].equalsIgnoreCase("add")) {
					if (args.length >= 3) {
						// A non-numeric amount makes parseInt throw, which ends the command before
						// any row changes.
						int amount = Integer.parseInt(args[1]);
						String name = args[2];
						OfflinePlayer p = getServer().getOfflinePlayer(name);

						// Each getInt inserts a zero row for a name that is not in the table. For
						// example, a total of 10 with an amount of 5 gives pt = 15.
						int pt = (getInt(p, ptv) + amount);
						int pd = (getInt(p, pdv) + amount);
						int pw = (getInt(p, pwv) + amount);
						int pm = (getInt(p, pmv) + amount);
						int py = (getInt(p, pyv) + amount);

						if (p == null) {
							sender.sendMessage(prefix + " The player \"" + name + "\" is not online/ does not exist.");
							return true;
						}
						// Each setInt call also records this player as RecentPlayer and saves the
						// config.
						setInt(ptv, p, pt);
						setInt(pdv, p, pd);
						setInt(pwv, p, pw);
						setInt(pmv, p, pm);
						setInt(pyv, p, py);
						// A record moves to this player only for the periods where the new value
						// is at least the stored record score.
						setNewRecord(pt, pd, pw, pm, py, p.getName());
						sender.sendMessage(prefix + " you have added " + amount + " to " + name + ".");
					} else {
						sendHelp(sender);
					}
				} else if (args[0].equalsIgnoreCase("deleteplayer")) {
					if (args.length >= 2) {

						String name = args[1];
						OfflinePlayer p = getServer().getOfflinePlayer(name);

						if (p == null) {
							sender.sendMessage(prefix + " The player \"" + name
									+ "\" is not online/ does not exist here, and most likely will not exist in the database.");
							return true;
						}
						// deletePlayer removes the rows by name; the checks below then clear only
						// the records held by that same name.
						deletePlayer(p);

						if (getConfig().getString("HighestPlayerT").equalsIgnoreCase(p.getName())) {
							getConfig().set("HighestPlayerT", "Null");
							// A score of -5 lets the next setNewRecord call take this record with
							// any value of -5 or more.
							getConfig().set("HighestScoreT", -5);
							saveConfig();
						}
						if (getConfig().getString("HighestPlayerD").equalsIgnoreCase(p.getName())) {
							getConfig().set("HighestPlayerD", "Null");
							getConfig().set("HighestScoreD", -5);
							saveConfig();
						}
						if (getConfig().getString("HighestPlayerW").equalsIgnoreCase(p.getName())) {
							getConfig().set("HighestPlayerW", "Null");
							getConfig().set("HighestScoreW", -5);
							saveConfig();
						}
						if (getConfig().getString("HighestPlayerM").equalsIgnoreCase(p.getName())) {
							getConfig().set("HighestPlayerM", "Null");
							getConfig().set("HighestScoreM", -5);
							saveConfig();
						}
						if (getConfig().getString("HighestPlayerY").equalsIgnoreCase(p.getName())) {
							getConfig().set("HighestPlayerY", "Null");
							getConfig().set("HighestScoreY", -5);
							saveConfig();
						}

						sender.sendMessage(prefix + " You have deleted " + name + " from the database.");
					} else {
						sendHelp(sender);
					}
				} else if (args[0].equalsIgnoreCase("remove")) {
					if (args.length >= 3) {
						int amount = Integer.parseInt(args[1]);
						String name = args[2];
						OfflinePlayer p = getServer().getOfflinePlayer(name);
						
						// The amount is taken from all five values, which can go below zero; for
						// example, 3 - 5 = -2.
						int pt = (getInt(p, ptv) - amount);
						int pd = (getInt(p, pdv) - amount);
						int pw = (getInt(p, pwv) - amount);
						int pm = (getInt(p, pmv) - amount);
						int py = (getInt(p, pyv) - amount);

						if (p == null) {
							sender.sendMessage(prefix + "The player \"" + name + "\" is not online/ does not exist.");
							return true;
						}
						setInt(ptv, p, pt);
						setInt(pdv, p, pd);
						setInt(pwv, p, pw);
						setInt(pmv, p, pm);
						setInt(pyv, p, py);
						// A player whose score drops keeps any record they already hold. For
						// example, a holder at 20 who drops to 15 still has the record at 20.
						setNewRecord(pt, pd, pw, pm, py, p.getName());
						sender.sendMessage(prefix + " You have removed " + amount + " from " + name + ".");
					} else {
						sendHelp(sender);
					}
				} else if (args[0].equalsIgnoreCase("show")) {
					if (args.length >= 2) {
						String name = args[1];
						OfflinePlayer p = getServer().getOfflinePlayer(name);
					
						// getInt inserts a zero row for an unknown name, so showing a new name
						// also adds it to the table.
						int pt = (getInt(p, ptv));
						int pd = (getInt(p, pdv));
						int pw = (getInt(p, pwv));
						int pm = (getInt(p, pmv));
						int py = (getInt(p, pyv));

						if (p == null) {
							sender.sendMessage(prefix + "The player \"" + name + "\" is not online/ does not exist.");
							return true;
						}
						sender.sendMessage(prefix + "Score of player "+p.getName()+ChatColor.GRAY+" Total:"+pt+" Day:"+pd+" Week:"+pw+" Month:"+pm+" Year:"+py+".");
					} else {
						sendHelp(sender);
					}
				} else if (args[0].equalsIgnoreCase("set")) {
					if (args.length >= 3) {
						// set takes the name first and the amount second, the reverse of add and
						// remove.
						int amount = Integer.parseInt(args[2]);
						String name = args[1];
						OfflinePlayer p = getServer().getOfflinePlayer(name);

						if (p == null) {
							sender.sendMessage(prefix + "The player \"" + name + "\" is not online/ does not exist.");
							return true;
						}
						setInt(ptv, p, amount);
						setInt(pdv, p, amount);
						setInt(pwv, p, amount);
						setInt(pmv, p, amount);
						setInt(pyv, p, amount);
						setNewRecord(amount, amount, amount, amount, amount, p.getName());
						sender.sendMessage(prefix + " Done setting " + name + "'s tally to " + amount + ".");
					} else {
						sendHelp(sender);
					}
				} else if (args[0].equalsIgnoreCase("setHead")) {
					if (args.length >= 2) {
						// A console sender gets the help text and false, which also makes Bukkit
						// print the usage.
						if (!(sender instanceof Player)) {
							sendHelp(sender);
							return false;
						}
						Player player = (Player) sender;
						boolean isInConfig = false;
						// The requested type is checked against ls2 ignoring case, so "mostday" is
						// accepted and stored as MOSTDAY.
						for (String s : ls2) {
							if (s.toUpperCase().equals(args[1].toUpperCase())) {
								isInConfig = true;
								break;
							}
						}
						if (isInConfig) {
							// put replaces any earlier pending head selection for this player.
							skulltype.put(player.getUniqueId(), args[1].toUpperCase());
							player.sendMessage(
									prefix + " You have been set to " + args[1].toUpperCase() + ". Hit the skull you want.");
							return true;
						} else {
							player.sendMessage(
									prefix + " You tried to select " + args[1].toUpperCase() + ", but thats not apart of the list");
							return false;
						}
					} else {
						sendHelp(sender);
					}
				}else if (args[0].equalsIgnoreCase("setSign")) {
					if (args.length >= 2) {
						if (!(sender instanceof Player)) {
							sendHelp(sender);
							return false;
						}
						Player player = (Player) sender;
						boolean isInConfig = false;
						for (String s : ls2) {
							if (s.toUpperCase().equals(args[1].toUpperCase())) {
								isInConfig = true;
								break;
							}
						}
						if (isInConfig) {
							// put replaces any earlier pending sign selection for this player.
							signtype.put(player.getUniqueId(), args[1].toUpperCase());
							player.sendMessage(
									prefix + " You have been set to " + args[1].toUpperCase() + ". Hit the sign you want.");
							return true;
						} else {
							player.sendMessage(
									prefix + " You tried to select " + args[1].toUpperCase() + ", but thats not apart of the list");
							return false;
						}
					} else {
						sendHelp(sender);
					}
				} else {
					sendHelp(sender);
				}
			}
		}

		return true;
	}
	/**
	 * Acts only for players with a pending selection. The selection is removed before the block is
	 * checked, so a click that misses means sending the command again. When both kinds are
	 * pending, one click runs both halves.
	 */
	@EventHandler
	public void onHit(PlayerInteractEvent e){
		if (skulltype.containsKey(e.getPlayer().getUniqueId())) {
			
			String type = skulltype.get(e.getPlayer().getUniqueId());
			skulltype.remove(e.getPlayer().getUniqueId());
			// getClickedBlock is null for clicks on air, which lands in the "Not a skull" reply.
			if (e.getClickedBlock() != null && e.getClickedBlock().getType() == Material.SKULL) {
			    		
				String name = "null";
				String llp = null;
				Skull skullmetas = (Skull) e.getClickedBlock().getState();
	
				// type comes only from skulltype, which onCommand fills only with ls2 names after
				// upper-casing, so one of the six branches below matches it.
				if (type.trim().equalsIgnoreCase("HIGHEST".trim())){
					name =getRecordPlayer("H");
					llp ="H";
				}
					else if (type.trim().equalsIgnoreCase("MOSTDAY".trim())){
					name =getRecordPlayer("D");
					llp ="D";
				}else if (type.trim().equalsIgnoreCase("MOSTWEEK".trim())){
						name =getRecordPlayer("W");
						llp ="W";
					}else if (type.trim().equalsIgnoreCase("MOSTMONTH".trim())){
						name =getRecordPlayer("M");
						llp ="M";
					}else if (type.trim().equalsIgnoreCase("MOSTYEAR".trim())){
						name =getRecordPlayer("Y");
						llp ="Y";
					}else if (type.trim().equalsIgnoreCase("RECENT".trim())){
						name = getRecordPlayer("R");
						llp ="R";
					}else {
					e.getPlayer().sendMessage(prefix + " Error, I don't know how, but you glitched it");
					e.setCancelled(true);
				}
		    
				skullmetas.setSkullType(SkullType.PLAYER);
				skullmetas.setOwner(name);
				skullmetas.update();

				// store under the first free index
				for (int i = 0; i < (i + 1); i++) {
					// Example: with indexes 0 and 2 stored, the new head goes to index 1, a gap
					// that the refresh task can leave by deleting entries.
					if (getConfig().contains("HeadLocations." + i) == false) {
						getConfig().set("HeadLocations." + i + ".Location", e.getClickedBlock().getLocation());
						getConfig().set("HeadLocations." + i + ".Type", type);
						saveConfig();
						e.getPlayer().sendMessage(prefix + " set this head to type " + llp + ".");
						break;
					}
				}
			} else {
				e.getPlayer().sendMessage(prefix + " Not a skull. Resend the command.");
			}
			// The event is cancelled whether or not a skull was clicked.
			e.setCancelled(true);
		}
		if (signtype.containsKey(e.getPlayer().getUniqueId())) {
			
			String type = signtype.get(e.getPlayer().getUniqueId());
			signtype.remove(e.getPlayer().getUniqueId());
			// Any block whose state is a Sign qualifies here.
			if (e.getClickedBlock() != null && e.getClickedBlock().getState() instanceof Sign) {
			    		
				String name = "null";
				String llp = null;
				String namepre ="";
				String typepre = "";
				String typetype = "null";
				Sign skullmetas = (Sign) e.getClickedBlock().getState();
	
				if (type.trim().equalsIgnoreCase("HIGHEST".trim())){
					name =getRecordPlayer("H");
					llp ="H";
					namepre =nameprefixt;
					typepre= typeprefixt;
					typetype =typehighest;
				}
					else if (type.trim().equalsIgnoreCase("MOSTDAY".trim())){
					name =getRecordPlayer("D");
					llp ="D";
					namepre =nameprefixd;
					typepre= typeprefixd;
					typetype =typeday;
				}else if (type.trim().equalsIgnoreCase("MOSTWEEK".trim())){
						name =getRecordPlayer("W");
						llp ="W";
						namepre =nameprefixw;
						typepre= typeprefixw;
						typetype =typeweek;

					}else if (type.trim().equalsIgnoreCase("MOSTMONTH".trim())){
						name =getRecordPlayer("M");
						llp ="M";
						namepre =nameprefixm;
						typepre= typeprefixm;
						typetype =typemonth;
					}else if (type.trim().equalsIgnoreCase("MOSTYEAR".trim())){
						
						name =getRecordPlayer("Y");
						llp ="Y";
						namepre =nameprefixy;
						typepre= typeprefixy;
						typetype =typeyear;
					}else if (type.trim().equalsIgnoreCase("RECENT".trim())){
						
						name = getRecordPlayer("R");
						llp ="R";
						namepre =nameprefixr;
						typepre= typeprefixr;
						typetype =typerecent;
					}else {
					e.getPlayer().sendMessage(prefix + " Error, I don't know how, but you glitched it");
					e.setCancelled(true);
				}
				
				String name1 = name+"";
				String name2 = "";
				
				// split long text over two sign lines
				if(name1.length()>14){
					name1 = name.substring(0,14);
					name2 = name.substring(14,name.length());
				}

				String typ1 = typetype+"";
				String typ2 = "";
				if(typ1.length()>14){
					typ1 = typetype.substring(0, 14);
					typ2 = typetype.substring(14,typetype.length());
				}
				skullmetas.setLine(0, namepre+name1);
				skullmetas.setLine(1, namepre+name2);
				skullmetas.setLine(2, typepre+typ1);
				skullmetas.setLine(3, typepre+typ2);
				skullmetas.update();

				// store under the first free index
				for (int i = 0; i < (i + 1); i++) {
					// Example: with indexes 0 and 1 stored, the new sign goes to index 2.
					if (getConfig().contains("SignLocations." + i) == false) {
						getConfig().set("SignLocations." + i + ".Location", e.getClickedBlock().getLocation());
						getConfig().set("SignLocations." + i + ".Type", type);
						saveConfig();
						e.getPlayer().sendMessage(prefix + " set this sign to type " + llp + ".");
						break;
					}
				}
			} else {
				e.getPlayer().sendMessage(prefix + " Not a sign. Resend the command.");
			}
			// The event is cancelled whether or not a sign was clicked.
			e.setCancelled(true);
		}
	}

	/**
	 * Shared by every SQL method; null until openPort succeeds and again after closePort.
	 */
	public static Connection connection = null;

	public synchronized void openPort() {

		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + IP + ":" + port + "/" + database, username,
					password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When connection is null, the NullPointerException from close is caught and printed.
	 */
	public static synchronized void closePort() {
		try {
			connection.close();
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are matched by player name, not UUID. Any error returns false without a message, so
	 * getInt and setInt then treat the player as missing and call reAddPlayer.
	 */
	public synchronized boolean playerDataContainsPlayer(OfflinePlayer ppp) {
		try {

			PreparedStatement sql = connection
					.prepareStatement("SELECT * FROM `" + table + "` WHERE " + psv + "=?;");
			sql.setString(1, ppp.getName());
			ResultSet result = sql.executeQuery();

			boolean b = result.next();
			sql.close();
			result.close();
			return b;
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * Returns -1 when the query fails. A missing row is inserted with zero points, and that 0 is
	 * returned.
	 */
	public synchronized int getInt(OfflinePlayer offlinePlayer, String value) {
		// Stays -1 when the select or the row read throws before a value is assigned.
		int values = -1;
		try {

			if (playerDataContainsPlayer(offlinePlayer)) {
				PreparedStatement sql = connection.prepareStatement(
						"SELECT " + value + " FROM `" + table + "` WHERE " + psv + "=?;");
				sql.setString(1, offlinePlayer.getName());
				ResultSet result = sql.executeQuery();
				result.next();
				values = result.getInt(value);
				result.close();
				sql.close();

			} else {
				// reAddPlayer inserts the row with all five point columns at zero, matching the 0
				// returned here.
				reAddPlayer(offlinePlayer);
				values = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return values;
	}

	/**
	 * When the row is missing, the row is created with zeros and the value is then written.
	 * RecentPlayer is set to this player whether or not the update happened.
	 */
	public synchronized void setInt(String values, OfflinePlayer p, int value) {

		try {
			if (!playerDataContainsPlayer(p)) {
				reAddPlayer(p);
			}
			PreparedStatement sql = connection
					.prepareStatement("UPDATE " + "`" + table + "` SET " + values + "=? WHERE " + psv + "=?;");
			sql.setInt(1, value);
			sql.setString(2, p.getName());
			sql.executeUpdate();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		getConfig().set("RecentPlayer", p.getName());
		saveConfig();
	}

	/**
	 * The UPDATE has no WHERE clause, so it changes this column in every row; every caller passes
	 * 0.
	 */
	public synchronized void resetInt(String values, int value) {

		try {
			PreparedStatement sql = connection
					.prepareStatement("UPDATE " + "`" + table + "` SET " + values + "=?;");
			sql.setInt(1, value);
			sql.executeUpdate();
			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		saveConfig();
	}

	/**
	 * Deletes any existing row with this name first, so the result is a single fresh row with five
	 * zero point columns. getInt and setInt call it only when no row exists, so the delete branch
	 * does not run for them.
	 */
	public synchronized void reAddPlayer(OfflinePlayer ppp) {
		try {
			if (playerDataContainsPlayer(ppp)) {
				deletePlayer(ppp);
			}
			PreparedStatement sql = connection
					.prepareStatement("INSERT INTO `" + table + "` values(?,?,0,0,0,0,0);");
			sql.setString(1, ppp.getName());
			sql.setString(2, ppp.getUniqueId().toString());
			sql.execute();

			sql.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every row whose name column equals the player's name.
	 */
	public synchronized void deletePlayer(OfflinePlayer ppp) {
		try {
			if (playerDataContainsPlayer(ppp)) {
				PreparedStatement sql2 = connection
						.prepareStatement("DELETE FROM `" + table + "` WHERE " + psv + "=?;");
				sql2.setString(1, ppp.getName());
				sql2.execute();
				sql2.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Key letters: R is the recent player, H the total record, and D, W, M, Y the period records.
	 * Any other letter falls back to the total record.
	 */
	public String getRecordPlayer(String chars) {
		if(chars.equalsIgnoreCase("R")){
			return getConfig().getString("RecentPlayer");
		}else if(chars.equalsIgnoreCase("H")){
			return getConfig().getString("HighestPlayerT");
		}else if(chars.equalsIgnoreCase("D")){
			return getConfig().getString("HighestPlayerD");
		}else if(chars.equalsIgnoreCase("W")){
			return getConfig().getString("HighestPlayerW");
		}else if(chars.equalsIgnoreCase("M")){
			return getConfig().getString("HighestPlayerM");
		}else if(chars.equalsIgnoreCase("Y")){
			return getConfig().getString("HighestPlayerY");
		}
		return getConfig().getString("HighestPlayerT");
	}

	/**
	 * Each period is compared on its own with <=, so a tie goes to the latest writer. For example,
	 * if A holds day at 10 and B reaches 10, B takes it. The config is saved once, at the end.
	 */
	public void setNewRecord(int pt, int pd, int pw, int pm, int py, String name) {
		if (getConfig().getInt("HighestScoreT") <= (pt)) {
			getConfig().set("HighestPlayerT", name);
			getConfig().set("HighestScoreT", pt);
		}
		if (getConfig().getInt("HighestScoreY") <= (py)) {
			getConfig().set("HighestPlayerY", name);
			getConfig().set("HighestScoreY", py);
		}
		if (getConfig().getInt("HighestScoreD") <= (pd)) {
			getConfig().set("HighestPlayerD", name);
			getConfig().set("HighestScoreD", pd);
		}
		if (getConfig().getInt("HighestScoreW") <= (pw)) {
			getConfig().set("HighestPlayerW", name);
			getConfig().set("HighestScoreW", pw);
		}
		if (getConfig().getInt("HighestScoreM") <= (pm)) {
			getConfig().set("HighestPlayerM", name);
			getConfig().set("HighestScoreM", pm);
		}
		saveConfig();
	}
	
	/**
	 * Converts & color codes into Minecraft's section-sign codes, so "&4" becomes dark red.
	 */
	public static String colorize(String s2) {
		return ChatColor.translateAlternateColorCodes('&',s2);
	}
}
