/*
 * Checks the SellHeads help text and its extra op section, the defaults saved to config.yml, and
 * signs that turn a held player head into money in that player's bank.
 */
package com.tordelin.me;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class SellHeadsTest {
	@TempDir
	File dir;

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	@Test
	void helpHasAnOpSection() throws Exception {
		String out = run("join Ann\njoin Bob\nop Ann\ncmd Bob sh\ncmd Ann sh\n");
		// A non-op's help ends at the op note, while an op gets the full info block.
		assertTrue(out.contains("[Bob] &bplacing down the sign must be OP.\n[Ann] &3~~~~~~~Sell Heads Info"), out);
		assertTrue(out.endsWith("[Ann] &6has in their account.\n"), out);
		String config = Files.readString(dir.toPath().resolve("plugins/SellHeads/config.yml"));
		// Defaults include SignColor blue and DivededMoney 4.
		assertTrue(config.contains("SignColor: blue") && config.contains("DivededMoney: 4"), config);
	}

	@Test
	void anOpsSignSellsAJoinedPlayersHeadIntoTheirBank() throws Exception {
		// Only the op's sellheads line becomes a sign. A head of Zed, who never joined, and a
		// click on Bob's unconverted sign sell nothing, and then the real sign sells one of two
		// Bob heads.
		String out = run("join Ann\njoin Bob\nop Ann\nmoney Bob 100\nblock world 1 64 1 SIGN_POST\nblock world 2 64 1 SIGN_POST\n"
				+ "sign Ann 1 64 1 sellheads|||\nsign Bob 2 64 1 [SellHeads]|||\nlook world 1 64 1\nlook world 2 64 1\n"
				+ "hold Ann SKULL_ITEM 1 Zed\nclick Ann 1 64 1\nhold Ann SKULL_ITEM 2 Bob\nclick Ann 2 64 1\nclick Ann 1 64 1\nmoney Bob\nitems Ann\n"
				+ "block world 3 64 1 WALL_SIGN\nsign Ann 3 64 1 sellheads|||\nclick Ann 3 64 1\nmoney Bob\n");
		assertTrue(out.contains("[Ann] &bSellHead Sign created!\n[look] world 1 64 1 SIGN_POST &9[SellHeads]|||\n[look] world 2 64 1 SIGN_POST |||\n"), out);
		// Bob's bank rises to 25 while his balance stays at 100, and one head is left in Ann's
		// hand.
		assertTrue(out.contains("[money] Bob balance 100.0 bank 25.0\n[Ann] items hand=SKULL_ITEM x1 owner=Bob"), out);
		// A wall sign sells too, adding another 25.
		assertTrue(out.endsWith("[money] Bob balance 100.0 bank 50.0\n"), out);
	}
}
