/*
 * Plays configurable sounds when players kill, die, respawn, chat, join or quit, and lets each
 * player set them up through a chain of menu inventories. onEnable turns every file in the Sounds
 * folder into a sound name and a pane color. The EventSounds or es command opens the hub menu.
 * onClick tells the menus apart only by inventory title and moves from one to the next, recording
 * each player's path in playerLevels (for example "add", then "add*onKill"). The last click writes
 * "<name>.SongX" lists and "<name>.TypeX" modes into the plugin config and saves it. The event
 * handlers read those keys back, pick a random sound from the list, and play it to the subject
 * player alone (Private) or to every online player (Everyone, Near).
 */
package com.TordeLin.me.DeathMusic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class; onEnable also registers this same object as the event listener, so every
 * handler below shares its fields and config.
 */
public class MainMusic extends JavaPlugin implements Listener{


	/**
	 * Hub labels. Their position in this list, not colorthing, becomes the pane durability in the
	 * hub, e.g. "list" 0 and "add" 1.
	 */
	List<String> names1 = new ArrayList<String>();
	/**
	 * Event labels shown in the Type1 and Type menus. The clicked one is appended to the player's
	 * path, e.g. "add" becomes "add*onKill".
	 */
	List<String> names11 = new ArrayList<String>();
	/**
	 * Broadcast modes shown in the setType menu. The clicked display name is stored verbatim as
	 * the TypeX value that the event handlers compare against.
	 */
	List<String> names2 = new ArrayList<String>();
	List<String> names22 = new ArrayList<String>();
	/**
	 * Sound names loaded from the Sounds folder. Only a clicked pane whose name matches one of
	 * these exactly applies a change in the Song menu.
	 */
	List<String> names3 = new ArrayList<String>();
	List<String> Name = new ArrayList<String>();

	/**
	 * Time in milliseconds of each player's last chat sound, keyed by UUID, used by onTalk for its
	 * 1500 ms throttle.
	 */
	HashMap<UUID, Long> lastTime = new HashMap<>();
	
	// Menu path chosen by each player, e.g. "add*onKill"
	HashMap<String, String> playerLevels = new HashMap<>();
	
	/**
	 * Pane durability per label, for both file sounds (first line of the file) and the fixed menu
	 * labels. A label with no entry gets durability 0 when a menu is built.
	 */
	HashMap<String,Integer> colorthing = new HashMap<>();

	/**
	 * Scratch item and meta shared by every menu builder. Each loop assigns a fresh ItemStack
	 * before reading its meta, so no item leaks into the next one.
	 */
	ItemStack is;
	ItemMeta im;

