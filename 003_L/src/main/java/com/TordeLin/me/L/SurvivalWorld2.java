package com.TordeLin.me.L;

import org.bukkit.plugin.java.JavaPlugin;

public class SurvivalWorld2 extends JavaPlugin {
	public void onEnable() {
		// Runs when key "1" is absent, covering keys "0" to "19".
		if (!getConfig().contains("1")) {
			for (int i = 0; i < 20; i++)
				getConfig().set(i + "", null);
			saveConfig();
			System.out.println("Finished Start-up");
		}
		for (int i = 0; i < 20; i++) {
			String serverb = (String) getConfig().get(i + "");
			// Key i gets i + 3, so "0" gets 3 and "19" gets 22.
			LobbyAPI.registerBungeeServer(serverb, i + "", i + 3);
			System.out.println("Added world " + serverb);
		}
	}
}
