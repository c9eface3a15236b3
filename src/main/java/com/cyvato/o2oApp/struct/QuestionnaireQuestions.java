/*
 * Serializable question with its id, title, position, type, option strings and settings.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionnaireQuestions implements Serializable {
    public int tid;
    public String title;
    public int position;
    public int type;
    public ArrayList<String> options;
    public int require;
    public QuestionnaireQuestionsSettings setting;

    /**
     * Any nonzero require value, such as 1, means required, and 0 means optional.
     */
    public boolean require() {
        return require != 0;
    }
}
