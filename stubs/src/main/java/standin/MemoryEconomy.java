// Stand-in economy plugin: balances by player name and banks by name, in memory; nothing goes below zero.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
	final Map<String, Double> balances = new HashMap<>();
	final Map<String, Double> banks = new HashMap<>();

	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	public void depositPlayer(OfflinePlayer player, double amount) {
		depositPlayer(player.getName(), amount);
	}

	public void withdrawPlayer(OfflinePlayer player, double amount) {
		withdrawPlayer(player.getName(), amount);
	}

	public void depositPlayer(String name, double amount) {
		balances.merge(name, amount, Double::sum);
	}

	/** Refused when the balance is short, as an economy plugin refuses it. */
	public void withdrawPlayer(String name, double amount) {
		if (balances.getOrDefault(name, 0.0) >= amount)
			balances.merge(name, -amount, Double::sum);
	}

	public void bankDeposit(String name, double amount) {
		banks.merge(name, amount, Double::sum);
	}
}
