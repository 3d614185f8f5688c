/*
 * Maps each OddsSelection of one event to its RunnerExposure, and also keeps a per-outcome P/L
 * list like EventExposure's. addBet records the bet on its own selection's entry and as a sibling
 * order on each sibling's entry, storing every entry it touches. It then adds the bet's matched
 * and unmatched P/L to each outcome. removeBet reverses those steps, but only on entries that
 * already exist. Unlike EventExposure, the exposure queries return the raw signed minimum P/L
 * rather than a positive amount. getMarket and getMarketMatchedMin look at one selection together
 * with its siblings.
 */
package com.valvavik.exposure;

import com.valvavik.oddsselection.IOutcome;
import com.valvavik.oddsselection.OddsSelection;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;
import com.valvavik.oddsselection.SoccerOutcome;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * EventExposureMap
 * 
 * Class have 
 *   - key as oddselection
 *   - value as runnerexpousure
 *   
 *   When a new bet is added it is added to specific bet and then it's needed to be added to it's siblings.
 *   
 */
public class EventExposureMap extends ConcurrentHashMap<OddsSelection, RunnerExposure> {
	private static final long serialVersionUID = 1L;

	/**
	 * Same detail levels as EventExposure: FT keeps one outcome per full-time score with a 0-0
	 * half time, and FT_HT keeps each distinct outcome.
	 */
	public static final int FT = 0;
	public static final int FT_HT = 1;
	
	
	private static Logger _log = Logger.getLogger(EventExposureMap.class);
	private int totalSizeUnmatched;
	/**
	 * Built once in the constructor; there is no method here to reset it.
	 */
	private List<OutcomeExposure> outcomeExposureList = null;
	
	
	public EventExposureMap(int detail) {
		outcomeExposureList = initOutExposure(SoccerOddsSelectionFactory.getInstance().getOutcomes(), detail);
	}
	
	/**
	 * Deduplicates by tag. Under FT, an outcome with a non-zero half-time score is skipped, so
	 * each full-time score appears once. Any other detail value yields an empty list.
	 */
	private List<OutcomeExposure> initOutExposure(Set<IOutcome> set, int detail) {
		List<OutcomeExposure> list = new ArrayList<OutcomeExposure>();
		
		Set<String> exsistingScores = new HashSet<String>();
		
		SoccerOutcome tmpOutcome = null;
		String tag = null;
		for (IOutcome ioutcome : set) {
			tmpOutcome = (SoccerOutcome)ioutcome;
			tag = null;
			if (detail == EventExposureMap.FT_HT) {
				tag = tmpOutcome.toString();
			} else if ((detail == EventExposureMap.FT) && (tmpOutcome.awayHT==0) && (tmpOutcome.homeHT==0)) {
				tag = tmpOutcome.homeFT+"-"+tmpOutcome.awayFT;
			}
			if ((tag != null) && !exsistingScores.contains(tag)) {  
				list.add(new OutcomeExposure(tmpOutcome));
				exsistingScores.add(tag);
			}
		}
		
		return list;
	}
	
	/**
	 * Joins four average-price:size pairs with del, in this order: unmatched lay, unmatched back,
	 * matched lay, matched back.
	 */
	public static String getExpStr(RunnerExposure runnerExposure, String del) {
		StringBuffer sb = new StringBuffer();
		
		sb.append(runnerExposure.priceAvgUnMatchedLay+":"+runnerExposure.sizeUnmatchedLay);
		sb.append(del);
		sb.append(runnerExposure.priceAvgUnMatchedBack+":"+runnerExposure.sizeUnmatchedBack);
		sb.append(del);
		sb.append(runnerExposure.priceAvgMatchedLay+":"+runnerExposure.sizeMatchedLay);
		sb.append(del);
		sb.append(runnerExposure.priceAvgMatchedBack+":"+runnerExposure.sizeMatchedBack);
		
		return sb.toString();
	}

	public int getTotalSizeUnmatched() {
		return totalSizeUnmatched;
	}

	/**
	 * An absent key gets a new RunnerExposure that is not put into the map, so changes to it are
	 * lost unless the caller stores it.
	 */
	public RunnerExposure getRunnerExposure(OddsSelection key) {
		RunnerExposure runnerExposure = get(key);
		if (runnerExposure == null) {
			runnerExposure = new RunnerExposure(key);
		}
		return runnerExposure;
	}

	/**
	 * Only the runner entries are merged; the outcome P/L list of either map is left unchanged.
	 */
	public void merge(EventExposureMap tmpEventExposureMap) {
		if (tmpEventExposureMap == null) {
			return;
		}
		// Takes a snapshot of the other map's keys before iterating.
		List<OddsSelection> list = Collections.list(tmpEventExposureMap.keys());
		RunnerExposure orgRunnerExposure = null;
		RunnerExposure tmpRunnerExposure = null;
		for (OddsSelection key:list) {
			orgRunnerExposure  = get(key);
			tmpRunnerExposure  = tmpEventExposureMap.get(key);
			if (orgRunnerExposure == null) {
				// A key absent here adopts the other map's RunnerExposure object itself, so both
				// maps then share it.
				this.put(key, tmpRunnerExposure);
				continue;
			}
			orgRunnerExposure.merge(tmpRunnerExposure);
		}
	}
	
