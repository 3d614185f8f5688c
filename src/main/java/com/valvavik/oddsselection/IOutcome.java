/*
 * Outcome contract: selections register themselves on it, and it reports a win selection id.
 */
package com.valvavik.oddsselection;

public interface IOutcome {

    void addSelection(OddsSelection selection);

    String getWinSelectionId();
}
