package com.cyvato.o2oApp.cwb;

/**
 * parameterValue is held as an int, and its unit travels separately in parameterUnit.
 */
public class ElementParameter {
    public String parameterName;
    public String parameterUnit;
    public int parameterValue;
}