	public void addBet(Bet bet) {
		OddsSelection key = bet.getOddsSelection();
		
		// A bet whose osid resolves to no selection is logged and dropped without touching the map
		// or the outcome list.
		if (key == null) {
			_log.warn("oddsselection is null for orderSummary betid:"+bet.book_betid+" eid:"+bet.eid+" mid:"+bet.mid);
			return;
		}
		
		RunnerExposure runnerExposure = get(key);
		if (runnerExposure == null) {
			runnerExposure = new RunnerExposure(key);
		}
		// get does not store a new RunnerExposure, so the put below is what makes a first bet on a
		// selection persist.
		runnerExposure.addBet(bet);

		Set<OddsSelection> siblings = key.siblings;
		
		// Siblings are updated first, and an entry is created for each sibling that had none.
		addToSiblings(siblings, bet);
		
		this.put(key, runnerExposure);
		// The outcome P/L is updated after the runner entries, using the bet's values as they are
		// now.
		addToExposureList(bet);
	}

	/**
	 * Reads, adds and writes back each outcome's P/L. For example, a matched P/L of -10 plus a bet
	 * contribution of 5 becomes -5.
	 */
	private void addToExposureList(Bet bet) {
		OddsSelection oddsSelection = bet.getOddsSelection();
		RunnerExposure tmpRunnerExposure = new RunnerExposure(oddsSelection);
		
		double[] matchedUnmatched = null;
		double matchedtmp;
		double unmatchedtmp;
		
		// The temporary RunnerExposure holds only this bet, so getPL yields just its contribution.
		tmpRunnerExposure.addBet(bet);
		
		for (OutcomeExposure outcomeExposure : outcomeExposureList) {
			matchedtmp = outcomeExposure.getMatchedPL();
			unmatchedtmp = outcomeExposure.getUnmatchedPL();
			
			matchedUnmatched = oddsSelection.getPL((SoccerOutcome)outcomeExposure.outcome, tmpRunnerExposure);
			
			matchedtmp = matchedtmp + matchedUnmatched[0];
			unmatchedtmp = unmatchedtmp + matchedUnmatched[1];
			
			outcomeExposure.setMatchedPL(matchedtmp);
			outcomeExposure.setUnmatchedPL(unmatchedtmp);
		}
	}

	/**
	 * Returns early when the selection has no entry, leaving the outcome list untouched in that
	 * case too.
	 */
	public void removeBet(Bet bet) {
		OddsSelection key = bet.getOddsSelection();
		
		if (key == null) {
			_log.warn("oddsselection is null for orderSummary betid:"+bet.book_betid+" eid:"+bet.eid+" mid:"+bet.mid);
			return;
		}
		
		RunnerExposure runnerExposure = get(key);
		if (runnerExposure == null) {
			return;
		}
		runnerExposure.removeBet(bet);
		Set<OddsSelection> siblings = key.siblings;
		
		// Unlike addBet, a sibling without an entry is skipped rather than created.
		for (OddsSelection oddsSiblingSelection : siblings) {
			RunnerExposure siblingExposure = this.get(oddsSiblingSelection);
			if (siblingExposure != null) {
				siblingExposure.removeSiblingOrder(bet);
			}
		}
		
		// The entry already exists here, so this put stores the same object again.
		this.put(key, runnerExposure);
		
		removeFromExposureList(bet);
	}
	
	/**
	 * Mirrors addToExposureList with subtraction, so the bet must carry the same values it had
	 * when it was added.
	 */
	private void removeFromExposureList(Bet bet) {
		OddsSelection oddsSelection = bet.getOddsSelection();
		RunnerExposure tmpRunnerExposure = new RunnerExposure(oddsSelection);
		
		double[] matchedUnmatched = null;
		double matchedtmp;
		double unmatchedtmp;
		
		tmpRunnerExposure.addBet(bet);
		for (OutcomeExposure outcomeExposure : outcomeExposureList) {
			matchedtmp = outcomeExposure.getMatchedPL();
			unmatchedtmp = outcomeExposure.getUnmatchedPL();
			
			matchedUnmatched = oddsSelection.getPL((SoccerOutcome)outcomeExposure.outcome, tmpRunnerExposure);
			
			matchedtmp = matchedtmp - matchedUnmatched[0];
			unmatchedtmp = unmatchedtmp - matchedUnmatched[1];
			
			outcomeExposure.setMatchedPL(matchedtmp);
			outcomeExposure.setUnmatchedPL(unmatchedtmp);
		}
	}
	
