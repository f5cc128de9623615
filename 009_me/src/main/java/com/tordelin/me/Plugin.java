/*
 * Answers the serverTime command with the current hour and minute, prefixed by a configurable chat
 * message whose default onEnable writes on first load.
 */
package com.tordelin.me;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin {

	public Inventory inv = null;

	@Override
	public void onEnable() {
		saveConfig();
		// getBoolean returns false for a missing key, so defaults are written only until hasLoaded
		// is stored.
		if (!getConfig().getBoolean("hasLoaded")) {
			getConfig().set("hasLoaded", true);
			getConfig().set("ChatMessage","The time is currently :");
			this.saveConfig();
		}

		if (Bukkit.getPluginManager().getPlugin("PluginConstructorAPI") == null)
			new DependencyDownloader(this, 276723);

		new Updater(this, 91804, true);
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command,
			String alias, String[] args) {
		List<String> ls = new ArrayList<String>();
		if (command.getLabel().equalsIgnoreCase("serverTime")) {
			ls.add("EST");
			return ls;
		}
		// Returning null lets Bukkit use its default completion for other commands.
		return null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if (command.getLabel().equalsIgnoreCase("serverTime")) {
			if (args.length>0) {
				// No separator follows ChatMessage, so the default gives e.g. "The time is
				// currently :EST [14:30]".
				sender.sendMessage(ChatColor.AQUA
						+ this.getConfig().getString("ChatMessage") + args[0] + " "
						+ getTime(args[0]));
			}else{
				sender.sendMessage(ChatColor.AQUA
						+ this.getConfig().getString("ChatMessage") + "EST" + " "
						+ getTime("EST"));
			}
		}
		// Always true, so Bukkit never prints the command's usage text.
		return true;
	}

	public String getTime(String s) {
		if (s.equalsIgnoreCase("EST")) {
			// Reads the current time in the JVM default zone; the argument only selects this
			// branch.
			Calendar cal = new GregorianCalendar();
			int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			String time = ChatColor.GRAY + "[" + hourOfDay + ":" + minute + "]";
			return time;
		} 
		// Any other zone yields the literal text "null" in the message.
		return "null";
	}

}
