package com.tordelin.me;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Looks on BukkitDev for a newer file of this plugin's project and, when asked, saves it into the
 * server's update folder under this plugin's jar name. The files API's base address is the system
 * property bukkitdev.api. A failure is logged and the plugin goes on.
 */
public class Updater {

	public Updater(JavaPlugin plugin, int id, boolean download) {
		try {
			JSONObject latest = latest(id);
			String name = (String) latest.get("name");
			String version = name.substring(name.lastIndexOf(" v") + 2);
			if (newer(version, plugin.getDescription().getVersion())) {
				plugin.getLogger().info("Version " + version + " is available.");
				if (download) {
					File jar = new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
					save((String) latest.get("downloadUrl"), new File(plugin.getServer().getUpdateFolderFile(), jar.getName()));
				}
			}
		} catch (Exception e) {
			plugin.getLogger().warning("Could not look for an update: " + e);
		}
	}

	/** The newest file of a BukkitDev project: the last of the list, which is oldest first. */
	static JSONObject latest(int id) throws Exception {
		try (Reader in = new InputStreamReader(
				open(System.getProperty("bukkitdev.api", "https://api.curseforge.com") + "/servermods/files?projectIds=" + id))) {
			JSONArray files = (JSONArray) JSONValue.parseWithException(in);
			return (JSONObject) files.get(files.size() - 1);
		}
	}

	static void save(String url, File file) throws Exception {
		file.getParentFile().mkdirs();
		try (InputStream in = open(url)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static InputStream open(String url) throws Exception {
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setRequestProperty("User-Agent", "Updater");
		return connection.getInputStream();
	}

	/** Compares dotted version numbers part by part, so 1.10 is newer than 1.9. */
	static boolean newer(String version, String current) {
		String[] a = version.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			if (part(a, i) != part(b, i))
				return part(a, i) > part(b, i);
		}
		return false;
	}

	private static int part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
