/*
 * Collects one reply text: the keyboard opens on start, and submit returns the text under "result"
 * with RESULT_OK, or RESULT_CANCELED when the text is blank.
 */
package com.cyvato.o2oApp.uchannel;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;

public class ReplyInputTextActivity extends BaseActivity {
    @BindView(R.id.input) EditText input;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_input_text);
        ButterKnife.bind(this);
        input.requestFocus();
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        } catch (Exception ignored){

        }

    }
    @OnClick(R.id.submit)
    public void submit(){
        // Whitespace-only input counts as empty, but non-blank text is returned untrimmed.
        if (input.getText().toString().trim().length() == 0) {
            setResult(RESULT_CANCELED);
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("result", input.getText().toString());
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        }
        finish();
    }

    /**
     * The clean button and every other finish hide the keyboard before closing.
     */
    @OnClick(R.id.clean) @Override public void finish() {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(),0);
        }catch (Exception ignored){
            super.finish();
        }
        super.finish();
    }
}
