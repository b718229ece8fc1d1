package org.bukkit.scheduler;

/** Stand-in for Bukkit's BukkitTask: a task, the tick it is due and its period (0 for once). */
public class BukkitTask {

	final int id;
	final Runnable task;
	final long period;
	long due;

	BukkitTask(int id, Runnable task, long due, long period) {
		this.id = id;
		this.task = task;
		this.due = due;
		this.period = period;
	}

	public int getTaskId() {
		return id;
	}
}
