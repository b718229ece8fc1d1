/*
 * Formats a duration in milliseconds as text such as "1 hour 2 minutes 3 seconds", from the
 * largest unit down, using division and remainder. Unit names come from a map, either the English
 * defaults or names supplied by the caller. A unit whose count is zero is left out, and a total
 * under one second is shown in tenths.
 */
package com.gmail.falistos.CommandCooldown;

import java.util.HashMap;
import java.util.Map;

public class ReadableTimeConverter {
	
	private long time;
	
	public static enum Unit {
		/**
		 * Milliseconds per unit; the largest, 86,400,000, fits in an int.
		 */
		SECOND(1000), MINUTE(60000), HOUR(3600000), DAY(86400000);
		
		private int ms;
		
		private Unit(int ms) {
			this.ms = ms;
		}
		
		public int get() {
			return ms;
		}
	}
	
	private Map<Unit, String> units = new HashMap<>();
	
	public ReadableTimeConverter(long time) {
		this.time = time;
		units.put(Unit.DAY, "day");
		units.put(Unit.HOUR, "hour");
		units.put(Unit.MINUTE, "minute");
		units.put(Unit.SECOND, "second");
	}
	
	public ReadableTimeConverter(long time, Map<Unit, String> units) {
		this.time = time;
		this.units = units;
	}
	
	public void setUnitsLocale(Map<Unit, String> units) {
		this.units = units;
	}
	
	/**
	 * With 3,723,000 ms the hour step writes 1 and leaves 123,000, the minute step writes 2 and
	 * leaves 3,000, and the second step writes 3.
	 */
	public String get() {
		StringBuffer text = new StringBuffer("");
		long tmp = this.time;
		
		if(tmp >= Unit.DAY.get()) {
			text.append(" ").append(tmp/Unit.DAY.get()).append(" ").append(units.get(Unit.DAY) + getPlural(tmp/Unit.DAY.get()));
			tmp = tmp % Unit.DAY.get();
		}
		if(tmp >= Unit.HOUR.get()) {
			text.append(" ").append(tmp/Unit.HOUR.get()).append(" ").append(units.get(Unit.HOUR) + getPlural(tmp/Unit.HOUR.get()));
			tmp = tmp % Unit.HOUR.get();
		}
		if(tmp >= Unit.MINUTE.get()) {
			text.append(" ").append(tmp/Unit.MINUTE.get()).append(" ").append(units.get(Unit.MINUTE) + getPlural(tmp/Unit.MINUTE.get()));
			tmp = tmp % Unit.MINUTE.get();
		}
		if(tmp >= Unit.SECOND.get()) {
			String milliseconds = "";
			if(this.time < Unit.SECOND.get()) milliseconds = "." + (tmp / 100);
			text.append(" ").append(tmp/Unit.SECOND.get()).append(milliseconds).append(" ").append(units.get(Unit.SECOND) + getPlural(tmp/Unit.SECOND.get()));
		}
		else if(this.time < Unit.SECOND.get()) {
			// Under one second in all: show tenths of a second
			text.append(" ").append(tmp/Unit.SECOND.get()).append("." + (tmp / 100)).append(" ").append(units.get(Unit.SECOND) + getPlural(tmp/Unit.SECOND.get()));
		}
		// Each part begins with a space, so the first character is dropped; 450 ms builds " 0.4
		// second" and returns "0.4 second".
		return text.toString().substring(1);
	}
	
	/**
	 * Counts of 0 and 1 stay singular, which is why 450 ms reads "second".
	 */
	private static String getPlural(long unit) {
		if(unit <= 1) return "";
		else return "s";
	}
	
}
