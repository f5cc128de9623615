/*
 * Checks that SurvivalWorld2 registers each configured world that the server has loaded with
 * LobbyAPI, at its key plus three, together with the world's spawn and SURVIVAL. Names with no
 * loaded world are skipped, and after the config is cut down, the next start registers only what
 * remains.
 */
package com.TordeLin.me.L;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class SurvivalWorld2Test {
	@TempDir
	File dir;

	@Test
	void eachLoadedConfiguredWorldIsRegisteredAndOthersSkipped() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/SurvivalWorld2"));
		// Key 1 names a world that is not loaded, so it must be skipped.
		Files.writeString(dir.toPath().resolve("plugins/SurvivalWorld2/config.yml"), "'0': world_nether\n'1': nowhere\n'2': world\n");
		// The exact match also shows that the skipped key prints nothing, and that key 2 still
		// lands at slot 5.
		assertEquals("""
				[SurvivalWorld2] Enabling SurvivalWorld2 v1.0
				[LobbyAPI] world world_nether as 0 at slot 3, spawn world_nether 0 0 0, SURVIVAL
				Added world world_nether
				[LobbyAPI] world world as 2 at slot 5, spawn world 0 0 0, SURVIVAL
				Added world world
				""", Console.run(dir, "", new File("target/classes")));
		// Without slot "1", the start-up pass keeps the worlds in the other slots
		Files.writeString(dir.toPath().resolve("plugins/SurvivalWorld2/config.yml"), "'0': world_nether\n");
		String out = Console.run(dir, "", new File("target/classes"));
		// With only key 0 left, the second start registers world_nether alone, after start-up has
		// finished.
		assertTrue(out.endsWith("Finished Start-up\n[LobbyAPI] world world_nether as 0 at slot 3, spawn world_nether 0 0 0, SURVIVAL\n"
				+ "Added world world_nether\n"), out);
	}
}
