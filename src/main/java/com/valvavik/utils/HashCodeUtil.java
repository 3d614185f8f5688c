package com.valvavik.utils;

/**
 * Builds a hashCode field by field: each step multiplies the seed by an odd prime and adds the
 * field's hash.
 */
public class HashCodeUtil {

	private static final int ODD_PRIME = 37;

	public static int hash(int seed, int value) {
		return ODD_PRIME * seed + value;
	}

	/**
	 * A null object counts as 0.
	 */
	public static int hash(int seed, Object object) {
		return ODD_PRIME * seed + (object == null ? 0 : object.hashCode());
	}
}
