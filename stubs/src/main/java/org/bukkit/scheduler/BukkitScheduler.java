package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's BukkitScheduler: tasks run on the main thread as the host advances ticks. */
public class BukkitScheduler {

	private final Map<Integer, BukkitTask> queued = new LinkedHashMap<>();
	private int lastId;
	private int running;
	private long tick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period).getTaskId();
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	private BukkitTask schedule(Runnable runnable, long delay, long period) {
		BukkitTask task = new BukkitTask(++lastId, runnable, tick + Math.max(1, delay), period);
		queued.put(task.id, task);
		return task;
	}

	public void cancelTask(int taskId) {
		queued.remove(taskId);
	}

	public boolean isQueued(int taskId) {
		return queued.containsKey(taskId);
	}

	public boolean isCurrentlyRunning(int taskId) {
		return running == taskId;
	}

	/** Host side: moves the clock on by this many ticks, running each task as it falls due. */
	public void advance(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (BukkitTask task : List.copyOf(queued.values())) {
				if (task.due > tick || !queued.containsKey(task.id))
					continue;
				if (task.period > 0)
					task.due = tick + task.period;
				else
					queued.remove(task.id);
				running = task.id;
				try {
					task.task.run();
				} finally {
					running = 0;
				}
			}
		}
	}
}
