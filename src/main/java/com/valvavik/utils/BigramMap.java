package com.valvavik.utils;

import java.util.HashMap;

/**
 * Runner names keyed by name; OddsMarket.createNameMap fills it from a list of odds.
 */
public class BigramMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
