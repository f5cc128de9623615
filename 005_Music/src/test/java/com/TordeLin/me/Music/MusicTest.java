/*
 * Runs the Music plugin's loop command through scripted sessions: claiming numbered streams for a
 * song, refusing bad input and other players' streams, removing, paged listing, menus, tab
 * completion and one-time playback. Each test starts with one song, Rain, under
 * plugins/Music/Music. Streams are saved in config.yml, and the plugin reads Streams.txt and
 * ResoucePack.txt when they exist. Some checks split the output at look lines to see what was
 * heard within a window of ticks.
 */
package com.TordeLin.me.Music;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class MusicTest {
	@TempDir
	File dir;

	@BeforeEach
	void song() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/Music/Music"));
		// Rain is the song that every test plays by name.
		Files.writeString(dir.toPath().resolve("plugins/Music/Music/Rain.txt"), "Song:2\n");
	}

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	@Test
	void aStreamPlaysAfterTheBufferAndAgainEveryLengthPlusOneRuns() throws Exception {
		// Ann sets stream 1 at 5 64 5; the look lines cut the output into ticks 1 to 205, tick
		// 206, and the 15 ticks after it.
		String out = run("join Ann\njoin Bob\ntp Ann 5 64 5\ncmd Ann loop play Rain 1\ntick 205\nlook world 0 0 0\ntick\nlook world 0 0 0\ntick 15\n");
		String[] parts = out.split("\\[look\\]");
		assertTrue(out.contains("[Ann] &9[Music]&fPutting Song Rain for number 1. "), out);
		// Nothing is heard during the first 205 ticks, so playback waits out a delay first.
		assertFalse(parts[0].contains("hears"), out);
		// Both players hear the sound at the spot where the stream was set, not where each of them
		// stands.
		assertTrue(parts[1].contains("[Ann] hears Rain at world 5 64 5\n[Bob] hears Rain at world 5 64 5\n"), out);
		// Two heard lines in the last window are one replay heard by both players.
		assertEquals(2, parts[2].split("hears", -1).length - 1, out);
	}

	@Test
	void playRefusesBadSongsNumbersAndOtherPlayersStreams() throws Exception {
		String out = run("join Ann\njoin Bob\ncmd Ann loop play Nope 1\ncmd Ann loop play Rain x\ncmd Ann loop play\n"
				+ "cmd Ann loop play Rain 1\ncmd Bob loop play Rain 1\ncmd Bob loop remove 1\ncmd Bob loop menu play 1\ncmd Ann loop remove x\n");
		// An unknown song name is refused.
		assertTrue(out.contains("[Ann] &9[Music]&fThat song is not on the list, make sure caps are correct"), out);
		// A stream number that is not numeric is refused.
		assertTrue(out.contains("[Ann] &9[Music]&fTry to make sure you put in numbers\n"), out);
		// play without arguments prints the needed arguments.
		assertTrue(out.contains("[Ann] &9[Music]&fYou need to fill in these arguments : /loop play"), out);
		// Bob's remove and his menu play on Ann's stream are each refused, with slightly different
		// wording.
		assertTrue(out.contains("[Bob] &9[Music]&fYou can't edit other peoples streams. Do '/loop list' and"), out);
		assertTrue(out.contains("[Bob] &9[Music]&fYou can't edit other peoples streams. Do '/loop list' to"), out);
		// Claiming a stream that is already owned is refused.
		assertTrue(out.contains("[Bob] &9[Music]&f That stream has already been taken."), out);
		assertTrue(out.contains("currently you're looking for stream x"), out);
	}

	@Test
	void removeByTheOwnerOrAnOpFreesTheStream() throws Exception {
		// The owner removes stream 1 and an op removes another player's stream 2; both then list
		// as empty.
		String out = run("join Ann\njoin Bob\ncmd Ann loop play Rain 1\ncmd Ann loop play Rain 2\ncmd Ann loop remove 1\nop Bob\ncmd Bob loop remove 2\ncmd Bob loop list\n");
		assertTrue(out.contains("[Bob] &9Stream 1 is &fEmpty\n[Bob] &9Stream 2 is &fEmpty\n"), out);
		// Removing a stream also drops it from the saved config.
		assertFalse(Files.readString(dir.toPath().resolve("plugins/Music/config.yml")).contains("Rain"));
	}

	@Test
	void listPagesFollowStreamsTxt() throws Exception {
		// Streams.txt sets 40 streams, so page 2 runs from stream 21 to stream 40 and there is no
		// page 3.
		Files.writeString(dir.toPath().resolve("plugins/Music/Streams.txt"), "40\n");
		String out = run("join Ann\ncmd Ann loop play Rain 21\ncmd Ann loop list 2\ncmd Ann loop list 3\n");
		assertTrue(out.contains("[Ann] &9Stream 21 is &fOwned by Annand is playing Rain\n"), out);
		assertTrue(out.contains("[Ann] &9Stream 40 is &fEmpty\n[Ann] &6Page 2 out of 2.\n[Ann] /loop\n[Ann] &6We currently only have 2 pages."), out);
	}

	@Test
	void unreadableSongsAndLostWorldsStopNeitherTheEnableNorTheOtherStreams() throws Exception {
		// The enable has to survive a song file with no content, one whose value is not a number,
		// and a saved stream in a world that is not loaded.
		Files.writeString(dir.toPath().resolve("plugins/Music/Music/Empty.txt"), "");
		Files.writeString(dir.toPath().resolve("plugins/Music/Music/Bad.txt"), "Song:long\n");
		Files.writeString(dir.toPath().resolve("plugins/Music/config.yml"), "Loop:\n  '2': {l: {x: 0, y: 64, z: 0, w: gone}, s: Rain, p: Bob}\n");
		// Bad can still be claimed by name, and Rain on stream 3 plays within the 215 ticks.
		String out = run("join Ann\ncmd Ann loop play Bad 1\ncmd Ann loop play Rain 3\ntick 215\n");
		assertTrue(out.contains("[Ann] &9[Music]&fPutting Song Bad for number 1. "), out);
		assertTrue(out.contains("[Ann] hears Rain at world 0 64 0\n"), out);
		// Nothing after claiming Bad raises an exception, and Bad is never heard.
		assertFalse(out.substring(out.indexOf("Putting Song Bad")).contains("Exception") || out.contains("hears Bad"), out);
	}

	@Test
	void helpTabPlayonceAndThePackLinks() throws Exception {
		// A name line, a link line and an end marker line; get prints the name and the link.
		Files.writeString(dir.toPath().resolve("plugins/Music/ResoucePack.txt"), "Songs\nhttp://example.org/songs.zip\n[&&END&&]\n");
		String out = run("join Ann\njoin Bob\ncmd Ann loop\ncmd Ann loop help\ntab Ann loop pl\ntab Ann loop play R\ntab Ann loop menu \n"
				+ "cmd Ann loop playonce Rain\ncmd Ann loop get\n");
		// A bare loop and loop help both print the help.
		assertEquals(2, out.split("Help\\.\\.\\.", -1).length - 1, out);
		// Tab offers the subcommands, song names after play, and play or playonce after menu.
		assertTrue(out.contains("[Ann] tab [get, play, playonce, remove, help, list, menu]\n[Ann] tab [Rain]\n[Ann] tab [play, playonce]\n"), out);
		// playonce plays the song at once to both players at the caller's spot, without using a
		// stream.
		assertTrue(out.contains("[Ann] hears Rain at world 0 64 0\n[Bob] hears Rain at world 0 64 0\n[Ann] &9[Music]&fPlaying Song Rain once."), out);
		assertTrue(out.contains("[Ann] &9NAME : Songs\n[Ann] &lhttp://example.org/songs.zip\n"), out);
	}

	@Test
	void menusSetAStreamOrPlayOnceEvenAfterManyOpenings() throws Exception {
		// The playonce menu is opened 120 times before the click, so the last of many openings
		// must still act on the click.
		String out = run("join Ann\ncmd Ann loop menu play 3\ninv Ann 0\n" + "cmd Ann loop menu playonce\n".repeat(120) + "inv Ann 0\n");
		// The title carries the stream number that the menu will set.
		assertTrue(out.contains("[Ann] opens \"MusicLoop:Play*3\": 0=STAINED_GLASS_PANE x1 \"Rain\""), out);
		assertTrue(out.contains("[Ann] &9[Music]&fPutting Song Rain for number 3. "), out);
		// The click plays Rain once and closes the menu.
		assertTrue(out.endsWith("0=STAINED_GLASS_PANE x1 \"Rain\"\n[Ann] /loop\n[Ann] hears Rain at world 0 64 0\n[Ann] &9[Music]&fPlaying Song Rain once. \n[Ann] closes \"MusicLoop:Playonce\"\n"), out);
	}
}
