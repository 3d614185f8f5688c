/*
 * Two sides a bet can take on a selection: back or lay.
 */
package com.valvavik.enums;

public enum Side {
	BACK, LAY
}
