// Stand-in for the lobby plugin's LobbyAPI that SurvivalWorld2 calls: it keeps and prints each registration.
package com.TordeLin.me.L;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;

public class LobbyAPI {
	public static final List<String> registrations = new ArrayList<>();

	private static void register(String registration) {
		registrations.add(registration);
		Bukkit.print("[LobbyAPI] " + registration);
	}

	public static void registerBungeeServer(String server, String name, int slot) {
		register("server " + server + " as " + name + " at slot " + slot);
	}

	public static void registerWorld(World world, Location spawn, String name, String displayName, int slot, int icon,
			GameMode mode) {
		register("world " + world.getName() + " as " + name + " at slot " + slot + ", spawn " + spawn + ", " + mode);
	}
}
