// Stand-in for Bukkit's Block: its type and what a sign, skull or chest holds.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	public String[] lines = { "", "", "", "" };
	public String owner;
	public Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		lines = new String[] { "", "", "", "" };
		owner = null;
		inventory = type == Material.CHEST ? new Inventory(27, "Chest") : null;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A copy of the block's state, written back by update(), as on a real server. */
	public BlockState getState() {
		switch (type) {
		case SIGN:
		case SIGN_POST:
		case WALL_SIGN:
			return new Sign(this);
		case SKULL:
			return new Skull(this);
		case CHEST:
			return new Chest(this);
		default:
			return new BlockState(this);
		}
	}
}
