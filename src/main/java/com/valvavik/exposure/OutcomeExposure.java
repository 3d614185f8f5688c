/*
 * Holds the profit or loss that one match result would bring, kept as a matched part and an
 * unmatched part. Setters round to 4 places, add methods sum without rounding, and remove methods
 * set a result within 0.0001 of zero to exactly zero. Instances sort by the combined total, so an
 * ascending sort puts the worst result first. toJSON writes the score and both parts.
 */
package com.valvavik.exposure;

import com.valvavik.oddsselection.IOutcome;
import com.valvavik.oddsselection.SoccerOutcome;
import com.valvavik.utils.Utils;
import com.google.gson.JsonObject;

//Exposure on one possible match result such 0-0, 1-0 or 2-2

public class OutcomeExposure implements Comparable<OutcomeExposure> {
	
	/**
	 * Residue threshold: if 0.3 is removed from a sum of 0.1 and 0.2, about 5.5e-17 is left, and
	 * it becomes 0.
	 */
	private static final double DOUBLE_MIN_PL = 0.0001;
	public static final String JSON_MATCHED_PL = "m";
	public static final String JSON_UNMATCHED_PL = "u";
	public static final String JSON_FT_RESULT = "ft";
	
	public OutcomeExposure(IOutcome outcome) {
		this.outcome = outcome;
	}

	IOutcome outcome = null;
	private double  matchedPL = 0D;
	private double unmatchedPL = 0D;
	
	public double getMatchedPL() {
		return matchedPL;
	}

	public void setMatchedPL(double newMatchedPL) {
		matchedPL =  Utils.round(newMatchedPL, 4);
	}

	public void setUnmatchedPL(double newUnmatchedPL) {
		unmatchedPL = Utils.round(newUnmatchedPL, 4);
	}

	public double getMatchedUnmatchedPL() {
		return matchedPL + unmatchedPL;
	}
	
	public double getUnmatchedPL() {
		return unmatchedPL;
	}

	
	public double getMatchedPLRounded() {
		return Utils.round(matchedPL, 2);
	}
	
	public double getMatchedUnmatchedPLRounded() {
		return Utils.round(matchedPL + unmatchedPL, 2);
	}

	/**
	 * Ascending by matched plus unmatched, so the most negative total sorts first.
	 */
	public int compareTo(OutcomeExposure o) {
		return Double.compare(unmatchedPL + matchedPL,o.unmatchedPL + o.matchedPL);
	}

	public String toString() {
		return outcome + " " + matchedPL;
	}

	public void addMatchedPL(double d) {
		
		this.matchedPL += d;
		
	}

	public void addUnMatchedPL(double d) {
		unmatchedPL += d;
	}

	public void removeMatchedPL(double d) {
		matchedPL -= d;
		matchedPL = (Math.abs(matchedPL) < DOUBLE_MIN_PL) ? 0D  : matchedPL;
	}

	public void removeUnMatchedPL(double d) {
		unmatchedPL -= d;
		unmatchedPL = (Math.abs(unmatchedPL) < DOUBLE_MIN_PL) ? 0D  : unmatchedPL;
	}

	public JsonObject toJSON() {
		JsonObject jsonObject = new JsonObject();
		// The cast throws ClassCastException for any IOutcome that is not a SoccerOutcome.
		SoccerOutcome soccerOutcome = (SoccerOutcome)outcome;
		jsonObject.addProperty(JSON_FT_RESULT, soccerOutcome.homeFT + "-" + soccerOutcome.awayFT );
		jsonObject.addProperty(JSON_MATCHED_PL, matchedPL);
		jsonObject.addProperty(JSON_UNMATCHED_PL, unmatchedPL);
		return jsonObject;
	}
	
}
