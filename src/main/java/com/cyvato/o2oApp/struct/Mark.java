/*
 * Serializable mark with normal and checked icons, an outline, a count, a checked flag and an id.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class Mark implements Serializable {
    public String icon;
    public String icon_check;
    public String outline;
    public int count;
    public boolean check;
    public int mid;
}
