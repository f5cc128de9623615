/*
 * Keeps one player's dropped item entities oldest first, despawning the oldest when a cap is
 * reached.
 */
package com.tordelin.me;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;

public class ItemHolder {
	
	List<Item> list = new ArrayList<Item>();
	public void addItem(Item item){
		if(list.size() >= Plugin.maxDroppedItems){
			list.get(0).remove();
			list.remove(list.get(0));
		}
		list.add(item);
		
	}

}
