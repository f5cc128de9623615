// Stand-in for Bukkit's scheduler: time passes only by the console's "tick", 20 ticks a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long now;

	/** Runs first when delay ticks have gone (at least one), then every period ticks; period 0 runs once. */
	BukkitTask schedule(Runnable task, long delay, long period) {
		BukkitTask scheduled = new BukkitTask(task, now + Math.max(1, delay), period);
		tasks.add(scheduled);
		return scheduled;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		schedule(task, delay, Math.max(1, period));
		return tasks.size();
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		schedule(task, delay, 0);
		return tasks.size();
	}

	/** One tick; what a task throws is printed and the server goes on. */
	public void tick() {
		now++;
		for (BukkitTask task : new ArrayList<>(tasks)) {
			if (task.cancelled || task.next > now)
				continue;
			if (task.period > 0)
				task.next += task.period;
			else
				task.cancelled = true;
			try {
				task.task.run();
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
		tasks.removeIf(task -> task.cancelled);
	}
}
