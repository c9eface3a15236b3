/*
 * Product subclass built from a name alone; all other fields keep their defaults.
 */
package com.cyvato.o2oApp.superbuy.struct;

public class ProductCategoryHeader extends Product{
    public ProductCategoryHeader(String name){
        this.Name = name;
    }

}
