/*
 * Bukkit plugin that, on enable, writes config defaults, makes sure a server-name text file
 * exists, and loads each line of that file into a shared list. Tab completion for the server
 * command returns that list. Running the command with no arguments prints the list, and with an
 * argument checks it against the list.
 */
package com.tordelin.me.os;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin{
	  public void onEnable(){
	    saveConfig();
	    // Defaults are written only when this key is missing, so settings already in the config
	    // are kept.
	    if(!getConfig().contains("allowWorldsNotInList")){
	    	getConfig().set("allowWorldsNotInList", false);
	    	getConfig().set("ServerListMessage", "Servers to connect to: ");
	    	this.saveConfig();
	    }
	    File f = new File(this.getDataFolder()+"/ServersThatCanBeSeen.txt");
	    System.out.println("DataFolder: "+this.getDataFolder());
	    if(!f.exists()){
	    	System.out.println("Trying to create ServersThatCanBeSeen.txt");
	    	try {
				f.createNewFile();
				System.out.println("Created ServersThatCanBeSeen.txt");
			} catch (IOException e) {
				System.out.println("Failed to create ServersThatCanBeSeen.txt");
				e.printStackTrace();
				System.out.println("Failed to create ServersThatCanBeSeen.txt");
			}
	    }
	    this.serversFile = f;
	    // This guard skips reading the file again while the list already has entries, so a repeat
	    // enable does not duplicate lines.
	    if(commands.size()<1){
	    try{
	    inputStream = new FileInputStream(serversFile); 
	    reader = new BufferedReader(new InputStreamReader(inputStream));
	    while((line = reader.readLine()) != null){
	        commands.add(line);
	    }
	    reader.close();
	    }catch(Exception e){
	      e.printStackTrace();
	    }}
	  }
	  File serversFile = null;
	  List<String> commands = new ArrayList<String>();
	  @Override
	    public List<String> onTabComplete(CommandSender sender,
	        Command command, String alias, String[] args) {
	      if (command.getName().equalsIgnoreCase("Server")){
	        // Returns every loaded line whatever the player has typed so far.
	        return commands;
	      }
	      return null;
	    }
	    
	    InputStream inputStream = null;
	    BufferedReader reader = null;
	    String line = "";
	    String servers = "";
	    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
	    	if (command.getName().equalsIgnoreCase("server")){
	    		if(args.length==0){
	    			servers = "";
	    			for(String s : commands){
	    				// For entries a and b this builds ", a, b", so the printed list starts
	    				// with a comma.
	    				servers = servers+", "+s;
	    			}
	    			sender.sendMessage(ChatColor.GOLD+this.getConfig().getString("ServerListMessage")+ChatColor.WHITE+servers);
	    			return true;
	    		}
	    		if(this.getConfig().getBoolean("allowWorldsNotInList")){
	    			if(!commands.contains(args[0])){
	    				sender.sendMessage(ChatColor.GOLD+"The Server "+args[0]+" does not exist");
	    				return true;
	    			}
	    		}
	    	}
	    	// Bukkit treats a false result as an unhandled command.
	    	return false;
	    }
	}
