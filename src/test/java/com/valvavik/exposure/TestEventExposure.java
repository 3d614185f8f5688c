/*
 * JUnit tests that feed matched bets built by getBet into EventExposure. They check the matched
 * exposure per selection and the lowest profit or loss across score outcomes. Selections are
 * looked up by ids such as "HOME", "AWAY_0.75" or over/under ids. Each expected value is worked
 * out from the price p and the stake s used in the test.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.valvavik.oddsselection.OddsSelection;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;
import com.valvavik.oddsselection.SoccerOutcome;
import com.valvavik.oddsselection.SoccerOverUnderOddsType;
import com.valvavik.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class TestEventExposure {

	/**
	 * JUnit 4 creates a new instance for each test method, so each test starts with a fresh
	 * EventExposure.
	 */
	EventExposure eventExposure = new EventExposure(0);
	
	@Test
	public void testBetSelection() {
		OddsSelection oddsSelection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		double p = 1.5D;
		double s = 10D;
		Bet bet = getBet(Side.BACK, p, s, oddsSelection, true);
		
		SoccerOutcome outcome = new SoccerOutcome(0, 0, 1, 0);
		
		// The P/L is asked of the selection for a single bet, with no EventExposure involved.
		double[] matchedUnmatched = oddsSelection.getPL(outcome, bet);
		
		System.out.println(Arrays.toString(matchedUnmatched));
		// Index 0 is the matched P/L: 10 backed at 1.5 wins (1.5 - 1) * 10 = 5, so the bet wins
		// under this outcome.
		Assert.assertEquals(5.0, matchedUnmatched[0], 0);
		
	}
	
	@Test
	public void testBackLaySameSelection() {
		
		OddsSelection oddsSelection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		double p = 1.01D;
		double s = 10D;
		
		Bet bet = getBet(Side.BACK, p, s, oddsSelection, true);
		eventExposure.addBet(bet);
		Bet laybet = getBet(Side.LAY, 1.1D, s, oddsSelection, true);
		eventExposure.addBet(laybet);
		// 10 backed at 1.01 wins 0.1 and 10 laid at 1.1 costs 1.0, giving -0.9, an exposure of 0.9.
		// Both sides are rounded to 2 places because 1.01 - 1 is not exact in binary.
		double expectedWin = (p - 1D) * s - 0.1 * s;  
		double win = eventExposure.getMatchedExposure(oddsSelection);
		expectedWin = Utils.round(expectedWin,2);
		win = Utils.round(win,2);
		// The net loss of -0.9 is reported as a positive exposure of 0.9, hence Math.abs.
		Assert.assertEquals(Math.abs(expectedWin), win, 0);
		
	}
		
	@Test
	public void testAddMBackSmallOrder() {
		
		OddsSelection oddsSelection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		double p = 1.01D;
		// A stake of 0.01 at 1.01 gives a profit of 0.0001, which rounds to 0.0. The exact
		// comparison needs the exposure to come back as 0.0 as well.
		double s = 0.01D;
		
		Bet bet = getBet(Side.BACK, p, s, oddsSelection, true);
		eventExposure.addBet(bet);

		double expectedWin = (p - 1D) * s;  
		double win = eventExposure.getMatchedExposure(oddsSelection);
		expectedWin = Utils.round(expectedWin,2);
		Assert.assertEquals(expectedWin, win, 0);
		
		System.out.println(eventExposure.prettyPrint(eventExposure.getEventExposureValueMap()));
		
	}
	
	@Test
	public void testAddMLayOrder() {
		double p = 1.5D;
		double s = 10D;
		Bet bet = getBet(Side.LAY, p, s, SoccerOddsSelectionFactory.getOddsSelectionById("HOME"), true);
		eventExposure.addBet(bet);

		double win = eventExposure.getMatchedExposure(bet.getOddsSelection());
		// Laying 10 at 1.5 risks (1.5 - 1) * 10 = 5, which is asserted as a positive 5.
		double expectedWin = (p -1D) * s;
		Assert.assertEquals(expectedWin, win, 0);
	}
	
	
	@Test
	public void testMSibling() {
		double p = 1.5D;
		double s = 10D;
		OddsSelection oddsSelection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		Bet bet = getBet(Side.BACK, p, s, oddsSelection, true);
		eventExposure.addBet(bet);
		// If any sibling of HOME wins, the 10 backed on HOME is lost, so each sibling is expected
		// to show an exposure of 10.
		for (OddsSelection sibling : oddsSelection.siblings ) {
			double win = eventExposure.getMatchedExposure(sibling);
			Assert.assertEquals(s, win, 0);
		}
	}
	
	@Test
	public void testAddMLayBackOrder() {
		double p = 1.5D;
		double s = 10D;
		Bet backbet = getBet(Side.BACK, p, s, SoccerOddsSelectionFactory.getOddsSelectionById("HOME"), true);
		Bet laybet = getBet(Side.LAY, p, s, SoccerOddsSelectionFactory.getOddsSelectionById("HOME"), true);
		eventExposure.addBet(backbet);
		eventExposure.addBet(laybet);
		double win = eventExposure.getMatchedExposure(SoccerOddsSelectionFactory.getOddsSelectionById("HOME"));
		// A back and a lay at the same price and stake cancel: 5 - 5 = 0.
		double expectedWin = 0D;
		Assert.assertEquals(expectedWin, win, 0);
	}

	
	@Test 
	public void testMarketExposureLayDifferentRunners() {
		
		double p = 1.5D;
		double s = 10D;
		
		OddsSelection homeSelection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		OddsSelection awaySelection = SoccerOddsSelectionFactory.getOddsSelectionById("AWAY");
		OddsSelection drawSelection = SoccerOddsSelectionFactory.getOddsSelectionById("DRAW");
		
		Bet backbetHOME = getBet(Side.BACK, p, s, homeSelection, true);
		Bet laybetAWAY = getBet(Side.LAY, p, s, awaySelection, true);
		Bet laybetDRAW = getBet(Side.LAY, p, s, drawSelection, true);
		
		eventExposure.addBet(backbetHOME);
		eventExposure.addBet(laybetAWAY);
		eventExposure.addBet(laybetDRAW);
		
		double exposure = eventExposure.getMatchedExposure(drawSelection);
		// If DRAW wins, the HOME back loses 10, the DRAW lay pays 5 and the AWAY lay keeps 10,
		// giving -5; the exposure is asserted as 5.
		double expectedWin = - s - (p - 1D) * s + s;
		Assert.assertEquals(Math.abs(expectedWin), exposure, 0);
		
	}
	
	
	
	@Test
	public void testEventExposureDifferentMarkets() {
		
		double p = 1.5D;
		double s = 10D;
		
		OddsSelection homeSelection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		OddsSelection o25Selection = SoccerOddsSelectionFactory.getOddsSelectionById(SoccerOverUnderOddsType.getOverId(2.5D));
		
		Bet backbetHOME = getBet(Side.BACK, p, s, homeSelection, true);
		Bet laybetOver25 = getBet(Side.LAY, p, s, o25Selection, true);
		
		eventExposure.addBet(backbetHOME);
		eventExposure.addBet(laybetOver25);
		
		List<OutcomeExposure> exposureList = eventExposure.getOutcomeExposureList();
		// The ascending sort puts the worst outcome first.
		Collections.sort(exposureList);
		OutcomeExposure minExposure = exposureList.get(0);
		// The worst case is HOME losing with over 2.5 goals: -10 from the back and -5 from the lay
		// gives -15.
		double expectedWin = -s - (p - 1D) * s;
		Assert.assertEquals(expectedWin, minExposure.getMatchedPL(), 0);
	}
	
	@Test
	public void testEventExposureAsian05() {
		double p = 1.5D;
		double s = 10D;
		eventExposure.clear();
		OddsSelection home05Selection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME_-0.5");
		Bet backbetHOME = getBet(Side.BACK, p, s, home05Selection, true);
		
		eventExposure.addBet(backbetHOME);
		
		List<OutcomeExposure> exposureList = eventExposure.getOutcomeExposureList();
		// Takes the first entry without sorting, so the result depends on the order
		// getOutcomeExposureList returns. A back on HOME -0.5 loses the full stake of -10 whenever
		// HOME does not win.
		OutcomeExposure exposure = exposureList.get(0);
		double expectedWin = -s;
		Assert.assertEquals(expectedWin, exposure.getMatchedPL(), 0);
	}

	
	@Test
	public void testEventExposureAsian1() {
		double p = 1.5D;
		double s = 10D;
		eventExposure.clear();
		OddsSelection home_1Selection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME_-1.0");
		Bet laybetHOME = getBet(Side.LAY, p, s, home_1Selection, true);
		
		eventExposure.addBet(laybetHOME);
		
		List<OutcomeExposure> exposureList = eventExposure.getOutcomeExposureList();
		Collections.sort(exposureList);
		OutcomeExposure exposure = exposureList.get(0);
		// Laying HOME -1.0 at 1.5 loses at most (1.5 - 1) * 10 = 5, which happens when HOME wins
		// by two or more.
		double expectedWin = -(p - 1D) * s;
		Assert.assertEquals(expectedWin, exposure.getMatchedPL(), 0);
	}

	
	@Test
	public void testEventExposureAsianQuarter() {
		double p = 1.5D;
		double s = 10D;
		eventExposure.clear();
		OddsSelection home_025Selection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME_0.25");
		Bet backbetHOME = getBet(Side.BACK, p, s, home_025Selection, true);
		
		eventExposure.addBet(backbetHOME);
		
		List<OutcomeExposure> exposureList = eventExposure.getOutcomeExposureList();
		Collections.sort(exposureList);
		OutcomeExposure exposure = exposureList.get(0);
		
		// A back on HOME +0.25 loses the whole stake of 10 when AWAY wins.
		double expectedWin = -s;
		Assert.assertEquals(expectedWin, exposure.getMatchedPL(), 0);
	}

	
	@Test
	public void testEventExposurePartHome() {
		double p = 1.5D;
		double s = 10D;
		eventExposure.clear();
		OddsSelection home_minus_225_id = SoccerOddsSelectionFactory.getOddsSelectionById("HOME_-2.25");
		Bet backbetHOME = getBet(Side.BACK, p, s, home_minus_225_id, true);
		
		eventExposure.addBet(backbetHOME);
		
		OddsSelection homeSelection = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		Map<Double,Set<OutcomeExposure>> selectionExposureMap = eventExposure.getEventExposureValueMap(homeSelection);
		System.out.println(eventExposure.prettyPrint(selectionExposureMap));
		// The map keys are P/L values, so the smallest sorted key is the worst case: -10 for the
		// HOME -2.25 back.
		List<Double> exposureValueMap = new ArrayList<>(selectionExposureMap.keySet());
		Collections.sort(exposureValueMap);
		
		double expectedWin = -s;
		Assert.assertEquals(expectedWin, exposureValueMap.get(0), 0);
		
	}

	
	@Test
	public void testEventExposureCombinedHome() {
		eventExposure.clear();
		addBetToMap("HOME", Side.BACK, 2, 10, true);
		addBetToMap("AWAY", Side.BACK, 2, 10, true);
		addBetToMap("AWAY_-2.25", Side.BACK, 2, 10, true);
	
		Map<Double,Set<OutcomeExposure>> selectionExposureMap = eventExposure.getEventExposureValueMap();
		System.out.println(eventExposure.prettyPrint(selectionExposureMap));
		List<Double> exposureValueMap = new ArrayList<>(selectionExposureMap.keySet());
		Collections.sort(exposureValueMap);
		// Three backs of 10 at 2: a draw loses HOME, AWAY and AWAY -2.25 together, giving -30.
		double expectedWin = -30D;
		Assert.assertEquals(expectedWin, exposureValueMap.get(0), 0);
		
	}

	
	@Test
	public void testExposure025() {
		eventExposure.clear();
		addBetToMap("HOME_0.25", Side.BACK, 2, 10, true);
		Map<Double,Set<OutcomeExposure>> selectionExposureMap = eventExposure.getEventExposureValueMap();
		System.out.println(eventExposure.prettyPrint(selectionExposureMap));
		List<Double> exposureValueMap = new ArrayList<>(selectionExposureMap.keySet());
		Collections.sort(exposureValueMap);
		// A back of 10 at 2 on HOME +0.25 loses everything when AWAY wins: -10.
		double expectedWin = -10D;
		Assert.assertEquals(expectedWin, exposureValueMap.get(0), 0);
		
	}
		
		
	@Test
	public void testExposure075() {
		eventExposure.clear();
		addBetToMap("AWAY_0.75", Side.BACK, 2, 10, true);
		Map<Double,Set<OutcomeExposure>> selectionExposureMap = eventExposure.getEventExposureValueMap();
		System.out.println(eventExposure.prettyPrint(selectionExposureMap));
		List<Double> exposureValueMap = new ArrayList<>(selectionExposureMap.keySet());
		Collections.sort(exposureValueMap);
		// A back of 10 on AWAY +0.75 loses half when HOME wins by one and the full 10 when HOME
		// wins by two or more.
		double expectedWin = -10D;
		Assert.assertEquals(expectedWin, exposureValueMap.get(0), 0);
		
	}
	
	
	
	
	/**
	 * The int price and stake are widened to double in getBet.
	 */
	private void addBetToMap(String oddsselectionId, Side side, int p, int s, boolean matched) {
		OddsSelection oddsSelection = SoccerOddsSelectionFactory.getOddsSelectionById(oddsselectionId);
		Bet bet = getBet(side, p, s, oddsSelection, matched);
		eventExposure.addBet(bet);
	}

	
	private Bet getBet(Side side, double p, double s, OddsSelection oddsSelection, boolean b) {
		Bet bet = new Bet();
		bet.osid = oddsSelection.getId();
		bet.p = p;
		bet.s = s;
		bet.book = "testbook";
		// The status comes from the flag: "m" when matched and "n" otherwise. Every test passes
		// true.
		bet.status = b ? "m" : "n";
		bet.side = side;
		return bet;
	}

}
