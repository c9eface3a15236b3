/*
 * Serializable cart entry pairing a Product with its ProId, image and count.
 */
package com.cyvato.o2oApp.superbuy.struct;

import java.io.Serializable;

public class SuperBuyCartItem implements Serializable{
    public String Id;
    public String ProId;
    public String Image;
    public int Num;
    public Product Product;
}
