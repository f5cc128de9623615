/*
 * Opens a 27-slot PracticePVP kit menu when a player interacts with the block whose world and
 * coordinates come from the plugin config, and handles clicks inside that menu. onEnable registers
 * the class as its own listener and writes default coordinates on first start. onInt rebuilds the
 * menu on each matching interaction, and onClick acts on potions marked by their second lore line.
 */
package com.tordelin.me;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Plugin extends JavaPlugin implements Listener {

	/**
	 * Replaced by a fresh inventory on every matching interaction, so it refers only to the most
	 * recently opened menu, whichever player opened it.
	 */
	public Inventory inv = null;

	@Override
	public void onEnable() {
		// This registration is what routes interact and click events to onInt and onClick.
		getServer().getPluginManager().registerEvents(this, this);

		saveConfig();
		// hasLoaded marks the first run: defaults are written only when it is absent, so edited
		// coordinates survive restarts.
		if (!(getConfig().contains("hasLoaded"))) {
			getConfig().set("hasLoaded", true);
			getConfig().set("x", 23);
			getConfig().set("y", 1);
			getConfig().set("z", 23);
			getConfig().set("worldName", "world");
			saveConfig();

			getLogger().warning("=================");
			getLogger().warning("=================");
			getLogger().warning("=================");
			getLogger().warning("Config Loaded for the");
			getLogger().warning("First Time. Change");
			getLogger().warning("The value in the Config.yml");
			getLogger().warning("To set the block's");
			getLogger().warning("Location...");
			getLogger().warning("=================");
			getLogger().warning("=================");
			getLogger().warning("=================");

		}
	}

	/**
	 * getInt yields 0 for a missing or non-numeric path, so an absent x, y or z targets coordinate
	 * 0.
	 */
	public int parseInt(String path) {
		return getConfig().getInt(path);
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInt(PlayerInteractEvent e) {
		if (e.getClickedBlock() != null) {
			// Location equality also compares worlds, so a block at 23, 1, 23 in a different world
			// does not match the default config.
			if (e.getClickedBlock().getLocation().equals(new Location(
					getServer().getWorld(getConfig().getString("worldName")),
					parseInt("x"), parseInt("y"), parseInt("z")))) {
				inv = getServer().createInventory(null, 27,
						"PracticePVP");
				inv.setItem(0, setName("Diamond Sword", 0,
						Material.DIAMOND_SWORD, 1));
				inv.setItem(1, setName("Bow", 0, Material.BOW, 1));
				inv.setItem(2, setName("Arrows", 0, Material.ARROW, 64));
				inv.setItem(5, setName("Diamond Helmet", 0,
						Material.DIAMOND_HELMET, 1));
				inv.setItem(6, setName("Diamond Chestplate", 0,
						Material.DIAMOND_CHESTPLATE, 1));
				inv.setItem(7, setName("Diamond Leggings", 0,
						Material.DIAMOND_LEGGINGS, 1));
				inv.setItem(8, setName("Diamond Boots", 0,
						Material.DIAMOND_BOOTS, 1));
				inv.setItem(11, setName("Potatos", 0, Material.BAKED_POTATO, 64));
				inv.setItem(12, setName("Carrots", 0, Material.CARROT_ITEM, 64));
				inv.setItem(13, setName("EnderPearls", 0, Material.ENDER_PEARL,
						16));
				inv.setItem(14, setName("Milk", 0, Material.MILK_BUCKET, 1));

				ItemStack is = new ItemStack(Material.POTION);
				PotionMeta pm = (PotionMeta) is.getItemMeta();
				// the second lore line marks potions handed out by this menu
				List<String> lore = new ArrayList<String>();
				// onClick reads the marker by index 1, so this blank first line keeps it in that
				// position.
				lore.add("");
				lore.add("PracticePVP");
				pm.setLore(lore);
				pm.addCustomEffect(new PotionEffect(PotionEffectType.SPEED, 3600, 0), true);
				is.setItemMeta(pm);
				inv.setItem(20, is);

				// The same stack and meta are reused for every potion; the effects are cleared and one
				// added (3 minutes, level I), then applied with setItemMeta before setItem, so each
				// slot gets the effect set just above it.
				pm.clearCustomEffects();
				pm.addCustomEffect(new PotionEffect(PotionEffectType.HEAL, 3600, 0), true);
				is.setItemMeta(pm);
				inv.setItem(21, is);

				pm.clearCustomEffects();
				pm.addCustomEffect(new PotionEffect(PotionEffectType.JUMP, 3600, 0), true);
				is.setItemMeta(pm);
				inv.setItem(22, is);

				pm.clearCustomEffects();
				pm.addCustomEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 3600, 0), true);
				is.setItemMeta(pm);
				inv.setItem(23, is);

				// Nothing resets the durability afterwards, so the last two potions both keep the
				// value 1.
				is.setDurability((short) (1));
				pm.clearCustomEffects();
				pm.addCustomEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 3600, 0), true);
				is.setItemMeta(pm);
				inv.setItem(24, is);

				pm.clearCustomEffects();
				pm.addCustomEffect(new PotionEffect(PotionEffectType.HARM, 3600, 0), true);
				is.setItemMeta(pm);
				inv.setItem(25, is);
				e.getPlayer().openInventory(inv);
			}
		}
	}

	@EventHandler
	@SuppressWarnings("deprecation")
	public void onClick(InventoryClickEvent e) {
		// The title is compared case-insensitively, so any inventory with that title is handled
		// here.
		if (e.getInventory().getTitle().equalsIgnoreCase("PracticePVP")) {
			// The check uses the item on the cursor, not the clicked slot. Unmarked items such as
			// the weapons and armour fall through to normal click handling.
			ItemStack is = e.getCursor();
			if (is != null && is.hasItemMeta()
					&& is.getItemMeta().hasLore()
					&& is.getItemMeta().getLore().size() > 1
					&& is.getItemMeta().getLore().get(1)
					.equals("PracticePVP")) {
				Player p = (Player) e.getWhoClicked();
				ItemMeta im = is.getItemMeta();
				List<String> lore = im.getLore();
				// Blanking the marker stops the given copy from matching again; for example, lore
				// ["", "PracticePVP"] becomes ["", ""].
				lore.set(1, "");
				im.setLore(lore);
				is.setItemMeta(im);
				p.getInventory().addItem(is);
				e.setCancelled(true);
			}
		}
	}

	/**
	 * Builds a stack of mat with display name name, amount amou and durability numb. The meta is
	 * applied last, so the name is stored on the stack that is returned.
	 */
	public static ItemStack setName(String name, int numb, Material mat,
			int amou) {
		ItemStack is = new ItemStack(mat, 1);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(name);
		is.setAmount(amou);
		is.setDurability((short) numb);
		is.setItemMeta(im);
		return is;
	}

}
