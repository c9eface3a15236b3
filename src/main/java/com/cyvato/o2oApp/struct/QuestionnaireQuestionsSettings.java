/*
 * Serializable question settings: ints lft and rgt, texts ltext and rtext, and the showtype and
 * rowtype codes.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class QuestionnaireQuestionsSettings implements Serializable{
    public int lft;
    public int rgt;
    public String ltext;
    public String rtext;
    public int showtype;
    public int rowtype;
}
