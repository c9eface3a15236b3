/*
 * Names a location and lists its weather elements.
 */
package com.cyvato.o2oApp.cwb;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherItem implements Serializable {
    public String locationName;
    public ArrayList<WeatherElement> weatherElement;
}
