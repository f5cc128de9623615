/*
 * Caps how many entities of certain types may exist near a spawn point on a Bukkit server.
 * onEnable registers this class as its own listener and writes default limits to the config unless
 * LS.ShouldNotReload is already true. The LimitSpawns reload command clears that flag, so the
 * defaults are written again at the next enable. Each spawn event counts same-type entities around
 * the new one and removes it once the per-type limit is reached.
 */
package com.tordelin.me;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener {
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);

		saveConfig();

		// A missing flag reads as false, so a fresh config gets every default; setting it true
		// afterwards keeps later edits across restarts.
		if (!getConfig().getBoolean("LS.ShouldNotReload")) {
			getConfig().set("LS.Radius", 25);
			getConfig().set("LS.Chickens", 25);
			getConfig().set("LS.Cows", 25);
			getConfig().set("LS.Sheep", 25);
			getConfig().set("LS.Pigs", 25);
			getConfig().set("LS.Villagers", 50);
			getConfig().set("LS.Mooshrooms", 40);
			getConfig().set("LS.ShouldNotReload", true);

			saveConfig();
		}

	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandlabel, String[] args) {

		if (cmd.getName().equalsIgnoreCase("LimitSpawns")) {
			// Only clears the flag; the limits are overwritten on the next enable.
			if (args.length > 0 && args[0] != null && args[0].equalsIgnoreCase("reload")) {
				getConfig().set("LS.ShouldNotReload", false);
				saveConfig();
			}
		}

		return true;
	}

	@EventHandler
	public void onSpawner(EntitySpawnEvent e) {
		int xx = e.getEntity().getLocation().getBlockX();
		int yy = e.getEntity().getLocation().getBlockY();
		int zz = e.getEntity().getLocation().getBlockZ();
		int dis = parseInt("LS.Radius");
		int animal = 0;
		// Count entities of the same type inside the configured cube around the spawn point
		for (Entity ee : e.getEntity().getWorld().getEntities()) {
			// Bounds are strict, so with Radius 25 and a spawn at blockX 100, only blockX 76 to
			// 124 counts, and likewise for Y and Z.
			if (ee.getType() == e.getEntity().getType()
					&& ee.getLocation().getBlockX() > xx - dis
					&& ee.getLocation().getBlockX() < xx + dis
					&& ee.getLocation().getBlockY() > yy - dis
					&& ee.getLocation().getBlockY() < yy + dis
					&& ee.getLocation().getBlockZ() > zz - dis
					&& ee.getLocation().getBlockZ() < zz + dis)
				animal++;
		}
		// Types without a limit get -1 and are never removed; a limit of 0 removes every spawn of
		// that type.
		if (getEntityAmount(e.getEntity().getType()) > -1)
			if (animal >= getEntityAmount(e.getEntity().getType())) {
				e.getEntity().remove();
			}
	}

	public int getEntityAmount(EntityType e) {
		if (e == EntityType.PIG)
			return parseInt("LS.Pigs");
		if (e == EntityType.CHICKEN)
			return parseInt("LS.Chickens");
		if (e == EntityType.COW)
			return parseInt("LS.Cows");
		if (e == EntityType.SHEEP)
			return parseInt("LS.Sheep");
		if (e == EntityType.VILLAGER)
			return parseInt("LS.Villagers");
		if (e == EntityType.MUSHROOM_COW)
			return parseInt("LS.Mooshrooms");
		return -1;
	}

	public int parseInt(String path) {
		return getConfig().getInt(path);
	}

	public ChatColor parseChatColor(String path) {
		ChatColor c = ChatColor.BLACK;
		String s = getConfig().getString(path);
		// Unrecognised strings leave the BLACK default.
		if (s.equals("blue"))
			c = ChatColor.BLUE;
		if (s.equals("black"))
			c = ChatColor.BLACK;
		if (s.equals("red"))
			c = ChatColor.RED;
		if (s.equals("purple"))
			c = ChatColor.DARK_PURPLE;
		if (s.equals("yellow"))
			c = ChatColor.YELLOW;
		if (s.equals("white"))
			c = ChatColor.WHITE;
		if (s.equals("green"))
			c = ChatColor.GREEN;
		if (s.equals("bold"))
			c = ChatColor.BOLD;
		if (s.equals("underlined"))
			c = ChatColor.UNDERLINE;
		return c;
	}

}
