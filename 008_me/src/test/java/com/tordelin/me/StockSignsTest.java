/*
 * Drives StockSigns: stock signs made by command and clicked to buy or sell, loan requests that an
 * op pays or refuses, and lotto signs and commands with a daily draw that also pays a salary.
 * Balances are read through money lines, and the stored holdings and salary are checked in
 * config.yml.
 */
package com.tordelin.me;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class StockSignsTest {
	@TempDir
	File dir;

	String run(String script) throws Exception {
		return Console.run(dir, script, new File("target/classes"));
	}

	FileConfiguration config() {
		return FileConfiguration.load(new File(dir, "plugins/StockSigns/config.yml"));
	}

	@Test
	void stockSignsBuyAndSellBackARecordedStock() throws Exception {
		// Ann places a buy sign at 100 on 1 64 1 and a sell sign at 80 on 2 64 1, both for the
		// Bank account, and then sends two malformed commands. Bob starts with 150, clicks sell
		// while he holds no stock, buys, sells, tries to sell again, and buys.
		String out = run("join Ann\njoin Bob\ntp Ann 1 64 1\ncmd Ann StockSigns buy ACME 100 Bank\ntp Ann 2 64 1\ncmd Ann StockSigns sell ACME 80 Bank\n"
				+ "cmd Ann StockSigns buy ACME\ncmd Ann StockSigns buy ACME x Bank\nlook world 1 64 1\nmoney Bob 150\nclick Bob 2 64 1\nclick Bob 1 64 1\nmoney Bob\nmoney Bank\n"
				+ "click Bob 2 64 1\nmoney Bob\nmoney Bank\nclick Bob 2 64 1\nmoney Bob\nclick Bob 1 64 1\n");
		assertTrue(out.contains("[Ann] You preformed that command incorrectly!"), out);
		// Three pieces mean that exactly two malformed commands were refused.
		assertTrue(out.split("incorrectly", -1).length == 3, out);
		assertTrue(out.contains("[look] world 1 64 1 SIGN_POST &a[StockMarket]|&aACME|&aCost:100|&7Bank\n"), out);
		// Buying moves 100 from Bob to Bank: 150 becomes 50.
		assertTrue(out.contains("[Bob] &9[Stocks] : You have bought a Stock in &aACME\n[money] Bob balance 50.0 bank 0.0\n[money] Bank balance 100.0"), out);
		// Selling moves 80 back: Bob has 50 + 80 = 130 and Bank has 100 - 80 = 20.
		assertTrue(out.contains("[Bob] &9[Stocks] : You have sold a Stock in &aACME\n[money] Bob balance 130.0 bank 0.0\n[money] Bank balance 20.0"), out);
		// Selling with no stock held leaves both balances as they were.
		assertTrue(out.contains("[money] Bank balance 20.0 bank 0.0\n[money] Bob balance 130.0 bank 0.0\n"), out);
		// The final buy leaves ACME stored at Bob's index 0, with its colour code saved as a
		// section sign.
		assertEquals("\u00A7aACME", config().getString("Stocks.Bob.0"));
	}

	@Test
	void loanRequestsReachTheOpsWhoPayOrRefuse() throws Exception {
		// Ann answers before any request exists; Bob asks for 100 over 60 seconds at 2 and then
		// sends a negative amount; Ann replies with maybe, no and two yes answers.
		String out = run("join Ann\njoin Bob\nop Ann\ncmd Ann loanrequestadmin Bob yes\ncmd Bob loanrequestplayer 100 60 2\ncmd Bob loanrequestplayer -5 60 2\n"
				+ "cmd Ann loanrequestadmin Bob maybe\ncmd Ann loanrequestadmin Bob no\ncmd Ann loanrequestadmin Bob yes\ncmd Ann loanrequestadmin Bob yes\nmoney Bob\n");
		// The early yes prints nothing, the negative amount gets the usage line, and the unclear
		// answer and the no each get their own reply.
		assertTrue(out.startsWith("[StockSigns] Enabling StockSigns v1.0\n[Ann] &2Bob&a: Wants to have a loan. Amount:100 Time:60 Seconds   Interest2.0\n"
				+ "[Bob] This is not right.\n[Bob] /loanrequestplayer\n[Ann] &cI don't understand.\"JUST SAY YES OR NO, DAMMIT!\"\n[Bob] &cAnn has regected your request"), out);
		assertTrue(out.endsWith("[money] Bob balance 100.0 bank 0.0\n"), out);
	}

	/**
	 * From 250, two clicks on the post sign cost 200, and from 50, the first tick pays the 600 pot
	 * plus a salary of 25, giving 675.
	 */
	@Test
	void lottoTicketsSignsAndTheDailyDrawWithSalary() throws Exception {
		String out = run("join Ann\nop Ann\nblock world 5 64 5 SIGN_POST\nsign Ann 5 64 5 lotto|||\nlook world 5 64 5\nblock world 6 64 5 WALL_SIGN\n"
				+ "sign Ann 6 64 5 lotto|||\nmoney Ann 250\nclick Ann 6 64 5\nclick Ann 5 64 5\nclick Ann 5 64 5\nmoney Ann\ncmd Ann lotto tot\nmoney Ann 650\ncmd Ann lotto buy 3\ncmd Ann lotto buy 3\ncmd Ann lotto buy x\n"
				+ "cmd Ann lotto buy -1\ncmd Ann lotto buy\nmoney Ann\nmoney Ann 50\ncmd Ann lotto buy\ncmd Ann lotto cost\ncmd Ann lotto tot\ncmd Ann lotto\ntick\nmoney Ann\ntick 24000\n");
		// The lotto line becomes a [Lotto] sign with a cost of 100.
		assertTrue(out.contains("[Ann] &bLotto Sign created!\n[look] world 5 64 5 SIGN_POST &9[Lotto]|&7Cost:100||\n"), out);
		// Two tickets from the sign: 250 falls to 50 and the pot holds 200.
		assertTrue(out.contains("[Ann] &6[Lotto] : You have bought a ticket\n[money] Ann balance 50.0 bank 0.0\n[Ann] &6[Lotto] : Total money in lotto-200.0.\n"), out);
		// Tickets cost 100 each, paid into the pot, at most 5 a player
		assertTrue(out.contains("[Ann] The amount of tickets entered is too high, you already have 3 tickets!\n[Ann] Can not buy that amount of tickets\n"
				+ "[Ann] Can not buy that amount of tickets\n[money] Ann balance 250.0 bank 0.0\n[money] Ann balance 50.0 bank 0.0\n"
				+ "[Ann] Can not buy that amount of tickets\n[Ann] &6[Lotto] : Cost for a ticket-100\n[Ann] &6[Lotto] : Total money in lotto-600.0.\n[Ann] &6~~~##${ LOTTO }$#~~\n"), out);
		assertTrue(out.contains("[Ann] &6[Lotto] : Congradulations! You have won $ 600.0 !\n[Ann] &6[Lotto] : Ann has won the lotto.\n"
				+ "[Ann] You have been paycheck of 25 has been cashed into the bank.\n[money] Ann balance 675.0"), out);
		// A full day later the pot is empty, so the draw is skipped, but the salary is still paid.
		assertTrue(out.endsWith("[Ann] &6[Lotto] : No one bought any Lotto Tickets, so it will be skipped\n[Ann] You have been paycheck of 25 has been cashed into the bank.\n"), out);
		assertEquals(1, config().getInt("Player.Ann.Sal"));
	}
}
