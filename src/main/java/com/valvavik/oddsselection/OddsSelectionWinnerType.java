/*
 * Selection for a plain winner market built from Odds data: its id comes from the odds' selection
 * id, it covers no outcomes because supported() rejects every one, and it values every bet at 0.
 * The factory method gives it the market name "Winner", an empty outcome set and the odds
 * handicap, so a non-null handicap makes it Asian.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;
import com.landarel.Odds;

import java.util.HashSet;
import java.util.Set;

public class OddsSelectionWinnerType extends OddsSelection {
    private long selectionid;

    public OddsSelectionWinnerType(String aoddsMarketName, int aorderIndex, long selectionid, Set<IOutcome> outComes, Double hcp) {
        super(aoddsMarketName, aorderIndex, outComes, hcp);
        this.selectionid = selectionid;
    }


    @Override
    public double getWinValue(SoccerOutcome soccerOutcome, double price, double stake, Side side) {
        return 0;
    }

    @Override
    public String getId() {
        return "winner_" + selectionid;
    }

    @Override
    public boolean supported(IOutcome outcome) {
        return false;
    }

    public static OddsSelection getOddsSelection(Odds odds) {
        String aoddsMarketName = "Winner";

        OddsSelection oddsSelection = new OddsSelectionWinnerType(aoddsMarketName, odds.getOrderIndex(), odds.getBfSelectionId(), new HashSet<IOutcome>(), odds.getHandicap());
        return oddsSelection;
    }


    public String getName(String name) {
        return oddsMarketName;
    }
}
