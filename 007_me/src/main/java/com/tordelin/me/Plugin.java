/*
 * Limits how many dropped item entities each player keeps in the world, and guards container
 * blocks from being broken while they hold items. On enable it writes a default config if none
 * exists, then copies MaxDroppedItems into a static cap that ItemHolder reads. Drops are routed to
 * a per-player ItemHolder keyed by UUID.
 */
package com.tordelin.me;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener{

	static int maxDroppedItems = 10;
	private HashMap<UUID,ItemHolder> holder = new HashMap<UUID,ItemHolder>();
	@Override
	public void onEnable(){
		Bukkit.getPluginManager().registerEvents(this, this);
		// Defaults are written only when the folder or config.yml is missing, so edited values in
		// an existing file are kept.
		if(!getDataFolder().exists() || ! new File(getDataFolder()+File.separator+"config.yml").exists()){
			saveConfig();
			getConfig().set("MaxDroppedItems", 20);
			getConfig().set("Message","&c[LimitDrops]&4 You cannot break blocks with items in it.");
			getConfig().set("DeleteChestItems",false);
			getConfig().set("CancelBlockBreak", true);
			saveConfig();
		}
		maxDroppedItems=getConfig().getInt("MaxDroppedItems");
	}
	@EventHandler
	public void onDrop(PlayerDropItemEvent e){
		// A holder is created on a player's first drop and then reused for every later drop.
		if(!holder.containsKey(e.getPlayer().getUniqueId()))
			holder.put(e.getPlayer().getUniqueId(), new ItemHolder());
		holder.get(e.getPlayer().getUniqueId()).addItem(e.getItemDrop());
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e){
		if(e.getBlock().getState() instanceof InventoryHolder){
			InventoryHolder inventoryHolder = (InventoryHolder) e.getBlock().getState();
			// Empty slots are null or AIR; the first other item triggers the message and the
			// configured actions once.
			for(int i =0; i < inventoryHolder.getInventory().getContents().length; i++){
				if(inventoryHolder.getInventory().getContents()[i] == null)
					continue;
				if(inventoryHolder.getInventory().getContents()[i].getType()==Material.AIR)
					continue;
				e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message")));
				if(getConfig().getBoolean("CancelBlockBreak")){
					e.setCancelled(true);
				}
				// This clears every slot of the container, not only the one that was found,
				// whether or not the break was cancelled.
				if(getConfig().getBoolean("DeleteChestItems")){
					inventoryHolder.getInventory().clear();
				}
				break;
			}
		}
	}

	
}
