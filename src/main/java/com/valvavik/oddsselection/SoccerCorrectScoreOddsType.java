/*
 * Maps Correct Score selections between order indexes and ids of the form FTh:a, and decides
 * whether a match outcome settles a given selection. A static block fills two lookup maps once.
 * Indexes 1 to 19 hold 0:0 through 3:3 plus three unquoted ids, and generated indexes from 20 hold
 * scores with a side from 4 to 9. supported turns this selection's orderIndex into its id, builds
 * an id from the outcome's full-time score, and compares the two ignoring case. getOrderId, getOID
 * and getScoreFromOID go the other way, from ids or goals back to indexes and scores.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SoccerCorrectScoreOddsType extends OddsSelection {

	/**
	 * Shared logger; getId(int) and getOID warn through it when an id is not in the tables.
	 */
	private static Logger _log = Logger.getLogger(SoccerCorrectScoreOddsType.class);

	public static final String ODDS_MARKET = "Correct Score";

	/**
	 * Indexes 1 to 16 run through 0:0 to 3:3 with home goals outer, so index = home*4 + away + 1;
	 * for example, 2:3 gives 12.
	 */
	public static final int ODDSTYPE_00_INDEX = 1;
	public static final int ODDSTYPE_01_INDEX = 2;
	public static final int ODDSTYPE_02_INDEX = 3;
	public static final int ODDSTYPE_03_INDEX = 4;

	public static final int ODDSTYPE_10_INDEX = 5;
	public static final int ODDSTYPE_11_INDEX = 6;
	public static final int ODDSTYPE_12_INDEX = 7;
	public static final int ODDSTYPE_13_INDEX = 8;

	public static final int ODDSTYPE_20_INDEX = 9;
	public static final int ODDSTYPE_21_INDEX = 10;
	public static final int ODDSTYPE_22_INDEX = 11;
	public static final int ODDSTYPE_23_INDEX = 12;

	public static final int ODDSTYPE_30_INDEX = 13;
	public static final int ODDSTYPE_31_INDEX = 14;
	public static final int ODDSTYPE_32_INDEX = 15;
	public static final int ODDSTYPE_33_INDEX = 16;
	
	/**
	 * Indexes 17 to 19 hold the three unquoted ids for home win, away win and draw. createFTidUQ
	 * decides which one a score with a side past three goals falls into.
	 */
	public static final int ODDSTYPE_HUQ_INDEX = 17;
	public static final int ODDSTYPE_AUQ_INDEX = 18;
	public static final int ODDSTYPE_DUQ_INDEX = 19;
	
	/**
	 * Both maps are filled once by the static block and hold the same pairs in opposite
	 * directions. They are public and mutable, so a new entry belongs in both to keep getId and
	 * getOrderId in step.
	 */
	public final static Map<Integer, String> orderIndex2OID = new HashMap<Integer, String>();
	public final static Map<String, Integer> oid2OrderIndex = new HashMap<String, Integer>();
	
	/**
	 * Selection id that supported derives from orderIndex on its first call and reuses afterwards.
	 */
	String myId = null;
	
	static{
		orderIndex2OID.put(ODDSTYPE_00_INDEX,"FT" + "0"	+ ":" + "0");
		oid2OrderIndex.put("FT" + "0"	+ ":" + "0", ODDSTYPE_00_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_01_INDEX,"FT" + "0"	+ ":" + "1");
		oid2OrderIndex.put("FT" + "0"	+ ":" + "1", ODDSTYPE_01_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_02_INDEX,"FT" + "0"	+ ":" + "2");
		oid2OrderIndex.put("FT" + "0"	+ ":" + "2", ODDSTYPE_02_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_03_INDEX,"FT" + "0"	+ ":" + "3");
		oid2OrderIndex.put("FT" + "0"	+ ":" + "3", ODDSTYPE_03_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_10_INDEX,"FT" + "1"	+ ":" + "0");
		oid2OrderIndex.put("FT" + "1"	+ ":" + "0", ODDSTYPE_10_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_11_INDEX,"FT" + "1"	+ ":" + "1");
		oid2OrderIndex.put("FT" + "1"	+ ":" + "1", ODDSTYPE_11_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_12_INDEX,"FT" + "1"	+ ":" + "2");
		oid2OrderIndex.put("FT" + "1"	+ ":" + "2", ODDSTYPE_12_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_13_INDEX,"FT" + "1"	+ ":" + "3");
		oid2OrderIndex.put("FT" + "1"	+ ":" + "3", ODDSTYPE_13_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_20_INDEX,"FT" + "2"	+ ":" + "0");
		oid2OrderIndex.put("FT" + "2"	+ ":" + "0", ODDSTYPE_20_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_21_INDEX,"FT" + "2"	+ ":" + "1");
		oid2OrderIndex.put("FT" + "2"	+ ":" + "1", ODDSTYPE_21_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_23_INDEX,"FT" + "2"	+ ":" + "3");
		oid2OrderIndex.put("FT" + "2"	+ ":" + "3", ODDSTYPE_23_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_22_INDEX,"FT" + "2"	+ ":" + "2");
		oid2OrderIndex.put("FT" + "2"	+ ":" + "2", ODDSTYPE_22_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_30_INDEX,"FT" + "3"	+ ":" + "0");
		oid2OrderIndex.put("FT" + "3"	+ ":" + "0", ODDSTYPE_30_INDEX);
				
		orderIndex2OID.put(ODDSTYPE_31_INDEX,"FT" + "3"	+ ":" + "1");
		oid2OrderIndex.put("FT" + "3"	+ ":" + "1", ODDSTYPE_31_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_32_INDEX,"FT" + "3"	+ ":" + "2");
		oid2OrderIndex.put("FT" + "3"	+ ":" + "2", ODDSTYPE_32_INDEX);
				
		orderIndex2OID.put(ODDSTYPE_33_INDEX,"FT" + "3"	+ ":" + "3");
		oid2OrderIndex.put("FT" + "3"	+ ":" + "3", ODDSTYPE_33_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_HUQ_INDEX, "FTHUQ");
		oid2OrderIndex.put("FTHUQ", ODDSTYPE_HUQ_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_AUQ_INDEX, "FTAUQ");
		oid2OrderIndex.put("FTAUQ", ODDSTYPE_AUQ_INDEX);
		
		orderIndex2OID.put(ODDSTYPE_DUQ_INDEX, "FTDUQ");
		oid2OrderIndex.put("FTDUQ", ODDSTYPE_DUQ_INDEX);
		
		// scores with 4 or more goals get order indexes from 20 on
		int maxgoals = 10;
		// For i from 4 to 9 the loop adds the i home wins i:0..i:(i-1), then the draw i:i, then
		// the i away wins 0:i..(i-1):i, which is 2i+1 ids per i. For i=4 this fills 20..28, with
		// FT4:0 at 20, FT4:4 at 24 and FT3:4 at 28. In total it adds 84 ids ending at index 103,
		// which covers every score up to 9 on each side where one side has 4 or more.
		int orderIndex = 20;
		
		int i,tmphome, tmpaway=0;
		String tmpOID= null;
		for(i=4;i<maxgoals;i++)
		{
			tmphome = i;
			for(tmpaway=0;tmpaway<i;tmpaway++)
			{
				tmpOID = "FT" + tmphome	+ ":" + tmpaway;
				orderIndex2OID.put(orderIndex,tmpOID);
				oid2OrderIndex.put(tmpOID, orderIndex);
				orderIndex++;
			}
			tmpOID = "FT" + i	+ ":" + i;
			orderIndex2OID.put(orderIndex,tmpOID);
			oid2OrderIndex.put(tmpOID, orderIndex);
			orderIndex++;
			
			tmphome = 0;
			tmpaway = i;
			for(tmphome=0;tmphome<i;tmphome++)
			{
				tmpOID = "FT" + tmphome	+ ":" + tmpaway;
				orderIndex2OID.put(orderIndex,tmpOID);
				oid2OrderIndex.put(tmpOID, orderIndex);
				orderIndex++;
			}
		}
	}



	public SoccerCorrectScoreOddsType(int orderIndex, Set<IOutcome> outComes) {
		super(ODDS_MARKET, orderIndex, outComes, null);
	}
	
	
	// from orderindex to market selection id. Id = e.g. FTxx:xx
	public static String getId (int index){
		// Null for any index outside 1 to 103, logged as a warning.
		String result = orderIndex2OID.get(index);
		if (result == null){
			_log.warn("Result is null ");
		}
		return result;
	}

	@Override
	public boolean supported(IOutcome outcome) {
		if (!(outcome instanceof SoccerOutcome)) {
			return false;
		}
		SoccerOutcome soccerOutcome = (SoccerOutcome) outcome;
		myId = myId == null ? getId(orderIndex) : myId;
		if (myId == null){
			System.out.println();
		}
		
		String supportId = null;
		
		// Unquoted ids contain 'Q' and are matched through createFTidUQ, which folds outcomes with
		// a side past 3 into FTHUQ, FTAUQ or FTDUQ. Every other id compares the exact score. For
		// example, selection FT4:1 has no 'Q', so outcome 4:1 matches it through createFTid, while
		// selection FTHUQ also matches 4:1 through createFTidUQ.
		if (myId.contains("Q")) {
			supportId = createFTidUQ(soccerOutcome);
		} else {
			supportId = createFTid(soccerOutcome);
		}		 

		if (myId.equalsIgnoreCase(supportId)) {
			return true;
		}
		return false;

	}

	private String createFTid(SoccerOutcome soccerOutcome) {
		return "FT" + soccerOutcome.homeFT + ":" + soccerOutcome.awayFT;
	}

	/**
	 * Traces: 5:2 gives FTHUQ, 4:4 gives FTDUQ, 4:6 gives FTAUQ (home above 3 but behind), and 1:5
	 * gives FTAUQ. When neither side is above 3, as with 3:1, it returns the plain id FT3:1, which
	 * never equals an unquoted id.
	 */
	public static String createFTidUQ(SoccerOutcome soccerOutcome) {
		
				
		if (soccerOutcome.homeFT > 3){
			if (soccerOutcome.homeFT > soccerOutcome.awayFT){
				return "FTHUQ";
			}
			if (soccerOutcome.homeFT < soccerOutcome.awayFT){
				return "FTAUQ";
			}
			return "FTDUQ";
		} else if (soccerOutcome.awayFT > 3){
			if (soccerOutcome.homeFT < soccerOutcome.awayFT){
				return "FTAUQ";
			}
		}
		
		return "FT" + soccerOutcome.homeFT + ":" + soccerOutcome.awayFT;			
		
		
	}

	/**
	 * Half-time id in the same form, for example HT1:0; supported does not use it.
	 */
	public static String createHTid(SoccerOutcome soccerOutcome) {
		return "HT" + soccerOutcome.homeHT + ":" + soccerOutcome.awayHT;
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * Instance form of getId(int) for this selection's orderIndex.
	 */
	public String getId() {
		return getId(orderIndex);
	}

	/**
	 * Covers FT0:0..FT3:3 (1..16) and FTUQ (17) here, and every other id through oid2OrderIndex;
	 * an unknown id returns 0. Matching ignores case, and a null oid throws.
	 */
	public static int getOrderId(String oid) {
		int result = 0;

		if (oid.equalsIgnoreCase("FT" + "0" + ":" + "0")) {
			return ODDSTYPE_00_INDEX;
		} 
		if (oid.equalsIgnoreCase("FT" + "0" + ":" + "1")) {
			return ODDSTYPE_01_INDEX;
		} 
		if (oid.equalsIgnoreCase("FT" + "0" + ":" + "2")) {
			return ODDSTYPE_02_INDEX;
		} 
		if (oid.equalsIgnoreCase("FT" + "0" + ":" + "3")) {
			return ODDSTYPE_03_INDEX;
		} 
		if (oid.equalsIgnoreCase("FT" + "1" + ":" + "0")) {
			return ODDSTYPE_10_INDEX;
		} 
		if (oid.equalsIgnoreCase("FT" + "1" + ":" + "1")) {
			return ODDSTYPE_11_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "1" + ":" + "2")) {
			return ODDSTYPE_12_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "1" + ":" + "3")) {
			return ODDSTYPE_13_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "2" + ":" + "0")) {
			return ODDSTYPE_20_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "2" + ":" + "1")) {
			return ODDSTYPE_21_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "2" + ":" + "2")) {
			return ODDSTYPE_22_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "2" + ":" + "3")) {
			return ODDSTYPE_23_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "3" + ":" + "0")) {
			return ODDSTYPE_30_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "3" + ":" + "1")) {
			return ODDSTYPE_31_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "3" + ":" + "2")) {
			return ODDSTYPE_32_INDEX;
		}
		if (oid.equalsIgnoreCase("FT" + "3" + ":" + "3")) {
			return ODDSTYPE_33_INDEX;
		}
		if (oid.equalsIgnoreCase("FTUQ")) {
			return ODDSTYPE_HUQ_INDEX;
		}
		// Upper-casing lets "ft4:1" find FT4:1 at index 21, and an unknown id such as FT10:0 falls
		// through to 0.
		Integer orderIndex = oid2OrderIndex.get(oid.toUpperCase());
		return orderIndex != null ? orderIndex : result;
	}
	@Override
	 public double getWinValue(SoccerOutcome soccerOutcome, double price, double stake, Side side) {
		return getExcludedWinValue (soccerOutcome, price, stake, side);	
	}
	
	
	public static boolean isUnquoted(OddsSelection oddsSelection){
		// An order index above 16 means either an unquoted id (17 to 19) or a generated score with
		// a side at 4 or more (20 and up). The market name test ignores case.
		if ("Correct Score".equalsIgnoreCase(oddsSelection.getOddsMarketName()) && oddsSelection.getOrderIndex() > ODDSTYPE_33_INDEX){
			return true;
		}
		return false;
	}

	@Override
	public String getName(String name) {
		
		// Ignores the argument and returns the market name.
		return oddsMarketName;
	}

	
	/**
	 * Returns the built id only when the tables hold it. FT2:7 exists, while FT10:0 logs a warning
	 * and returns null.
	 */
	public static String getOID(int home, int away)
	{
		String oid = "FT" + home + ":" + away;
		if (oid2OrderIndex.containsKey(oid))
		{
			return oid;
		}
		_log.warn("OID " + oid + " not found");
		
		return null;
	}


	
	/**
	 * True only for a non-null selection whose market name equals "Correct Score", ignoring case.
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
	
	
	/**
	 * Parses "FT2:1" into {2, 1}. An id without a numeric pair, such as FTHUQ, makes parseInt or
	 * the array index throw; the Throwable is swallowed and null is returned.
	 */
	public static int[] getScoreFromOID(String oid)
	{
		// FT0:0
		if (oid != null && !"UQ".contains(oid))
		{
			oid = oid.replace("FT", "");
			String[] split = oid.split(":");
			int[] score = null;
			try{
				score = new int[] {Integer.parseInt(split[0]), Integer.parseInt(split[1])};
			}catch (Throwable tr){
				
			}

			return score;
		}

		return null;
	}
}
