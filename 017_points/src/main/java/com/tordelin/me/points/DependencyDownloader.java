package com.tordelin.me.points;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Downloads the newest file of a BukkitDev project into the plugins folder as
 * PluginConstructorAPI.jar, so the dependency is there at the next start. A failure is logged.
 */
public class DependencyDownloader {

	public DependencyDownloader(JavaPlugin plugin, int id) {
		File jar = new File(plugin.getDataFolder().getParentFile(), "PluginConstructorAPI.jar");
		try {
			Updater.save((String) Updater.latest(id).get("downloadUrl"), jar);
			plugin.getLogger().info("Downloaded " + jar.getName() + "; it loads at the next start.");
		} catch (Exception e) {
			plugin.getLogger().warning("Could not download " + jar.getName() + ": " + e);
		}
	}
}
