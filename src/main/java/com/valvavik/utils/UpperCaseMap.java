package com.valvavik.utils;

import java.util.HashMap;

/**
 * String keys are upper-cased on put, get and containsKey, so "Match Odds" and "match odds" find
 * the same entry.
 */
public class UpperCaseMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public V put(K key, V value) {
		return super.put(key instanceof String ? (K) ((String) key).toUpperCase() : key, value);
	}

	@Override
	public V get(Object key) {
		return super.get(key instanceof String ? ((String) key).toUpperCase() : key);
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(key instanceof String ? ((String) key).toUpperCase() : key);
	}
}
