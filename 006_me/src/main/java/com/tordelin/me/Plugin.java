/*
 * Limits how many items each player can drop and reacts to players breaking blocks that still hold
 * items. onEnable writes missing config defaults and copies the drop cap into the static field
 * that ItemHolder reads. onDrop keeps one ItemHolder per player UUID in memory, and onBreak
 * inspects container contents against the config switches.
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

public class Plugin extends JavaPlugin implements Listener {

    static int maxDroppedItems=10;

    private HashMap<UUID,ItemHolder> holder = new HashMap<>();

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this,this);
        // Defaults are written only when the data folder or config.yml is missing; the first
        // saveConfig creates the file before the values are set and saved again.
        if(!getDataFolder().exists() || !new File(getDataFolder()+File.separator+"config.yml").exists()) {
            saveConfig();
            getConfig().set("MaxDroppedItems",20);
            getConfig().set("Message","&c[LimitDrops]&4 You cannot break blocks with items in it.");
            getConfig().set("DeleteChestItems",false);
            getConfig().set("CancelBlockBreak",true);
            saveConfig();
        }
        // Checked on its own so that a config.yml written without this key still gets it.
        if(!getConfig().contains("MaxItemMessage")){
            getConfig().set("MaxItemMessage","&4You cannot drop any more items. Pick up and delete your other dropped items.");
            saveConfig();
        }
        maxDroppedItems=getConfig().getInt("MaxDroppedItems");
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e){
        if(!holder.containsKey(e.getPlayer().getUniqueId()))
            holder.put(e.getPlayer().getUniqueId(), new ItemHolder());
        // The drop is added before isOver is checked, so the size tested already counts it: with a
        // cap of 20 and 19 tracked items, the list reaches 20 and this drop is cancelled; at 20,
        // the oldest is despawned, the new one added, and the drop is still cancelled.
        holder.get(e.getPlayer().getUniqueId()).addItem(e.getItemDrop());
        if(holder.get(e.getPlayer().getUniqueId()).isOver()) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("MaxItemMessage")));
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e){
        // Only blocks whose state holds an inventory, such as chests, are checked; other blocks
        // break normally.
        if(e.getBlock().getState() instanceof InventoryHolder){
            InventoryHolder ih =(InventoryHolder) e.getBlock().getState();
            for(int i=0;i<ih.getInventory().getContents().length;i++){
                // Empty slots can be null or AIR. The first non-empty slot sends the message and
                // applies the settings once.
                if(ih.getInventory().getContents()[i]!=null
                        && ih.getInventory().getContents()[i].getType() != Material.AIR){
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("Message")));
                    if(getConfig().getBoolean("CancelBlockBreak"))
                        e.setCancelled(true);
                    if(getConfig().getBoolean("DeleteChestItems"))
                        ih.getInventory().clear();
                    break;
                }
            }
            return;
        }
    }
}
