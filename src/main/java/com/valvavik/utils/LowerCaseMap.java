package com.valvavik.utils;

import java.util.HashMap;

/**
 * String keys are lower-cased on put and get, so "HOME" and "home" find the same entry.
 */
public class LowerCaseMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public V put(K key, V value) {
		return super.put(key instanceof String ? (K) ((String) key).toLowerCase() : key, value);
	}

	@Override
	public V get(Object key) {
		return super.get(key instanceof String ? ((String) key).toLowerCase() : key);
	}
}
