/*
 * Fills a list with 74 labels, "row 1" to "row 74"; INSTANCE is never assigned in this class.
 */
package com.evrovia.allpointsrewards.core.utility;

import java.util.ArrayList;
import java.util.List;

public final class RowHolder {
    private List<String> rows;

    public RowHolder() {
        rows = new ArrayList<>(74);
        for(int i=0; i<74; i++) {
            rows.add("row " + (i+1));
        }
    }

    public static RowHolder INSTANCE;
}