	/**
	 * Loads the sound files before adding the fixed labels. If a sound file has the same name as a
	 * fixed label, the put calls below overwrite its color.
	 */
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);

		// mkdirs also creates the plugin data folder itself if it is missing, so listFiles below
		// has a directory to read.
		if(!(new File(getDataFolder() + "/Sounds")).exists()){
			(new File(getDataFolder() + "/Sounds")).mkdirs();
		}
		File fo = new File(getDataFolder() + "/Sounds");
		if(!fo.exists()){
			fo.mkdir();
		}
		// Each file name, with every ".txt" removed and trimmed, is a sound key. E.g. "boom.txt"
		// whose first line is "14" gives names3 entry "boom" and colorthing boom -> 14. An empty
		// file makes readLine return null, parseInt throws, and the catch skips it.
		for(File ff : fo.listFiles()){
			try{
				if(ff.getName().length()>0){
					InputStream is = null;
				is = new FileInputStream(ff);
				BufferedReader br = new BufferedReader(new InputStreamReader(is));

				String time1 = br.readLine();
				// The first line has to parse as an int, or the file is skipped. Later
				// Short.parseShort on this value also needs it to fit in a short.
				colorthing.put(ff.getName().replace(".txt", "").trim(),Integer.parseInt(time1));
				// Added only after the parse succeeded, so a file that fails is missing from both
				// names3 and colorthing.
				names3.add(ff.getName().replace(".txt", "").trim());
				System.out.println("[EventSounds] SoundName:"+ff.getName() +" ColorID:"+time1);
				br.close();
				}
			}catch(IOException | RuntimeException e1){
				e1.printStackTrace();
			}
		}
		// Writes the current in-memory config to disk.
		saveConfig();


		// The order of these adds fixes the slot and color of each hub pane: list 0, add 1,
		// setType 2, remove 3, reset 4, showSounds 5.
		names1.add("list");
		colorthing.put("list", 0);
		names1.add("add");
		colorthing.put("add", 3);
		names1.add("setType");
		colorthing.put("setType", 2);
		
		names1.add("remove");
		colorthing.put("remove", 14);
		names1.add("reset");
		colorthing.put("reset", 5);
		names1.add("showSounds");
		colorthing.put("showSounds", 5);
		// The order here fixes the slot order of the event panes in both the Type1 and Type menus.
		names11.add("onKill");
		colorthing.put("onKill", 14);
		names11.add("onDeath");
		colorthing.put("onDeath", 15);
		names11.add("onRespawn");
		colorthing.put("onRespawn", 11);
		names11.add("onTalk");
		colorthing.put("onTalk", 9);
		names11.add("onJoin");
		colorthing.put("onJoin", 5);
		names11.add("onQuit");
		colorthing.put("onQuit", 10);
		names11.add("All");
		colorthing.put("all", 0);
		names2.add("Private");
		colorthing.put("Private", 11);
		names2.add("Everyone");
		colorthing.put("Everyone", 10);
		names2.add("Near");
		colorthing.put("Near", 3);
	}

	/**
	 * Start time of the last /wub playback. It is one field for the whole server, so one player's
	 * use blocks everyone for 29 seconds.
	 */
	Long time = (long) 0;
	/**
	 * Handles two commands and returns true in every case.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if (command.getName().equalsIgnoreCase("wub")) {
			if (sender instanceof Player){
				Player player = (Player) sender;
				// 29000 ms window. E.g. 12500 ms after the last play, the reply says (29000 -
				// 12500) / 1000 = 16 seconds, because integer division truncates.
				if(System.currentTimeMillis() - time>=29000){
					player.playSound(player.getLocation(),"ScaryMonster",10, 1);
					time = System.currentTimeMillis();
					player.sendMessage("Playing Dubstep.");
				}else{
					player.sendMessage("Dubstep is already"
							+ " being played. Wait "+((29000-(System.currentTimeMillis()-time))/1000)+" seconds"
									+ " till sending the command again");
				}
			}else{
				sender.sendMessage("You can't play a sound when you don't have a body, and thus you don't have any ears");
			}
		}
		// Only a player gets the hub. A console sender of EventSounds gets no reply from this
		// branch.
		if(
				((command.getName().equalsIgnoreCase("EventSounds")) || 
						(command.getName().equalsIgnoreCase("es"))) &&
				(sender instanceof Player)){
			Player player = (Player) sender;
		// The title written here is matched case-insensitively in onClick against
		// "EventSounds-hub".
		Inventory I = getServer().createInventory(null, 9, "EventSounds-Hub");
		int number = 0;
		for(String s : names1){
			is = new ItemStack(Material.STAINED_GLASS_PANE);
			// The durability is the running index, so the hub ignores colorthing.
			is.setDurability(((short) number));
			number++;
			im = is.getItemMeta();
			im.setDisplayName(s);
			is.setItemMeta(im);
			// addItem puts each pane in the first free slot, so the six labels take slots 0 to 5.
			I.addItem(new ItemStack[]{is});
		}


		player.openInventory(I);
		}

		// Both commands handled here answer the sender themselves, so Bukkit shows no usage.
		return true;
	}

	/**
	 * Routes each click by the title of the open inventory. Each menu branch either builds the
	 * next menu and extends the player's path in playerLevels, or reads the path and writes the
	 * config. The branches are separate ifs, not else-ifs, and the titles differ, so only one
	 * branch runs per click.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent e){
		// Clicks on empty slots and on unnamed items, such as the player's own, are ignored in
		// every menu.
		if((e.getCurrentItem()!=null)&&(e.getCurrentItem().getType()!=Material.AIR)&&(e.getCurrentItem().getItemMeta().getDisplayName()!=null)){

			// Hub menu. Each label either prints settings, opens the sound preview, or starts a
			// path for the next menu.
			if(e.getInventory().getTitle().equalsIgnoreCase("EventSounds-hub")){

				// Prints all six modes and sound lists. Settings live under the player's name as a
				// top-level config section, e.g. "<name>.SongK". A mode that is not set reads as
				// null, and string concatenation prints it as "null".
				if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("list")){
					e.getWhoClicked().closeInventory();
					e.getWhoClicked().sendMessage(ChatColor.RED +"DeathSongType = "+ChatColor.GRAY +getConfig().getString(e.getWhoClicked().getName()+".TypeDeath"));
					if(getConfig().contains(e.getWhoClicked().getName()+".SongD")){
						for(String s : getConfig().getStringList(e.getWhoClicked().getName()+".SongD")){
							e.getWhoClicked().sendMessage(" -"+s);
						}
					}
					e.getWhoClicked().sendMessage(ChatColor.RED +"KillSongType = "+ChatColor.GRAY +getConfig().getString(e.getWhoClicked().getName()+".TypeKill"));
					if(getConfig().contains(e.getWhoClicked().getName()+".SongK")){
						for(String s : getConfig().getStringList(e.getWhoClicked().getName()+".SongK")){
							e.getWhoClicked().sendMessage(" -"+s);
						}
					}
					e.getWhoClicked().sendMessage(ChatColor.RED +"RespawnSongType = "+ChatColor.GRAY +getConfig().getString(e.getWhoClicked().getName()+".TypeRespawn"));
					if(getConfig().contains(e.getWhoClicked().getName()+".SongR")){
						for(String s : getConfig().getStringList(e.getWhoClicked().getName()+".SongR")){
							e.getWhoClicked().sendMessage(" -"+s);
						}
					}
					e.getWhoClicked().sendMessage(ChatColor.RED +"TalkSongType = "+ChatColor.GRAY +getConfig().getString(e.getWhoClicked().getName()+".TypeTalk"));
					if(getConfig().contains(e.getWhoClicked().getName()+".SongT")){
						for(String s : getConfig().getStringList(e.getWhoClicked().getName()+".SongT")){
							e.getWhoClicked().sendMessage(" -"+s);
						}
					}
					e.getWhoClicked().sendMessage(ChatColor.RED +"JoinSongType = "+ChatColor.GRAY +getConfig().getString(e.getWhoClicked().getName()+".TypeJoin"));
					if(getConfig().contains(e.getWhoClicked().getName()+".SongJ")){
						for(String s : getConfig().getStringList(e.getWhoClicked().getName()+".SongJ")){
							e.getWhoClicked().sendMessage(" -"+s);
						}
					}
					e.getWhoClicked().sendMessage(ChatColor.RED +"QuitSongType = "+ChatColor.GRAY +getConfig().getString(e.getWhoClicked().getName()+".TypeQuit"));
					if(getConfig().contains(e.getWhoClicked().getName()+".SongQ")){
						for(String s : getConfig().getStringList(e.getWhoClicked().getName()+".SongQ")){
							e.getWhoClicked().sendMessage(" -"+s);
						}
					}
				}
				// Opens a preview menu of every loaded sound, colored from colorthing. Clicks
				// there only play sounds and never change the config.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("showSounds")){
					e.getWhoClicked().closeInventory();
					// Sized by getInventorySize, e.g. 10 sounds give 10 / 9 * 9 + 9 = 18 slots.
					Inventory I = getServer().createInventory(null, getInventorySize(names3.size()), "EventSounds-showSong");
					for(String s : names3){
						is = new ItemStack(Material.STAINED_GLASS_PANE);
						if(colorthing.containsKey(s)){
							is.setDurability(Short.parseShort(colorthing.get(s)+ ""));
						}else{
							is.setDurability((short) 0);
						}
						im = is.getItemMeta();
						im.setDisplayName(s);
						is.setItemMeta(im);
						I.addItem(new ItemStack[]{is});
					}
					e.getWhoClicked().openInventory(I);
					playerLevels.put(e.getWhoClicked().getName(), playerLevels.get(e.getWhoClicked().getName())+"*"+e.getCurrentItem().getItemMeta().getDisplayName());
				}
				// Starts a new path with the clicked action, replacing any unfinished one, then
				// opens the Type1 event menu. "set" does not match any hub label.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("add") || 
						e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("remove") ||
						e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("set") ||
						e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("reset")){
					e.getWhoClicked().closeInventory();
					// E.g. clicking "remove" sets the path to "remove". The next click in Type1
					// turns it into "remove*onDeath" or similar.
					playerLevels.put(e.getWhoClicked().getName(), e.getCurrentItem().getItemMeta().getDisplayName());
					Inventory I = getServer().createInventory(null, 9, "EventSounds-Type1");
					for(String s : names11){
						is = new ItemStack(Material.STAINED_GLASS_PANE);
						if(colorthing.containsKey(s)){
							is.setDurability(Short.parseShort(colorthing.get(s)+ ""));
						}else{
							is.setDurability((short) 0);
						}
						im = is.getItemMeta();
						im.setDisplayName(s);
						is.setItemMeta(im);
						I.addItem(new ItemStack[]{is});
					}
					e.getWhoClicked().openInventory(I);
				}
				// A path of "Type" leads to the Type menu, whose title lacks the "1", so the next
				// click goes to the mode chooser rather than the sound list.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("setType")){
					e.getWhoClicked().closeInventory();
					playerLevels.put(e.getWhoClicked().getName(), "Type");
					Inventory I = getServer().createInventory(null, 9, "EventSounds-Type");
					for(String s : names11){
						is = new ItemStack(Material.STAINED_GLASS_PANE);
						if(colorthing.containsKey(s)){
							is.setDurability(Short.parseShort(colorthing.get(s)+ ""));
						}else{
							is.setDurability((short) 0);
						}
						im = is.getItemMeta();
						im.setDisplayName(s);
						is.setItemMeta(im);
						I.addItem(new ItemStack[]{is});
					}
					e.getWhoClicked().openInventory(I);
				}
				// Cancelling keeps the pane from being picked up out of the menu.
				e.setCancelled(true);

			}

			// Plays the clicked pane's name as a sound, at volume 10 and pitch 1, to the clicker
			// only. If the clicked item is not a pane, it uses the pane held on the cursor
			// instead.
			if(e.getInventory().getTitle().equalsIgnoreCase("EventSounds-showSong")){
				if(e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE){
				((Player) e.getWhoClicked()).playSound(e.getWhoClicked().getLocation(), e.getCurrentItem().getItemMeta().getDisplayName(), 10, 1);
				}else if(e.getCursor().getType()==Material.STAINED_GLASS_PANE){
					
					((Player) e.getWhoClicked()).playSound(e.getWhoClicked().getLocation(), e.getCursor().getItemMeta().getDisplayName(), 10, 1);
				}
				e.setCancelled(true);
			}

			
			
			// Final step for add and remove. The clicked name is compared exactly (case-sensitive)
			// with each loaded sound. On a match, the player's path picks which list changes. E.g.
			// path "add*onKill" appends the sound to "<name>.SongK" and sets TypeKill to Private
			// if it was never set.
			if(e.getInventory().getTitle().equalsIgnoreCase("EventSounds-Song")){

				for(String s : names3){
					if((e.getCurrentItem()!=null)&& (e.getCurrentItem().getType()!=Material.AIR)){
						if(e.getCurrentItem().getItemMeta().getDisplayName().equals(s)){
							// Every check first tests containsKey, because a matching block
							// removes the path. After that, no later check in the same click can
							// fire, and a null path is never compared.
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("add*onKill")){

								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeKill")){
									getConfig().set(e.getWhoClicked().getName()+".TypeKill", "Private");
								}
								// A missing list starts out empty. The whole list is then written
								// back with set, because changing the returned list alone does not
								// count as an update.
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongK");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								// Duplicates are allowed. Adding "a" twice to [a, b] gives [a, a,
								// b], so "a" is then picked 2 times in 3 by the random choice in
								// the handlers.
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongK", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("remove*onKill")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeKill")){
									getConfig().set(e.getWhoClicked().getName()+".TypeKill", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongK");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								// List.remove(Object) drops only the first match, so [a, a, b]
								// becomes [a, b]. Removing a sound that is not in the list leaves
								// it unchanged but still writes it back.
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongK", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("add*onDeath")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeDeath")){
									getConfig().set(e.getWhoClicked().getName()+".TypeDeath", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongD");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongD", ls);

							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("remove*onDeath")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeDeath")){
									getConfig().set(e.getWhoClicked().getName()+".TypeDeath", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongD");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongD", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("add*onRespawn")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeRespawn")){
									getConfig().set(e.getWhoClicked().getName()+".TypeRespawn", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongR");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongR", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("remove*onRespawn")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeRespawn")){
									getConfig().set(e.getWhoClicked().getName()+".TypeRespawn", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongR");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongR", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("add*onTalk")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeTalk")){
									getConfig().set(e.getWhoClicked().getName()+".TypeTalk", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongT");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongT", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("remove*onTalk")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeTalk")){
									getConfig().set(e.getWhoClicked().getName()+".TypeTalk", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongT");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongT", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("add*onJoin")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeJoin")){
									getConfig().set(e.getWhoClicked().getName()+".TypeJoin", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongJ");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongJ", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("remove*onJoin")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeJoin")){
									getConfig().set(e.getWhoClicked().getName()+".TypeJoin", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongJ");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongJ", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("add*onQuit")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeQuit")){
									getConfig().set(e.getWhoClicked().getName()+".TypeQuit", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongQ");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongQ", ls);
							}
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("remove*onQuit")){
								playerLevels.remove(e.getWhoClicked().getName());
								if(!getConfig().contains(e.getWhoClicked().getName()+".TypeQuit")){
									getConfig().set(e.getWhoClicked().getName()+".TypeQuit", "Private");
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongQ");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongQ", ls);
							}
							// Appends the chosen sound to all six event lists in turn. Each list
							// is read, changed and written back before the next one is read. Each
							// unset type defaults to Private, as for a single event.
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("add*All")){
								playerLevels.remove(e.getWhoClicked().getName());
								for(String t : new String[]{"TypeTalk", "TypeDeath", "TypeKill", "TypeJoin", "TypeQuit", "TypeRespawn"}){
									if(!getConfig().contains(e.getWhoClicked().getName()+"."+t)){
										getConfig().set(e.getWhoClicked().getName()+"."+t, "Private");
									}
								}
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongT");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongT", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongD");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongD", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongK");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongK", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongJ");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongJ", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongQ");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongQ", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongR");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.add(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongR", ls);
								
							}
							// Removes the first occurrence of the sound from each of the six
							// lists. Unlike add*All it leaves the TypeX values alone. The path is
							// compared case-insensitively, so "remove*All" built from the "All"
							// pane matches.
							if(playerLevels.containsKey(e.getWhoClicked().getName())&& playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("remove*all")){
								playerLevels.remove(e.getWhoClicked().getName());
								
								List<String> ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongT");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongT", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongD");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongD", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongK");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongK", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongJ");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongJ", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongQ");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongQ", ls);
								
								 ls = getConfig().getStringList(e.getWhoClicked().getName()+".SongR");
								if(ls==null){
									ls = new ArrayList<String>();
								}
								ls.remove(e.getCurrentItem().getItemMeta().getDisplayName());
								getConfig().set(e.getWhoClicked().getName()+".SongR", ls);
								
							}
							// Runs whenever the clicked name is a loaded sound, even when no path
							// matched, so the player is told changes were applied in that case
							// too.
							saveConfig();
							e.getWhoClicked().closeInventory();
							e.getWhoClicked().sendMessage("Changes have now been applied");
						}
					}
				}

				e.setCancelled(true);
			}

			// Event chooser reached from add, remove and reset. It needs a path already stored for
			// the player, which the hub click put there.
			if(e.getInventory().getTitle().equalsIgnoreCase("EventSounds-Type1")){
				
				if((e.getCurrentItem()!=null)&&(e.getCurrentItem().getType()!=Material.AIR)){
					// The path equals "reset" only straight after the hub click. For add or remove
					// it is "add" or "remove", and the sound list opens next.
					if(!playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("reset")){
						e.getWhoClicked().closeInventory();

						Inventory I = getServer().createInventory(null, getInventorySize(names3.size()), "EventSounds-Song");
						for(String s : names3){
							is = new ItemStack(Material.STAINED_GLASS_PANE);
							if(colorthing.containsKey(s)){
								is.setDurability(Short.parseShort(colorthing.get(s)+ ""));
							}else{
								is.setDurability((short) 0);
							}
							im = is.getItemMeta();
							im.setDisplayName(s);
							is.setItemMeta(im);
							I.addItem(new ItemStack[]{is});
						}
						e.getWhoClicked().openInventory(I);

						// Extends the path with the clicked event after the Song menu is open,
						// e.g. "add" becomes "add*onJoin".
						playerLevels.put(e.getWhoClicked().getName(), playerLevels.get(e.getWhoClicked().getName())+"*"+e.getCurrentItem().getItemMeta().getDisplayName());
					}else{
						// Setting a key to null deletes it from the config. "all" clears all six
						// sound lists but keeps their TypeX modes, and the event handlers then
						// return early because each list reads as empty.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("all")){
							getConfig().set(e.getWhoClicked().getName()+".SongT",null);
							getConfig().set(e.getWhoClicked().getName()+".SongR", null);
							getConfig().set(e.getWhoClicked().getName()+".SongD", null);
							getConfig().set(e.getWhoClicked().getName()+".SongK", null);
							getConfig().set(e.getWhoClicked().getName()+".SongJ", null);
							getConfig().set(e.getWhoClicked().getName()+".SongQ", null);
						}
						
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("onrespawn")){
							getConfig().set(e.getWhoClicked().getName()+".SongR", null);
						}
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("onkill")){
							getConfig().set(e.getWhoClicked().getName()+".SongK", null);
						}
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("ondeath")){
							getConfig().set(e.getWhoClicked().getName()+".SongD", null);
						}
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("ontalk")){
							getConfig().set(e.getWhoClicked().getName()+".SongT", null);
						}
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("onjoin")){
							getConfig().set(e.getWhoClicked().getName()+".SongJ", null);
						}
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("onquit")){
							getConfig().set(e.getWhoClicked().getName()+".SongQ", null);
						}
						// The reply is sent whatever was clicked in this menu, even if the name
						// matched none of the events.
						e.getWhoClicked().sendMessage("All the specified fields have been reset.");
						e.getWhoClicked().closeInventory();
						saveConfig();
					}
				}
				e.setCancelled(true);

			}

			// Mode flow: any click here opens the 18-slot mode menu and turns the path "Type"
			// into, e.g., "Type*onDeath".
			if(e.getInventory().getTitle().equalsIgnoreCase("EventSounds-Type")){

				e.getWhoClicked().closeInventory();
				Inventory I = getServer().createInventory(null, 18, "EventSounds-setType");
				for(String s : names2){
					is = new ItemStack(Material.STAINED_GLASS_PANE);
					if(colorthing.containsKey(s)){
						is.setDurability(Short.parseShort(colorthing.get(s)+""));
					}else{
						is.setDurability((short) 0);
					}
					im = is.getItemMeta();
					im.setDisplayName(s);
					is.setItemMeta(im);
					I.addItem(new ItemStack[]{is});
				}
				e.getWhoClicked().openInventory(I);

				playerLevels.put(e.getWhoClicked().getName(), playerLevels.get(e.getWhoClicked().getName())+"*"+e.getCurrentItem().getItemMeta().getDisplayName());
				e.setCancelled(true);
			}

			// Stores the clicked mode name verbatim as the chosen event's TypeX. "Type*All" writes
			// the same mode to all six keys.
			if(e.getInventory().getTitle().equalsIgnoreCase("EventSounds-setType")){

				if(playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("Type*onKill")){

					getConfig().set(e.getWhoClicked().getName()+".TypeKill", e.getCurrentItem().getItemMeta().getDisplayName());
				}
				if(playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("Type*onTalk")){
					
					getConfig().set(e.getWhoClicked().getName()+".TypeTalk", e.getCurrentItem().getItemMeta().getDisplayName());
				}
				if(playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("Type*onDeath")){
					
					getConfig().set(e.getWhoClicked().getName()+".TypeDeath", e.getCurrentItem().getItemMeta().getDisplayName());
				}
				if(playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("Type*onRespawn")){

					getConfig().set(e.getWhoClicked().getName()+".TypeRespawn", e.getCurrentItem().getItemMeta().getDisplayName());
				}
				if(playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("Type*onQuit")){

					getConfig().set(e.getWhoClicked().getName()+".TypeQuit", e.getCurrentItem().getItemMeta().getDisplayName());
				}
				if(playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("Type*onJoin")){

					getConfig().set(e.getWhoClicked().getName()+".TypeJoin", e.getCurrentItem().getItemMeta().getDisplayName());
				}
				if(playerLevels.get(e.getWhoClicked().getName()).equalsIgnoreCase("Type*All")){
				
					getConfig().set(e.getWhoClicked().getName()+".TypeKill", e.getCurrentItem().getItemMeta().getDisplayName());
					getConfig().set(e.getWhoClicked().getName()+".TypeDeath", e.getCurrentItem().getItemMeta().getDisplayName());
					getConfig().set(e.getWhoClicked().getName()+".TypeRespawn", e.getCurrentItem().getItemMeta().getDisplayName());
					getConfig().set(e.getWhoClicked().getName()+".TypeTalk", e.getCurrentItem().getItemMeta().getDisplayName());
					getConfig().set(e.getWhoClicked().getName()+".TypeJoin", e.getCurrentItem().getItemMeta().getDisplayName());
					getConfig().set(e.getWhoClicked().getName()+".TypeQuit", e.getCurrentItem().getItemMeta().getDisplayName());
				}
				// Clears the path so the next menu session starts fresh, then saves.
				playerLevels.remove(e.getWhoClicked().getName());
				e.getWhoClicked().closeInventory();
				e.getWhoClicked().sendMessage("Changes have been applied");
				saveConfig();
				e.setCancelled(true);
			}


		}

	}

	/**
	 * Shared random source, used for the kill-or-death coin flip and for picking sounds from the
	 * lists.
	 */
	Random r = new Random();

	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		// The victim's death sound is used on a coin flip (nextInt(2) == 1, one in two). It is
		// also used when there is no killer or when the killer has no TypeKill.
		if(r.nextInt(2) == 1 ||  (e.getEntity().getKiller()==null)|| (!getConfig().contains(
				e.getEntity().getKiller().getName()+".TypeKill"))){

			// Needs both a TypeDeath mode and a non-empty SongD list. A mode with an empty list
			// plays nothing.
			if(getConfig().contains(
					e.getEntity().getName()+".TypeDeath")){

				if(getConfig().getStringList(e.getEntity().getName()+".SongD").size() <=0){
					return;
				}

				if(getConfig().getString(e.getEntity().getName()+".TypeDeath").equalsIgnoreCase("Private")){
					// nextInt(size) picks a uniform index, e.g. size 3 gives 0, 1 or 2.
					String s = getConfig().getStringList(e.getEntity().getName()+".SongD").get(r.nextInt(getConfig().getStringList(e.getEntity().getName()+".SongD").size()));
					e.getEntity().playSound(e.getEntity().getLocation(), s, 10, 1);
				}
				// Everyone plays at each listener's own location. Near, below, plays at the
				// victim's location to each online player.
				if(getConfig().getString(e.getEntity().getName()+".TypeDeath").equalsIgnoreCase("Everyone")){
					String s = getConfig().getStringList(e.getEntity().getName()+".SongD").get(r.nextInt(getConfig().getStringList(e.getEntity().getName()+".SongD").size()));
					for(Player p : getServer().getOnlinePlayers()){
						p.playSound(p.getLocation(), s, 10, 1);
					}
				}
				if(getConfig().getString(e.getEntity().getName()+".TypeDeath").equalsIgnoreCase("Near")){
					String s = getConfig().getStringList(e.getEntity().getName()+".SongD").get(r.nextInt(getConfig().getStringList(e.getEntity().getName()+".SongD").size()));
					for(Player p : getServer().getOnlinePlayers()){
						p.playSound(e.getEntity().getLocation(), s, 10, 1);
					}
				}
			} 
		}else{
			// Reached only with a killer whose TypeKill is set, after the coin flip fell on 0.
			if(e.getEntity().getKiller()==null){

			}else if(getConfig().getStringList(e.getEntity().getKiller().getName()+".SongK").size() <=0){
				// An empty killer list ends the handler, so in this branch the victim's death
				// sound is not tried either.
				return;
			}else if(getConfig().contains(e.getEntity().getKiller().getName()+".TypeKill")){


				// Private plays only to the killer. Near and Everyone are treated alike here:
				// every online player hears it at the killer's location.
				if(getConfig().getString(e.getEntity().getKiller().getName()+".TypeKill").equalsIgnoreCase("Private")){
					String s = getConfig().getStringList(e.getEntity().getKiller().getName()+".SongK").get(r.nextInt(getConfig().getStringList(e.getEntity().getKiller().getName()+".SongK").size()));
					e.getEntity().getKiller().playSound(e.getEntity().getKiller().getLocation(), s, 10, 1);
				}

				if(getConfig().getString(e.getEntity().getKiller().getName()+".TypeKill").equalsIgnoreCase("Near") ||getConfig().getString(e.getEntity().getKiller().getName()+".TypeKill").equalsIgnoreCase("Everyone")){
					String s = getConfig().getStringList(e.getEntity().getKiller().getName()+".SongK").get(r.nextInt(getConfig().getStringList(e.getEntity().getKiller().getName()+".SongK").size()));
					for(Player p : getServer().getOnlinePlayers()){
						p.playSound(e.getEntity().getKiller().getLocation(), s, 10, 1);
					}
				}



			} 
		}
	}


	/**
	 * Throttles chat sounds per player. E.g. a sound at t = 0 ms blocks the chat at t = 1000 and
	 * allows the one at t = 1600.
	 */
	@EventHandler
	public void onTalk(PlayerChatEvent e){
		if(lastTime.containsKey(e.getPlayer().getUniqueId()) && System.currentTimeMillis() - lastTime.get(e.getPlayer().getUniqueId())<1500){
		}else{

			if(getConfig().getStringList(e.getPlayer().getName()+".SongT").size() <=0){
				return;
			}

			if(getConfig().contains(
					e.getPlayer().getName()+".TypeTalk")){
				// The time is recorded only after the list and mode checks pass, so chat from a
				// player with nothing configured never starts a cooldown.
				lastTime.put(e.getPlayer().getUniqueId(), System.currentTimeMillis());
				if(getConfig().getString(e.getPlayer().getName()+".TypeTalk").equalsIgnoreCase("Private")){
					String s = getConfig().getStringList(e.getPlayer().getName()+".SongT").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongT").size()));
					e.getPlayer().playSound(e.getPlayer().getLocation(), s, 10, 1);
				}
				if(getConfig().getString(e.getPlayer().getName()+".TypeTalk").equalsIgnoreCase("Everyone")){
					String s = getConfig().getStringList(e.getPlayer().getName()+".SongT").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongT").size()));
					for(Player p : getServer().getOnlinePlayers()){
						p.playSound(p.getLocation(), s, 10, 1);
					}
				}
				if(getConfig().getString(e.getPlayer().getName()+".TypeTalk").equalsIgnoreCase("Near")){
					String s = getConfig().getStringList(e.getPlayer().getName()+".SongT").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongT").size()));
					for(Player p : getServer().getOnlinePlayers()){
						p.playSound(e.getPlayer().getLocation(), s, 10, 1);
					}
				}
			}
		}
	}
	/**
	 * Plays one of the player's join sounds when both TypeJoin and a non-empty SongJ are set.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		if(getConfig().contains(
				e.getPlayer().getName()+".TypeJoin")){
			if(getConfig().getStringList(e.getPlayer().getName()+".SongJ").size() <=0){
				return;
			}
			if(getConfig().getString(e.getPlayer().getName()+".TypeJoin").equalsIgnoreCase("Private")){
				e.getPlayer().playSound(e.getPlayer().getLocation(), getConfig().getStringList(e.getPlayer().getName()+".SongJ").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongJ").size())), 10, 1);
			}
			if(getConfig().getString(e.getPlayer().getName()+".TypeJoin").equalsIgnoreCase("Near") && getServer().getOnlinePlayers().size()>0){
				for(Player p : getServer().getOnlinePlayers()){
				// The index is drawn inside the loop, so each online player may hear a different
				// sound from the list. Near plays at the joining player's location, Everyone at
				// each listener's own.
				p.playSound(e.getPlayer().getLocation(), getConfig().getStringList(e.getPlayer().getName()+".SongJ").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongJ").size())), 10, 1);
				}
			}
			if(getConfig().getString(e.getPlayer().getName()+".TypeJoin").equalsIgnoreCase("Everyone")&& getServer().getOnlinePlayers().size()>0){
				for(Player p : getServer().getOnlinePlayers()){
				p.playSound(p.getLocation(), getConfig().getStringList(e.getPlayer().getName()+".SongJ").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongJ").size())), 10, 1);
				}	
			}
		}
	}
	/**
	 * Without a TypeQuit mode, every online player hears the sound "pop". With a mode but an empty
	 * SongQ list, nothing plays.
	 */
	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		if(!getConfig().contains(
				e.getPlayer().getName()+".TypeQuit")){
			for(Player p : getServer().getOnlinePlayers()){
			p.playSound(p.getLocation(), "pop", 10, 1);
			}
			return;
		}else if(getConfig().getStringList(e.getPlayer().getName()+".SongQ").size() <=0){
			return;
		}
		if(getConfig().getString(e.getPlayer().getName()+".TypeQuit").equalsIgnoreCase("Private")){
			e.getPlayer().playSound(e.getPlayer().getLocation(), getConfig().getStringList(e.getPlayer().getName()+".SongQ").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongQ").size())), 10, 1);
		}
		if(getConfig().getString(e.getPlayer().getName()+".TypeQuit").equalsIgnoreCase("Near")){
			for(Player p : getServer().getOnlinePlayers()){
			// As in onJoin, each listener gets its own random pick. Near plays at the leaving
			// player's location, Everyone at each listener's own.
			p.playSound(e.getPlayer().getLocation(), getConfig().getStringList(e.getPlayer().getName()+".SongQ").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongQ").size())), 10, 1);
			}
		}
		if(getConfig().getString(e.getPlayer().getName()+".TypeQuit").equalsIgnoreCase("Everyone")){
			for(Player p : getServer().getOnlinePlayers()){
			p.playSound(p.getLocation(), getConfig().getStringList(e.getPlayer().getName()+".SongQ").get(r.nextInt(getConfig().getStringList(e.getPlayer().getName()+".SongQ").size())), 10, 1);
			}	
		}
	}

	/**
	 * Respawn sounds are scheduled rather than played at once. Both the Private and the broadcast
	 * paths wait 100 ticks, about 5 seconds at the normal 20 ticks per second.
	 */
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e){
		if(getConfig().contains(
				e.getPlayer().getName()+".TypeRespawn")){

			if(getConfig().getStringList(e.getPlayer().getName()+".SongR").size() <=0){
				return;
			}

			if(getConfig().getString(e.getPlayer().getName()+".TypeRespawn").equalsIgnoreCase("Private")){
				final Player p = e.getPlayer();
				// The sound is chosen now and captured in a final local. The location is read only
				// when the task runs, i.e. where the player stands 5 seconds later.
				final String s = getConfig().getStringList(p.getName()+".SongR").get(r.nextInt(getConfig().getStringList(p.getName()+".SongR").size()));
				// Delay so the sound plays after the respawn has finished
				getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						p.playSound(p.getLocation(), s, 10, 1);
					}
				} ,100);
			}

			if(getConfig().getString(e.getPlayer().getName()+".TypeRespawn").equalsIgnoreCase("Near") ||getConfig().getString(e.getPlayer().getName()+".TypeRespawn").equalsIgnoreCase("Everyone")){
				final Player p = e.getPlayer();
				// Snapshot of the players online at respawn time. Players who join during the
				// delay do not hear it, and Near and Everyone behave the same here.
				final ArrayList<Player> pp = new ArrayList<>();
				for(Player p1 : getServer().getOnlinePlayers()){
					pp.add(p1);
					// Logs each player in the snapshot to the console.
					System.out.println(p1.getName());
				}
				final String s = getConfig().getStringList(p.getName()+".SongR").get(r.nextInt(getConfig().getStringList(p.getName()+".SongR").size()));
					getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						for(Player ppp : pp){
							ppp.playSound(p.getLocation(), s, 10, 1);
							// Logs each player the sound was played to.
							System.out.println("hg "+ppp.getName());
						}
					}
				} ,100);
			}
		} 
	}

	/**
	 * Rounds the item count to a multiple of 9 with a spare row: 0 -> 9, 8 -> 9, 9 -> 18, 17 ->
	 * 18, 18 -> 27. An exact multiple of 9 therefore gets one extra empty row.
	 */
	public int getInventorySize(int i){
		return (i/9*9)+9;
	}
}
