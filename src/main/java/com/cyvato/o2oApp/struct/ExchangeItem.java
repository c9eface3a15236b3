/*
 * Serializable row for one named item with buying and selling values for cash and spot, all kept
 * as strings.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class ExchangeItem implements Serializable {
    public String name;
    public String buyingCash;
    public String sellingCash;
    public String buyingSpot;
    public String sellingSpot;

    /**
     * Arguments are assigned in order: name, buying cash, selling cash, buying spot, selling spot.
     */
    public ExchangeItem(String n, String bC, String sC, String bS, String sS) {
        name = n;
        buyingCash = bC;
        sellingCash = sC;
        buyingSpot = bS;
        sellingSpot = sS;
    }
}
