// Stand-in for Bukkit's PlayerInteractEvent: a player right-clicks a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {
	private final Block block;

	public PlayerInteractEvent(Player player, Block block) {
		super(player);
		this.block = block;
	}

	public Block getClickedBlock() {
		return block;
	}
}
