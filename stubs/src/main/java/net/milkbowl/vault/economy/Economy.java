// Stand-in for Vault's Economy service: the members the plugins call.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	void depositPlayer(OfflinePlayer player, double amount);

	void withdrawPlayer(OfflinePlayer player, double amount);

	void depositPlayer(String name, double amount);

	void withdrawPlayer(String name, double amount);

	void bankDeposit(String name, double amount);
}
