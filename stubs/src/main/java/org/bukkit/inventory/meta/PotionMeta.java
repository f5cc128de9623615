// Stand-in for Bukkit's PotionMeta: a potion's custom effects.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;

public class PotionMeta extends ItemMeta {
	private List<PotionEffect> effects = new ArrayList<>();

	/** Adds the effect; one of the same type stays unless overwrite is true. */
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		for (int i = 0; i < effects.size(); i++)
			if (effects.get(i).getType() == effect.getType()) {
				if (overwrite)
					effects.set(i, effect);
				return overwrite;
			}
		return effects.add(effect);
	}

	public boolean clearCustomEffects() {
		boolean had = !effects.isEmpty();
		effects.clear();
		return had;
	}

	@Override
	public PotionMeta clone() {
		PotionMeta copy = (PotionMeta) super.clone();
		copy.effects = new ArrayList<>(effects);
		return copy;
	}

	@Override
	public String toString() {
		String text = super.toString();
		for (PotionEffect effect : effects)
			text += " " + effect.getType();
		return text;
	}
}
