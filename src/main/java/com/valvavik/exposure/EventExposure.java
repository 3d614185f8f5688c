/*
 * Tracks profit and loss per final score for one event as a list of OutcomeExposure, built from
 * the factory's outcome set at the chosen detail level. addBet and removeBet wrap the bet in a
 * temporary RunnerExposure, ask its OddsSelection for matched and unmatched P/L at each outcome,
 * add or subtract those figures, then re-sort the list. Queries can filter to the outcomes an
 * OddsSelection supports, group outcomes by matched P/L, or report the worst P/L. getExposure
 * turns that worst P/L into a positive exposure. clear rebuilds the list and drops all accumulated
 * P/L.
 */
package com.valvavik.exposure;

import com.valvavik.oddsselection.IOutcome;
import com.valvavik.oddsselection.OddsSelection;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;
import com.valvavik.oddsselection.SoccerOutcome;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventExposure {
	/**
	 * With FT, only outcomes whose half-time score is 0-0 are kept, one per full-time score. With
	 * FT_HT, each distinct outcome string is kept.
	 */
	public static final int FT = 0;
	public static final int FT_HT = 1;
	
	private int detail = 0;
	
	private List<OutcomeExposure> outcomeExposureList = null;
	private String id;
	
	public EventExposure(int detail) {
		this.detail = detail;
		clear();
	}
	
	public EventExposure(String id, int detail) {
		this(detail);
		this.setId(id);
	}
	
	/**
	 * Deduplicates by tag. For example, under FT, outcomes 1-0 with half time 0-0 and 1-0 with
	 * half time 1-0 yield only the first, tagged "1-0". A detail value other than FT or FT_HT
	 * yields an empty list.
	 */
	private List<OutcomeExposure> initOutExposure(Set<IOutcome> set, int detail) {
		List<OutcomeExposure> list = new ArrayList<OutcomeExposure>();
		
		Set<String> exsistingScores = new HashSet<String>();
		
		SoccerOutcome tmpOutcome = null;
		String tag = null;
		for (IOutcome ioutcome : set) {
			tmpOutcome = (SoccerOutcome)ioutcome;
			tag = null;
			if (detail == EventExposure.FT_HT) {
				tag = tmpOutcome.toString();
			} else if ((detail == EventExposure.FT) && (tmpOutcome.awayHT==0) && (tmpOutcome.homeHT==0)) {
				tag = tmpOutcome.homeFT+"-"+tmpOutcome.awayFT;
			}
			if ((tag != null) && !exsistingScores.contains(tag)) {  
				list.add(new OutcomeExposure(tmpOutcome));
				exsistingScores.add(tag);
			}
		}
		
		return list;
	}
	
	public void addBet(Bet bet) {
		OddsSelection oddsSelection = bet.getOddsSelection();
		// A fresh RunnerExposure holding only this bet makes getPL return this bet's own
		// contribution, not the accumulated one.
		RunnerExposure tmpRunnerExposure = new RunnerExposure(oddsSelection);
		
		double[] matchedUnmatched = null;
		tmpRunnerExposure.addBet(bet);
		
		// A bet whose OddsSelection is null fails here, before any outcome is changed.
		for (OutcomeExposure outcomeExposure : outcomeExposureList) {
			matchedUnmatched = oddsSelection.getPL((SoccerOutcome)outcomeExposure.outcome, tmpRunnerExposure);
			outcomeExposure.addMatchedPL(matchedUnmatched[0]);
			outcomeExposure.addUnMatchedPL(matchedUnmatched[1]);
		}
		
		// Sorting keeps the list in OutcomeExposure order; getMatchedUnmatchedExposure() reads
		// index 0 and relies on it.
		Collections.sort(outcomeExposureList);
	}

	/**
	 * Subtracts what addBet added, so the bet's price, size and status must be unchanged since it
	 * was added.
	 */
	public void removeBet(Bet bet) {
		OddsSelection oddsSelection = bet.getOddsSelection();
		RunnerExposure tmpRunnerExposure = new RunnerExposure(oddsSelection);
		double[] matchedUnmatched = null;
		tmpRunnerExposure.addBet(bet);
		for (OutcomeExposure outcomeExposure : outcomeExposureList) {
			matchedUnmatched = oddsSelection.getPL((SoccerOutcome)outcomeExposure.outcome, tmpRunnerExposure);
			outcomeExposure.removeMatchedPL(matchedUnmatched[0]);
			outcomeExposure.removeUnMatchedPL(matchedUnmatched[1]);
		}
		
		Collections.sort(outcomeExposureList);
	}
	
	
	/**
	 * Returns a new sorted list whose entries are the same OutcomeExposure objects held by this
	 * event.
	 */
	public List<OutcomeExposure> getOutcomeExposureList(Collection<IOutcome> set) {
		List<OutcomeExposure> list = new ArrayList<OutcomeExposure>();
		for (OutcomeExposure exposure : outcomeExposureList) {
			if (set.contains(exposure.outcome)) {
				list.add(exposure);
			}
		}
		Collections.sort(list);
		return list;
	}
	
	public List<OutcomeExposure> getOutcomeExposureList(OddsSelection oddsSelection) {
		return getOutcomeExposureList(oddsSelection.getSupportedOutcomes());
	}
	
	/**
	 * Returns the internal list itself, so changes to it change this event's state.
	 */
	public List<OutcomeExposure> getOutcomeExposureList() {
		return outcomeExposureList;
	}

	public Map<Double, Set<OutcomeExposure>> getEventExposureValueMap(OddsSelection os) {
		List<OutcomeExposure> list = getOutcomeExposureList(os.getSupportedOutcomes());
		return toExposureValueMap(list); 
	}
	/**
	 * Groups outcomes by exact matched P/L. For example, outcomes 1-0 and 2-0 both at -15.0 share
	 * one key.
	 */
	private Map<Double, Set<OutcomeExposure>> toExposureValueMap(List<OutcomeExposure> list) {
		Map<Double, Set<OutcomeExposure>> matchedExposureMap = new HashMap<Double, Set<OutcomeExposure>>();
		Set<OutcomeExposure> exposureSet = null;
		for (OutcomeExposure exp : list) {
			exposureSet = matchedExposureMap.get(exp.getMatchedPL());
			if (exposureSet == null) {
				exposureSet = new HashSet<OutcomeExposure>();
			}
			exposureSet.add(exp);
			matchedExposureMap.put(exp.getMatchedPL(), exposureSet);
		}
		return matchedExposureMap;
	}
	
	public String getEventExposureListAsJSON() {
		JsonObject json = new JsonObject();
		JsonArray results = new JsonArray();
		for (OutcomeExposure exp : this.getOutcomeExposureList()) {
			results.add(exp.toJSON());
		}
		json.add("results", results);
		json.addProperty("id", this.getId());
		
		return json.toString();
	}
	
	public Map<Double, Set<OutcomeExposure>> getEventExposureValueMap() {
		return toExposureValueMap(getOutcomeExposureList());
	}
	
	/**
	 * Keys print in ascending order; each outcome prints as its full-time score followed by ", ".
	 */
	public String prettyPrint(Map<Double, Set<OutcomeExposure>> map) {
		StringBuffer sb = new StringBuffer();
		List<Double> list = new ArrayList<Double>(map.keySet());
		Collections.sort(list);
		
		Set<OutcomeExposure> outcomeExposureSet = null;
		for (Double d : list) {
			sb.append(d);
			sb.append("=[");
			
			outcomeExposureSet = map.get(d);
			SoccerOutcome exp = null;
			for (OutcomeExposure outcomeExposure : outcomeExposureSet) {
				exp = (SoccerOutcome)outcomeExposure.outcome;
				sb.append(exp.homeFT+"-"+exp.awayFT);
				sb.append(", ");
			}
			sb.append("]\n");
		}
		
		return sb.toString();
	}

	/**
	 * Takes the minimum matched plus unmatched P/L over the selection's supported outcomes. An
	 * empty list throws on the null minimum.
	 */
	public double getMatchedUnmatchedExposure(OddsSelection oddsSelection) {
		OutcomeExposure minExposure = null;
		
		List<OutcomeExposure> list = this.getOutcomeExposureList(oddsSelection);
		for (OutcomeExposure tmpExposure : list) {
			if ((minExposure == null) || (minExposure.getMatchedUnmatchedPL() > tmpExposure.getMatchedUnmatchedPL())) {
				minExposure = tmpExposure;
			}
		}
		double val = minExposure.getMatchedUnmatchedPL();
		return getExposure(val);
	}
	
	public double getMatchedExposure(OddsSelection oddsSelection) {
		OutcomeExposure minExposure = null;
		List<OutcomeExposure> list = this.getOutcomeExposureList(oddsSelection);
		for (OutcomeExposure tmpExposure : list) {
			if ((minExposure == null) || (minExposure.getMatchedPL() > tmpExposure.getMatchedPL())) {
				minExposure = tmpExposure;
			}
		}
		double val = minExposure.getMatchedPL();
		return getExposure(val);
	}
	
	public double getMatchedExposure() {
		OutcomeExposure minExposure = null;
		for (OutcomeExposure tmpExposure : outcomeExposureList) {
			if ((minExposure == null) || (minExposure.getMatchedPL() > tmpExposure.getMatchedPL())) {
				minExposure = tmpExposure;
			}
		}
		double val = minExposure.getMatchedPL();
		return getExposure(val);
	}
	
	/**
	 * Reads the head of the sorted list instead of scanning it, and throws if the list is empty.
	 */
	public double getMatchedUnmatchedExposure() {
		double val = outcomeExposureList.get(0).getMatchedUnmatchedPL();
		return getExposure(val);
	}
	
	/**
	 * Called by the constructor, and replaces every OutcomeExposure, so all added bets are
	 * forgotten.
	 */
	public void clear() {
		outcomeExposureList = initOutExposure(SoccerOddsSelectionFactory.getInstance().getOutcomes(), detail);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Turns a P/L into a positive exposure. For example, -25 gives 25, and 10 gives 0 since a
	 * profit carries no exposure.
	 */
	private double getExposure(double exp) {
		return Math.abs(Math.min(exp, 0.0));
	}
	
}
