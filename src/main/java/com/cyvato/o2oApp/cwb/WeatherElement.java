/*
 * Groups a named weather element with its list of timed values.
 */
package com.cyvato.o2oApp.cwb;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherElement implements Serializable {
    public String elementName;
    public ArrayList<ElementTime> time;
}
