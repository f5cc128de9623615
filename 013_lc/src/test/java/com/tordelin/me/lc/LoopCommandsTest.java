/*
 * Starts LoopCommands from target/classes in a temporary server folder through Console.run and
 * checks the console output. One test counts how often four loops run in 1200 ticks, timed in
 * minutes, hours, days and with an unreadable time. One feeds its script in two parts and edits
 * the config between them. One serves a three-byte jar from a local HTTP server and points
 * github.url at it.
 */
package com.tordelin.me.lc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.Console;

class LoopCommandsTest {
	@TempDir
	File dir;

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	@Test
	void eachLoopRunsItsCommandAsTheConsoleAtItsTime() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/LoopCommands"));
		Files.writeString(dir.toPath().resolve("plugins/LoopCommands/config.yml"), """
				loops:
				  m: {command: say m, time: 0.05M}
				  h: {command: say h, time: 0.001h}
				  d: {command: say d, time: 0.0001D}
				  bad: {command: say bad, time: soon}
				""");
		String out = run("tick 1200\n");
		// The counts match periods of 60, 80 and 180 ticks: 1200/60 = 20, 1200/80 = 15, and
		// 1200/180 = 6.67, which gives 6 runs. The loop whose time is soon runs exactly once.
		assertEquals(20, out.split("Unknown command: say m\n", -1).length - 1, out);
		assertEquals(15, out.split("Unknown command: say h\n", -1).length - 1, out);
		assertEquals(6, out.split("Unknown command: say d\n", -1).length - 1, out);
		assertEquals(1, out.split("Unknown command: say bad\n", -1).length - 1, out);
	}

	@Test
	void reloadNeedsLoopCanReloadAndDropsDeletedLoops() throws Exception {
		Path config = dir.toPath().resolve("plugins/LoopCommands/config.yml");
		Files.createDirectories(config.getParent());
		Files.writeString(config, "loops: {a: {command: say a, time: 1s}, b: {command: say b, time: 1s}}\n");
		String[] parts = { "join Ann\njoin Bob\nop Bob\ncmd Ann LoopCommandsReload Author1\ntick 20\n", "cmd Bob LoopCommandsReload\ntick 40\n" };
		// The server reads the second part only when it has run the first, and b is deleted in between.
		String out = Console.run(dir, new Reader() {
			int part;

			public int read(char[] buffer, int offset, int length) throws IOException {
				// This runs on every call after the first, including the final one that returns
				// -1, so b is gone from the file before the server receives the second part.
				if (part == 1)
					Files.writeString(config, "loops: {a: {command: say a, time: 1s}}\n");
				if (part == parts.length)
					return -1;
				parts[part].getChars(0, parts[part].length(), buffer, offset);
				return parts[part++].length();
			}

			public void close() {
			}
		}, new File("target/classes"));
		assertTrue(out.contains("[Ann] &7[LoopCommands] You have to have Loop.canReload Permission to reload config.\n"
				+ "[Ann] &7[LoopCommands] This plugin was created by &lExampleDev\n"), out);
		assertTrue(out.contains("[Bob] &7[LoopCommands] LoopCommands has been reloaded.\n"), out);
		// Taking 1s as 20 ticks, a runs once in the first 20 ticks and twice in the next 40, three
		// times in all. b runs only during the first part.
		assertEquals(3, out.split("Unknown command: say a\n", -1).length - 1, out);
		assertEquals(1, out.split("Unknown command: say b\n", -1).length - 1, out);
	}

	@Test
	void enablingFetchesTheDependencyFromItsLatestGithubRelease() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/ExampleDev/PluginConstructorAPI/releases/latest/download/PluginConstructorAPI.jar", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("JAR".getBytes());
			exchange.close();
		});
		http.start();
		// Port 0 lets the system pick a free port, and setProperty returns the earlier value so
		// that finally can put it back.
		String old = System.setProperty("github.url", "http://127.0.0.1:" + http.getAddress().getPort());
		try {
			run("");
			assertEquals("JAR", Files.readString(dir.toPath().resolve("plugins/PluginConstructorAPI.jar")));
		} finally {
			System.setProperty("github.url", old);
			http.stop(0);
		}
	}
}
