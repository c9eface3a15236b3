/*
 * An EditText inside a RadioGroup that checks the nearest RadioButton before it whenever it gains
 * focus. The button is looked up on attach by walking back from this view's index in the group,
 * and released on detach.
 */
package com.cyvato.o2oApp.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public  class RadioEditText extends AppCompatEditText implements View.OnFocusChangeListener{
    private RadioButton radioButton;

    public RadioEditText(Context context) {
        super(context);
        // Listens to its own focus, and a listener set later by other code replaces this one and
        // ends the checking.
        setOnFocusChangeListener(this);
    }

    public RadioEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener(this);
    }

    public RadioEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnFocusChangeListener(this);
    }

    private void setWorkWithUpperRadioButton() {
        // Outside a RadioGroup no button is found, so focus changes do nothing.
        if(getParent() instanceof RadioGroup){
            RadioGroup rg=(RadioGroup) getParent();
            int count=rg.indexOfChild(this);
            // Starts at this view's own index and moves toward index 0, so the closest preceding
            // RadioButton wins.
            for (int i=count;i>=0;i--) {
                if(rg.getChildAt(i) instanceof RadioButton){
                    radioButton=(RadioButton) rg.getChildAt(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setWorkWithUpperRadioButton();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        radioButton = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus&&radioButton!=null){
            radioButton.setChecked(true);
        }
    }
}
