/*
 * Checks the back command from start to end, across two runs in one folder. A player with no
 * recorded death is refused, the console gets no reply line, and after a death and respawn the
 * command returns the player to where they died. Editing config.yml between the runs shows that
 * both the death point and the teleport message are read back at the next start.
 */
package com.TordeLin.me.Back;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class BackTest {
	@TempDir
	File dir;

	String run(String script) throws Exception {
		// Runs the script against the plugin classes in target/classes with dir as the server
		// folder, and returns the printed output.
		return Console.run(dir, script, new File("target/classes"));
	}

	@Test
	void backTakesThePlayerToTheLastDeathAcrossARestart() throws Exception {
		String out = run("join Steve\ncmd Steve back\ncmd console back\ntp Steve 10 70 -5\ndie Steve\nrespawn Steve\ncmd Steve back\nstop\n");
		assertEquals("""
				[Back] Enabling Back v1.0
				[Steve] You have not died yet. Please die before using this command.
				[Steve] You have died. Use /back to teleport back to this location.
				[Steve] teleports to world 10 70 -5
				[Steve] Teleporting...
				""", out);
		Path config = dir.toPath().resolve("plugins/Back/config.yml");
		// Changing the saved message proves the second run reads config.yml from disk and does not
		// use a built-in default.
		Files.writeString(config, Files.readString(config).replace("Teleporting...", "Whoosh"));
		// This run has no death of its own, so the target 10 70 -5 can only come from the first
		// run's stored location.
		out = run("join Steve\ncmd Steve back\n");
		assertTrue(out.endsWith("[Steve] teleports to world 10 70 -5\n[Steve] Whoosh\n"), out);
	}
}
