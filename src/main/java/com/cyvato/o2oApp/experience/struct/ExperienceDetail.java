/*
 * Serializable holder for one experience's info; detail is a string list and map reuses
 * ExperienceItem's point type.
 */
package com.cyvato.o2oApp.experience.struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The data of v1/experience/info.
 */
public class ExperienceDetail implements Serializable {
    public String describe;
    public String hour;
    public String addr;
    public ArrayList<String> detail;
    public ExperienceItem.MapPoint map;
}
