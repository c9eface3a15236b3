/*
 * Serializable summary of one questionnaire, passed whole to the questionnaire screen as an intent
 * extra.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class QuestionnaireList implements Serializable {
    public int id;
    public String title;
    public String end_time;
    public String respondent;
}
