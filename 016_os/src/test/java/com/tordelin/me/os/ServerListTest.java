/*
 * Runs the ServerList plugin twice on one folder that lists two servers. The first run uses the
 * generated config, and the second turns every false in it to true. Each run compares what /server
 * prints, refuses and tab-completes.
 */
package com.tordelin.me.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class ServerListTest {
	@TempDir
	File dir;

	@Test
	void serverListsTabsAndRefusesUnlistedNamesWhenSetTo() throws Exception {
		Path folder = Files.createDirectories(dir.toPath().resolve("plugins/ServerList"));
		Files.writeString(folder.resolve("ServersThatCanBeSeen.txt"), "lobby\nskyblock\n");
		String script = "join Ann\ncmd Ann server\ncmd Ann server nowhere\ncmd Ann server lobby\ntab Ann server s\n";
		String out = Console.run(dir, script, new File("target/classes"));
		assertTrue(out.endsWith("[Ann] &6Servers to connect to: &f, lobby, skyblock\n[Ann] /Server\n[Ann] /Server\n[Ann] tab [lobby, skyblock]\n"), out);
		// With only this switch changed, an unknown server name gets exactly one does-not-exist
		// message.
		Files.writeString(folder.resolve("config.yml"), Files.readString(folder.resolve("config.yml")).replace("false", "true"));
		out = Console.run(dir, script, new File("target/classes"));
		assertTrue(out.contains("[Ann] &6The Server nowhere does not exist\n[Ann] /Server\n[Ann] tab"), out);
		assertEquals(1, out.split("does not exist", -1).length - 1, out);
	}
}
