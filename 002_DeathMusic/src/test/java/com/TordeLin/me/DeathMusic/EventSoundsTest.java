/*
 * Drives EventSounds through scripted sessions: the wub command with its wait and its refusal of
 * the console, the hub menus that add, remove, reset and set the audience type of a player's
 * sounds per event, and playback when those events happen. Each test starts with one sound, boom,
 * under plugins/EventSounds/Sounds. Several tests run again in the same folder, so the config.yml
 * written by one run is read by the next. Settings are checked by loading that file, keyed by
 * player name, with a Type value and a Song list for each event.
 */
package com.TordeLin.me.DeathMusic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Hub slots: 0 list, 1 add, 2 setType, 3 remove, 4 reset, 5 showSounds; events: 0 onKill .. 5 onQuit, 6 All. */
class EventSoundsTest {
	@TempDir
	File dir;

	@BeforeEach
	void sounds() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/EventSounds/Sounds"));
		// Menus and playback refer to this sound by its file name, boom.
		Files.writeString(dir.toPath().resolve("plugins/EventSounds/Sounds/boom.txt"), "3\n");
	}

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	FileConfiguration config() {
		// Loads the file again on each call, so a check sees what the latest run wrote.
		return FileConfiguration.load(new File(dir, "plugins/EventSounds/config.yml"));
	}

	@Test
	void wubPlaysThenWaitsAndRefusesTheConsole() throws Exception {
		String out = run("join Ann\ncmd Ann wub\ncmd Ann wub\ncmd console wub\n");
		// A second wub during the wait is refused with a countdown instead of playing again.
		assertTrue(out.contains("[Ann] hears ScaryMonster at world 0 64 0\n[Ann] Playing Dubstep.\n[Ann] Dubstep is already being played. Wait 2"), out);
		assertTrue(out.contains("[console] You can't play a sound when you don't have a body"), out);
	}

	@Test
	void bothCommandsOpenTheHubAndShowSoundsPreviews() throws Exception {
		// Slot 9 of the open hub is the player's own first slot, which holds unnamed stone
		String out = run("join Ann\nhold Ann STONE\ncmd Ann EventSounds\ninv Ann 9\ncmd Ann es\ninv Ann 5\ninv Ann 0\n");
		// The number of split pieces minus one is how often the hub opened; both command names
		// must open it, so the count is 2.
		assertEquals(2, out.split("opens \"EventSounds-Hub\": 0=STAINED_GLASS_PANE x1 \"list\"", -1).length - 1, out);
		// Clicking the player's own unnamed stone in slot 9 must raise nothing.
		assertFalse(out.contains("Exception"), out);
		assertTrue(out.contains("[Ann] opens \"EventSounds-showSong\": 0=STAINED_GLASS_PANE x1 \"boom\""), out);
		assertTrue(out.contains("[Ann] hears boom at world 0 64 0"), out);
	}

	@Test
	void addAndRemoveChangeOneListOrAllSixAndListShowsThem() throws Exception {
		// Hub slot 1 (add), then event 0 (kill), then sound 0 (boom).
		String out = run("join Ann\ncmd Ann es\ninv Ann 1\ninv Ann 0\ninv Ann 0\n");
		assertTrue(out.contains("[Ann] Changes have now been applied"), out);
		// Adding a sound also sets that event's type, here to Private.
		assertEquals("Private", config().getString("Ann.TypeKill"));
		assertEquals("[boom]", config().getStringList("Ann.SongK").toString());
		// The second session adds boom to all six events through event 6, lists them with slot 0,
		// and then dies to trigger the death sound.
		out = run("join Ann\ncmd Ann es\ninv Ann 1\ninv Ann 6\ninv Ann 0\ncmd Ann es\ninv Ann 0\ndie Ann\n");
		// Seven lines: the kill list holds boom twice, once from each run, plus one line for each
		// of the other five events.
		assertEquals(7, out.split(" -boom", -1).length - 1, out);
		assertTrue(out.contains("[Ann] &cKillSongType = &7Private\n[Ann]  -boom\n[Ann]  -boom\n"), out);
		// Each of the six events shows its type.
		assertEquals(6, out.split("SongType = &7Private", -1).length - 1, out);
		assertTrue(out.contains("[Ann] hears boom at world 0 64 0"), out);
		// Remove (slot 3) on All takes one boom out of each list, so kill keeps one copy and the
		// other five lists become empty; the quit and rejoin then run with those empty lists.
		out = run("join Ann\ncmd Ann es\ninv Ann 3\ninv Ann 6\ninv Ann 0\nquit Ann\njoin Ann\n");
		assertFalse(out.contains("Exception"), out);
		for (String list : new String[] { "SongK", "SongD", "SongR", "SongT", "SongJ", "SongQ" })
			assertEquals(list.equals("SongK") ? "[boom]" : "[]", config().getStringList("Ann." + list).toString(), list);
	}

	@Test
	void resetClearsAndSetTypeSetsAnEvent() throws Exception {
		// Adds boom everywhere, resets (slot 4) the kill event, and then sets the type (slot 2)
		// first for death and then for All.
		run("join Ann\ncmd Ann es\ninv Ann 1\ninv Ann 6\ninv Ann 0\ncmd Ann es\ninv Ann 4\ninv Ann 0\n"
				+ "cmd Ann es\ninv Ann 2\ninv Ann 1\ninv Ann 2\ncmd Ann es\ninv Ann 2\ninv Ann 6\ninv Ann 1\n");
		// Reset deletes the kill list key entirely instead of leaving it empty, while the death
		// list keeps its boom.
		assertFalse(config().contains("Ann.SongK"));
		assertEquals("[boom]", config().getStringList("Ann.SongD").toString());
		assertEquals("Everyone", config().getString("Ann.TypeDeath"));
		assertEquals("Everyone", config().getString("Ann.TypeQuit"));
	}

	@Test
	void eventsPlayThePlayersSoundsToWhomTheTypeSays() throws Exception {
		// The settings are written by hand, giving each player's events different audiences so
		// that one script covers Everyone, Private and Near.
		Files.writeString(dir.toPath().resolve("plugins/EventSounds/config.yml"), """
				Ann: {TypeDeath: Everyone, SongD: [dead], TypeTalk: Private, SongT: [talk], TypeJoin: Near, SongJ: [hi],
				  TypeRespawn: Private, SongR: [back]}
				Bob: {TypeKill: Near, SongK: [win]}
				Eve: {TypeKill: Private, SongK: [yay]}
				""");
		// Bob stands at 5 64 5 when Ann dies, then quits and rejoins; the 99 ticks and the look
		// line mark a point in time, and thirty kills each by Bob and by Eve follow.
		String out = run("join Bob\njoin Ann\ntp Bob 5 64 5\ndie Ann\nchat Ann a\nchat Ann b\nquit Bob\n"
				+ "join Bob\nrespawn Ann\ntick 99\nlook world 0 0 0\ntick\n" + "die Ann Bob\n".repeat(30)
				+ "join Eve\n" + "die Ann Eve\n".repeat(30));
		// A Near join sound reaches the nearby player as well as the one who joined.
		assertTrue(out.contains("[Bob] hears hi at world 0 64 0\n[Ann] hears hi at world 0 64 0"), out);
		// With Everyone, each player hears the death sound at their own location.
		assertTrue(out.contains("[Bob] hears dead at world 5 64 5\n[Ann] hears dead at world 0 64 0"), out);
		// Two chat lines produce only one talk sound.
		assertEquals(1, out.split("hears talk", -1).length - 1, out);
		assertTrue(out.contains("[Ann] hears pop"), out);
		// The respawn sound comes only after the 99-tick mark, so it plays with a delay.
		assertTrue(out.indexOf("[Ann] hears back") > out.indexOf("[look]"), out);
		assertTrue(out.contains("[Ann] hears win at world 0 64 0\n[Bob] hears win at world 0 64 0"), out);
		// Eve's Private kill sound reaches her, and sixty kills in a row raise no exception.
		assertTrue(out.contains("[Eve] hears yay at world 0 64 0") && !out.contains("Exception"), out);
	}
}
