/*
 * Remembers where each player last died, by name, and teleports them there when they run /back.
 * Spots are held in memory while running, written to the config on disable and rebuilt from it on
 * enable. All player messages come from the config, with & colour codes.
 */
package com.TordeLin.me.Back;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Back extends JavaPlugin implements Listener{

	/**
	 * Keyed by player name, so a later death overwrites the earlier spot; entries are never
	 * removed after /back, so the same spot can be reused.
	 */
	public HashMap<String, Location> DeathSpots = new HashMap<String, Location>();
	
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		if(!getConfig().contains("savedSpots")){
			getConfig().set("savedSpots", DeathSpots);
			getConfig().set("backMessage", "Teleporting...");
			getConfig().set("errorMessage", "You have not died yet. Please die before using this command.");
			getConfig().set("deathMessage", "You have died. Use /back to teleport back to this location.");
			saveConfig();
		}
		// A reloaded config holds the saved spots as a section, not as a map
		DeathSpots = new HashMap<String, Location>();
		ConfigurationSection savedSpots = getConfig().getConfigurationSection("savedSpots");
		if(savedSpots != null){
			for(String name : savedSpots.getKeys(false)){
				Object spot = savedSpots.get(name);
				// Entries that do not load as a Location are skipped without a message.
				if(spot instanceof Location){
					DeathSpots.put(name, (Location) spot);
				}
			}
		}
	}
	
	public void onDisable(){
		// Writing the whole map replaces the section, so older spots survive only because enable
		// copied them into this map.
		getConfig().set("savedSpots", DeathSpots);
		saveConfig();
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event){
		DeathSpots.put(event.getEntity().getName(), event.getEntity().getLocation());
		event.getEntity().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("deathMessage")));
	}
	
	public boolean onCommand(CommandSender sender,Command cmd, String commandlabel, String[] args){
		// Console senders and other commands fall through to return true, so no usage text is
		// shown.
		if(cmd.getName().equalsIgnoreCase("back")&&sender instanceof Player){
			Player player = (Player) sender;
			if(DeathSpots.containsKey(player.getName())){
				player.teleport(DeathSpots.get(player.getName()));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("backMessage")));
			}else{
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("errorMessage")));
			}
		}
		return true;
	}
	
}
