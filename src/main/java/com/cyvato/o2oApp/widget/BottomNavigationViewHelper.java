package com.cyvato.o2oApp.widget;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {

    /**
     * Every item keeps its label and its width, whichever is selected.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
