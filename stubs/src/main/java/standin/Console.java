// Stand-in server's runner: loads the plugins, enables them, reads console lines (see README) and prints what happens.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
	private final Server server;
	private final MemoryEconomy economy = new MemoryEconomy();

	private Console(Server server) {
		this.server = server;
		server.getServicesManager().register(Economy.class, economy);
	}

	/** java -jar standin.jar PLUGIN... in the server folder, console lines on standard input. */
	public static void main(String[] args) throws Exception {
		File[] plugins = new File[args.length];
		for (int i = 0; i < args.length; i++)
			plugins[i] = new File(args[i]);
		serve(new File("."), new BufferedReader(new InputStreamReader(System.in)), plugins);
	}

	/** Runs a server in FOLDER with the plugins, fed the lines of SCRIPT, and gives back all it printed. */
	public static String run(File folder, String script, File... plugins) throws Exception {
		return run(folder, new StringReader(script), plugins);
	}

	/** As above, the lines read from SCRIPT as the server goes, so a test may change files between two reads. */
	public static String run(File folder, Reader script, File... plugins) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(bytes, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			serve(folder, new BufferedReader(script), plugins);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return bytes.toString();
	}

	private static void serve(File folder, BufferedReader in, File... files) throws Exception {
		Console console = new Console(Bukkit.server = new Server(folder));
		List<JavaPlugin> plugins = new ArrayList<>();
		for (File file : files)
			plugins.add(Bukkit.server.load(file));
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			try {
				plugin.onEnable();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
		}
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			line = line.stripLeading();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			try {
				console.execute(line);
			} catch (RuntimeException e) {
				Bukkit.print("[console] Bad line: " + line + " (" + e + ")");
			}
		}
		for (JavaPlugin plugin : plugins) {
			try {
				plugin.onDisable();
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
		}
	}

	private Location spawn() {
		return new Location(server.getWorld("world"), 0, 64, 0);
	}

	private <T extends Event> T call(T event) {
		return server.getPluginManager().callEvent(event);
	}

	private void execute(String line) {
		String[] w = line.split(" ");
		Player p = w.length > 1 ? server.players.get(w[1]) : null;
		Block at = null;
		if (w[0].matches("sign|click|break|block|put|look"))
			at = (p != null ? p.getWorld() : server.getWorld(w[1])).getBlockAt(num(w[2]), num(w[3]), num(w[4]));
		switch (w[0]) {
		case "join":
			// Each join puts the player back at spawn, even one who has joined before, while a
			// real server keeps the location from the last visit.
			p = server.players.computeIfAbsent(w[1], name -> new Player(name, spawn()));
			p.online = true;
			p.setLocation(spawn());
			call(new PlayerJoinEvent(p));
			break;
		case "quit":
			call(new PlayerQuitEvent(p));
			p.online = false;
			p.open = null;
			break;
		case "op":
			p.op = true;
			break;
		case "perm":
			p.permissions.add(w[2]);
			break;
		case "cmd":
			server.dispatchCommand(w[1].equals("console") ? server.getConsoleSender() : Objects.requireNonNull(p, "no player " + w[1]),
					line.split(" ", 3)[2]);
			break;
		case "tab":
			p.sendMessage("tab " + server.tabComplete(p, line.split(" ", 3)[2]));
			break;
		case "chat":
			if (!call(new PlayerChatEvent(p)).isCancelled())
				Bukkit.print("<" + p.getName() + "> " + line.split(" ", 3)[2]);
			break;
		case "tp":
			p.setLocation(new Location(w.length > 5 ? server.getWorld(w[5]) : p.getWorld(), Double.parseDouble(w[2]),
					Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			break;
		case "block":
			at.setType(Material.valueOf(w[5]));
			break;
		case "put":
			at.inventory.addItem(new ItemStack(Material.valueOf(w[5]), w.length > 6 ? num(w[6]) : 1));
			break;
		case "look":
			Bukkit.print("[look] " + at.getLocation() + " " + at.getType()
					+ (at.getState() instanceof org.bukkit.block.Sign ? " " + String.join("|", at.lines) : "")
					+ (at.owner == null ? "" : " owner=" + at.owner) + (at.inventory == null ? "" : at.inventory.describe()));
			break;
		case "sign":
			String[] lines = Arrays.copyOf((line.split(" ", 6).length > 5 ? line.split(" ", 6)[5] : "").split("\\|", -1), 4);
			for (int i = 0; i < 4; i++)
				lines[i] = lines[i] == null ? "" : lines[i];
			if (!call(new SignChangeEvent(p, lines)).isCancelled())
				at.lines = lines;
			break;
		case "click":
			call(new PlayerInteractEvent(p, at));
			break;
		case "break":
			if (!call(new BlockBreakEvent(at, p)).isCancelled())
				at.setType(Material.AIR);
			break;
		case "hold":
			ItemStack held = new ItemStack(Material.valueOf(w[2]), w.length > 3 ? num(w[3]) : 1);
			if (w.length > 4) {
				SkullMeta meta = (SkullMeta) held.getItemMeta();
				meta.setOwner(w[4]);
				held.setItemMeta(meta);
			}
			p.getInventory().setItem(0, held);
			break;
		case "drop":
			ItemStack dropped = new ItemStack(Material.valueOf(w[2]), w.length > 3 ? num(w[3]) : 1);
			Item item = new Item(p.getLocation());
			p.getWorld().entities.add(item);
			if (call(new PlayerDropItemEvent(p, item)).isCancelled()) {
				item.remove();
				p.getInventory().addItem(dropped);
			}
			break;
		case "spawn":
			World world = server.getWorld(w[1]);
			Entity entity = new Entity(EntityType.valueOf(w[2]), new Location(world, num(w[3]), num(w[4]), num(w[5])));
			if (!call(new EntitySpawnEvent(entity)).isCancelled() && !entity.isDead())
				world.entities.add(entity);
			break;
		case "entities":
			String list = "";
			for (Entity e : server.getWorld(w[1]).getEntities())
				list += " " + e.getType() + "@" + e.getLocation().getBlockX() + "," + e.getLocation().getBlockY() + ","
						+ e.getLocation().getBlockZ();
			Bukkit.print("[entities]" + list);
			break;
		case "items":
			p.sendMessage("items hand=" + p.getInventory().getItem(0) + " cursor=" + p.cursor + " inventory:"
					+ p.getInventory().describe());
			break;
		case "die":
			p.killer = w.length > 2 ? server.getPlayer(w[2]) : null;
			call(new PlayerDeathEvent(p));
			break;
		case "respawn":
			p.setLocation(spawn());
			call(new PlayerRespawnEvent(p));
			break;
		case "inv":
			Inventory top = p.open;
			int slot = num(w[2]);
			// Slots past the open inventory's last are P's own, as raw slots are on a real server
			Inventory clicked = top;
			if (slot >= top.getSize()) {
				clicked = p.getInventory();
				slot -= top.getSize();
			}
			if (!call(new InventoryClickEvent(p, top, clicked, slot)).isCancelled()) {
				ItemStack current = clicked.getItem(slot);
				clicked.setItem(slot, p.cursor);
				p.cursor = current;
			}
			break;
		case "money":
			if (w.length > 2)
				economy.balances.put(w[1], Double.parseDouble(w[2]));
			Bukkit.print("[money] " + w[1] + " balance " + economy.balances.getOrDefault(w[1], 0.0) + " bank "
					+ economy.banks.getOrDefault(w[1], 0.0));
			break;
		case "tick":
			// Time moves only here, by the given count of ticks, while a real server ticks on its
			// own about 20 times a second.
			for (int i = w.length > 1 ? num(w[1]) : 1; i > 0; i--)
				server.getScheduler().tick();
			break;
		default:
			Bukkit.print("[console] Unknown console line: " + line);
		}
	}

	private static int num(String text) {
		return Integer.parseInt(text);
	}
}
