/*
 * Runs PlayerTally against a live MySQL-compatible database and checks both chat output and table
 * rows. Before each test the table is dropped and rebuilt from target/classes/schema.sql, and a
 * config pointing at that database is written. Each run first joins Bob and Ann, ops Ann and
 * advances two ticks. rows() then reads the table back as one string for equality checks.
 */
package com.tordelin.me.points;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Runs on the MariaDB or MySQL server at 127.0.0.1:3306 (root, no password, database test). */
class PlayerTallyTest {
	@TempDir
	File dir;

	Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "");
	}

	@BeforeEach
	void table() throws Exception {
		try (Connection c = db(); Statement s = c.createStatement()) {
			// Dropping first lets schema.sql create the table fresh, so rows from an earlier test
			// never carry over.
			s.execute("DROP TABLE IF EXISTS PlayerTally");
			s.execute(Files.readString(Path.of("target/classes/schema.sql")));
		}
		Files.createDirectories(dir.toPath().resolve("plugins/PlayerTally"));
		Files.writeString(dir.toPath().resolve("plugins/PlayerTally/config.yml"), """
				MySQLPort: 3306
				MySQLIP: 127.0.0.1
				MySQLDatabaseName: test
				MySQLUserName: root
				MySQLPassword: ''
				MySQLTable: PlayerTally
				MySQLPlayerVariable: player_name
				MySQLPlayerUUIDVariable: player_uuid
				MySQLPointsTotalVariable: points_total
				MySQLPointsDayVariable: points_day
				MySQLPointsWeekVariable: points_week
				MySQLPointsMonthVariable: points_month
				MySQLPointsYearVariable: points_year
				""");
	}

	String run(String script) throws Exception {
		return Console.run(dir, "join Bob\njoin Ann\nop Ann\ntick 2\n" + script, new File("target/classes"));
	}

	String rows() throws Exception {
		String rows = "";
		try (Connection c = db(); ResultSet r = c.createStatement().executeQuery("SELECT * FROM PlayerTally ORDER BY player_name")) {
			// Columns are read by position. Column 2, the UUID in the INSERT below, is skipped,
			// and 3 to 7 are total, day, week, month and year, so Bob with 5 points reads "Bob 5 5
			// 5 5 5;".
			while (r.next())
				rows += r.getString(1) + " " + r.getInt(3) + " " + r.getInt(4) + " " + r.getInt(5) + " " + r.getInt(6) + " " + r.getInt(7) + ";";
		}
		return rows;
	}

	@Test
	void addShowSetRemoveDeleteAndResetChangeTheRows() throws Exception {
		String out = run("cmd Ann pt add 5 Bob\ncmd Ann pt show Bob\n");
		assertTrue(out.contains("[Ann] &6[PT]&f you have added 5 to Bob.\n[Ann] &6[PT]&fScore of player Bob&7 Total:5 Day:5 Week:5 Month:5 Year:5.\n"), out);
		assertEquals("Bob 5 5 5 5 5;", rows());
		// Cid and Dan had no rows: set creates Cid at 50 and remove 2 creates Dan at -2. Removing
		// 3 from Bob's 5 leaves 2 in every column.
		run("cmd Ann pt set Cid 50\ncmd Ann pt remove 2 Dan\ncmd Ann pt remove 3 Bob\n");
		assertEquals("Bob 2 2 2 2 2;Cid 50 50 50 50 50;Dan -2 -2 -2 -2 -2;", rows());
		run("cmd Ann pt deleteplayer Bob\n");
		assertEquals("Cid 50 50 50 50 50;Dan -2 -2 -2 -2 -2;", rows());
		out = run("cmd Ann pt resetall\n");
		assertTrue(out.contains("[Ann] &6[PT]&f Done resetting every players tally\n"), out);
		assertEquals("Cid 0 0 0 0 0;Dan 0 0 0 0 0;", rows());
	}

	@Test
	void nonOpsAreRefusedAndOpsGetHelpTabAndErrors() throws Exception {
		String out = run("cmd Bob pt add 1 Bob\ncmd Bob pt\ntab Bob pt s\ntab Ann pt s\ntab Ann pt setSign m\ncmd Ann pt add x Bob\ncmd Ann pt add 1\n"
				+ "cmd Ann pt setHead NOPE\ncmd console pt setHead HIGHEST\ncmd Ann pt help\n");
		assertTrue(out.contains("[Bob] &6[PT]&f You are not op.\n[Bob] &6---===[PlayerTally]===---\n"), out);
		assertTrue(out.contains("[Bob] tab null\n[Ann] tab [set, setHead, setSign, show]\n[Ann] tab [MOSTDAY, MOSTWEEK, MOSTMONTH, MOSTYEAR]\n"), out);
		assertTrue(out.contains("java.lang.NumberFormatException: For input string: \"x\""), out);
		assertTrue(out.contains("[Ann] An internal error occurred\n[Ann] &6---===[PlayerTally]===---\n"), out);
		assertTrue(out.contains("[Ann] &6[PT]&f You tried to select NOPE, but thats not apart of the list\n[Ann] /pt\n[console] &6---===[PlayerTally]===---\n"), out);
		assertEquals(4, out.split("---===\\[PlayerTally\\]===---", -1).length - 1, out);
		// Neither the refused nor the failed adds write a row.
		assertEquals("", rows());
	}

	@Test
	void clickedHeadsAndSignsShowTheLeadersAndTheTimerRefreshesThem() throws Exception {
		// Setting head mode and then clicking a sign is refused with "Not a skull". After Ann gets
		// 9 against Bob's 5 and 600 ticks pass, the HIGHEST head, the RECENT sign and the MOSTYEAR
		// sign all show Ann.
		String out = run("cmd Ann pt add 5 Bob\nblock world 1 64 1 SKULL\nblock world 2 64 1 SIGN_POST\nblock world 3 64 1 SIGN_POST\ncmd Ann pt setHead HIGHEST\nclick Ann 1 64 1\n"
				+ "cmd Ann pt setSign RECENT\nclick Ann 2 64 1\ncmd Ann pt setHead RECENT\nclick Ann 2 64 1\nlook world 1 64 1\nlook world 2 64 1\n"
				+ "cmd Ann pt setSign MOSTYEAR\nclick Ann 3 64 1\ncmd Ann pt add 9 Ann\ntick 600\nlook world 1 64 1\nlook world 2 64 1\nlook world 3 64 1\n");
		assertTrue(out.contains("[Ann] &6[PT]&f set this head to type H.\n[Ann] &6[PT]&f You have been set to RECENT. Hit the sign you want.\n"
				+ "[Ann] &6[PT]&f set this sign to type R.\n"), out);
		assertTrue(out.contains("[Ann] &6[PT]&f Not a skull. Resend the command.\n[look] world 1 64 1 SKULL owner=Bob\n[look] world 2 64 1 SIGN_POST &4Bob|&4|&0Recent|&0\n"), out);
		assertTrue(out.endsWith("[look] world 1 64 1 SKULL owner=Ann\n[look] world 2 64 1 SIGN_POST &4Ann|&4|&0Recent|&0\n"
				+ "[look] world 3 64 1 SIGN_POST &4Ann|&4|&0Most Year|&0\n"), out);
	}

	@Test
	void aNewDateResetsThePeriodScoresButNotTheTotal() throws Exception {
		try (Connection c = db(); Statement s = c.createStatement()) {
			// Bob starts at 10 everywhere. The first start logs Updating Dates and zeroes only
			// column 4, the day score, while a later run does not log it even after 600 ticks.
			s.execute("INSERT INTO PlayerTally VALUES ('Bob', 'x', 10, 10, 10, 10, 10)");
		}
		String out = run("");
		assertTrue(out.contains("Updating Dates\n"), out);
		assertEquals("Bob 10 0 10 10 10;", rows());
		out = run("tick 600\n");
		assertTrue(!out.contains("Updating Dates"), out);
	}
}
