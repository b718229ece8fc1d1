package com.massivecraft.factions.event;

import java.util.Set;

import org.bukkit.event.Event;

import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.massivecore.ps.PS;

/** Stand-in for Factions 2's EventFactionsChunksChange: a player claims these chunks. */
public class EventFactionsChunksChange extends Event {

	private final MPlayer sender;
	private final Set<PS> chunks;

	public EventFactionsChunksChange(MPlayer sender, Set<PS> chunks) {
		this.sender = sender;
		this.chunks = chunks;
	}

	public MPlayer getMPlayer() {
		return sender;
	}

	public MPlayer getMSender() {
		return sender;
	}

	public Set<PS> getChunks() {
		return chunks;
	}
}
