/*
 * Models the nine Half Time/Full Time selections, each a pair of results (H, D or A) at half time
 * and at full time. supported settles a selection by comparing the outcome's half-time and
 * full-time goals, and getId gives its "X/Y" label. The static helpers go the other way.
 * parseSelectionName turns a selection name and market name into a label, and getOddsIndex turns
 * the positions of home, draw and away into an order index.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;

import java.util.Set;

public class SoccerHalfFullOddsType extends OddsSelection {

	public static final String ODDS_MARKET = "Half Time/Full Time";
	public static final String ODDSTYPE_HH = "H/H";
	public static final String ODDSTYPE_HD = "H/D";
	public static final String ODDSTYPE_HA = "H/A";
	public static final String ODDSTYPE_DH = "D/H";
	public static final String ODDSTYPE_DD = "D/D";
	public static final String ODDSTYPE_DA = "D/A";
	public static final String ODDSTYPE_AH = "A/H";
	public static final String ODDSTYPE_AD = "A/D";
	public static final String ODDSTYPE_AA = "A/A";
	
	/**
	 * Indexes 1 to 9 run half-time result outer and full-time result inner, in H, D, A order. So
	 * index = 3*ht + ft + 1 with H=0, D=1 and A=2; for example, D/A gives 6.
	 */
	public static final int ODDSTYPE_HH_INDEX = 1;
	public static final int ODDSTYPE_HD_INDEX = 2;
	public static final int ODDSTYPE_HA_INDEX = 3;
	public static final int ODDSTYPE_DH_INDEX = 4;
	public static final int ODDSTYPE_DD_INDEX = 5;
	public static final int ODDSTYPE_DA_INDEX = 6;
	public static final int ODDSTYPE_AH_INDEX = 7;
	public static final int ODDSTYPE_AD_INDEX = 8;
	public static final int ODDSTYPE_AA_INDEX = 9;
	
	
	public SoccerHalfFullOddsType(int orderIndex, Set<IOutcome> outComes){
		super(ODDS_MARKET, orderIndex, outComes, null);
	}
	
	
	public boolean supported(IOutcome outCome)
	{
		if (!(outCome instanceof SoccerOutcome))
		{
			return false;
		}
			
		
		SoccerOutcome soccerOutcome = (SoccerOutcome) outCome;
		boolean result = false;
		// Each case tests half-time goals and full-time goals separately, so HT 1:0 with FT 1:1
		// satisfies only H/D. An order index outside 1 to 9 leaves result false.
		switch (orderIndex)
		{
			case ODDSTYPE_HH_INDEX:
				result = (soccerOutcome.homeHT > soccerOutcome.awayHT) && (soccerOutcome.homeFT > soccerOutcome.awayFT);
				break;
			case ODDSTYPE_HD_INDEX:
				result = (soccerOutcome.homeHT > soccerOutcome.awayHT) && (soccerOutcome.homeFT == soccerOutcome.awayFT);
				break;
			case ODDSTYPE_HA_INDEX:
				result = (soccerOutcome.homeHT > soccerOutcome.awayHT) && (soccerOutcome.homeFT < soccerOutcome.awayFT);
				break;
			case ODDSTYPE_DH_INDEX:
				result = (soccerOutcome.homeHT == soccerOutcome.awayHT) && (soccerOutcome.homeFT > soccerOutcome.awayFT);
				break;
			case ODDSTYPE_DD_INDEX:
				result = (soccerOutcome.homeHT == soccerOutcome.awayHT) && (soccerOutcome.homeFT == soccerOutcome.awayFT);
				break;
			case ODDSTYPE_DA_INDEX:
				result = (soccerOutcome.homeHT == soccerOutcome.awayHT) && (soccerOutcome.homeFT < soccerOutcome.awayFT);
				break;
			case ODDSTYPE_AH_INDEX:
				result = (soccerOutcome.homeHT < soccerOutcome.awayHT) && (soccerOutcome.homeFT > soccerOutcome.awayFT);
				break;
			case ODDSTYPE_AD_INDEX:
				result = (soccerOutcome.homeHT < soccerOutcome.awayHT) && (soccerOutcome.homeFT == soccerOutcome.awayFT);
				break;
			case ODDSTYPE_AA_INDEX:
				result = (soccerOutcome.homeHT < soccerOutcome.awayHT) && (soccerOutcome.homeFT < soccerOutcome.awayFT);
				break;
		}
		
		return result;
	}
	
	
	public String toString() {    	  	
    	 return super.toString();    	
    }  
	
	public String getId()
	{
		
		// Stays null for an order index outside 1 to 9.
		String result = null;
		switch (orderIndex)
		{
			case ODDSTYPE_HH_INDEX:
				result = ODDSTYPE_HH;
				break;
			case ODDSTYPE_HD_INDEX:
				result = ODDSTYPE_HD;
				break;
			case ODDSTYPE_HA_INDEX:
				result = ODDSTYPE_HA;
				break;
			case ODDSTYPE_DH_INDEX:
				result = ODDSTYPE_DH;
				break;
			case ODDSTYPE_DD_INDEX:
				result = ODDSTYPE_DD;
				break;
			case ODDSTYPE_DA_INDEX:
				result = ODDSTYPE_DA;
				break;
			case ODDSTYPE_AH_INDEX:
				result = ODDSTYPE_AH;
				break;
			case ODDSTYPE_AD_INDEX:
				result = ODDSTYPE_AD;
				break;
			case ODDSTYPE_AA_INDEX:
				result = ODDSTYPE_AA;
				break;
		}
		
		return result;
	}
	
	/**
	 * The selection name reads "first half / second half". A half whose
	 * name is not found in the market name is read as a draw. A selection name without '/' makes
	 * substring throw.
	 */
	public static String parseSelectionName(String selectionName, String fullMarketName){
				// selection name has the form "first half / second half"
				int divider = selectionName.indexOf('/');
				
				String firstHalf = selectionName.substring(0, divider).trim();
				String secondHalf = selectionName.substring(divider+1).trim();
				
				int firstHalfHomeindex = fullMarketName.indexOf(firstHalf);
				int secondHalfHomeindex = fullMarketName.indexOf(secondHalf);
				// In "Arsenal v Chelsea" the 'v' sits at 8 and Chelsea at 10. So "Draw / Chelsea"
				// yields positions -1 and 10 and returns D/A, and "Chelsea / Chelsea" returns A/A.
				int homeAwayDivider = fullMarketName.indexOf('v');
				
				String selection = null;
				// When both names are found, the one appearing earlier in the market name is taken
				// as home, giving H/A when the first half's team comes first. The same team in both
				// halves is home or away by its place to the first 'v'.
				if ((firstHalfHomeindex >= 0) && (firstHalfHomeindex == secondHalfHomeindex)){
					selection = firstHalfHomeindex > homeAwayDivider ? ODDSTYPE_AA : ODDSTYPE_HH;
				} else if ((firstHalfHomeindex >= 0) && (secondHalfHomeindex >= 0)){
					selection = firstHalfHomeindex < secondHalfHomeindex
									? ODDSTYPE_HA
									: ODDSTYPE_AH;
				} else if (firstHalfHomeindex == -1 && secondHalfHomeindex == -1 ){
					selection = ODDSTYPE_DD;
				} else if ((firstHalfHomeindex >= 0) && (secondHalfHomeindex == -1) ){
					selection = firstHalfHomeindex > homeAwayDivider
								? SoccerHalfFullOddsType.ODDSTYPE_AD : 
									SoccerHalfFullOddsType.ODDSTYPE_HD;
				} else if ((secondHalfHomeindex >= 0) && (firstHalfHomeindex == -1)){
					selection = secondHalfHomeindex > homeAwayDivider
							? SoccerHalfFullOddsType.ODDSTYPE_DA : 
								SoccerHalfFullOddsType.ODDSTYPE_DH;
				}
				return selection;
	}
	
	/**
	 * Each argument is a position, and a negative value means that result is absent. One present
	 * result gives the same result in both halves; two present results take the earlier position
	 * as half time. For example, draw 0 and home 4 give D/H, and home 2 and away 1 give A/H. All
	 * three present, none present, or two equal positions throw IllegalArgumentException.
	 */
	public static int getOddsIndex(int homeIndex, int drawIndex, int awayIndex){
		
		boolean draw = (drawIndex >=0);
		boolean home = (homeIndex >=0);
		boolean away = (awayIndex >=0);
		
		int index = -1;
		
		if (!home && draw && !away){
			index = ODDSTYPE_DD_INDEX;
		} else if (home && !draw && !away){
			index = ODDSTYPE_HH_INDEX;
		} else if (!home && !draw && away){
			index = ODDSTYPE_AA_INDEX;
		} else if (home && draw && !away && drawIndex < homeIndex){
			index = ODDSTYPE_DH_INDEX;
		} else if (home && draw && !away && drawIndex > homeIndex){
			index = ODDSTYPE_HD_INDEX;
		} else if (!home && draw && away && drawIndex < awayIndex){
			index = ODDSTYPE_DA_INDEX;
		} else if (!home && draw && away && drawIndex > awayIndex){
			index = ODDSTYPE_AD_INDEX;
		} else if (home && !draw && away && homeIndex > awayIndex){
			index = ODDSTYPE_AH_INDEX;
		} else if (home && !draw && away && homeIndex < awayIndex){
			index = ODDSTYPE_HA_INDEX;
		} else {
			throw new IllegalArgumentException ("No selection index found");
		}
		return index;		
	}


	@Override
	public double getWinValue(SoccerOutcome soccerOutcome, double price, double stake, Side side) {
		return getExcludedWinValue (soccerOutcome, price, stake, side);
	}


	/**
	 * Returns null for any argument, while the other two markets here return the market name.
	 */
	@Override
	public String getName(String name) {
		return null;
	
	}

}
