/*
 * Sums the bets on one odds selection into matched and unmatched back and lay totals. Each total
 * has a stake sum (size) and a stake-times-price sum (value), and average prices are derived from
 * these. addBet and removeBet update the totals and the bets list, then recompute the averages.
 * The sibling fields hold matched stakes on other selections and are filled by setSiblingMatched,
 * addSibling or the sibling-order methods. getMatchedExposure combines the averages with the
 * sibling totals. getPL hands the calculation to the odds selection and looks it up by id when
 * only the id is known.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.valvavik.oddsselection.OddsSelection;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;
import com.valvavik.oddsselection.SoccerOutcome;
import com.valvavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RunnerExposure {

	private static Logger _log = Logger.getLogger(RunnerExposure.class);
	
	public RunnerExposure(OddsSelection oddsSelection) {
		this.oddsSelection  = oddsSelection;
		// A null selection leaves the id null too.
		this.oddsSelectionId = oddsSelection != null ? oddsSelection.getId() : null;
	}

	public RunnerExposure(String oddsSelectionId) {
		// The selection stays null until addBet, removeBet or getPL resolves it.
		this.oddsSelectionId = oddsSelectionId;
	}

	public double sizeUnmatchedBack = 0D;
	public double sizeMatchedBack = 0D;
	public double sizeUnmatchedLay = 0D;
	public double sizeMatchedLay = 0D;
	public double valueUnmatchedBack = 0D;
	public double valueMatchedBack = 0D;
	public double valueUnmatchedLay = 0D;
	public double valueMatchedLay = 0D;
	public double priceAvgMatchedBack = 0D;
	public double priceAvgMatchedLay = 0D;
	public double priceAvgUnMatchedLay = 0D;
	public double priceAvgUnMatchedBack = 0D;
	public double siblingMatchedBack = 0D;
	public double siblingMatchedLay = 0D;
	/**
	 * Transient, so it is left out of serialization; the id is kept so that getPL can restore the
	 * selection.
	 */
	public transient OddsSelection oddsSelection = null;
	public String oddsSelectionId = null;
	public List<Bet> bets = new ArrayList<Bet>();
	

	/**
	 * Each average is value divided by size; for example, 10 at 1.5 plus 10 at 2.0 gives value 35,
	 * size 20 and average 1.75.
	 */
	private void calcPriceAvg() {
		this.priceAvgMatchedLay = Utils.round(valueMatchedLay / sizeMatchedLay, 2);
		this.priceAvgUnMatchedLay = Utils.round(valueUnmatchedLay / sizeUnmatchedLay, 2);
		this.priceAvgMatchedBack = Utils.round(valueMatchedBack / sizeMatchedBack, 2);
		this.priceAvgUnMatchedBack =  Utils.round(valueUnmatchedBack / sizeUnmatchedBack, 2);
	}
	
	private void addLayBet(Bet o) {
		if (o.isMatched()) {
			sizeMatchedLay += o.s;
			// A matched bet counts at its average matched price when positive and at its requested
			// price p otherwise.
			double avgPriceCalcValue = o.avg > 0 ? o.avg : o.p;
			valueMatchedLay += o.s * avgPriceCalcValue;
		} else {
			sizeUnmatchedLay += o.s;
			// Unmatched bets always count at the requested price.
			valueUnmatchedLay += o.s * o.p;
		}
	}

	private void addBackBet(Bet o) {
		if (o.isMatched()) {
			sizeMatchedBack += o.s;
			double avgPriceCalcValue = o.avg > 0 ? o.avg : o.p;
			valueMatchedBack += o.s * avgPriceCalcValue;
		} else {
			sizeUnmatchedBack += o.s;
			valueUnmatchedBack += o.s * o.p;
		}
	}

	/**
	 * Adds only the other runner's own matched sizes, not its sibling totals.
	 */
	public void addSibling(RunnerExposure runnerExposure) {
		this.siblingMatchedBack += runnerExposure.sizeMatchedBack;
		this.siblingMatchedLay += runnerExposure.sizeMatchedLay;
	}
	
	/**
	 * @param siblingSurplus count siblings in calculation true / false
	 * @return matched profit minus matched liability
	 */
	public double getMatchedExposure(boolean siblingSurplus) {

		// Back profit if this selection wins: 10 backed at an average of 1.5 gives 5.
		double plus  = (priceAvgMatchedBack - 1) * sizeMatchedBack;
		
		if (siblingSurplus) {
			// Matched lays on siblings win their stake when this selection wins.
			plus += siblingMatchedLay;
		}
		
		// Lay liability plus sibling backs, which lose their stake if this selection wins; with a
		// 10 back on a sibling and no own bets, the result is -10.
		double minus = (priceAvgMatchedLay  - 1) * sizeMatchedLay;
		minus += siblingMatchedBack;  
		return plus - minus;
	}
	

	/**
	 * A null argument is ignored. The bets list and the selection are not merged.
	 */
	public void merge(RunnerExposure runnerExposure) {
		
		if (runnerExposure == null) {
			return;
		}
		
		this.siblingMatchedBack += runnerExposure.siblingMatchedBack;
		this.siblingMatchedLay += runnerExposure.siblingMatchedLay;
		this.sizeMatchedBack += runnerExposure.sizeMatchedBack;
		this.sizeMatchedLay += runnerExposure.sizeMatchedLay;
		this.sizeUnmatchedBack += runnerExposure.sizeUnmatchedBack;
		this.sizeUnmatchedLay += runnerExposure.sizeUnmatchedLay;
		this.valueMatchedBack += runnerExposure.valueMatchedBack;
		this.valueMatchedLay += runnerExposure.valueMatchedLay;
		this.valueUnmatchedBack += runnerExposure.valueUnmatchedBack;
		this.valueUnmatchedLay += runnerExposure.valueUnmatchedLay;
		// The averages come from the summed values and sizes, so they are weighted by stake.
		calcPriceAvg();
	}
	
	public String toString() {
		return this.oddsSelectionId + " mexp:" + Utils.round(getMatchedExposure(true),2) + " uexp:" + Utils.round(getUnmatchedExp(),2) + " ub:" + priceAvgUnMatchedBack + " [" + sizeUnmatchedBack + "] ul:" + priceAvgUnMatchedLay + " [" + sizeUnmatchedLay + "]";
	}

	public double getUnmatchedExp() {
		// The larger of the unmatched back stake and the unmatched lay liability; back 5 against
		// lay 10 at 1.4 gives max(5, 4) = 5.
		return Math.max(sizeUnmatchedBack, sizeUnmatchedLay * (priceAvgUnMatchedLay - 1));
	}

	/**
	 * Recomputes both sibling totals from scratch and replaces the earlier values. Every entry
	 * needs a non-null oddsSelection, or equals throws NullPointerException.
	 */
	public void setSiblingMatched(List<RunnerExposure> runnerExposuresByMarket) {
		
		double tmpSiblingsMatchedBack = 0D;
		double tmpSiblingsMatchedLay = 0D;
		
		for (RunnerExposure tmpRunnerExposure : runnerExposuresByMarket) {
			if (tmpRunnerExposure.oddsSelection.equals(this.oddsSelection) == false) {
				tmpSiblingsMatchedBack += tmpRunnerExposure.sizeMatchedBack;
				tmpSiblingsMatchedLay += tmpRunnerExposure.sizeMatchedLay;
			}
		}

		this.siblingMatchedBack = tmpSiblingsMatchedBack;
		this.siblingMatchedLay  = tmpSiblingsMatchedLay; 
		
	}
	
	public void addBet(Bet bet) 
	{
		// The selection and id are taken from each bet before the side check.
		this.oddsSelection = bet.getOddsSelection();
		this.oddsSelectionId = this.oddsSelection != null ? this.oddsSelection.getId() : bet.osid;
	
		if (bet.side == null) {
			throw new IllegalArgumentException("no side set");
		}
		
		// Any side other than BACK is treated as a lay.
		if (bet.side == Side.BACK) {
			addBackBet(bet);
			
		} else {
			addLayBet(bet);
		}
		
		bets.add(bet);
		calcPriceAvg();
	}

	public void addSiblingOrder(Bet bet) {
		addSiblingOrder(bet, 1D);
	}

	/**
	 * The reverse of addSiblingOrder, under the same conditions.
	 */
	public void removeSiblingOrder(Bet bet) {
		addSiblingOrder(bet, -1D);
	}

	/**
	 * Counts only matched bets whose osid differs from this runner's id. The sign +1 adds the
	 * stake and -1 removes it.
	 */
	private void addSiblingOrder(Bet bet, double sign) {

		if (bet.isMatched() == false) {
			return;
		}
		
		if (bet.osid == null) {
			return;
		}
		
		if  (bet.osid.equalsIgnoreCase(oddsSelectionId)) {
			_log.warn("Sibling has now oddsselction or is not sibling");
			return;
		}
	
		siblingMatchedBack += bet.side  == Side.BACK ? sign * bet.s : 0D;
		siblingMatchedLay += bet.side == Side.LAY ? sign * bet.s : 0D;
	}

	//return matched, unmatched PL 
	public double[] getPL(SoccerOutcome soccerOutCome) {
		// Lazy lookup for runners built from an id alone or whose transient selection was not
		// kept.
		if (this.oddsSelection == null) {
			this.oddsSelection = SoccerOddsSelectionFactory.getOddsSelectionById(oddsSelectionId);
		}
		 return this.oddsSelection.getPL(soccerOutCome, this);
	}

	/**
	 * Mirrors addBet but has no null-side check, so a null side takes the lay branch. bets.remove
	 * drops the first equal element.
	 */
	public void removeBet(Bet bet) {
	
		this.oddsSelection = bet.getOddsSelection();
		this.oddsSelectionId = this.oddsSelection != null ? this.oddsSelection.getId() : bet.osid;
	
		if (bet.side == Side.BACK) {
			removeBackBet(bet);
		} else {
			removeLayBet(bet);
		} 
		
		bets.remove(bet);
		
		calcPriceAvg();
	}

	private void removeLayBet(Bet o) {
		if (o.isMatched()) {
			sizeMatchedLay -= o.s;
			
			// Must use the same price rule as addLayBet, so that the value returns to its earlier
			// total.
			double avgPriceCalcValue = o.avg > 0 ? o.avg : o.p;
			
			valueMatchedLay -= o.s * avgPriceCalcValue;
			
		} else {
			sizeUnmatchedLay -= o.s;
			valueUnmatchedLay -= o.s * o.p;
		}
	}

	private void removeBackBet(Bet o) {
		if (o.isMatched()) {
			sizeMatchedBack -= o.s;
			// Same price rule as addBackBet, for the same reason.
			double avgPriceCalcValue = o.avg > 0 ? o.avg : o.p;
			valueMatchedBack -= o.s * avgPriceCalcValue;
			
		} else {
			sizeUnmatchedBack -= o.s;
			valueUnmatchedBack -= o.s * o.p;
		}
	}
	
	
}
