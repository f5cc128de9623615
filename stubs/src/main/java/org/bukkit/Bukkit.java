// Stand-in for Bukkit's static entry point: it hands on to the one running stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	public static Server server;

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static boolean dispatchCommand(CommandSender sender, String line) {
		return server.dispatchCommand(sender, line);
	}

	/** Prints one console line of the stand-in, colour codes shown with '&'. */
	public static void print(String line) {
		System.out.println(line.replace('\u00A7', '&'));
	}
}
