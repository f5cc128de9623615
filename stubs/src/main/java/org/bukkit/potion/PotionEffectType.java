// Stand-in for Bukkit's PotionEffectType: the effects the plugins name.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, HEAL, JUMP, DAMAGE_RESISTANCE, INCREASE_DAMAGE, HARM
}
