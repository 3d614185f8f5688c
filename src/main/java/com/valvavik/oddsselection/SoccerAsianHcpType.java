/*
 * Asian handicap selections on a soccer match, one per side and handicap. The constructor lets the
 * base class fix the HOME_/AWAY_ id from the raw order index 0 or 1, then replaces the order index
 * with a position in a handicap ladder, so afterwards isHome() and isAway() depend on the id.
 * getWinValue() settles a bet on the side's goal difference plus the handicap, splitting quarter
 * handicaps into two half-stake bets, and supported() keeps the outcomes where a back does not
 * lose its full stake.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;
import com.landarel.Odds;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class SoccerAsianHcpType extends OddsSelection {
    private static Logger _log = Logger.getLogger(SoccerAsianHcpType.class);
    private static final int HOME_INDEX = 0;
    private static final int AWAY_INDEX = 1;
    public static final String ODDS_MARKET = "Asian Handicap";


    public SoccerAsianHcpType(String aoddsMarketName, int aorderIndex, Set<IOutcome> outComes, Double hcp) {
        super(aoddsMarketName, aorderIndex, outComes, hcp);
        // Runs after super(), so the id already reflects the raw 0/1 index before it is replaced.
        this.orderIndex = getAsianOrderIndex(aorderIndex, hcp);
    }

    /**
     * home selections get even order indexes and away selections odd ones,
     * stepping through the handicaps from -5 to 5 in quarter goals
     */
    private int getAsianOrderIndex(int aorderIndex, Double hcp2) {
        // Quarter steps are exact in binary, so == on doubles matches: home -5 gives 0, away 5
        // gives 1, home 0 gives 40, away 0 gives 41. Handicaps off the ladder, or an index other
        // than 0 or 1, keep the passed index; for 0 or 1 the handicap is unboxed and must be
        // non-null.
        boolean home = aorderIndex == HOME_INDEX;
        boolean away = aorderIndex == AWAY_INDEX;

        double tmphcp = -5;
        int index = -1;
        int i = 0;
        while (tmphcp <= 5 && index < 0) {
            if (home && hcp2.doubleValue() == tmphcp) {
                index = i;
                break;
            }
            i++;
            if (away && hcp2.doubleValue() == -tmphcp) {
                index = i;
                break;
            }
            tmphcp += 0.25;
            i++;
        }
        if (index >= 0) {
            return index;
        } else {
            return orderIndex;
        }
    }

    public static Collection<OddsSelection> createOddsSelections(Set<IOutcome> outComes) {
        _log.info("createOddsSelections...");
        // Builds handicaps from -4.75 to 4.75 in quarter steps for both sides; i = 0 adds handicap
        // 0.0 twice per side, and the set drops the repeat because both hash and compare equal,
        // leaving 39 per side, 78 in all. Every selection gets the same outcome set and registers
        // itself on each outcome it covers.
        Collection<OddsSelection> col = new HashSet<OddsSelection>();
        for (int i = 0; i < 5; i++) {
            _log.info("createOddsSelections..." + i);
            col.add(new SoccerAsianHcpType(ODDS_MARKET, HOME_INDEX, outComes, Double.valueOf(-i)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, HOME_INDEX, outComes, Double.valueOf(-i - 0.25)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, HOME_INDEX, outComes, Double.valueOf(-i - 0.5)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, HOME_INDEX, outComes, Double.valueOf(-i - 0.75)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, HOME_INDEX, outComes, Double.valueOf(i)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, HOME_INDEX, outComes, Double.valueOf(i + 0.25)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, HOME_INDEX, outComes, Double.valueOf(i + 0.5)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, HOME_INDEX, outComes, Double.valueOf(i + 0.75)));

            col.add(new SoccerAsianHcpType(ODDS_MARKET, AWAY_INDEX, outComes, Double.valueOf(-i)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, AWAY_INDEX, outComes, Double.valueOf(-i - 0.25)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, AWAY_INDEX, outComes, Double.valueOf(-i - 0.5)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, AWAY_INDEX, outComes, Double.valueOf(-i - 0.75)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, AWAY_INDEX, outComes, Double.valueOf(i)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, AWAY_INDEX, outComes, Double.valueOf(i + 0.25)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, AWAY_INDEX, outComes, Double.valueOf(i + 0.5)));
            col.add(new SoccerAsianHcpType(ODDS_MARKET, AWAY_INDEX, outComes, Double.valueOf(i + 0.75)));
        }

        _log.info("createOddsSelections...DONE");
        return col;
    }

    public String getId() {
        // Gives ids such as HOME_-1.5 or AWAY_0.25 from the handicap's Double text.
        return (isHome() ? "HOME_" : "AWAY_") + hcp;
    }

    public boolean isHome() {
        // The id test comes first because the order index is replaced after construction; the
        // index test covers the calls made while the id is still null.
        return (id != null && id.contains("HOME")) || orderIndex == HOME_INDEX;
    }

    public boolean isAway() {
        return (id != null && id.contains("AWAY")) || orderIndex == AWAY_INDEX;
    }


    public static double getWin(double goalDiff, double hcp, double price, double stake, Side side) {
        // A positive adjusted difference wins price * stake - stake for a back, a negative one
        // loses the stake, and exactly zero returns 0: home -1.5 after 2-0 gives 0.5, so a 10 back
        // at 1.5 wins 5.
        double scoreAsian = goalDiff + hcp;
        if (scoreAsian > 0) {
            double value = (price * stake) - stake;
            return side == Side.BACK ? value : -value;
        } else if (scoreAsian < 0) {
            return side == Side.BACK ? -stake : stake;
        } else {
            return 0;
        }
    }

    @Override
    public double getWinValue(SoccerOutcome soccerOutcome, double price, double stake, Side side) {
        double homeHcpFT = soccerOutcome.homeFT;
        double awayHcpFT = soccerOutcome.awayFT;

        // Goal difference is taken from the selected side's view, so the same handicap rules serve
        // home and away.
        double diff = isHome() ? homeHcpFT - awayHcpFT : awayHcpFT - homeHcpFT;
        //-3.5 0 +3.5 and BACK => win
        //-0.5       +0.5
        //-.25 -.75 +.75 +.25
        String tmp = String.valueOf(this.hcp);
        // Detects quarter handicaps from the Double's text; this.hcp is unboxed below, so it must
        // be non-null.
        boolean quarterGoalHcp = tmp.contains(".25") || tmp.contains(".75");
        boolean halfGoalHcp = tmp.contains(".5");
        if (quarterGoalHcp) {
            // A quarter handicap is split into the two nearest lines with half the stake each:
            // home -0.25 in a draw gives 0 on the 0 line and -5 on the -0.5 line for a 10 stake,
            // so -5.
            double hcp1 = hcp + (hcp < 0 ? 0.25 : -0.25);
            double hcp2 = hcp + (hcp < 0 ? -0.25 : 0.25);
            return getWin(diff, hcp1, price, stake / 2, side) + getWin(diff, hcp2, price, stake / 2, side);
        } else if (halfGoalHcp) {
            return getWin(diff, hcp, price, stake, side);
        } else {
            return getWin(diff, hcp, price, stake, side);
        }
    }

    @Override
    public boolean supported(IOutcome outcome) {
        SoccerOutcome soccerOutcome = (SoccerOutcome) outcome;
        // Probes with a 10 back at 1.01: only a full loss returns -10, so win, push or half-loss
        // outcomes (such as -0.25 in a draw, -5) count as covered. The cast needs SoccerOutcome
        // outcomes.
        double winValue = getWinValue(soccerOutcome, 1.01, 10, Side.BACK);
        return winValue > (-10);
    }

    public boolean equalsAsian(Odds odds) {
        // A missing handicap on either side is compared as 0.
        double thatHandicap = odds.getHandicap() != null ? odds.getHandicap().doubleValue() : 0d;
        double thisHandicap = this.hcp != null ? this.hcp.doubleValue() : 0d;
        if (thatHandicap != thisHandicap) {
            return false;
        }
        // Odd odds order indexes stand for away and even ones for home; the selection matches only
        // when its side agrees.
        double rest = odds.getOrderIndex() % 2;
        if (rest > 0 && this.isAway()) {
            return false;
        }
        if (rest == 0 && this.isHome()) {
            return false;
        }
        return true;
    }


    public String getName(String name) {
        return oddsMarketName;
    }
}
