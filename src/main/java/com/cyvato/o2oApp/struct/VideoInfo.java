/*
 * Serializable video settings: bb and mark options plus a completion state and a count.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public boolean allowBb;
    public String bbHint;
    public boolean openMarkStats;
    public String markDescription;

    public int complete;    //0:播放中 1:已結束
    public int play_times; //正確答題次數
}
