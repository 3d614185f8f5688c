/*
 * Base for betting selections that each cover a set of outcomes. The constructor stores market,
 * order index and handicap, computes the id, then keeps the outcomes the subclass's supported()
 * accepts and registers itself on each. set() then links selections into parent, child and sibling
 * graphs by comparing covered outcome sets. Subclasses supply getWinValue(), which getPL() uses to
 * turn a runner's matched and unmatched back and lay amounts into profit or loss on one outcome. A
 * non-null handicap marks an Asian selection, which changes how siblings and parents are assigned.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;
import com.valvavik.exposure.Bet;
import com.valvavik.exposure.RunnerExposure;
import com.valvavik.utils.HashCodeUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class OddsSelection {

    String oddsMarketName = null;

    /**
     * Outcomes this selection covers; filled only by addOutcomes() and compared as sets by
     * isChild(), isParent() and getIntersectValue().
     */
    Set<IOutcome> supportedOutcomes = new HashSet<IOutcome>();

    int orderIndex = -1;

    /**
     * Relation graphs filled by set(); each link is also added on the other selection, so both
     * ends stay in step.
     */
    public Set<OddsSelection> parents = new HashSet<OddsSelection>();
    public Set<OddsSelection> children = new HashSet<OddsSelection>();
    public Set<OddsSelection> siblings = new HashSet<OddsSelection>();
    String id = null;
    /**
     * Number of distinct win selection ids among the covered outcomes, computed in addOutcomes().
     */
    int numFinalOutcomes = 0;
    protected Double hcp = null;


    public OddsSelection(String aoddsMarketName, int aorderIndex, Set<IOutcome> outComes, Double hcp) {
        orderIndex = aorderIndex;
        oddsMarketName = aoddsMarketName;
        // Handicap and id must be set before addOutcomes(), since subclass supported() and
        // getWinValue() read them; these abstract calls run before the subclass constructor body.
        setHcp(hcp);
        id = getId();
        addOutcomes(outComes);
    }

    public abstract double getWinValue(SoccerOutcome soccerOutcome, double price, double stake, Side side);

    /**
     * given the back side of an oddsSelection...
     * how much would i make/lose on a specific soccer outcome
     *
     * @param soccerOutcome
     * @param price
     * @param stake
     * @return
     */
    public double getExcludedWinValue(SoccerOutcome soccerOutcome, double price, double stake, Side side) {
        // Computes (price - 1) * stake by way of cents: price 1.5 and stake 10 give 150, then 50 *
        // 10 = 500, then 5. A covered outcome pays that to a back and costs it to a lay; otherwise
        // the back loses the stake and the lay gains it.
        price = price * 100;
        double supportedWin = ((price - 100) * stake);
        supportedWin = supportedWin / 100;
        if (supported(soccerOutcome)) {
            return side == Side.BACK ? supportedWin : -supportedWin;
        } else {
            return side == Side.BACK ? -stake : stake;
        }
    }

    @Override
    public int hashCode() {
        // Hashes order index and market name, while equals() compares market name and id ignoring
        // case.
        int hash = 23;
        hash = HashCodeUtil.hash(hash, orderIndex);
        hash = HashCodeUtil.hash(hash, oddsMarketName);
        return hash;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof OddsSelection)) {
            return false;
        }
        OddsSelection selection = (OddsSelection) that;
        if (!Objects.equals(selection.getOddsMarketName(), oddsMarketName)) {
            return false;
        }
        if (!selection.getId().equalsIgnoreCase(getId())) {
            return false;
        }
        return true;
    }

    public abstract String getId();

    public void set(Collection<OddsSelection> values) {

        // For each other selection: same class and not Asian makes both siblings; otherwise one
        // whose outcomes contain all of ours becomes our parent, tested before the child case so
        // equal outcome sets end up as parents; any other is dropped from children and parents but
        // not from siblings.
        for (OddsSelection oddsType : values) {
            if (oddsType.getClass() == getClass() && !isAsian()) {
                addSibling(oddsType);
                oddsType.addSibling(this);
            } else if (isParent(oddsType)) {
                addParent(oddsType);
                oddsType.addChild(this);
            } else if (isChild(oddsType)) {
                addChild(oddsType);
                oddsType.addParent(this);
            } else {
                children.remove(oddsType);
                parents.remove(oddsType);
            }
        }
    }

    public boolean isChild(OddsSelection aSelection) {
        // True when this selection covers every outcome of aSelection, making aSelection a child;
        // an empty outcome set is contained by any selection.
        boolean iHaveallOutcomes = this.supportedOutcomes.containsAll(aSelection.getSupportedOutcomes());
        return iHaveallOutcomes;
    }

    public boolean isParent(OddsSelection aSelection) {
        // An Asian selection is never taken as a parent.
        if (aSelection.isAsian()) {
            return false;
        }
        boolean thatHaveallOutcomes = aSelection.getSupportedOutcomes().containsAll(this.supportedOutcomes);
        return thatHaveallOutcomes;
    }

    public void addOutcomes(Set<IOutcome> outComes) {
        // Only outcomes the subclass supports are kept, and each kept outcome also receives this
        // selection, giving a two-way link; duplicate win ids are counted once.
        Set<String> winIds = new HashSet<String>(10);
        for (IOutcome outcome : outComes) {
            if (supported(outcome)) {
                winIds.add(outcome.getWinSelectionId());
                supportedOutcomes.add(outcome);
                outcome.addSelection(this);
            }
        }
        numFinalOutcomes = winIds.size();
    }

    public abstract boolean supported(IOutcome outcome);

    public void addChild(OddsSelection aChild) {
        children.add(aChild);
    }

    public void addParent(OddsSelection aParent) {
        parents.add(aParent);
    }

    public void addSibling(OddsSelection aSibling) {
        siblings.add(aSibling);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(id + "(" + supportedOutcomes.size() + ")");
        return buffer.toString();
    }


    public String getOddsMarketName() {
        return oddsMarketName;
    }

    public void setOddsMarketName(String oddsMarketName) {
        this.oddsMarketName = oddsMarketName;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * return the percentage intersection given another oddsSelection
     *
     * @param oddsSelection
     * @return
     */
    public double getIntersectValue(OddsSelection oddsSelection) {
        // Fraction of this selection's outcomes also covered by the other, divided by this size so
        // it is not symmetric: 3 shared of 4 gives 0.75; with no outcomes the division is 0/0 and
        // yields NaN.
        if (oddsSelection == this) {
            return 1.0;
        }
        Set<IOutcome> set = new HashSet<IOutcome>(this.supportedOutcomes);
        set.retainAll(oddsSelection.supportedOutcomes);
        double value = ((double) set.size() / this.supportedOutcomes.size());
        return value;
    }

    public Collection<IOutcome> getSupportedOutcomes() {
        return this.supportedOutcomes;
    }

    public int getNumFinalOutcomes() {
        return numFinalOutcomes;
    }

    public boolean isAsian() {
        // Any non-null handicap, including 0.0, counts as Asian.
        return !(hcp == null);
    }

    public Double getHcp() {
        return hcp;
    }

    public void setHcp(Double hcp) {
        this.hcp = hcp;
    }

    public abstract String getName(String name);

    /**
     * returns the matched P/L and the worst unmatched P/L of the runner exposure
     * on the given soccer outcome
     */
    public double[] getPL(SoccerOutcome soccerOutcome, RunnerExposure runnerExposure) {
        // Matched P/L is the sum of the back and lay win values at their average matched prices.
        double backwin = this.getWinValue(soccerOutcome
                , runnerExposure.priceAvgMatchedBack, runnerExposure.sizeMatchedBack, Side.BACK);

        double laywin = this.getWinValue(soccerOutcome
                , runnerExposure.priceAvgMatchedLay, runnerExposure.sizeMatchedLay, Side.LAY);

        double m = backwin + laywin;
        double backuwin = this.getWinValue(soccerOutcome
                , runnerExposure.priceAvgUnMatchedBack, runnerExposure.sizeUnmatchedBack, Side.BACK);

        double layuwin = this.getWinValue(soccerOutcome
                , runnerExposure.priceAvgUnMatchedLay, runnerExposure.sizeUnmatchedLay, Side.LAY);

        // Unmatched P/L is the worst of back alone, lay alone, or both filling: back -10 and lay
        // +5 give min(-10, 5, -5) = -10.
        double u = Math.min(backuwin, layuwin);
        u = Math.min(u, backuwin + layuwin);
        return new double[]{m, u};
    }


    public double[] getPL(SoccerOutcome soccerOutcome, Bet bet) {
        // Wraps one bet in a fresh exposure so it is valued the same way as a runner's totals.
        RunnerExposure exposure = new RunnerExposure(this);
        exposure.addBet(bet);
        return getPL(soccerOutcome, exposure);
    }

}
