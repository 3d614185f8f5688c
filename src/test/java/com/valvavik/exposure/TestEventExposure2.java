/*
 * JUnit tests that feed hand-built bets on factory-looked-up selections into EventExposure and
 * EventExposureMap and check matched and matched-plus-unmatched exposure, including after removing
 * bets. Bets come from getBet(), which takes the selection's id as osid and marks status "m" for
 * matched or "n" for unmatched. Some tests only build objects or print maps and assert nothing.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.valvavik.oddsselection.OddsSelection;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TestEventExposure2 {

    @Test
    public void testCreateEventExposure() {
        // Only checks that 100 constructions do not throw; nothing is asserted.
        EventExposure map = null;

        for (int i = 0; i < 100; i++) {
            System.out.println(i);
            map = new EventExposure("0", 0);
            System.out.println(i);
        }
    }

    @Test
    public void testMatchUnmatched() {
        OddsSelection home = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
        OddsSelection away = SoccerOddsSelectionFactory.getOddsSelectionById("AWAY");
        double p = 1.5;
        double s = 10;
        double p1 = 2;
        double s1 = 10;
        // Home is matched and away unmatched, so home's matched P/L is (1.5 - 1) * 10 = 5 and the
        // combined exposure is expected to be 10 + 10 = 20.
        Bet bet1 = getBet(Side.BACK, p, s, home, true);
        Bet bet2 = getBet(Side.BACK, p1, s1, away, false);

        EventExposure eventExposure = new EventExposure(0);
        eventExposure.addBet(bet1);
        eventExposure.addBet(bet2);
        double exposure = eventExposure.getMatchedUnmatchedExposure();
        List<OutcomeExposure> list = eventExposure.getOutcomeExposureList(home);
        double win = list.get(0).getMatchedPL();
        double expectedWin = (p - 1) * s;
        double expectedExposure = s + s1;
        Assert.assertEquals(expectedWin, win, 0);
        Assert.assertEquals(expectedExposure, exposure, 0);
    }

    @Test
    public void testMatchUnmatchedHomeAwayDraw() {
        OddsSelection home = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
        OddsSelection away = SoccerOddsSelectionFactory.getOddsSelectionById("AWAY");
        OddsSelection draw = SoccerOddsSelectionFactory.getOddsSelectionById("DRAW");

        double p = 1.5;
        double s = 10;
        double p1 = 3;
        double s1 = 10;
        // All three bets are unmatched, so matched exposure is expected to be 0.
        Bet bet1 = getBet(Side.BACK, p, s, home, false);
        Bet bet2 = getBet(Side.LAY, p1, s1, away, false);
        Bet bet3 = getBet(Side.BACK, p1, s1, draw, false);

        EventExposure eventExposure = new EventExposure(0);
        eventExposure.addBet(bet1);
        eventExposure.addBet(bet2);
        eventExposure.addBet(bet3);
        double mexposure = eventExposure.getMatchedExposure();
        double exposure = eventExposure.getMatchedUnmatchedExposure();

        double expectedWin = 0;
        // The worst of -10, -10 and the away lay liability -(3 - 1) * 10 = -20 is -20; subtracting
        // both back stakes gives -40, expected as 40.
        double expectedExposure = Math.abs(Math.min(Math.min(-s, -s1), -(p1 - 1) * s1) - s - s1);

        Assert.assertEquals(expectedWin, mexposure, 0);
        Assert.assertEquals(expectedExposure, exposure, 0);
    }

    @Test
    public void testRemove() {
        OddsSelection home = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
        double p = 1.5;
        double s = 10;
        Bet bet1 = getBet(Side.BACK, p, s, home, true);
        EventExposure eventExposure = new EventExposure(0);
        eventExposure.addBet(bet1);
        double mexposure = eventExposure.getMatchedExposure();
        eventExposure.getMatchedUnmatchedExposure();

        // A matched back of 10 at 1.5 exposes its stake; removing it must bring matched exposure
        // back to 0.
        double expectedExposure = s;
        Assert.assertEquals(expectedExposure, mexposure, 0);
        eventExposure.removeBet(bet1);
        Assert.assertEquals(0d, eventExposure.getMatchedExposure(), 0);
    }

    @Test
    public void testRemove1() {
        OddsSelection home = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
        double p = 1.5;
        double s = 10;
        Bet bet1 = getBet(Side.BACK, p, s, home, true);
        Bet bet2 = getBet(Side.BACK, 2d, s, home, true);
        EventExposure eventExposure = new EventExposure(0);
        eventExposure.addBet(bet1);
        eventExposure.addBet(bet2);
        // Removing one of two matched backs of 10 leaves a single stake of 10.
        eventExposure.removeBet(bet1);
        double mexposure = eventExposure.getMatchedExposure();

        double expectedExposure = s;
        Assert.assertEquals(expectedExposure, mexposure, 0);
    }


	@Test
    public void testRemove2() {
        OddsSelection home = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
        double p = 1.5;
        double s = 10;
        Bet bet1 = getBet(Side.BACK, p, s, home, false);
        Bet bet2 = getBet(Side.BACK, 2d, 20, home, false);
        // Uses EventExposureMap, where the remaining unmatched back of 20 is expected as -20, a
        // negative figure.
        EventExposureMap map = new EventExposureMap(0);
        map.addBet(bet1);
        map.addBet(bet2);
        map.removeBet(bet1);
        double uexposure = map.getMatchedUnmatchedExposure();

        double expectedWin = -20;
        Assert.assertEquals(expectedWin, uexposure, 0);
    }


    @Test
    public void testMatchedAsian05() {
        // Exercises Asian selections with no assertions: the same bet is added twice, then backs
        // on HOME_-1.0 and HOME_-0.5, printing the exposure map after each step.
        OddsSelection home_15 = SoccerOddsSelectionFactory.getOddsSelectionById("HOME_-1.5");
        double p = 1.5;
        double s = 10;
        Bet bet1 = getBet(Side.BACK, p, s, home_15, true);
        EventExposure eventExposure = new EventExposure(0);
        eventExposure.addBet(bet1);
        System.out.println(eventExposure.prettyPrint(eventExposure.getEventExposureValueMap()));

        eventExposure.addBet(bet1);
        System.out.println(eventExposure.prettyPrint(eventExposure.getEventExposureValueMap()));
        eventExposure.addBet(getBet(Side.BACK, 1.5, 10, SoccerOddsSelectionFactory.getOddsSelectionById("HOME_-1.0"), true));
        System.out.println(eventExposure.prettyPrint(eventExposure.getEventExposureValueMap()));
        eventExposure.addBet(getBet(Side.BACK, 1.5, 10, SoccerOddsSelectionFactory.getOddsSelectionById("HOME_-0.5"), true));
        System.out.println(eventExposure.prettyPrint(eventExposure.getEventExposureValueMap()));
    }

    @Test
    public void testBet() {
        String str = "980.05:192.69:false";
        String str1 = "124.76:749.05:true";
        // Each string holds stake, price and matched flag, in that order; the parsed values are
        // passed to Bet with price before stake.
        String[] bet1Params = str.split(":");
        String[] bet2Params = str1.split(":");
        double stake1 = Double.parseDouble(bet1Params[0]);
        double price1 = Double.parseDouble(bet1Params[1]);
        boolean bet1Matched = Boolean.parseBoolean(bet1Params[2]);
        double stake2 = Double.parseDouble(bet2Params[0]);
        double price2 = Double.parseDouble(bet2Params[1]);
        boolean bet2Matched = Boolean.parseBoolean(bet2Params[2]);
        Bet bet1 = new Bet(Side.BACK, price1, stake1, bet1Matched ? "m" : "n", "HOME");
        Bet bet2 = new Bet(Side.BACK, price2, stake2, bet2Matched ? "m" : "n", "HOME");
        EventExposure map = new EventExposure(0);
        map.addBet(bet1);
        map.addBet(bet2);
        // Removing both bets must leave no exposure whatever their stakes, prices or matched
        // states.
        map.removeBet(bet1);
        map.removeBet(bet2);
        Assert.assertEquals(0.0, map.getMatchedUnmatchedExposure(), 0);
    }

    private Bet getBet(Side side, double p, double s, OddsSelection selection, boolean matched) {
        // Fills the public fields directly, with a fixed book name.
        Bet bet = new Bet();
        bet.osid = selection.getId();
        bet.p = p;
        bet.s = s;
        bet.book = "testbook";
        bet.status = (matched ? "m" : "n");
        bet.side = side;
        return bet;
    }

}
