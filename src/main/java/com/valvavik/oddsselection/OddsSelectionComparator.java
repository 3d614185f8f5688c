/*
 * Orders selections by ascending order index; equal indexes compare as 0 whatever their ids.
 */
package com.valvavik.oddsselection;

import java.util.Comparator;

public class OddsSelectionComparator implements Comparator<OddsSelection> {
    @Override
    public int compare(OddsSelection o1, OddsSelection o2) {
        return new Integer(o1.getOrderIndex()).compareTo(o2.getOrderIndex());
    }

}
