/*
 * Checks that LimitDrops, at its cap, removes the dropping player's oldest item instead of
 * refusing the new drop, and that by default a chest with items in it is not broken.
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
	void atTheCapThePlayersOldestDropIsRemoved() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/LimitDrops"));
		Files.writeString(dir.toPath().resolve("plugins/LimitDrops/config.yml"), "MaxDroppedItems: 2\n");
		// Cap 2 per player: Ann drops at 1 64 1 and 2 64 1, and her third drop at 3 64 1 removes
		// the stone at 1 64 1, while Bob's item at 0 64 0 stays.
		String out = run("join Ann\njoin Bob\ntp Ann 1 64 1\ndrop Ann STONE\ndrop Bob DIRT\ntp Ann 2 64 1\ndrop Ann DIRT\ntp Ann 3 64 1\ndrop Ann DIRT\nentities world\n");
		assertTrue(out.contains("[entities] DROPPED_ITEM@0,64,0 DROPPED_ITEM@2,64,1 DROPPED_ITEM@3,64,1\n"), out);
	}

	@Test
	void aChestWithItemsIsNotBrokenByDefault() throws Exception {
		String out = run("join Ann\nblock world 1 64 1 CHEST\nput world 1 64 1 STONE\nbreak Ann 1 64 1\nlook world 1 64 1\n");
		// The break is refused and the chest keeps its stone.
		assertTrue(out.contains("[Ann] &c[LimitDrops]&4 You cannot break blocks with items in it.\n[look] world 1 64 1 CHEST 0=STONE x1\n"), out);
	}
}
