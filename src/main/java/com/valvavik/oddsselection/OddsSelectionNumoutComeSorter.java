/*
 * Orders selections by how many outcomes they cover, fewest first; subtracting two non-negative
 * set sizes cannot overflow.
 */
package com.valvavik.oddsselection;

import java.util.Comparator;

public class OddsSelectionNumoutComeSorter implements Comparator<OddsSelection> {
    @Override
    public int compare(OddsSelection o1, OddsSelection o2) {
        int num1 = o1.getSupportedOutcomes().size();
        int num2 = o2.getSupportedOutcomes().size();
        return num1 - num2;
    }
}
