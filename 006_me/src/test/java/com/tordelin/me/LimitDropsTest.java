/*
 * Checks that LimitDrops cancels the drop that reaches the configured cap, and that a chest
 * holding items is protected from breaking. One script is then run again after config.yml is
 * changed so that the chest is emptied and broken.
 */
package com.tordelin.me;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class LimitDropsTest {
	@TempDir
	File dir;

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	@Test
	void theDropThatReachesTheCapIsCancelled() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/LimitDrops"));
		Files.writeString(dir.toPath().resolve("plugins/LimitDrops/config.yml"), "MaxDroppedItems: 2\n");
		// Cap 2: after one stone and one dirt drop, the third drop overall is cancelled even
		// though it is only Ann's second, and the dirt stays in her hand.
		String out = run("join Ann\njoin Bob\ndrop Ann STONE\ndrop Bob DIRT\ndrop Ann DIRT\nentities world\nitems Ann\n");
		assertTrue(out.contains("[Ann] &4You cannot drop any more items. Pick up and delete your other dropped items.\n"
				+ "[entities] DROPPED_ITEM@0,64,0 DROPPED_ITEM@0,64,0\n[Ann] items hand=DIRT x1"), out);
	}

	@Test
	void aChestWithItemsIsNotBrokenByDefaultOrIsEmptiedAndBrokenAsConfigured() throws Exception {
		String script = "join Ann\nblock world 1 64 1 CHEST\nput world 1 64 1 STONE 3\nblock world 2 64 1 CHEST\nbreak Ann 1 64 1\nbreak Ann 2 64 1\nlook world 1 64 1\nlook world 2 64 1\n";
		String out = run(script);
		// The chest with three stone keeps its block and contents, while the empty chest breaks to
		// air.
		assertTrue(out.contains("[Ann] &c[LimitDrops]&4 You cannot break blocks with items in it.\n"
				+ "[look] world 1 64 1 CHEST 0=STONE x3\n[look] world 2 64 1 AIR\n"), out);
		// A custom message, DeleteChestItems true and CancelBlockBreak false.
		Files.writeString(dir.toPath().resolve("plugins/LimitDrops/config.yml"), "MaxDroppedItems: 2\nMessage: nope\nDeleteChestItems: true\nCancelBlockBreak: false\n");
		out = run(script);
		// The custom message replaces the default, and the full chest now breaks.
		assertTrue(out.contains("[Ann] nope\n[look] world 1 64 1 AIR\n"), out);
	}
}
