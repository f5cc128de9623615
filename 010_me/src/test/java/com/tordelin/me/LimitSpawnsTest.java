/*
 * Checks that LimitSpawns removes a pig or cow that spawns over its configured count within a
 * radius and leaves other mobs alone. It also checks that the reload argument leaves config.yml
 * unchanged for the rest of that run, while the next enable writes the defaults back.
 */
package com.tordelin.me;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class LimitSpawnsTest {
	@TempDir
	File dir;

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	@Test
	void aLimitedAnimalOverItsLimitInTheRadiusIsRemoved() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/LimitSpawns"));
		Files.writeString(dir.toPath().resolve("plugins/LimitSpawns/config.yml"), "LS: {ShouldNotReload: true, Radius: 25, Pigs: 2, Cows: 0}\n");
		// Radius 25, Pigs 2: the pig at 24 has the pigs at 0 and 10 within range and is removed,
		// while the pig at 35 stays; Cows 0 removes the cow, and zombies are not limited.
		String out = run("spawn world PIG 0 64 0\nspawn world PIG 10 64 0\nspawn world PIG 24 64 0\nspawn world PIG 35 64 0\nspawn world COW 0 64 0\n"
				+ "spawn world ZOMBIE 0 64 0\nspawn world ZOMBIE 0 64 0\nspawn world ZOMBIE 0 64 0\nentities world\n");
		assertTrue(out.endsWith("[entities] PIG@0,64,0 PIG@10,64,0 PIG@35,64,0 ZOMBIE@0,64,0 ZOMBIE@0,64,0 ZOMBIE@0,64,0\n"), out);
	}

	@Test
	void reloadRestoresTheDefaultsAtTheNextEnable() throws Exception {
		Path config = dir.toPath().resolve("plugins/LimitSpawns/config.yml");
		// The first enable writes the default config, including Pigs: 25.
		run("");
		Files.writeString(config, Files.readString(config).replace("Pigs: 25", "Pigs: 3"));
		run("cmd console LimitSpawns\n");
		// Running the command without arguments leaves the edited value alone.
		assertTrue(Files.readString(config).contains("Pigs: 3"));
		run("cmd console LimitSpawns reload\n");
		// Reload does not change the file during the run in which it is given.
		assertTrue(Files.readString(config).contains("Pigs: 3"));
		run("");
		// The next enable restores the defaults, and the file then holds Pigs: 25 exactly once.
		assertEquals(1, Files.readString(config).split("Pigs: 25", -1).length - 1);
	}
}
