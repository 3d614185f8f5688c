/*
 * Builds a single catalogue of soccer betting selections and answers lookups and cover searches
 * over it. getInstance creates the one instance under double-checked locking and runs init. init
 * enumerates half-time and full-time score outcomes, builds every market's selections from that
 * outcome set, and passes each through addOddSelection into three static stores: marketmap by
 * market name, idmap by id, and the flat oddSelections set. Some static lookups run that setup
 * first, while others read the stores as they are. getOddsSelections(outcomes, selections) uses
 * containsAllNoAsian and recursiveMatch to find groups of non-Asian selections that together cover
 * a set of outcomes.
 */
package com.valvavik.oddsselection;

import com.valvavik.utils.LowerCaseMap;
import com.valvavik.utils.UpperCaseMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.BasicConfigurator;

public class SoccerOddsSelectionFactory {
	
	/**
	 * Re-sorts a market's list after every insertion in addOddSelection.
	 */
	OddsSelectionComparator comparator = new OddsSelectionComparator();
	
	/**
	 * Volatile, so a thread that sees a non-null value from getInstance's unlocked first check
	 * also sees the factory that init finished building.
	 */
	static volatile SoccerOddsSelectionFactory instance = null;
	
	/**
	 * The outcome set built by init; every selection created in init is given this same set, and
	 * getOutcomes returns it.
	 */
	private Set<IOutcome> outComes = new HashSet<IOutcome>();
	/**
	 * Orders cover-search candidates; the sorted list is reversed each time, so candidates are
	 * tried from the last in this order to the first.
	 */
	private OddsSelectionNumoutComeSorter oddsSelectionSorter = new OddsSelectionNumoutComeSorter();
	
	/**
	 * An Odds Market is a Grouping of Selections. This Map grpups this Group by the Odds Market Name. 
	 */
	public static Map<String, List<OddsSelection>> marketmap = new UpperCaseMap<String, List<OddsSelection>>();
	
	/**
	 * Selections are also stored in a Map so that random access by Id is very fast. 
	 */
	private static Map<String, OddsSelection> idmap = new LowerCaseMap<String, OddsSelection>();
	
	/**
	 * Set of Selections simply refers to the same Objects as present in the <b>marketmap</b>.
	 */
	static Set<OddsSelection> oddSelections = new HashSet<OddsSelection>();

