/*
 * Holds a weather response: records lists locations, and success() derives the outcome from either
 * of two fields.
 */
package com.cyvato.o2oApp.cwb;

import java.util.ArrayList;

public class ResponseCWB {
    private String status;
    private Boolean success;
    public Records records;
    public String errorMessage;
    public class Records {
        public ArrayList<WeatherItem> location;
    }

    /**
     * Prefers the success flag; otherwise only status "success" counts, so both missing gives
     * false.
     */
    public boolean success() {
        if (success != null) {
            return success;
        } else {
            return status != null && status.equals("success");
        }
    }
}
