// Stand-in for Bukkit's Inventory: titled slots; a stack put in is copied, as on a real server.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] contents;
	private final String title;

	public Inventory(int size, String title) {
		contents = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public ItemStack getItem(int slot) {
		return contents[slot];
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item == null ? null : item.clone();
	}

	/** Each stack goes to the first empty slot; one that finds none is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items)
			for (int i = 0; i < contents.length; i++)
				if (contents[i] == null) {
					contents[i] = item.clone();
					break;
				}
	}

	public void remove(ItemStack item) {
		for (int i = 0; i < contents.length; i++)
			if (contents[i] == item)
				contents[i] = null;
	}

	public void clear() {
		java.util.Arrays.fill(contents, null);
	}

	/** " SLOT=ITEM" for each filled slot. */
	public String describe() {
		String text = "";
		for (int i = 0; i < contents.length; i++)
			if (contents[i] != null)
				text += " " + i + "=" + contents[i];
		return text;
	}
}
