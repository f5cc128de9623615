// Stand-in for Bukkit's BukkitTask: a task that runs when its tick comes, until cancelled.
package org.bukkit.scheduler;

public class BukkitTask {
	final Runnable task;
	long next;
	final long period;
	boolean cancelled;

	BukkitTask(Runnable task, long next, long period) {
		this.task = task;
		this.next = next;
		this.period = period;
	}

	public void cancel() {
		cancelled = true;
	}
}
