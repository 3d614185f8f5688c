/*
 * Holds one named interval in milliseconds; an end of 0 or less prints as " STILL RUNNING" instead
 * of a duration.
 */
package com.valvavik.utils.elapsed;

public class TimeElapsedItem {

	public TimeElapsedItem(String name, long startms, long endms) {
		this.name = name;
		this.startms = startms;
		this.endms = endms;

	}

	public String name;
	long startms;
	long endms;

	public String toString() {
		StringBuilder builder = new StringBuilder(name);
		builder.append(" elapsed:"
				+ (endms > 0 ? ((endms - startms) + " ms")
						: " STILL RUNNING"));
		return builder.toString();
	}

}
