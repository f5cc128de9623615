/*
 * Checks LoopCommands when its loops come from .txt files in plugins/LoopCommands/Commands, each a
 * command line followed by an interval line. Two server sessions run on the same folder, with
 * b.txt added between them. The test counts console runs and checks the reload refusal for a
 * non-op and the messages of an op reload.
 */
package com.tordelin.me.lc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class LoopCommandsTest {
	@TempDir
	File dir;

	@Test
	void commandFilesRunAsTheConsoleAndReloadNeedsLoopCanReload() throws Exception {
		Path commands = Files.createDirectories(dir.toPath().resolve("plugins/LoopCommands/Commands"));
		Files.writeString(commands.resolve("a.txt"), "/say a\n2\n");
		// Files with no whole number of seconds are skipped, on enable and on reload
		Files.writeString(commands.resolve("bad.txt"), "say bad\nsoon\n");
		Files.writeString(commands.resolve("empty.txt"), "");
		String out = Console.run(dir, "tick 100\njoin Ann\ncmd Ann LoopCommandsReload Author1\n", new File("target/classes"));
		Files.writeString(commands.resolve("b.txt"), "say b\nSong:3\n");
		out += Console.run(dir, "join Ann\nop Ann\ncmd Ann LoopCommandsReload\ntick 120\n", new File("target/classes"));
		// a.txt, its leading slash dropped in the output, runs 2 times in 100 ticks and 3 in 120,
		// which fits 40 ticks. b.txt fits 60 ticks, since 120/60 = 2.
		assertEquals(2 + 3, out.split("\\[console\\] Unknown command: say a\n", -1).length - 1, out);
		assertEquals(2, out.split("\\[console\\] Unknown command: say b\n", -1).length - 1, out);
		assertTrue(!out.contains("say bad"), out);
		assertTrue(out.contains("[Ann] &7[LoopCommands] You have to have Loop.canReload Permission to reload config.\n"
				+ "[Ann] &7[LoopCommands] This plugin was created by &lExample_Maker\n"), out);
		assertTrue(out.contains("[Ann] [LoopCommands] reloading config\n") && out.contains("[Ann] &7[LoopCommands] LoopCommands has been reloaded.\n"), out);
	}
}
