/*
 * Checked exception MarketExposure.addBet throws when a bet does not fit its market.
 */
package com.valvavik.exposure;

public class ExposureException extends Exception {

	public ExposureException(String message) {
		super(message);
	}

}
