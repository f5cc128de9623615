/*
 * Drives the Marriage plugin with scripted joins, quits, commands, permissions and ticks, and
 * compares exact runs of messages in the output. The tests cover a full cycle of propose, accept,
 * who, kiss and divorce, and a decline followed by the proposal cooldown once CooldownTime is
 * lowered in the generated config. They also cover spouse caps raised by the Marry.canHaveTwo and
 * Marry.canHaveFive permissions, and help, debug, tab completion and console senders.
 */
package com.tordelin.me.mp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class MarriageTest {
	@TempDir
	File dir;

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	@Test
	void proposeAcceptWhoKissAndDivorce() throws Exception {
		String out = run("join Ann\njoin Bob\ncmd Ann marry proposeto Bob\ncmd Bob marry accept\ncmd Ann marry who\ncmd Bob marry who Ann\n"
				+ "cmd Ann kiss Bob\ncmd Bob marry kiss Ann\ncmd Ann marry divorce Bob\ncmd Ann marry who\ncmd Ann marry divorce Bob\n"
				+ "join Cid\ncmd Cid marry proposeto Bob\nquit Cid\ncmd Bob marry accept\ncmd Bob marry who\n");
		// The block is matched as one piece, so the order matters: each private message comes
		// before the sender's confirmation, and kissing works both as kiss and as marry kiss with
		// the roles swapped.
		assertTrue(out.contains("[Bob] &c [Marriage]&7Ann wishes to propose to you.\n[Ann] &c [Marriage] Proposal sent.\n"
				+ "[Ann] &c [Marriage]&7Bob has accepted!\n[Bob] &c [Marriage]&7Bob has accepted!\n[broadcast] &c [Marriage]&7Bob and Ann are now happily Married\n"
				+ "[Ann] &c [Marriage] Player &7Ann&4 is married to &7Bob,.\n[Bob] &c [Marriage] Player &7Ann&4 is married to &7Bob,.\n"
				+ "[Bob] &c [Marriage] &7Ann&4  has kissed you!\n[Ann] &c [Marriage] Bob has recieved your kiss\n"
				+ "[Ann] &c [Marriage] &7Bob&4  has kissed you!\n[Bob] &c [Marriage] Ann has recieved your kiss\n"
				+ "[broadcast] &c [Marriage]&7 Ann and Bob  are now Divorced\n[Ann] &c [Marriage] Player &7Ann&4 is single.\n"
				+ "[Ann] &c [Marriage] You are not married, so you cant divorce anyone.\n"), out);
		// A proposer who has left is married all the same
		assertTrue(out.endsWith("[Bob] &c [Marriage]&7Bob has accepted!\n[broadcast] &c [Marriage]&7Bob and Cid are now happily Married\n"
				+ "[Bob] &c [Marriage] Player &7Bob&4 is married to &7Cid,.\n"), out);
	}

	@Test
	void aDeclinedProposalStillStartsTheCooldownCountedInMinutes() throws Exception {
		Path config = dir.toPath().resolve("plugins/Marriage/config.yml");
		// An empty run makes the plugin write its default config, which is then edited to a
		// 2-minute cooldown before the real script runs.
		run("");
		Files.writeString(config, Files.readString(config).replace("CooldownTime: 1440", "CooldownTime: 2"));
		// The first retry is told 2 minutes and the retry after tick 1219 is told 1 minute. One
		// tick later the proposal goes through, so the test pins the end of the cooldown to that
		// single tick.
		String out = run("join Ann\njoin Bob\ncmd Ann marry proposeto Bob\ncmd Bob marry decline\ncmd Bob marry decline\n"
				+ "cmd Ann marry proposeto Bob\ntick 1219\ncmd Ann marry proposeto Bob\ntick\ncmd Ann marry proposeto Bob\n"
				+ "quit Ann\ncmd Bob marry decline\ncmd Bob marry decline\n");
		assertTrue(out.contains("[Ann] &c [Marriage]&7Bob has declined.\n[Bob] &c [Marriage]&7Bob has declined.\n"
				+ "[Bob] &c [Marriage] You currently are not being proposed to.\n[Ann] &c [Marriage] You must wait 2 minutes till you can propose again\n"
				+ "[Ann] &c [Marriage] You must wait 1 minutes till you can propose again\n[Bob] &c [Marriage]&7Ann wishes to propose to you.\n"), out);
		// Ann has quit, so only Bob sees the decline, and his second decline finds no proposal.
		assertTrue(out.endsWith("[Bob] &c [Marriage]&7Bob has declined.\n[Bob] &c [Marriage] You currently are not being proposed to.\n"), out);
	}

	@Test
	void spouseCapsFollowPermissions() throws Exception {
		// Ann starts with a cap of one spouse. As proposer she is refused, and Cid's proposal to
		// her is refused until she gets Marry.canHaveTwo. With two spouses, Dan is refused until
		// Marry.canHaveFive is added.
		String out = run("join Ann\njoin Bob\njoin Cid\ncmd Bob marry proposeto Ann\ncmd Ann marry accept\ncmd Ann marry proposeto Cid\n"
				+ "cmd Cid marry proposeto Ann\nperm Ann Marry.canHaveTwo\ncmd Cid marry proposeto Ann\ncmd Ann marry accept\n"
				+ "join Dan\ncmd Dan marry proposeto Ann\nperm Ann Marry.canHaveFive\ncmd Dan marry proposeto Ann\njoin Eve\ncmd Eve marry proposeto Eve\n");
		assertTrue(out.contains("[Ann] &c [Marriage] Sorry, but you can't have any more spouses.\n"
				+ "[Cid] &c [Marriage] Sorry, but the player you want to be married to has max spouses\n[Ann] &c [Marriage]&7Cid wishes to propose to you.\n"), out);
		assertTrue(out.contains("[Dan] &c [Marriage] Sorry, but the player you want to be married to has max spouses\n[Ann] &c [Marriage]&7Dan wishes"), out);
		assertTrue(out.endsWith("[Eve] &c [Marriage] You cannot marry yourself\n"), out);
	}

	@Test
	void helpDebugTabAndTheConsole() throws Exception {
		String out = run("join Ann\ncmd Ann marry\ncmd Ann marry debug\nop Ann\ncmd Ann marry debug\ncmd Ann kiss Bob\ntab Ann marry d\n"
				+ "cmd console marry\ncmd console kiss Ann\ncmd Ann kiss\n");
		assertTrue(out.contains("[Ann] &4...[Marrage] Help...\n"), out);
		// Tab for d lists Decline, Debug, Divorce in that order, not alphabetically.
		assertTrue(out.contains("[Ann] &c [Marriage] You are not OP.\n[Ann] &c [Marriage] You are not currently married.\n[Ann] tab [Decline, Debug, Divorce]\n"), out);
		// The console's bare marry gets an unprefixed reply, and the last expected line keeps the
		// § sign where other lines show &.
		assertTrue(out.contains("You can't marry people from console. The console isn't even a player!\n"
				+ "[console] &c [Marriage] You cannot kiss someone if you're console. Where are your lips?\n\u00A7c [Marriage] Sender is a console\n"), out);
		assertTrue(out.endsWith("[Ann] &c [Marriage] Who do you whish to kiss?\n"), out);
	}
}