	/**
	 * Each sibling gets the bet as a sibling order, and its entry is stored even when it was newly
	 * created.
	 */
	private void addToSiblings(Set<OddsSelection> siblings, Bet bet) {
		for (OddsSelection oddsSiblingSelection : siblings) {
			RunnerExposure siblingExposure = this.get(oddsSiblingSelection);
			if (siblingExposure == null) {
				siblingExposure = new RunnerExposure(oddsSiblingSelection);
			}
			siblingExposure.addSiblingOrder(bet);
			this.put(oddsSiblingSelection, siblingExposure);
		}
	}
	
	/**
	 * Covers the selection plus its siblings. A member without an entry adds a new RunnerExposure
	 * that is not stored, as getRunnerExposure gives.
	 */
	public Set<RunnerExposure> getMarket(OddsSelection origo) {
		Set<RunnerExposure> exposureSet = new HashSet<RunnerExposure>();
		Set<OddsSelection> set = new HashSet<OddsSelection>();
		set.addAll(origo.siblings);
		set.add(origo);

		RunnerExposure exposure = null;
		for (OddsSelection oddsSelection : set) {
			exposure = this.getRunnerExposure(oddsSelection);
			exposureSet.add(exposure);
		}
		return exposureSet;
	}
	
	/**
	 * Returns the market member with the lowest matched exposure. Since getMarket always includes
	 * origo, the result is never null. Among equal values, the first one met in HashSet order is
	 * kept, and that order is not fixed.
	 */
	public RunnerExposure getMarketMatchedMin(OddsSelection origo) {
		RunnerExposure minExposure = null;
		double minExposureVal = 0;
		double tmpExposureVal = 0;
		for (RunnerExposure tmpExposure : getMarket(origo)) {
			tmpExposureVal = tmpExposure.getMatchedExposure(true);
			if ((minExposure == null) || (minExposureVal > tmpExposureVal)) {
				minExposureVal = tmpExposureVal;
				minExposure = tmpExposure;
			}
		}
		return minExposure;
	}
	
	/**
	 * Keeps outcomes found in set by equals, then sorts them. The result is a new list sharing the
	 * same OutcomeExposure objects.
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
	
	/**
	 * Returns the internal list itself, not a copy.
	 */
	public List<OutcomeExposure> getOutcomeExposureList() {
		return outcomeExposureList;
	}

	public Map<Double, Set<OutcomeExposure>> getEventExposureValueMap(OddsSelection os) {
		List<OutcomeExposure> list = getOutcomeExposureList(os.getSupportedOutcomes());
		return toExposureValueMap(list); 
	}
	/**
	 * Groups outcomes by exact matched P/L, so outcomes at the same Double value share one set.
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
	 * Returns the lowest matched plus unmatched P/L among the selection's supported outcomes,
	 * negative for a loss. An empty list throws.
	 */
	public double getMatchedUnmatchedExposure(OddsSelection oddsSelection) {
		OutcomeExposure minExposure = null;
		
		List<OutcomeExposure> list = this.getOutcomeExposureList(oddsSelection);
		for (OutcomeExposure tmpExposure : list) {
			if ((minExposure == null) || (minExposure.getMatchedUnmatchedPL() > tmpExposure.getMatchedUnmatchedPL())) {
				minExposure = tmpExposure;
			}
		}
		return minExposure.getMatchedUnmatchedPL();
	}
	
	/**
	 * Returns the lowest matched P/L among the supported outcomes, unsigned-adjusted nowhere; an
	 * empty list throws.
	 */
	public double getMatchedExposure(OddsSelection oddsSelection) {
		OutcomeExposure minExposure = null;
		
		List<OutcomeExposure> list = this.getOutcomeExposureList(oddsSelection);
		for (OutcomeExposure tmpExposure : list) {
			if ((minExposure == null) || (minExposure.getMatchedPL() > tmpExposure.getMatchedPL())) {
				minExposure = tmpExposure;
			}
		}
		return minExposure.getMatchedPL();
	}
	
	/**
	 * The lowest matched P/L over all outcomes. An empty list throws.
	 */
	public double getMatchedExposure() {
		OutcomeExposure minExposure = null;
		for (OutcomeExposure tmpExposure : outcomeExposureList) {
			if ((minExposure == null) || (minExposure.getMatchedPL() > tmpExposure.getMatchedPL())) {
				minExposure = tmpExposure;
			}
		}
		return minExposure.getMatchedPL();
	}
	
	/**
	 * Scans every outcome for the minimum, so it does not depend on the list's order.
	 */
	public double getMatchedUnmatchedExposure() {
		OutcomeExposure minExposure = null;
		for (OutcomeExposure tmpExposure : outcomeExposureList) {
			if ((minExposure == null) || (minExposure.getMatchedUnmatchedPL() > tmpExposure.getMatchedUnmatchedPL())) {
				minExposure = tmpExposure;
			}
		}
		return minExposure.getMatchedUnmatchedPL();
	}
	
	
	public List<OutcomeExposure> getOutcomeExposureList(OddsSelection oddsSelection) {
		return getOutcomeExposureList(oddsSelection.getSupportedOutcomes());
	}
	
}
