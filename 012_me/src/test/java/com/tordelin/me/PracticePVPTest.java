/*
 * Checks that clicking the block at 23 1 23 opens the PracticePVP kit inventory, and that taking a
 * potion marked with PracticePVP lore gives the player a copy whose mark line is blank.
 */
package com.tordelin.me;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class PracticePVPTest {
	@TempDir
	File dir;

	@Test
	void theBlockOpensTheKitAndAMarkedPotionGivesAnUnmarkedCopy() throws Exception {
		// Slot 24 is clicked twice, and each resulting copy ends up in the hand, on the cursor or
		// in slot 0.
		String out = Console.run(dir, "join Ann\nclick Ann 23 1 22\nclick Ann 23 1 23\ninv Ann 24\ninv Ann 24\nitems Ann\n", new File("target/classes"));
		assertTrue(out.contains("[Ann] opens \"PracticePVP\": 0=DIAMOND_SWORD x1 \"Diamond Sword\" 1=BOW x1 \"Bow\" 2=ARROW x64 \"Arrows\""), out);
		// Kit potions carry PracticePVP as the second lore line.
		assertTrue(out.contains(" 20=POTION x1 lore[, PracticePVP] SPEED 21=POTION x1 lore[, PracticePVP] HEAL"), out);
		assertTrue(out.endsWith("[Ann] items hand=POTION x1 lore[, ] INCREASE_DAMAGE cursor=POTION x1 lore[, ] INCREASE_DAMAGE"
				+ " inventory: 0=POTION x1 lore[, ] INCREASE_DAMAGE\n"), out);
	}
}
