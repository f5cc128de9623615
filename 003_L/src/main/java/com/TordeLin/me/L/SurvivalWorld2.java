package com.TordeLin.me.L;

import org.bukkit.plugin.java.JavaPlugin;

public class SurvivalWorld2 extends JavaPlugin {
	public void onEnable() {
		// Runs when key "1" is absent; configured keys of "0" to "19" stay.
		if (!getConfig().contains("1")) {
			saveConfig();
			System.out.println("Finished Start-up");
		}
		for (int i = 0; i < 20; i++) {
			String serverb = (String) getConfig().get(i + "");
			// Key i gets i + 3, so "0" gets 3 and "19" gets 22. Unset keys are skipped.
			if (serverb != null) {
				LobbyAPI.registerBungeeServer(serverb, i + "", i + 3);
				System.out.println("Added world " + serverb);
			}
		}
	}
}
