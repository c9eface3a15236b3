/*
 * Takes the user through one questionnaire, one question at a time. onCreate reads the
 * QuestionnaireList from the intent. getQuestionnaireInfo fetches the description, may show it,
 * and then loadQuestionnaire fetches the questions. showQuestion builds one of five input widgets
 * for the question type. back, forward and submit first save the current widget's value into
 * answerSheet with convertAnswerToString. After a move, loadPresetAndExistedAnswer restores any
 * saved value into the rebuilt widget. submit sends the whole sheet as JSON. When the application
 * token is empty, it first asks for an email. A 401 from any request goes to call401.
 */
package com.cyvato.o2oApp.questionnaire;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.QuestionnaireList;
import com.cyvato.o2oApp.struct.QuestionnaireQuestions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.HttpException;

public class QuestionnaireActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.current_position)
    TextView currentPosition;
    @BindView(R.id.total_count)
    TextView totalCount;
    @BindView(R.id.radio)
    RadioGroup radio;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.seekbar_parent)
    View seekParent;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.checkboxes)
    LinearLayout checkboxes;
    @BindView(R.id.seek_progress)
    TextView seekProgress;
    @BindView(R.id.seek_left)
    TextView seekLeft;
    @BindView(R.id.seek_right)
    TextView seekRight;
    @BindView(R.id.edittext)
    EditText edittext;
    @BindView(R.id.back)
    Button back;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.forward)
    Button forward;

    /**
     * Stays null until the question request succeeds; the navigation and save methods check for
     * this.
     */
    private ArrayList<QuestionnaireQuestions> questions;
    /**
     * Maps a question tid (as a string) to its answer as a string: a radio option index, a spinner
     * position, the scale value, free text, or a JSON array of checked box indexes.
     */
    private HashMap<String, String> answerSheet;
    /**
     * currentPos indexes questions. qid is set when the description is requested and reused on
     * submit.
     */
    private int currentPos, qid;
    /**
     * Marks the current scale question as answered; initSeek resets it, and the seek listener and
     * answer restore set it.
     */
    private boolean seekFromUser;
    /**
     * Null unless requestEmail collected an address; it is sent with every submission.
     */
    private String guestEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questionnaire);
        ButterKnife.bind(this);
        answerSheet = new HashMap<>();

        // The refresh layout only serves as a loading spinner, so the pull gesture is turned off.
        refresh.setEnabled(false);
        refresh.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);

        // A missing extras bundle, a missing or wrongly typed "data" entry, or any other failure
        // here closes the activity.
        try{
            Bundle data = getIntent().getExtras();
            QuestionnaireList questionnaire = (QuestionnaireList) data.getSerializable("data");
            toolbar.setTitle(questionnaire.title);
            getQuestionnaireInfo(questionnaire.id);
        }catch (Exception e){
            finish();
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> confirmExit());
    }

    private void getQuestionnaireInfo(int qid){
        this.qid = qid;
        refresh.setRefreshing(true);
        // The questions are requested only after the description arrives non-null, so a failed
        // description request leaves the screen without questions.
        Disposable disposable = Network.getQuestionnaireApi().getDescription(qid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    refresh.setRefreshing(false);
                    if(data != null){
                        if(data.display()) showDesc(data.message);
                        loadQuestionnaire(qid);
                    }
                },throwable -> {
                    refresh.setRefreshing(false);
                    // Errors other than HTTP 401 only stop the spinner.
                    if(throwable instanceof HttpException && ((HttpException) (throwable)).code() == 401) call401();
                });
        addDisposable(disposable);

    }

    private void showDesc(String msg){
        Spanned desc;
        // Android N and later take a flags argument; older versions only have the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            desc = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            desc = Html.fromHtml(msg);
        }
        new AlertDialog.Builder(this)
                .setMessage(desc)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    private void loadQuestionnaire(int qid){
        refresh.setRefreshing(true);
        Disposable disposable = Network.getQuestionnaireApi().getQuestions(qid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    refresh.setRefreshing(false);
                    if(data != null){
                        // A fresh load restarts at the first question, but answerSheet is not
                        // cleared.
                        questions = data;
                        currentPos = 0;
                        totalCount.setText(String.format(getString(R.string.total_questions), questions.size()));
                        showQuestion(currentPos);

                    }
                },throwable -> {
                    refresh.setRefreshing(false);
                    if(throwable instanceof HttpException && ((HttpException) (throwable)).code() == 401) call401();
                });
        addDisposable(disposable);

    }

    /**
     * Saves the current answer even when no move happens. Going back never checks required
     * questions. Saved answers are restored after showQuestion because it rebuilds the widgets.
     */
    public void back(View view){
        convertAnswerToString(currentPos);
        if(questions != null && currentPos-1 >= 0){
            currentPos--;
            showQuestion(currentPos);
            loadPresetAndExistedAnswer(currentPos);
        }
        // Leaving the last question swaps the submit button back to forward.
        if(forward.getVisibility() == View.INVISIBLE){
            forward.setVisibility(View.VISIBLE);
            submit.setVisibility(View.INVISIBLE);
        }
        if(currentPos == 0) back.setVisibility(View.INVISIBLE);
    }

    public void forward(View view){
        convertAnswerToString(currentPos);
        // On the last question this condition fails, so forward does nothing there apart from the
        // button check below.
        if(questions != null && currentPos+1 < questions.size()){
            // A required question with no answer blocks the move but keeps whatever was saved.
            if(questions.get(currentPos).require() && isEmpty(currentPos)){
                Toast.makeText(this, R.string.question_required, Toast.LENGTH_SHORT).show();
            }else{
                currentPos++;
                showQuestion(currentPos);
                loadPresetAndExistedAnswer(currentPos);
                if(back.getVisibility() == View.INVISIBLE) back.setVisibility(View.VISIBLE);
            }
        }
        // Example with 3 questions: a forward press from position 1 lands on 2, 2+1 equals 3, so
        // forward gives way to submit.
        if(questions != null && currentPos+1 == questions.size()){
            forward.setVisibility(View.INVISIBLE);
            submit.setVisibility(View.VISIBLE);
        }
    }

    public void submit(View view){
        convertAnswerToString(currentPos);
        if(questions != null){
            // Only the current question is checked here, because earlier required ones had to pass
            // forward to be left.
            if(questions.get(currentPos).require() && isEmpty(currentPos)){
                Toast.makeText(this, R.string.question_required, Toast.LENGTH_SHORT).show();
            }else if(mApplication.getInstance().getToken().length() == 0){
                requestEmail();
            }else {
                submit();
            }
        }
    }

    /**
     * Every widget is hidden first, and only the one for the type is shown again; an unknown type
     * leaves the question with no input.
     */
    public void showQuestion(int position){
        title.setText(questions.get(position).title);
        // Positions are shown starting from 1.
        currentPosition.setText(String.format(getString(R.string.current_questions), position+1));
        radio.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        seekParent.setVisibility(View.GONE);
        edittext.setVisibility(View.GONE);
        checkboxes.setVisibility(View.GONE);
        switch (questions.get(position).type){
            case 1 :
                initRG(position);
                break;
            case 2 :
                initDropDown(position);
                break;
            case 3 :
                initSeek(position);
                break;
            case 4 :
                initEditText(position);
                break;
            case 5 :
                initChkBox(position);
                break;
            default:
                break;
        }
    }

    /**
     * Each button's id is its option index, so getCheckedRadioButtonId returns the chosen index,
     * and clearCheck brings it back to -1 for "no answer".
     */
    private void initRG(int position){
        radio.removeAllViews();
        radio.clearCheck();
        // 5dp margins in pixels: with a density of 2.0, top and bottom become 10px.
        float scale = getResources().getDisplayMetrics().density;
        float top = 5 * scale;
        float bottom = 5 * scale;
        RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(getBaseContext(), null);
        rprms.setMargins(0, (int) top, 0, (int) bottom);
        for(int i=0; i<questions.get(position).options.size(); i++){
            RadioButton rb = new RadioButton(this);
            rb.setLayoutParams(rprms);
            rb.setId(i);
            rb.setText(questions.get(position).options.get(i));
            radio.addView(rb);
        }
        radio.setVisibility(View.VISIBLE);
    }

    /**
     * Boxes are added in option order, so a child index equals the option index used by the
     * check-sequence helpers.
     */
    private void initChkBox(int position){
        checkboxes.removeAllViews();
        float scale = getResources().getDisplayMetrics().density;
        float top = 5 * scale;
        float bottom = 5 * scale;
        LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        prms.setMargins(0, (int) top, 0, (int) bottom);
        for(int i=0; i<questions.get(position).options.size(); i++){
            CheckBox cb = new CheckBox(this);
            cb.setLayoutParams(prms);
            cb.setId(i);
            cb.setText(questions.get(position).options.get(i));
            checkboxes.addView(cb);
        }
        checkboxes.setVisibility(View.VISIBLE);
    }

    private void initDropDown(int position){
        // A new adapter is built for each question from its options list.
        ArrayAdapter sp = new ArrayAdapter<>(this, R.layout.layout_agenda_spinner, questions.get(position).options);
        sp.setDropDownViewResource(R.layout.layout_agenda_spinner_drop_down);
        spinner.setAdapter(sp);
        spinner.setVisibility(View.VISIBLE);
    }

    private void initSeek(int pos){
        seekLeft.setText(questions.get(pos).setting.ltext);
        seekRight.setText(questions.get(pos).setting.rtext);
        seekProgress.setText(String.valueOf(questions.get(pos).setting.lft));
        // Progress units per step, using integer division: with lft 1 and rgt 5, 100 / 4 = 25.
        int range = 100 / (questions.get(pos).setting.rgt - questions.get(pos).setting.lft);
        // Each scale question starts untouched at its left end.
        seekbar.setOnSeekBarChangeListener(null);
        seekbar.setProgress(0);
        seekFromUser = false;
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps to whole steps: progress 60 becomes 60 / 25 * 25 = 50.
                seekBar.setProgress(progress / range * range);
                // The label shows the scale value: 1 + 60 / 25 = 3.
                seekProgress.setText(String.valueOf(questions.get(pos).setting.lft + progress / range));
                // Written after the snap, so the user's own callback is the last one to set the
                // flag.
                seekFromUser = fromUser;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekParent.setVisibility(View.VISIBLE);
    }

    private void initEditText(int position){
        // The EditText is reused, so the previous question's text is cleared. A rowtype other than
        // 0 leaves max lines as they were.
        edittext.setText(null);
        if(questions.get(position).setting.rowtype == 0) edittext.setMaxLines(1);
        edittext.setVisibility(View.VISIBLE);
    }

    private void convertAnswerToString(int position){
        // Nothing to keep before the questions have loaded.
        if(questions == null) return;
        // An empty answer drops any previously stored answer for this tid.
        if(!isEmpty(position)){
            String answer = "";
            switch (questions.get(position).type){
                case 1 :
                    // This is the option index, because initRG sets ids to indexes.
                    answer = String.valueOf(radio.getCheckedRadioButtonId());
                    break;
                case 2 :
                    answer = Long.toString(spinner.getSelectedItemPosition());
                    break;
                case 3 :
                    // Stores the shown scale value (for example "3"), not the raw progress.
                    answer = seekProgress.getText().toString();
                    break;
                case 4 :
                    answer = edittext.getText().toString();
                    break;
                case 5 :
                    // Checked box indexes as a JSON array, for example "[0,2]".
                    answer = getCheckBoxCheckSequence();
                    break;
                default:
                    break;
            }
            answerSheet.put(String.valueOf(questions.get(position).tid), answer);
        }else answerSheet.remove(String.valueOf(questions.get(position).tid));
    }

    /**
     * Collects checked children in ascending index order. With none checked the result is "[]",
     * and isEmpty relies on that.
     */
    private String getCheckBoxCheckSequence(){
        ArrayList<Integer> list = new ArrayList<>();
        for(int i=0; i<checkboxes.getChildCount(); i++){
            if(((CheckBox)checkboxes.getChildAt(i)).isChecked()) list.add(i);
        }
        return new Gson().toJson(list);
    }

    /**
     * Reverses getCheckBoxCheckSequence; each index must exist among the boxes initChkBox just
     * built.
     */
    private void setCheckBoxCheckSequence(String json){
        ArrayList<Integer> list = new Gson().fromJson(json, new TypeToken<ArrayList<Integer>>(){}.getType());
        for(int i=0; i<list.size(); i++) ((CheckBox)checkboxes.getChildAt(list.get(i))).setChecked(true);
    }

    /**
     * Runs after showQuestion has rebuilt the widgets; with no saved answer the fresh widget
     * defaults stay.
     */
    private void loadPresetAndExistedAnswer(int position){
        if(answerSheet.containsKey(String.valueOf(questions.get(position).tid))){
            switch (questions.get(position).type){
                case 1 :
                    ((RadioButton)radio.getChildAt(Integer.parseInt(answerSheet.get(String.valueOf(questions.get(position).tid))))).setChecked(true);
                    break;
                case 2 :
                    spinner.setSelection(Integer.parseInt(answerSheet.get(String.valueOf(questions.get(position).tid))), true);
                    break;
                case 3 :{
                    // Example with lft 1 and rgt 5: a saved 3 gives offset 2 and progress 2 * 25 =
                    // 50.
                    int val = Integer.parseInt(answerSheet.get(String.valueOf(questions.get(position).tid)));
                    int offset = val - questions.get(position).setting.lft;
                    int gap = questions.get(position).setting.rgt - questions.get(position).setting.lft;
                    // each step spans 100 / gap progress units, as in initSeek
                    seekbar.setProgress(offset * (100 / gap));
                    seekProgress.setText(String.valueOf(val));
                    // A kept answer counts as given.
                    seekFromUser = true;
                    break;}
                case 4 :
                    edittext.setText(answerSheet.get(String.valueOf(questions.get(position).tid)));
                    break;
                case 5 :
                    setCheckBoxCheckSequence(answerSheet.get(String.valueOf(questions.get(position).tid)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decides whether the current widget holds an answer; an unknown type always counts as empty.
     */
    private boolean isEmpty(int position){
        switch (questions.get(position).type){
            case 1 :
                return radio.getCheckedRadioButtonId() == -1;
            case 2 :
                // A position of -1 means no spinner item is selected.
                return spinner.getSelectedItemPosition() == -1;
            case 3 :
                // A scale counts as answered only after the user moves it or a saved answer is
                // restored.
                return !seekFromUser;
            case 4 :
                return edittext.getText().length() == 0;
            case 5 :
                return getCheckBoxCheckSequence().equals("[]");
            default:
                return true;
        }
    }

    private void submit(){
        ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.submit_sending), getString(R.string.submit_sending_msg), true);
        // The answers go out as a JSON object of tid strings to answer strings, along with qid,
        // the user name and guestEmail.
        Disposable disposable = Network.getQuestionnaireApi().sendQuestionnaire(qid, mApplication.getInstance().getUserName(), guestEmail, new Gson().toJson(answerSheet))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The server's reply, success or failure, ends the activity. A request error
                    // keeps it open so the user can submit again.
                    if(data.success()) Toast.makeText(this, R.string.submit_send_success, Toast.LENGTH_SHORT).show();
                    else Toast.makeText(this, R.string.submit_send_failed, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    finish();
                }, throwable -> {
                    dialog.dismiss();
                    Toast.makeText(this, R.string.submit_send_failed, Toast.LENGTH_SHORT).show();
                    if(throwable instanceof HttpException && ((HttpException) (throwable)).code() == 401) call401();
                });
        addDisposable(disposable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through questions; on the first question it asks before leaving.
        // It returns true so the key is consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(currentPos > 0) back(back);
            else confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming closes the activity without sending any answers.
     */
    private void confirmExit(){
        new AlertDialog.Builder(this)
                .setMessage(R.string.question_give_up)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> finish())
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    /**
     * A new input field is built each time, so a retry starts empty. Input is accepted only if it
     * is non-empty and contains "@"; otherwise the dialog opens again. Cancel drops the
     * submission.
     */
    private void requestEmail(){
        final EditText emailInput = new EditText(this);
        emailInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(this)
                .setTitle(R.string.guest_need_mail)
                .setView(emailInput)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                    if(emailInput.getText().length() != 0 && emailInput.getText().toString().contains("@")){
                        guestEmail = emailInput.getText().toString();
                        // The address is also stored on the application before sending.
                        mApplication.getInstance().setGuestMail(guestEmail);
                        submit();
                    }else requestEmail();
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }
}
