/*
 * Pairs a start and end time string with the parameter for that span.
 */
package com.cyvato.o2oApp.cwb;

import java.io.Serializable;

public class ElementTime implements Serializable {
    public String startTime;
    public String endTime;
    public ElementParameter parameter;
}
