/*
 * Builds the soccer score outcomes and the selections of several betting markets, and keeps the
 * selections in static registries keyed by market name and by id, created lazily through a
 * singleton. The constructor lists every valid half-time/full-time score and creates each market's
 * selections against those outcomes. Each selection then goes through addOddSelection, which fills
 * all three registries. Lookup methods resolve an Odds to its selection from the value stored on
 * it, by Asian handicap matching, through the winner-market class, or by order index. A greedy
 * recursive search groups non-Asian selections into sets that together use up a given outcome set.
 */
package com.valvavik.oddsselection;

import com.valvavik.utils.LowerCaseMap;
import com.valvavik.utils.UpperCaseMap;
import com.landarel.Odds;
import com.landarel.OddsMarket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SoccerOddsSelectionFactoryOld {
	private static Logger _log = Logger.getLogger(SoccerOddsSelectionFactoryOld.class);

	/**
	 * Keeps every market's list ordered; addOddSelection re-sorts with it after each insertion.
	 */
	OddsSelectionComparator comparator = new OddsSelectionComparator();
	/**
	 * Volatile so that a thread passing the unsynchronised null check in getInstance sees a fully
	 * constructed object.
	 */
	static volatile SoccerOddsSelectionFactoryOld instance = null;
	/**
	 * Filled by the constructor with 225 outcomes: per side, half-time and full-time goals each
	 * run 0 to 4 with half-time not above full-time, which gives 15 pairs, and 15 × 15 = 225.
	 */
	private Set<IOutcome> outComes = new HashSet<IOutcome>();
	/**
	 * Used and then reversed when ranking candidates for grouping, so the search tries them in the
	 * opposite of this sorter's order.
	 */
	private Comparator<? super OddsSelection> oddsSelectionSorter = new OddsSelectionNumoutComeSorter();

	// market name to its selections
	public static Map<String, List<OddsSelection>> marketmap = new UpperCaseMap<String, List<OddsSelection>>();
	// id to oddsselection map
	private static Map<String, OddsSelection> idmap = new LowerCaseMap<String, OddsSelection>();
	// all selections
	static Set<OddsSelection> oddSelections = new HashSet<OddsSelection>();

	public SoccerOddsSelectionFactoryOld() {
		SoccerOutcome outCome = null;
		_log.info("Creating SoccerOddsSelectionFactory...");
		_log.info("Creating outcomes...");
		// Walks all 625 combinations of 0 to 4 goals; SoccerOutcome rejects those where a
		// half-time score exceeds the full-time one, and the catch drops them.
		for (int homeHT = 0; homeHT < 5; homeHT++)
			for (int awayHT = 0; awayHT < 5; awayHT++)
				for (int homeFT = 0; homeFT < 5; homeFT++)
					for (int awayFT = 0; awayFT < 5; awayFT++) {
						try {
							outCome = new SoccerOutcome(homeHT, awayHT, homeFT,
									awayFT);
							outComes.add(outCome);
						} catch (Exception x) {
							// ignore invalid outcomes
						}
					}
		_log.info("Creating outcomes..DONE");
		// wdl
		_log.info("Adding Match Odds");
		addOddSelection(new SoccerMatchOddsType(SoccerMatchOddsType.ODDSTYPE_HOME_INDEX, outComes));
		addOddSelection(new SoccerMatchOddsType(SoccerMatchOddsType.ODDSTYPE_AWAY_INDEX, outComes));
		addOddSelection(new SoccerMatchOddsType(SoccerMatchOddsType.ODDSTYPE_DRAW_INDEX, outComes));
		// half time full time
		_log.info("Adding Half Time/Full Time");
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_HH_INDEX, outComes));
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_HD_INDEX, outComes));
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_HA_INDEX, outComes));
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_DH_INDEX, outComes));
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_DD_INDEX, outComes));
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_DA_INDEX, outComes));
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_AH_INDEX, outComes));
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_AD_INDEX, outComes));
		addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_AA_INDEX, outComes));
		// correct score
		_log.info("Adding Correct Score");
		// Correct-score order indexes run from 1 up to and including ODDSTYPE_DUQ_INDEX.
		for (int i = 0; i < SoccerCorrectScoreOddsType.ODDSTYPE_DUQ_INDEX; i++)
			addOddSelection(new SoccerCorrectScoreOddsType(i + 1, outComes));

		// ou25
		_log.info("Adding Over/Under 2.5 Goals");
		addOddSelection(new SoccerOverUnderOddsType25(
				SoccerOverUnderOddsType25.UNDER_INDEX, outComes));
		addOddSelection(new SoccerOverUnderOddsType25(
				SoccerOverUnderOddsType25.OVER_INDEX, outComes));

		// asian
		_log.info("Adding Asian Handicap");
		addOddSelections(SoccerAsianHcpType.createOddsSelections(outComes));
	}

	private void addOddSelections(Collection<OddsSelection> createOddsSelections) {
		for (OddsSelection oddsSelection : createOddsSelections) {
			addOddSelection(oddsSelection);
		}
	}

	/**
	 * Adds one selection to all three static registries. The market list is looked up, created
	 * when absent, appended to and re-sorted, then put back so that a newly created list is
	 * stored; the id map is keyed by the id field.
	 */
	private void addOddSelection(OddsSelection aOddsSelection) {
		// oddsmarket
		aOddsSelection.set(oddSelections);
		List<OddsSelection> oddsMarketSelections = marketmap
				.get(aOddsSelection.getOddsMarketName());
		if (oddsMarketSelections == null)
			oddsMarketSelections = new ArrayList<OddsSelection>();
		oddsMarketSelections.add(aOddsSelection);
		Collections.sort(oddsMarketSelections, comparator);// keep it sorted
		marketmap.put(aOddsSelection.getOddsMarketName(), oddsMarketSelections);
		// odds selection id
		oddSelections.add(aOddsSelection);
		idmap.put(aOddsSelection.id, aOddsSelection);
	}

	/**
	 * The outer check skips the lock once the instance exists; the inner check stops two threads
	 * that both saw null from each constructing it, which would append a second copy of every
	 * selection to the static market lists.
	 */
	public static SoccerOddsSelectionFactoryOld getInstance() {
		if (instance == null) {
			synchronized (SoccerOddsSelectionFactoryOld.class) {
				if (instance == null)
					instance = new SoccerOddsSelectionFactoryOld();
			}
		}
		return instance;
	}

	/**
	 * Null odds give null, and a selection already stored on the odds is returned as it is.
	 * Handicap odds go to the Asian search, and any other odds are matched by market and order
	 * index. Only that last result, null included, is stored back on the odds.
	 */
	public OddsSelection getOddsSelection(Odds odds) {
		if (odds == null) {
			_log.warn("Odds null");
			return null;
		}
		if (odds.getOddsSelection() != null)
			return odds.getOddsSelection();

		if (odds.getHandicap() != null)
			return getAsianOddsSelection(odds);

		OddsSelection oddsSelection = getOddsSelection(odds.getOddsMarket(),
				odds);
		odds.setOddsSelection(oddsSelection);
		return oddsSelection;
	}

	public static OddsSelection getOddsSelectionById(String id) {
		return idmap.get(id);
	}

	/**
	 * Casts every entry of the market's list to SoccerAsianHcpType, so a handicap market's list
	 * must hold only that type; returns the first entry whose equalsAsian accepts the odds, or
	 * null.
	 */
	private static OddsSelection getAsianOddsSelection(Odds odds) {
		List<OddsSelection> oddsList = getOddsSelection(odds.getOddsMarket());
		if (oddsList == null)
			return null;
		SoccerAsianHcpType asianOddsSelection = null;
		for (OddsSelection oddsSelection : oddsList) {
			asianOddsSelection = (SoccerAsianHcpType) oddsSelection;
			if (asianOddsSelection.equalsAsian(odds))
				return oddsSelection;
		}
		return null;
	}

	/**
	 * Construction runs first while no instance exists. oddsMarket must be non-null. The returned
	 * list is the registry's own list.
	 */
	public static List<OddsSelection> getOddsSelection(OddsMarket oddsMarket) {
		if (instance == null) {
			getInstance();
		}
		// Null when no selections were registered under this name.
		List<OddsSelection> list = marketmap.get(oddsMarket.getName());
		return list;
	}

	public static OddsSelection getOddsSelection(OddsMarket oddsMarket,
			Odds odds) {
		// Winner markets are handed off before the null check. Other markets need a registered
		// list, and the first entry in its sorted order with the same order index wins.
		if (oddsMarket != null && oddsMarket.isWinner())
			return OddsSelectionWinnerType.getOddsSelection(odds);

		if (oddsMarket == null) {
			_log.warn("Oddsmarket is null");
			return null;
		}
		List<OddsSelection> oddsList = getOddsSelection(oddsMarket);
		if (oddsList == null) {
			_log.warn("oddlist is null for market:" + oddsMarket.getName());
			return null;
		}
		for (OddsSelection oddsSelection : oddsList) {
			if (oddsSelection.getOrderIndex() == odds.getOrderIndex())
				return oddsSelection;
		}
		_log.warn("oddsselection not found with index:" + odds);
		return null;
	}

	/**
	 * Counts market names, not selections.
	 */
	public int getNumberOfSupportedOddsMarkets() {
		return marketmap.size();
	}

	/**
	 * oddsMarket must be non-null, since its name is read directly.
	 */
	public boolean supports(OddsMarket oddsMarket) {
		boolean supports = marketmap.containsKey(oddsMarket.getName());
		return supports;
	}

	public Collection<OddsSelection> getOddsSelections() {
		return oddSelections;
	}

	/**
	 * A null array gives an empty array, and elements must be non-null for supports. The kept
	 * markets come back in OddsMarket's natural order.
	 */
	public OddsMarket[] getSupportedMarkets(OddsMarket[] oddsMarkets) {
		OddsMarket market = null;
		List<OddsMarket> supported = new ArrayList<OddsMarket>(
				oddsMarkets == null ? 0 : oddsMarkets.length);
		for (int i = 0; oddsMarkets != null && i < oddsMarkets.length; i++) {
			market = oddsMarkets[i];
			if (supports(market))
				supported.add(market);
		}
		Collections.sort(supported);
		return supported.toArray(new OddsMarket[0]);
	}

	/**
	 * Matches ids trimmed and case-insensitively within one market, e.g. ' over 2.5 goals ' finds
	 * 'Over 2.5 Goals'; selectionName must be non-null. This lookup does not create the singleton,
	 * so it finds nothing before getInstance has run.
	 */
	public static OddsSelection getOddsSelection(String marketName,
			String selectionName) {
		List<OddsSelection> list = marketmap.get(marketName);
		if (list == null)
			return null;
		for (OddsSelection oddsSelection : list) {
			if (oddsSelection.getId().trim()
					.equalsIgnoreCase(selectionName.trim()))
				return oddsSelection;
		}
		return null;
	}

	/**
	 * Compares the orderIndex field directly; null when the market is unknown or no entry has that
	 * index.
	 */
	public OddsSelection getOddsSelection(String marketName, int orderIndex) {
		List<OddsSelection> list = marketmap.get(marketName);
		if (list == null)
			return null;
		for (OddsSelection oddsSelection : list) {
			if (oddsSelection.orderIndex == orderIndex)
				return oddsSelection;
		}
		return null;
	}

	public Set<IOutcome> getOutcomes() {
		return outComes;
	}

	/**
	 * Case-insensitive id match without trimming; if several selections share an id, the HashSet's
	 * iteration order decides which one is returned.
	 */
	public static OddsSelection getOddsSelection(String selectionName) {
		for (OddsSelection oddsSelection : oddSelections) {
			if (oddsSelection.getId().equalsIgnoreCase(selectionName))
				return oddsSelection;
		}
		return null;
	}

	/**
	 * A selection with no supported outcomes is kept too, since containsAll of an empty collection
	 * is true.
	 */
	private Collection<OddsSelection> containsAllNoAsian(
			Collection<IOutcome> outcomes, Collection<OddsSelection> selections) {
		Collection<OddsSelection> containsAllOutComes = new HashSet<OddsSelection>();
		Collection<IOutcome> selectionOutcome = null;
		for (OddsSelection aOddsSelection : selections) {
			if (!aOddsSelection.isAsian()) {
				selectionOutcome = aOddsSelection.getSupportedOutcomes();
				if (outcomes.containsAll(selectionOutcome))
					containsAllOutComes.add(aOddsSelection);
			}
		}
		return containsAllOutComes;
	}

	/**
	 * Greedy depth-first search that mutates outcomes, so callers pass a copy. Each candidate not
	 * yet used or listed has its outcomes removed and is appended. The recursion then sees only
	 * candidates lying wholly within the remaining outcomes. The list survives only once outcomes
	 * is empty; a pass whose loop ends otherwise clears it.
	 */
	private void recursiveMatch(List<OddsSelection> list,
			Collection<IOutcome> outcomes, Collection<OddsSelection> selections,
			Collection<OddsSelection> used) {

		if (selections.size() == 0) {
			list.clear();
		}
		List<OddsSelection> containsAllOutComes = new ArrayList<OddsSelection>(
				containsAllNoAsian(outcomes, selections));
		Collections.sort(containsAllOutComes, oddsSelectionSorter);
		Collections.reverse(containsAllOutComes);

		for (OddsSelection oddsSelection : containsAllOutComes) {
			if (outcomes.size() == 0)
				return;
			if (!used.contains(oddsSelection) && !list.contains(oddsSelection)) {
				outcomes.removeAll(oddsSelection.getSupportedOutcomes());
				list.add(oddsSelection);
				if (outcomes.size() == 0) {
					return;
				} else
					recursiveMatch(list, outcomes, containsAllOutComes, used);
			}
		}
		// no full cover found
		list.clear();
	}

	/**
	 * Groups non-asian selections into sets that together cover the given
	 * outcomes.
	 */
	public Collection<Collection<OddsSelection>> getOddsSelections(
			Collection<IOutcome> outcomes, Collection<OddsSelection> selections) {
		// Skips candidates already placed in a group and searches over a fresh copy of outcomes.
		// The search always walks the full ranked list, but adding each result to used pushes the
		// next search onto other selections. Empty results are dropped.
		Collection<Collection<OddsSelection>> result = new HashSet<Collection<OddsSelection>>();
		List<OddsSelection> containsAllOutComes = new ArrayList<OddsSelection>(
				containsAllNoAsian(outcomes, selections));
		Collections.sort(containsAllOutComes, oddsSelectionSorter);
		Collections.reverse(containsAllOutComes);
		List<OddsSelection> tmpList = null;
		List<OddsSelection> used = new ArrayList<OddsSelection>();
		HashSet<IOutcome> tmpOutComes = null;
		for (OddsSelection oddsSelection : containsAllOutComes) {
			if (used.contains(oddsSelection)) {// ignore all-ready used
				continue;
			}
			tmpList = new ArrayList<OddsSelection>();
			tmpOutComes = new HashSet<IOutcome>(outcomes);
			recursiveMatch(tmpList, tmpOutComes, containsAllOutComes, used);
			if (tmpList.size() > 0) {
				used.addAll(tmpList);
				result.add(tmpList);
			}
		}
		return result;
	}

	/**
	 * An outcome supported by two selections appears twice in the result.
	 */
	private List<IOutcome> getSumOutcomeList(Collection<OddsSelection> tmpList) {
		List<IOutcome> list = new ArrayList<IOutcome>();
		for (OddsSelection oddsSelection : tmpList) {
			list.addAll(oddsSelection.getSupportedOutcomes());
		}
		return list;
	}

	/**
	 * Maps each selection to the selections that share no outcome with it.
	 */
	private Map<OddsSelection, Collection<OddsSelection>> getExclusiveOutComesMap(
			Collection<OddsSelection> containsAllOutComes) {
		Map<OddsSelection, Collection<OddsSelection>> map = new HashMap<OddsSelection, Collection<OddsSelection>>(
				containsAllOutComes.size());

		HashSet<OddsSelection> exclusive = null;
		// build
		for (OddsSelection aoddsSelection : containsAllOutComes) {
			Collection<OddsSelection> sharedOddselections = new HashSet<OddsSelection>();
			// Casts each outcome to SoccerOutcome and gathers the selections recorded in its
			// selectionSet.
			for (IOutcome iOutcome : aoddsSelection.getSupportedOutcomes()) {
				SoccerOutcome soccerOutcome = (SoccerOutcome) iOutcome;
				sharedOddselections.addAll(soccerOutcome.selectionSet);
			}
			// keep all selections that does not have any shared outcome
			exclusive = new HashSet<OddsSelection>(containsAllOutComes);
			exclusive.removeAll(sharedOddselections);
			map.put(aoddsSelection, exclusive);
		}

		return map;
	}

	/**
	 * Builds the singleton so that its construction and logging can be run on their own.
	 */
	public static void main(String args[]) {
		SoccerOddsSelectionFactoryOld.getInstance();
	}

	/**
	 * Keyed by a plain name, and it returns the registry's own list, or null for an unknown name.
	 */
	public static Collection<OddsSelection> getOddsSelections(
			String oddsMarket) {
		if (instance == null) {
			getInstance();
		}
		List<OddsSelection> list = marketmap.get(oddsMarket);
		return list;
	}
}
