/*
 * Holds one named weather value with its unit, stored as a whole number.
 */
package com.cyvato.o2oApp.cwb;

import java.io.Serializable;

public class ElementParameter implements Serializable {
    public String parameterName;
    public String parameterUnit;
    public int parameterValue;
}
