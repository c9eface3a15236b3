/*
 * Serializable questionnaire heading with a title, a message and a total.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class QuestionnaireDescription implements Serializable {
    public String title;
    public String message;
    public int total;
    private int display;

    /**
     * The stored int reads as true for any nonzero value, such as 1 or 2, and as false only for 0.
     */
    public boolean display() {
        return display != 0;
    }
}
