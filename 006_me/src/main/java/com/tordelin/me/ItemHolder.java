/*
 * Keeps one player's dropped item entities in drop order, up to Plugin.maxDroppedItems; addItem
 * first drops entries whose entity is invalid or dead, then despawns the oldest when full.
 */
package com.tordelin.me;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;

public class ItemHolder {
    List<Item> list = new ArrayList<Item>();

    public void addItem(Item item) {
        // Iterates over a copy so that removing from list inside the loop does not throw
        // ConcurrentModificationException.
        for(Item i : new ArrayList<Item>(list)){
            if(i.isValid() && !i.isDead())
                continue;
            list.remove(i);
        }
        if (list.size() >= Plugin.maxDroppedItems){
            list.get(0).remove();
            list.remove(list.get(0));
        }
        list.add(item);
    }

    public boolean isOver(){
        if(list.size() >= Plugin.maxDroppedItems)
            return true;
        return false;
    }
}