	public void init() {

    SoccerOutcome outCome = null;
    // Each of the four loops runs 0..9, so 10 × 10 × 10 × 10 = 10,000 combinations are tried; any
    // the SoccerOutcome constructor rejects by throwing is skipped, so the set can hold fewer.
    int maxgoals = 10;
    //Adding all Outcomes
    for (int homeHT = 0; homeHT < maxgoals; homeHT++) {
      for (int awayHT = 0; awayHT < maxgoals; awayHT++) {
        for (int homeFT = 0; homeFT < maxgoals; homeFT++) {
          for (int awayFT = 0; awayFT < maxgoals; awayFT++) {
            try {
              outCome = new SoccerOutcome(homeHT,awayHT,homeFT,awayFT);
              outComes.add(outCome);
            } catch (Exception e) {
              // unsupported outcome
            }
          }
        }
      }
    }

    // 1,2 & Draw
    addOddSelection(new SoccerMatchOddsType(SoccerMatchOddsType.ODDSTYPE_HOME_INDEX, outComes));
    addOddSelection(new SoccerMatchOddsType(SoccerMatchOddsType.ODDSTYPE_AWAY_INDEX, outComes));
    addOddSelection(new SoccerMatchOddsType(SoccerMatchOddsType.ODDSTYPE_DRAW_INDEX, outComes));

    // HALF TIME FULL TIME
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_HH_INDEX, outComes));
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_HD_INDEX, outComes));
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_HA_INDEX, outComes));
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_DH_INDEX, outComes));
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_DD_INDEX, outComes));
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_DA_INDEX, outComes));
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_AH_INDEX, outComes));
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_AD_INDEX, outComes));
    addOddSelection(new SoccerHalfFullOddsType(SoccerHalfFullOddsType.ODDSTYPE_AA_INDEX, outComes));

    // CORRECT SCORES
    for (int i = 0; i < SoccerCorrectScoreOddsType.orderIndex2OID.size(); i++) {
      // Creates one selection per entry of orderIndex2OID, numbered from 1 rather than 0.
      addOddSelection(new SoccerCorrectScoreOddsType(i + 1, outComes));
    }
    // OVER UNDER
    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.UNDER_INDEX, 0.5, outComes));
    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.OVER_INDEX, 0.5, outComes));

    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.UNDER_INDEX, 1.5, outComes));
    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.OVER_INDEX, 1.5, outComes));

    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.UNDER_INDEX, 2.5, outComes));
    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.OVER_INDEX, 2.5, outComes));

    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.UNDER_INDEX, 3.5, outComes));
    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.OVER_INDEX, 3.5, outComes));

    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.UNDER_INDEX, 4.5, outComes));
    addOddSelection(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.OVER_INDEX, 4.5, outComes));

    //ASIAN HCP
    addOddSelections(SoccerAsianHcpType.createOddsSelections(outComes));
    
  }

	private void addOddSelections(Collection<OddsSelection> createOddsSelections) {
		for (Iterator<OddsSelection> iterator = createOddsSelections.iterator(); iterator
				.hasNext();) {
			OddsSelection oddsSelection = iterator.next();
			addOddSelection(oddsSelection);
		}
	}

	
  /**
   * The selection gets the shared oddSelections set before it is itself added to it.
   */
  private void addOddSelection(OddsSelection aOddsSelection) {
    aOddsSelection.set(oddSelections);

    List<OddsSelection> oddsMarketSelections = marketmap.get(aOddsSelection.getOddsMarketName());
    if (oddsMarketSelections == null) {
    	oddsMarketSelections = new ArrayList<OddsSelection>();
    }    
    oddsMarketSelections.add(aOddsSelection);
    
    // Sorting after each add keeps every market list in comparator order, which the orderIndex and
    // name lookups scan.
    Collections.sort(oddsMarketSelections,comparator);
    
    // Needed on a market's first selection, because the new list is not yet in the map.
    marketmap.put(aOddsSelection.getOddsMarketName(), oddsMarketSelections);
    
    oddSelections.add(aOddsSelection);
    // idmap holds one selection per key, so a later selection with the same id replaces the
    // earlier one there.
    idmap.put(aOddsSelection.id, aOddsSelection);    
  }

	/**
	 * init runs on a local variable and is only published to instance once it has finished, so the
	 * unlocked check never returns a half-built factory.
	 */
	public static SoccerOddsSelectionFactory getInstance() {
		if (instance == null) {
			synchronized (SoccerOddsSelectionFactory.class) {
				if (instance == null) {
					SoccerOddsSelectionFactory factory = new SoccerOddsSelectionFactory();
					//INIT
					factory.init();
					instance = factory;
				}
			}
		}
		return instance;
	}
	
	public static OddsSelection getOddsSelectionById(String id) {
		// Lazy setup while no instance exists, so this lookup works before getInstance has been
		// called.
		if (instance == null) {
			getInstance();
		}
		return idmap.get(id);
	}
	
	
	public int getNumberOfSupportedOddsMarkets(){
		return marketmap.size();
	}
	
	/**
	 * Returns the static set itself, so changes made by a caller reach every later lookup.
	 */
	public Collection<OddsSelection> getOddsSelections(){
		return oddSelections;
	}
	
	/**
	 * The market name is upper-cased before lookup; the id match trims both sides and ignores
	 * case, and the first match in comparator order wins; null if the market or id is not found.
	 */
	public static OddsSelection getOddsSelection(String marketName, String selectionName){
		List<OddsSelection> list = marketmap.get(marketName.toUpperCase());
		if (list == null) return null;
		for (Iterator iterator = list.iterator(); iterator
				.hasNext();) {
			OddsSelection oddsSelection = (OddsSelection) iterator.next();
			if (oddsSelection.getId().trim().equalsIgnoreCase(selectionName.trim())) {
				return oddsSelection;
			}
		}
		return null;
	}

	/**
	 * Uses marketName exactly as passed and returns the first selection in the market whose
	 * orderIndex matches, or null.
	 */
	public static OddsSelection getOddsSelection(String marketName, int orderIndex) {
		List<OddsSelection> list = marketmap.get(marketName);
		if (list == null) return null;
		for (Iterator iterator = list.iterator(); iterator
				.hasNext();) {
			OddsSelection oddsSelection = (OddsSelection) iterator.next();
			if (oddsSelection.orderIndex == orderIndex) {
				return oddsSelection;
			}
		}
		return null;
	}

	
	
	public Set<IOutcome> getOutcomes() {
		return outComes;
	}

	
	/**
	 * Linear scan of all selections, matching the id while ignoring case, in HashSet iteration
	 * order.
	 */
	public static OddsSelection getOddsSelection(String selectionName) {
		for (Iterator<OddsSelection> iterator = oddSelections.iterator(); iterator.hasNext();) {
			OddsSelection aOddsSelection = iterator.next();
			if (aOddsSelection.getId().equalsIgnoreCase(selectionName)) {
				return aOddsSelection;
			}
		}
		return null;
	}

	
	/**
	 * Returns the non Asian selections whose supported outcomes are all contained in the given outcomes.
	 */
	private Collection<OddsSelection> containsAllNoAsian(Collection<IOutcome> outcomes, Collection<OddsSelection> selections) {
		Collection<OddsSelection> containsAllOutComes = new HashSet<OddsSelection>();
		Collection<IOutcome> selectionOutcome = null;
		for (Iterator<OddsSelection> iterator = selections.iterator(); iterator.hasNext();) {
			OddsSelection aOddsSelection = iterator.next();
			
			if (!aOddsSelection.isAsian()) {
				selectionOutcome = aOddsSelection.getSupportedOutcomes();
				// With outcomes {a, b, c}, a selection on {a, b} is kept and one on {a, d} is
				// dropped.
				if (outcomes.containsAll(selectionOutcome)) {
					containsAllOutComes.add(aOddsSelection);
				}
			}
		}
		return containsAllOutComes;
	}

	
	/**
	 * Depth-first cover that mutates both list and outcomes. Candidates are recomputed against the
	 * outcomes still uncovered, and those holding one chosen uncovered outcome are tried in the
	 * reverse of the oddsSelectionSorter order. Each pick removes its outcomes and recurses; a pick
	 * that leads to no cover is taken back with its outcomes. The call returns as soon as none
	 * remain, leaving the cover in list. Otherwise list is left as it came, so an empty list means
	 * no cover was found.
	 */
	private void recursiveMatch(List<OddsSelection> list, Collection<IOutcome> outcomes, Collection<OddsSelection> selections, Collection<OddsSelection> used) {
		if (selections.size() == 0) list.clear();
		// Refiltering against only the outcomes still uncovered drops any selection that overlaps
		// a pick already made, which keeps the chosen selections disjoint.
		List<OddsSelection> containsAllOutComes = new ArrayList<OddsSelection>(containsAllNoAsian(outcomes, selections));
    Collections.sort(containsAllOutComes, oddsSelectionSorter);
    Collections.reverse(containsAllOutComes);
		// Every cover must include some selection that holds this outcome, so branching only on
		// those avoids reaching the same cover in several orders; it is null once nothing is left,
		// and then no candidate matches.
		IOutcome uncovered = outcomes.isEmpty() ? null : outcomes.iterator().next();
		for (Iterator<OddsSelection> iterator = containsAllOutComes.iterator(); iterator.hasNext();) {
			
			if (outcomes.size() == 0) return;
			
			OddsSelection oddsSelection = iterator.next();
			if (!used.contains(oddsSelection) && !list.contains(oddsSelection) && oddsSelection.getSupportedOutcomes().contains(uncovered)) {
				
				outcomes.removeAll(oddsSelection.getSupportedOutcomes());
				
				list.add(oddsSelection);
				
				if (outcomes.size() == 0) return;
				
				// Example: with uncovered {a, b, c} and candidates X{a,b}, Y{c}, Z{a}, picking X
				// leaves {c}; the recursion refilters to Y alone, picks it, and leaves list as [X,
				// Y].
				recursiveMatch(list, outcomes, containsAllOutComes, used);
				
				if (outcomes.size() == 0) return;
				// Backtracking restores both list and outcomes, so the caller's next candidate
				// starts from the same state.
				list.remove(oddsSelection);
				outcomes.addAll(oddsSelection.getSupportedOutcomes());
			}
		}
		
		//all outcomes can not be reached by a list of bets
	}
	
	/**
	 * Returns all (mutually exclusive) combinations of Bets which cover the outocme parameters.
	 */
	public Collection<Collection<OddsSelection>> getOddsSelections(Collection<IOutcome> outcomes, Collection<OddsSelection> selections) {
		
		// A set of lists, so an equal cover found twice is kept once.
		Collection<Collection<OddsSelection>> result = new HashSet<Collection<OddsSelection>>();
		
		List<OddsSelection> containsAllOutComes = new ArrayList<OddsSelection>(containsAllNoAsian(outcomes, selections));
		
	  Collections.sort(containsAllOutComes, oddsSelectionSorter);
	  Collections.reverse(containsAllOutComes);
		
		List<OddsSelection> tmpList = null;
		
		// Selections already used in a returned cover; recursiveMatch skips them, so no selection
		// appears in two covers.
		List<OddsSelection> used = new ArrayList<OddsSelection>();
		
		HashSet<IOutcome> tmpOutComes = null;
		
		for (Iterator<OddsSelection> iterator = containsAllOutComes.iterator(); iterator.hasNext();) {
			OddsSelection oddsSelection = iterator.next();
			
			// Each unused candidate starts a fresh search, but that candidate does not have to be
			// part of the cover the search finds.
			if(!used.contains(oddsSelection)){
				tmpList = new ArrayList<OddsSelection>();
				
				//create a copy of outcome
				tmpOutComes = new HashSet<IOutcome>(outcomes);
				recursiveMatch(tmpList, tmpOutComes, containsAllOutComes, used);
				if (tmpList.size() > 0) {
					
					used.addAll(tmpList);
					
					result.add(tmpList);
				}
			} 
		}

	  
	  return result;
	}

	
	
	
  /**
   * Concatenates the outcomes of every selection and keeps duplicates, so the size is the sum of
   * the selections' outcome counts.
   */
  private List<IOutcome> getSumOutcomeList(Collection<OddsSelection> tmpList) {
    List<IOutcome> list = new ArrayList<IOutcome>();
    for (Iterator<OddsSelection> iterator = tmpList.iterator(); iterator.hasNext();) {
      OddsSelection oddsSelection = iterator.next();
      list.addAll(oddsSelection.getSupportedOutcomes());
    }
   
    return list;
  }
	/**
	 * for each outcome x any selection which contains x is not exclusive with any selection containing x.
	 */
	private Map<OddsSelection, Collection<OddsSelection>> getExclusiveOutComesMap(Collection<OddsSelection> containsAllOutComes) {

		// For each selection, gathers every selection registered on any of its outcomes through
		// SoccerOutcome.selectionSet, then maps it to the candidates that share none of those
		// outcomes; the cast requires each outcome to be a SoccerOutcome.
		Map<OddsSelection, Collection<OddsSelection>> map = new HashMap<OddsSelection, Collection<OddsSelection>>(containsAllOutComes.size());
		Collection<OddsSelection> sharedOddselections = null;
		
		HashSet<OddsSelection> exclusive = null;
		
		for (Iterator<OddsSelection> iterator = containsAllOutComes.iterator(); iterator.hasNext();) {
			OddsSelection aoddsSelection = iterator.next();

			sharedOddselections = new HashSet<OddsSelection>();
			for (Iterator<IOutcome> iterator2 = aoddsSelection.getSupportedOutcomes().iterator(); iterator2.hasNext();) {
				IOutcome iOutcome = iterator2.next();
				SoccerOutcome soccerOutcome = (SoccerOutcome) iOutcome;
				sharedOddselections.addAll(soccerOutcome.selectionSet);
			}
			
			exclusive = new HashSet<OddsSelection>(containsAllOutComes);
			exclusive.removeAll(sharedOddselections);
			
			map.put(aoddsSelection, exclusive);
			
		}
		
		return map;
	}

	
	
	public static OddsSelection getOddsSelection(String eventName,
			String marketName, String oddsName, double hcp, int orderIndex) {

		// Lazy setup while no instance exists. "Asian Handicap" routes to the id lookup and
		// ignores orderIndex. All other markets ignore eventName, oddsName and hcp.
		if (instance == null) {
			SoccerOddsSelectionFactory.getInstance();
		}
		if ("Asian Handicap".equalsIgnoreCase(marketName)) {
			return getAsianOddsSelectionByHCP(eventName, oddsName, hcp);
		}
		return getOddsSelection(marketName, orderIndex); 
	}

	private static OddsSelection getAsianOddsSelectionByHCP(String eventName,
			String oddsName, double hcp) {
		// Decides the side by where oddsName first appears relative to " v ". For "Alpha v Beta",
		// oddsName "Beta" and hcp -0.5, the separator is at 5 and the team at 8, which gives the
		// id "AWAY_-0.5". The method returns null if either string is missing.
		int index = eventName.indexOf(" v ");
		int teamIndex = eventName.indexOf(oddsName);
		if (index >= 0 && teamIndex >= 0) {
			String selectionId = null;
			if (teamIndex >= 0 && teamIndex < index) {
				selectionId = "HOME_" + hcp;
			}else {
				selectionId = "AWAY_" + hcp;
			}
			
			OddsSelection oddsSelection = SoccerOddsSelectionFactory.getOddsSelectionById(selectionId);
			
			return oddsSelection;
		}
		return null;
		
	}
	
	
	public static void main(String[] args) {
		// Sets up basic console logging for log4j, then builds the catalogue.
		BasicConfigurator.configure();
		SoccerOddsSelectionFactory.getInstance();
	}

	/**
	 * Returns the market's live list for the name as passed, or null if there is no such market.
	 */
	public static Collection<OddsSelection> getOddsSelections(String oddsMarket) {
		if (instance == null) {
			getInstance();
		}
		List<OddsSelection> list = marketmap.get(oddsMarket);
		
		return list;
	}
	
}
