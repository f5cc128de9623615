/*
 * Bukkit plugin that lets players hand in player-head skulls at specially marked signs.
 * onSignChange turns an operator's "sellheads" first line into a colored "[SellHeads]" tag and
 * cancels non-operators who write that tag. onInteract recognizes the tag with color stripped and
 * checks that the held skull's owner has joined the server. It then calls bankDeposit under the
 * owner's name with their balance divided by the configured divisor, and takes one skull from the
 * hand. onEnable must run first: it writes the config defaults and fills the static econ field
 * used on every sale.
 */
package com.tordelin.me;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener {

public static Economy econ;
	
	@Override
	public void onEnable(){
		this.getServer().getPluginManager().registerEvents(this, this);
		// Both defaults are written only when the color key is absent, so an existing config keeps
		// whatever divisor it already holds.
		if(!this.getConfig().contains("SellHeads.SignColor")){
			this.getConfig().set("SellHeads.SignColor", "blue");
			this.getConfig().set("SellHeads.DivededMoney", 4);
		}
		this.saveConfig();

		// econ is static and set once here from the Vault economy registration; onInteract reads
		// it for balances and deposits.
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        econ = rsp.getProvider();
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		// Only the "sh" label from a player prints help, and true is returned for every command so
		// Bukkit never prints a usage message.
		if(cmd.getLabel().equalsIgnoreCase("sh") && sender instanceof Player)
		{
			Player player = (Player) sender;
			player.sendMessage(ChatColor.DARK_AQUA+"~~~~~~~Sell Heads Info");
			player.sendMessage(ChatColor.AQUA+"To set up a sell heads sign, Put");
			player.sendMessage(ChatColor.AQUA+"down a sign and set the first line");
			player.sendMessage(ChatColor.AQUA+"to be \"sellheads\".  The player");
			player.sendMessage(ChatColor.AQUA+"placing down the sign must be OP.");
			if(player.isOp()){
				player.sendMessage(ChatColor.GOLD+"");
				player.sendMessage(ChatColor.GOLD+"~~~OP Section");
				player.sendMessage(ChatColor.GOLD+"You can set the color of the [SellHeads] message");
				player.sendMessage(ChatColor.GOLD+"on the sign and the ammount the heads will be sold for");
				player.sendMessage(ChatColor.GOLD+"in the config. On start-up, The sign color will be Blue");
				player.sendMessage(ChatColor.GOLD+"and the amount payed will be a fourth of what the player");
				player.sendMessage(ChatColor.GOLD+"has in their account.");
			}
			
		}
		return true;
		
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e)
	{
		// WALL_SIGN and SIGN_POST are the two sign block types checked; any other clicked block is
		// ignored.
		if(e.getClickedBlock()!=null && (e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN_POST)){
			Sign s = (Sign) e.getClickedBlock().getState();
			// the first line carries the configured color code
			if (ChatColor.stripColor(s.getLine(0)).equalsIgnoreCase("[SellHeads]"))
			{
				ItemStack I = e.getPlayer().getItemInHand();
				if(I!=null && I.getType() == Material.SKULL_ITEM)
				{
					SkullMeta sm = (SkullMeta) I.getItemMeta();
					if(playerEverJoined(sm.getOwner())){
						OfflinePlayer P = getServer().getOfflinePlayer(sm.getOwner());
						double money = econ.getBalance(P);
						// The int divisor is widened to double, so a balance of 100 with divisor 4
						// gives 25.0.
						money = money / parseDevidedBy("SellHeads.DivededMoney");
						econ.bankDeposit(P.getName(), money);
						removeItem(e.getPlayer());
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent e){
		// The match ignores case, so "SellHeads" typed by an operator also becomes the colored
		// tag.
		if(e.getLine(0).equalsIgnoreCase("sellheads")&& e.getPlayer().isOp())
		{
			e.setLine(0, parseChatColor("SellHeads.SignColor")+"[SellHeads]");
			e.getPlayer().sendMessage(ChatColor.AQUA+"SellHead Sign created!");
		}
		else if(!e.getPlayer().isOp() && e.getLine(0) != null
				&& ChatColor.stripColor(e.getLine(0)).equalsIgnoreCase("[SellHeads]"))
		{
			// Without this cancel, a non-operator could write the tag by hand, and onInteract
			// would accept it because it strips color before comparing.
			e.setCancelled(true);
		}
	}
	
	
	/**
	 * Takes a stack of 3 down to 2, and removes the stack from the inventory when only one item is
	 * left.
	 */
	public void removeItem(Player P){
		if(P.getItemInHand()!=null){
		if(P.getItemInHand().getAmount()>1){
			P.getItemInHand().setAmount(P.getItemInHand().getAmount()-1);
		}else P.getInventory().remove(P.getItemInHand());
		}
	}
	
	/**
	 * Scans every offline player with a case-sensitive exact name match, so the cost grows with
	 * the number of players who have joined.
	 */
	public boolean playerEverJoined(String name){
		for (OfflinePlayer p : getServer().getOfflinePlayers()){
			if(p.getName().equals(name)) return true;
		}
		return false;
	}
	
	public int parseDevidedBy(String path){
		return this.getConfig().getInt(path);
	}
	
	/**
	 * Names are compared case-sensitively, and any unlisted value falls back to BLACK; "bold" and
	 * "underlined" give formatting codes, not colors.
	 */
	public ChatColor parseChatColor(String path){
		ChatColor c = ChatColor.BLACK;
		String s = this.getConfig().getString(path);
		if(s.equals("blue")) c=ChatColor.BLUE;
		if(s.equals("black")) c=ChatColor.BLACK;
		if(s.equals("red")) c=ChatColor.RED;
		if(s.equals("purple")) c=ChatColor.DARK_PURPLE;
		if(s.equals("yellow")) c=ChatColor.YELLOW;
		if(s.equals("white")) c=ChatColor.WHITE;
		if(s.equals("green")) c=ChatColor.GREEN;
		if(s.equals("bold")) c=ChatColor.BOLD;
		if(s.equals("underlined")) c=ChatColor.UNDERLINE;
		return c;
	}
	
}
