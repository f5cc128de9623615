// Stand-in for Bukkit's PotionMeta: a potion's main effect.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionEffectType;

public class PotionMeta extends ItemMeta {
	private PotionEffectType effect;

	public boolean setMainEffect(PotionEffectType effect) {
		this.effect = effect;
		return true;
	}

	@Override
	public String toString() {
		return super.toString() + " " + effect;
	}
}
