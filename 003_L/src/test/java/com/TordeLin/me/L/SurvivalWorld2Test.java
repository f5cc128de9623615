/*
 * Checks that SurvivalWorld2 registers each server named in config.yml with LobbyAPI at a slot
 * three above its key, and that the next start after an edit registers only the keys now present.
 */
package com.TordeLin.me.L;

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
	void eachConfiguredServerIsRegisteredAtItsSlotPlusThree() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/SurvivalWorld2"));
		Files.writeString(dir.toPath().resolve("plugins/SurvivalWorld2/config.yml"), "'0': lobby\n'1': skyblock\n");
		String out = Console.run(dir, "", new File("target/classes"));
		// Key 0 gives slot 3 and key 1 gives slot 4.
		assertTrue(out.contains("[LobbyAPI] server lobby as 0 at slot 3\nAdded world lobby\n[LobbyAPI] server skyblock as 1 at slot 4\n"), out);
		// Without key "1", the start-up pass keeps the other keys, and unset keys register nothing
		Files.writeString(dir.toPath().resolve("plugins/SurvivalWorld2/config.yml"), "'0': lobby\n'2': hub\n");
		out = Console.run(dir, "", new File("target/classes"));
		// Key 2 gives slot 5 even with key 1 missing, so the slot follows the key and not the
		// entry's position in the file.
		assertTrue(out.endsWith("Finished Start-up\n[LobbyAPI] server lobby as 0 at slot 3\nAdded world lobby\n"
				+ "[LobbyAPI] server hub as 2 at slot 5\nAdded world hub\n"), out);
	}
}
