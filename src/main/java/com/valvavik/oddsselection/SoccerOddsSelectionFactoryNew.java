/*
 * Builds a soccer selection catalogue over a smaller score range and serves lookups and
 * exclusive-cover searches from it. getInstance creates the single instance and runs init once.
 * init creates outcomes for every score from 0 to 4 in each half and builds each market's
 * selections from them. addOddSelection files every selection into the private marketmap, the id
 * map and the shared selection set. Id and composite lookups run setup when no instance exists.
 * getOddsSelections(outcomes, selections) uses containsAllNoAsian and recursiveMatch to split the
 * qualifying selections into disjoint covers of the given outcomes.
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

public class SoccerOddsSelectionFactoryNew {
	
	/**
	 * Keeps each market's selection list ordered; addOddSelection applies it after every
	 * insertion.
	 */
	OddsSelectionComparator comparator = new OddsSelectionComparator();
	
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully initialized factory
	 * to other threads.
	 */
	static volatile SoccerOddsSelectionFactoryNew instance = null;
	
	/**
	 * Filled by init and shared by reference with every selection it constructs; getOutcomes
	 * exposes the same set.
	 */
	private Set<IOutcome> outComes = new HashSet<IOutcome>();
	/**
	 * Sorts cover-search candidates, which are then reversed, so they are tried from the end of
	 * this ordering.
	 */
	private OddsSelectionNumoutComeSorter oddsSelectionSorter = new OddsSelectionNumoutComeSorter();
	
	/**
	 * An Odds Market is a Grouping of Selections. This Map grpups this Group by the Odds Market Name. 
	 */
	private static Map<String, List<OddsSelection>> marketmap = new UpperCaseMap<String, List<OddsSelection>>();
	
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

    //Adding all Outcomes
    for (int homeHT = 0; homeHT < 5; homeHT++) {
      for (int awayHT = 0; awayHT < 5; awayHT++) {
        for (int homeFT = 0; homeFT < 5; homeFT++) {
          for (int awayFT = 0; awayFT < 5; awayFT++) {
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
    for (int i = 0; i < SoccerCorrectScoreOddsType.ODDSTYPE_DUQ_INDEX; i++) {
      // Selections are numbered 1 through ODDSTYPE_DUQ_INDEX, one per loop pass.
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

	
  private void addOddSelection(OddsSelection aOddsSelection) {
    // Hands the selection the shared oddSelections set first; the selection is added to that set
    // only at the end of this method.
    aOddsSelection.set(oddSelections);

    List<OddsSelection> oddsMarketSelections = marketmap.get(aOddsSelection.getOddsMarketName());
    if (oddsMarketSelections == null) {
    	oddsMarketSelections = new ArrayList<OddsSelection>();
    }    
    oddsMarketSelections.add(aOddsSelection);
    
    // Re-sorting after every add keeps the market list in comparator order for the orderIndex and
    // name scans.
    Collections.sort(oddsMarketSelections,comparator);
    
    // Stores the list under the market name; for a market seen for the first time, the freshly
    // created list only becomes reachable through this put.
    marketmap.put(aOddsSelection.getOddsMarketName(), oddsMarketSelections);
    
    oddSelections.add(aOddsSelection);
    // A later selection with an equal id overwrites the earlier entry in idmap.
    idmap.put(aOddsSelection.id, aOddsSelection);    
  }

	/**
	 * The second check inside the lock stops two threads from both running init; instance is set
	 * only after init returns.
	 */
	public static SoccerOddsSelectionFactoryNew getInstance() {
		if (instance == null) {
			synchronized (SoccerOddsSelectionFactoryNew.class) {
				if (instance == null) {
					SoccerOddsSelectionFactoryNew factory = new SoccerOddsSelectionFactoryNew();
					//INIT
					factory.init();
					instance = factory;
				}
			}
		}
		return instance;
	}
	
	public static OddsSelection getOddsSelectionById(String id) {
		// Lazy setup while no instance exists lets this work before getInstance.
		if (instance == null) {
			getInstance();
		}
		return idmap.get(id);
	}
	
	
	public int getNumberOfSupportedOddsMarkets(){
		return marketmap.size();
	}
	
	/**
	 * Gives callers the static set itself rather than a copy.
	 */
	public Collection<OddsSelection> getOddsSelections(){
		return oddSelections;
	}
	
	/**
	 * Upper-cases the market name, then compares trimmed ids ignoring case; it returns the first
	 * hit in sorted order or null.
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
	 * Looks up the market by the name as given and returns the first entry in that market with the
	 * requested orderIndex, or null.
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
	 * Scans every selection in HashSet order for an id equal ignoring case and returns null if
	 * none matches.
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
				// A selection whose outcomes are not all inside the given collection is excluded;
				// for example, {a, d} is excluded against {a, b, c}.
				if (outcomes.containsAll(selectionOutcome)) {
					containsAllOutComes.add(aOddsSelection);
				}
			}
			
		}
		
		return containsAllOutComes;
	}

	
	/**
	 * Depth-first search that shrinks outcomes and grows list in place. Candidates are refiltered
	 * against the remaining outcomes, and those holding one chosen remaining outcome are tried in
	 * the reverse of the oddsSelectionSorter order. A pick that leads to no cover is taken back
	 * with its outcomes. It returns once every outcome is covered. Exhausting the loop leaves list
	 * as it came, and an empty list signals no cover.
	 */
	private void recursiveMatch(List<OddsSelection> list, Collection<IOutcome> outcomes, Collection<OddsSelection> selections, Collection<OddsSelection> used) {
		if (selections.size() == 0) list.clear();
		// Candidates must lie wholly inside the remaining outcomes, so any selection overlapping
		// an earlier pick is no longer offered.
		List<OddsSelection> containsAllOutComes = new ArrayList<OddsSelection>(containsAllNoAsian(outcomes, selections));
    Collections.sort(containsAllOutComes, oddsSelectionSorter);
    Collections.reverse(containsAllOutComes);
		// Branching only on selections that hold this one remaining outcome still reaches every
		// cover, because some selection must cover it; null when outcomes is empty.
		IOutcome uncovered = outcomes.isEmpty() ? null : outcomes.iterator().next();
		for (Iterator<OddsSelection> iterator = containsAllOutComes.iterator(); iterator.hasNext();) {
			
			if (outcomes.size() == 0) return;
			
			OddsSelection oddsSelection = iterator.next();
			if (!used.contains(oddsSelection) && !list.contains(oddsSelection) && oddsSelection.getSupportedOutcomes().contains(uncovered)) {
				
				outcomes.removeAll(oddsSelection.getSupportedOutcomes());
				
				list.add(oddsSelection);
				
				if (outcomes.size() == 0) return;
				
				// The recursion gets the refiltered candidates, so the selection lists shrink as
				// coverage grows.
				recursiveMatch(list, outcomes, containsAllOutComes, used);
				
				if (outcomes.size() == 0) return;
				// On failure, the pick and its outcomes are put back before the next candidate is
				// tried.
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
		
		Collection<Collection<OddsSelection>> result = new HashSet<Collection<OddsSelection>>();
		
		List<OddsSelection> containsAllOutComes = new ArrayList<OddsSelection>(containsAllNoAsian(outcomes, selections));
		
    Collections.sort(containsAllOutComes, oddsSelectionSorter);
    Collections.reverse(containsAllOutComes);
		
		List<OddsSelection> tmpList = null;
		
		// Selections already in an accepted cover; recursiveMatch rejects them, which keeps the
		// returned covers disjoint from one another.
		List<OddsSelection> used = new ArrayList<OddsSelection>();
		
		HashSet<IOutcome> tmpOutComes = null;
		
		for (Iterator<OddsSelection> iterator = containsAllOutComes.iterator(); iterator.hasNext();) {
			OddsSelection oddsSelection = iterator.next();
			
			if(!used.contains(oddsSelection)){
				tmpList = new ArrayList<OddsSelection>();
				
				//create a copy of outcome
				tmpOutComes = new HashSet<IOutcome>(outcomes);
				recursiveMatch(tmpList, tmpOutComes, containsAllOutComes, used);
				// An empty list means the search found no cover, and nothing is recorded.
				if (tmpList.size() > 0) {
					
					used.addAll(tmpList);
					
					result.add(tmpList);
				}
			} 
		}
	  
	  return result;
	}

	
	
	
  /**
   * Joins all supported outcomes of the given selections into one list, keeping repeats.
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

		// Maps each candidate to the other candidates with no outcome in common, found by removing
		// every selection listed in the selectionSet of its outcomes.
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

		// Sets up lazily while no instance exists. "Asian Handicap" uses the id lookup and ignores
		// orderIndex. Other markets ignore eventName, oddsName and hcp.
		if (instance == null) {
			SoccerOddsSelectionFactoryNew.getInstance();
		}
		if ("Asian Handicap".equalsIgnoreCase(marketName)) {
			return getAsianOddsSelectionByHCP(eventName, oddsName, hcp);
		}
		return getOddsSelection(marketName, orderIndex); 
	}

	private static OddsSelection getAsianOddsSelectionByHCP(String eventName,
			String oddsName, double hcp) {
		// A team found before " v " gives a HOME_ id and otherwise an AWAY_ id, followed by the
		// handicap as Java formats a double, for example "HOME_1.0"; null if either string is
		// absent.
		int index = eventName.indexOf(" v ");
		int teamIndex = eventName.indexOf(oddsName);
		if (index >= 0 && teamIndex >= 0) {
			String selectionId = null;
			if (teamIndex >= 0 && teamIndex < index) {
				selectionId = "HOME_" + hcp;
			}else {
				selectionId = "AWAY_" + hcp;
			}
			
			OddsSelection oddsSelection = SoccerOddsSelectionFactoryNew.getOddsSelectionById(selectionId);
			
			return oddsSelection;
		}
		return null;
		
	}
	
}
