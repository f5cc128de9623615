// Stand-in for Bukkit's Player: an online (or remembered) player who hears sounds and is teleported.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

public class Player extends HumanEntity implements OfflinePlayer {
	public boolean online;
	public Player killer;

	public Player(String name, Location location) {
		super(name, location);
	}

	public boolean isOnline() {
		return online;
	}

	public Player getPlayer() {
		return online ? this : null;
	}

	public String getDisplayName() {
		return getName();
	}

	public Player getKiller() {
		return killer;
	}

	public void playSound(Location location, String sound, float volume, float pitch) {
		Bukkit.print("[" + getName() + "] hears " + sound + " at " + location);
	}

	public boolean teleport(Location location) {
		setLocation(location);
		Bukkit.print("[" + getName() + "] teleports to " + location);
		return true;
	}

	/** The stack in the held slot, 0, itself; an empty hand gives AIR. */
	public ItemStack getItemInHand() {
		ItemStack hand = getInventory().getItem(0);
		return hand == null ? new ItemStack(org.bukkit.Material.AIR) : hand;
	}
}
