package com.TordeLin.me.L;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class SurvivalWorld2 extends JavaPlugin{
	
	public void onEnable(){
		// Worlds configured in other slots than "1" stay
		if(!getConfig().contains("1"))
		{
			saveConfig();
			System.out.println("Finished Start-up");

		}

		// Config keys "0".."19" hold world names; each loaded world is registered with the lobby
		for(int i = 0; i < 20;i++)
		{
			World wo = getServer().getWorld((String)getConfig().get(""+i));
			// Slots whose name is unset or whose world isn't loaded give null and are skipped.
			if(wo!=null){
			Location l = new Location(wo,0,0,0);
			// For example, slot 5 registers as "5" with both numeric arguments 8.
			LobbyAPI.registerWorld(wo, l, ""+i,""+i, i+3, i+3,GameMode.SURVIVAL);
			System.out.println("Added world "+wo.getName());
			}
		}
		
	}

}
