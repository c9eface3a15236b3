/*
 * Simple id and name pair, set once through the constructor.
 */
package com.cyvato.o2oApp.superbuy.struct;

public class Category {
    public int Id;
    public String Name;

    public Category(int id, String name) {
        this.Id = id;
        this.Name = name;
    }

}
