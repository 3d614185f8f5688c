/*
 * Models the three Match Odds selections, home, away and draw, which are settled on full-time
 * goals. supported and getId both switch on orderIndex. parseSelectionName and getOrderIndex place
 * a selection name against the first 'v' of an event name to pick home, away or draw, and
 * getOddsIndex picks an index from whichever single position is present. The remaining static
 * helpers classify an OddsSelection by order index and market name.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;

import java.util.Set;

public class SoccerMatchOddsType extends OddsSelection {
	
	public static final String ODDS_MARKET = "Match Odds";
	public static final String ODDSTYPE_HOME = "Match Odds1";
	public static final String ODDSTYPE_AWAY = "Match Odds2";
	public static final String ODDSTYPE_DRAW = "Match Odds3";
	public static final String MATCH_ODDS_UNMANAGED = "Match Odds Unmanaged";
	
	
	/**
	 * Index 2 is away and 3 is draw, matching the suffixes of ODDSTYPE_AWAY and ODDSTYPE_DRAW.
	 */
	public static final int ODDSTYPE_HOME_INDEX = 1;
	public static final int ODDSTYPE_AWAY_INDEX = 2;
	public static final int ODDSTYPE_DRAW_INDEX = 3;
	
	
	public static final String ODDSTYPE_SELECTION_HOME = "HOME";
	public static final String ODDSTYPE_SELECTION_AWAY = "AWAY";
	public static final String ODDSTYPE_SELECTION_DRAW = "DRAW";
	
	public SoccerMatchOddsType(int orderIndex, Set<IOutcome> outComes){
		super(ODDS_MARKET, orderIndex, outComes, null);
	}
	
	
	public boolean supported(IOutcome outcome)
	{
		if (!(outcome instanceof SoccerOutcome))
		{
			return false;
		}
		SoccerOutcome soccerOutcome = (SoccerOutcome) outcome;
		
		// Compares full-time goals only: 2:1 matches index 1 and 1:1 matches index 3, while an
		// index outside 1 to 3 never matches.
		if (orderIndex == ODDSTYPE_HOME_INDEX && soccerOutcome.homeFT > soccerOutcome.awayFT){
			return true;
		} else if (orderIndex == ODDSTYPE_AWAY_INDEX && soccerOutcome.homeFT < soccerOutcome.awayFT){
			return true;
		} else if (orderIndex == ODDSTYPE_DRAW_INDEX && soccerOutcome.homeFT == soccerOutcome.awayFT){
			return true;
		} else {
			return false;
		}		
	}
	
	
	public String toString() {    	  	
    	 return super.toString();    	
    }  
	
	public String getId()
	{
		// Stays null for an order index outside 1 to 3.
		String result = null;
		switch (orderIndex)
		{
			case ODDSTYPE_HOME_INDEX:
				result = ODDSTYPE_SELECTION_HOME;
				break;
			case ODDSTYPE_AWAY_INDEX:
				result = ODDSTYPE_SELECTION_AWAY;
				break;
			case ODDSTYPE_DRAW_INDEX:
				result = ODDSTYPE_SELECTION_DRAW;
				break;
		}
		
		return result;
	}
	
	/**
	 * A name not found in the event name is taken as the draw. Otherwise its position
	 * relative to the first 'v' decides home or away. For example, "Arsenal v Chelsea" with
	 * "Chelsea" gives AWAY.
	 */
	public static String parseSelectionName(String selectionName, String eventName){
		int index = eventName.indexOf(selectionName);
		int divider = eventName.indexOf('v');
		
		String selection = null;
		if (index == -1){
			selection = ODDSTYPE_SELECTION_DRAW;
		} else if (index < divider ){
			selection = ODDSTYPE_SELECTION_HOME;
		} else {
			selection = ODDSTYPE_SELECTION_AWAY;
		}	
		return selection;
	}
	
	/**
	 * Exactly one argument must be non-negative, and that one picks the index; for example, (-1,
	 * 0, -1) gives 3. Zero or several non-negative arguments throw IllegalArgumentException.
	 */
	public static int getOddsIndex(int homeIndex, int drawIndex, int awayIndex){
		
		if (homeIndex >= 0 && awayIndex < 0 && drawIndex < 0){
			return ODDSTYPE_HOME_INDEX;
		} else if (homeIndex < 0 && awayIndex >= 0 && drawIndex < 0){
			return ODDSTYPE_AWAY_INDEX;
		} else if (homeIndex < 0 && awayIndex < 0 && drawIndex >= 0){
			return ODDSTYPE_DRAW_INDEX;
		} else {
			throw new IllegalArgumentException ("No selection index found");
		}			
	}
	
	/**
	 * Tests the order index alone, so a selection from any market with index 1 passes; isAWAY does
	 * the same with index 2.
	 */
	public static boolean isHOME(OddsSelection oddsSelection){
		if (oddsSelection.getOrderIndex() == SoccerMatchOddsType.ODDSTYPE_HOME_INDEX){
			return true;
		}
		return false;
	}
	
	public static boolean isAWAY(OddsSelection oddsSelection){
		if (oddsSelection.getOrderIndex() == SoccerMatchOddsType.ODDSTYPE_AWAY_INDEX){
			return true;
		}
		return false;
	}
	
	public static boolean isDRAW(OddsSelection oddsSelection){
		// Unlike isHOME and isAWAY it also checks the market name, case-sensitively, and a null
		// market name makes the equals call throw.
		if (oddsSelection.getOddsMarketName().equals(ODDS_MARKET) && oddsSelection.getOrderIndex() == SoccerMatchOddsType.ODDSTYPE_DRAW_INDEX ){
			return true;
		}
		return false;
	}
	
	
	
	@Override
	public double getWinValue(SoccerOutcome soccerOutcome, double price, double stake, Side side) {
		return getExcludedWinValue (soccerOutcome, price, stake, side);

	}
	
	/**
	 * Both "Match Odds" and "Match Odds Unmanaged" count, ignoring case; the overload below
	 * applies the same test to a bare name.
	 */
	public static boolean isOddsMarket(OddsSelection oddsSelection){
		return ODDS_MARKET.equalsIgnoreCase(oddsSelection.getOddsMarketName()) || MATCH_ODDS_UNMANAGED.equalsIgnoreCase(oddsSelection.getOddsMarketName());
	}
	
	
	public static boolean isOddsMarket(String oddsMarketName){
		return ODDS_MARKET.equalsIgnoreCase(oddsMarketName) || MATCH_ODDS_UNMANAGED.equalsIgnoreCase(oddsMarketName);
	}
	
	
	/**
	 * Same placement rule as parseSelectionName but returns the index instead of the label;
	 * "Chelsea" in "Arsenal v Chelsea" gives 2.
	 */
	public static int getOrderIndex(String selectionName, String eventName){
		int index = eventName.indexOf(selectionName);
		int divider = eventName.indexOf('v');
		
		int selection = 0;
		if (index == -1){
			selection = ODDSTYPE_DRAW_INDEX;
		} else if (index < divider ){
			selection = ODDSTYPE_HOME_INDEX;
		} else {
			selection = ODDSTYPE_AWAY_INDEX;
		}	
		return selection;
	}


	@Override
	public String getName(String name) {
		// Ignores the argument and returns the market name.
		return oddsMarketName;

	}
	
	/**
	 * Unlike isOddsMarket, only "Match Odds" counts here, not the unmanaged name. A null selection
	 * or null market name gives false.
	 */
	public static boolean contains(OddsSelection oddsSelection){
		if (oddsSelection == null){
			return false;
		}
		if (oddsSelection.oddsMarketName != null && oddsSelection.oddsMarketName.equalsIgnoreCase(ODDS_MARKET)){
			return true;
		}
		return false;
	}
}
