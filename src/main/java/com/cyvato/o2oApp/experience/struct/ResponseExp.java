/*
 * The experiences are reached as data.items, through two plain public fields.
 */
package com.cyvato.o2oApp.experience.struct;

import java.util.ArrayList;

/**
 * The answer of v1/experience/list.
 */
public class ResponseExp {
    public Data data;

    public static class Data {
        public ArrayList<ExperienceItem> items;
    }
}
