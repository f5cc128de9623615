/*
 * Checks the serverTime command and its tab completion, and the network steps the plugin takes at
 * enable, served by a local HTTP server whose address replaces the default through the
 * bukkitdev.api property. Each enable fetches a project file list twice, saves
 * PluginConstructorAPI.jar into plugins, and saves the plugin's own jar under plugins/update only
 * when the last listed version is newer.
 */
package com.tordelin.me;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.Console;

class ServerTimeTest {
	@TempDir
	File dir;

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	@Test
	void serverTimeGivesTheHourAndMinuteAndTabOffersEst() throws Exception {
		String out = run("join Ann\ncmd Ann serverTime\ncmd Ann serverTime EST\ncmd console serverTime PST\ntab Ann serverTime \n");
		// With no argument, the zone falls back to EST and prints hour:minute.
		assertTrue(out.matches("(?s).*\\[Ann\\] &bThe time is currently :EST &7\\[\\d+:\\d+\\]\n.*"), out);
		assertEquals(2, out.split("currently :EST &7\\[", -1).length - 1, out);
		// PST from the console prints null in place of the time, and tab offers only EST.
		assertTrue(out.contains("[console] &bThe time is currently :PST null\n[Ann] tab [EST]\n"), out);
	}

	@Test
	void enablingDownloadsTheDependencyAndANewerVersion() throws Exception {
		// Port 0 lets the system choose a free port.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A one-element array lets the handler see the name change made between the two runs.
		String[] name = { "ServerTime v1.1" };
		List<String> asked = new ArrayList<>();
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/servermods/files", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			// Updater.latest takes the last entry as the newest, so the v0.1 entry is never the
			// one compared.
			byte[] body = ("[{\"name\":\"old v0.1\"},{\"name\":\"" + name[0] + "\",\"downloadUrl\":\"" + base + "/file.jar\",\"fileName\":\"f.jar\"}]").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.createContext("/file.jar", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("JAR".getBytes());
			exchange.close();
		});
		http.start();
		// The previous value is kept so that the finally block can put it back.
		String old = System.setProperty("bukkitdev.api", base);
		try {
			String out = run("");
			Path plugins = dir.toPath().resolve("plugins");
			assertEquals("JAR", Files.readString(plugins.resolve("PluginConstructorAPI.jar")));
			// The update copy is named after the location the plugin was loaded from, here the
			// classes folder, so it is saved as update/classes.
			assertEquals("JAR", Files.readString(plugins.resolve("update/classes")));
			assertTrue(out.contains("[ServerTime] Version 1.1 is available."), out);
			// Exactly two list requests are made in the first run, in this order of project ids.
			assertEquals("[/servermods/files?projectIds=276723, /servermods/files?projectIds=91804]", asked.toString());
			Files.delete(plugins.resolve("update/classes"));
			// An equal version is not newer, so the second run must save no update.
			name[0] = "ServerTime v1.0";
			out = run("");
			assertFalse(Files.exists(plugins.resolve("update/classes")), out);
		} finally {
			System.setProperty("bukkitdev.api", old);
			http.stop(0);
		}
	}
}
