package org.bukkit.event;

/** Stand-in for Bukkit's Event; every stand-in event can be cancelled (Bukkit's Cancellable). */
public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
