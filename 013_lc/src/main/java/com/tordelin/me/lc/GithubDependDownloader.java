package com.tordelin.me.lc;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Downloads a jar of the latest GitHub release of author/repository. GitHub's base address is the
 * system property github.url. A failure is logged.
 */
public class GithubDependDownloader {

	public static void autoUpdate(JavaPlugin plugin, File file, String author, String repository, String jar) {
		try {
			Updater.save(System.getProperty("github.url", "https://github.com") + "/" + author + "/" + repository
					+ "/releases/latest/download/" + jar, file);
			plugin.getLogger().info("Downloaded " + file.getName() + "; it loads at the next start.");
		} catch (Exception e) {
			plugin.getLogger().warning("Could not download " + file.getName() + ": " + e);
		}
	}
}
