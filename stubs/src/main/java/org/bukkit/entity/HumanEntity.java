// Stand-in for Bukkit's HumanEntity: a player's name, rights, inventory, cursor and open inventory.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

public class HumanEntity extends Entity implements CommandSender {
	private final String name;
	public boolean op;
	public final Set<String> permissions = new HashSet<>();
	private final Inventory inventory = new Inventory(36, "Inventory");
	public ItemStack cursor;
	public Inventory open;

	public HumanEntity(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The UUID an offline-mode server gives this name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	public boolean isOp() {
		return op;
	}

	/** A node given by perm, else the default its plugin.yml declares; an undeclared one is for ops. */
	public boolean hasPermission(String node) {
		Permission permission = Bukkit.getPluginManager().getPermission(node);
		return permissions.contains(node) || (permission == null ? op : permission.byDefault(op));
	}

	public void sendMessage(String message) {
		Bukkit.print("[" + name + "] " + message);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
		Bukkit.print("[" + name + "] opens \"" + inventory.getTitle() + "\":" + inventory.describe());
	}

	public void closeInventory() {
		if (open != null)
			Bukkit.print("[" + name + "] closes \"" + open.getTitle() + "\"");
		open = null;
	}
}
