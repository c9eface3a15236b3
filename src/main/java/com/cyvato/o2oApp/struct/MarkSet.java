/*
 * Groups a list of Mark entries with their description, whether several may be chosen, whether
 * stats are open, and an interval.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class MarkSet implements Serializable {
    public ArrayList<Mark> mark;

    public String markDescription;
    public boolean markMultiple;
    public boolean openMarkStats;
    public int markInterval;

}
