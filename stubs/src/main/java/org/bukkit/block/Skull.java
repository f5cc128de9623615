// Stand-in for Bukkit's Skull state: its owner, written to the block by update().
package org.bukkit.block;

import org.bukkit.SkullType;

public class Skull extends BlockState {
	private String owner;

	public Skull(Block block) {
		super(block);
		owner = block.owner;
	}

	public void setSkullType(SkullType type) {
	}

	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	@Override
	public boolean update() {
		block.owner = owner;
		return true;
	}
}
