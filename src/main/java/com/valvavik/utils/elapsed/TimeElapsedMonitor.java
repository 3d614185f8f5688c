/*
 * Keeps two separate stores. addElapsed appends finished items to list, and toString prints only
 * that list. start and stop work on the keyed map. start appends a running item (end -1) under its
 * key, and stop sets the end time of the newest item for that key. clear empties only the map.
 */
package com.valvavik.utils.elapsed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeElapsedMonitor {

	public List<TimeElapsedItem> list = new ArrayList<TimeElapsedItem>();

	public Map<String, List<TimeElapsedItem>> map = new ConcurrentHashMap<String, List<TimeElapsedItem>>();

	public void addElapsed(String name, long startms, long endms) {
		TimeElapsedItem item = new TimeElapsedItem(name, startms, endms);
		list.add(item);
	}

	/**
	 * An unknown key throws. A second stop call re-stamps the same newest item.
	 */
	public void stop(String key) {
		List<TimeElapsedItem> tmplist = map.get(key);
		if (tmplist == null)
			throw new IllegalArgumentException("no item found with string:" + key);
		
		tmplist.get(tmplist.size()-1).endms = System
				.currentTimeMillis();

	}

	public void start(String key) {
		TimeElapsedItem item = new TimeElapsedItem(key, System
				.currentTimeMillis(), -1);
		List<TimeElapsedItem> tmplist = map.get(key);
		if (tmplist == null)
			tmplist = new ArrayList<TimeElapsedItem>();
		
		tmplist.add(item);
		map.put(key, tmplist);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (TimeElapsedItem timeElapsedItem : list) {
			builder.append(timeElapsedItem + ", ");
		}
		return builder.toString();
	}
	
	
	public List<TimeElapsedItem> get(String key) { 
		return map.get(key);
	} 
	
	public List<TimeElapsedItem> remove(String key) { 
		return map.remove(key);
	} 

	public void clear() {
		map.clear();
	}

}
