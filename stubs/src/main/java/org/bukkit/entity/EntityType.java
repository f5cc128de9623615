// Stand-in for Bukkit's EntityType: the kinds the plugins and the console lines use.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, DROPPED_ITEM, PIG, CHICKEN, COW, SHEEP, VILLAGER, MUSHROOM_COW, ZOMBIE
}
