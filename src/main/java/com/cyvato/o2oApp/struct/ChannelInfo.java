/*
 * Serializable channel settings: a number, whether bb is allowed with its hint, and mark options
 * with description, start, end and interval.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    public int num;
    public boolean allowBb;
    public String bbHint;
    public boolean openMarkStats;
    public String markDescription;
    public String markStart;
    public String markEnd;
    public int markInterval;
}
