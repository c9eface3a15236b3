/*
 * Checks the questionnaire list and the step-by-step answer screen against the stub server's
 * questionnaires. There, answers.get(id) maps a responder key, either "mail:" plus an address for
 * a guest or the member name, to the submitted JSON. Answer screens are opened with an intent
 * built as a list tap builds it, then driven by forward, back and submit clicks. An intro dialog
 * may come first, and guests get a mail dialog before sending. Assertions read the shown question
 * title, toasts, dialogs and the answers stored on the server.
 */
package com.cyvato.o2oApp;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.questionnaire.QuestionnaireActivity;
import com.cyvato.o2oApp.questionnaire.QuestionnaireListActivity;
import com.cyvato.o2oApp.struct.QuestionnaireList;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionnaireTest extends StubServerTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The questionnaire screen as a tap on a list row opens it. */
    private static QuestionnaireActivity open(int id, String title) {
        // Only id and title are set, and the screen loads that id's questions from the server, as
        // the waits on the title show.
        QuestionnaireList row = new QuestionnaireList();
        row.id = id;
        row.title = title;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class).putExtra("data", row);
        return Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
    }

    private static void click(QuestionnaireActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A drag on the scale, as the user makes it. */
    private static void drag(QuestionnaireActivity a, int progress) {
        SeekBar seek = a.findViewById(R.id.seekbar);
        // The listener is called with fromUser true, as a drag would call it; setProgress would
        // pass false.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, progress, true);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsOpenQuestionnairesAndATapOpensOne() {
        QuestionnaireListActivity list = Robolectric.buildActivity(QuestionnaireListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionnaireListActivity.class)).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Two open questionnaires are listed, so the empty text stays GONE.
        waitFor(() -> recycler.getChildCount() == 2);
        assertEquals("Shopping experience", text(recycler.getChildAt(0), R.id.title));
        assertEquals("2099-12-31 23:59:59", text(recycler.getChildAt(0), R.id.end_time));
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());

        // The tap starts QuestionnaireActivity with the row's QuestionnaireList in the data extra;
        // row 1 is questionnaire 2.
        recycler.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((QuestionnaireList) next.getSerializableExtra("data")).id);
    }

    @Test
    public void listReloadsOnResumeTapsTheReloadedRowsAndSaysWhenEmpty() {
        ActivityController<QuestionnaireListActivity> c = Robolectric.buildActivity(QuestionnaireListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionnaireListActivity.class)).setup();
        RecyclerView recycler = c.get().findViewById(R.id.recycler);
        waitFor(() -> recycler.getChildCount() == 2);

        // An answer stored for questionnaire 1 under the guest's mail key counts as answered, so
        // after the resume only questionnaire 2 remains.
        server.questionnaires.answers.get(1).put("mail:guest-demo@example.com", new JsonObject());
        c.pause().resume();
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        // Idling lays out the reloaded row, so the click reaches the new row 0, which must carry
        // id 2 and not the stale questionnaire 1.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        recycler.getChildAt(0).performClick();
        assertEquals(2, ((QuestionnaireList) shadowOf(c.get()).getNextStartedActivity().getSerializableExtra("data")).id);

        server.questionnaires.answers.get(2).put("mail:guest-demo@example.com", new JsonObject());
        c.pause().resume();
        TextView empty = c.get().findViewById(R.id.empty);
        // With both questionnaires answered, the list is empty and the empty view shows its text.
        waitFor(() -> empty.getVisibility() == View.VISIBLE && empty.getText().toString().equals("No questionnaires"));
    }

    @Test
    public void guestAnswersEveryQuestionTypeAndSubmitsWithAMail() {
        QuestionnaireActivity a = open(1, "Shopping experience");
        // Questionnaire 1 opens with an intro dialog showing its description; the first question
        // appears only after the positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(dialog().getWindow().getDecorView(), android.R.id.message).contains("Five short questions"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.title).equals("How was your last order?"));
        // Back is INVISIBLE on the first question.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.back).getVisibility());

        ((RadioGroup) a.findViewById(R.id.radio)).getChildAt(1).performClick();
        // Each forward click follows one answer: choice 1, spinner position 2, the scale at 60
        // (shown as 3), the text, and then checkboxes 0 and 2.
        click(a, R.id.forward);
        assertEquals("Your age", text(a.getWindow().getDecorView(), R.id.title));
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(2);
        click(a, R.id.forward);
        drag(a, 60);
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.seek_progress));
        click(a, R.id.forward);
        ((EditText) a.findViewById(R.id.edittext)).setText("Faster delivery");
        click(a, R.id.forward);
        ViewGroup boxes = a.findViewById(R.id.checkboxes);
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        // On the last question forward is INVISIBLE, and submit is the way on.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.forward).getVisibility());

        click(a, R.id.submit);
        // A guest is asked for a mail address in a dialog whose custom view holds an EditText as
        // its first child.
        AlertDialog mail = dialog();
        ((EditText) ((ViewGroup) mail.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("kim@example.com");
        mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals("Thank you, your answers were sent", ShadowToast.getTextOfLatestToast());
        // Stored answers map question ids 11 to 15 to strings: the radio and spinner indexes, the
        // scale value 3, the text, and the checked box indexes as a JSON array string. The address
        // is also kept by the application.
        assertEquals(JsonParser.parseString("{\"11\":\"1\",\"12\":\"2\",\"13\":\"3\",\"14\":\"Faster delivery\",\"15\":\"[0,2]\"}"),
                server.questionnaires.answers.get(1).get("mail:kim@example.com"));
        assertEquals("kim@example.com", mApplication.getInstance().getGuestMail());
    }

    @Test
    public void forwardRefusesEachUnansweredRequiredScaleAndBackStepsBackThenAsksToGiveUp() {
        // Questionnaire 2 shows no intro dialog, and its scale questions must be answered before
        // moving on.
        QuestionnaireActivity a = open(2, "Video channels");
        View root = a.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.title).equals("Picture quality"));
        assertNull(ShadowDialog.getLatestDialog());

        click(a, R.id.forward);
        // The refusal is a toast, and the title shows the screen stayed on the same question.
        assertEquals("This question must be answered", ShadowToast.getTextOfLatestToast());
        assertEquals("Picture quality", text(root, R.id.title));

        drag(a, 100);
        click(a, R.id.forward);
        assertEquals("Sound quality", text(root, R.id.title));
        // Resetting toasts means the next check sees a new toast rather than the one from the
        // first refusal.
        ShadowToast.reset();
        click(a, R.id.forward);
        assertEquals("This question must be answered", ShadowToast.getTextOfLatestToast());
        assertEquals("Sound quality", text(root, R.id.title));

        click(a, R.id.back);
        assertEquals("Picture quality", text(root, R.id.title));
        // Back shows the earlier question with its kept value, 5 from the drag to 100.
        assertEquals("5", text(root, R.id.seek_progress));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.back).getVisibility());
        // the kept answer lets it move on again
        click(a, R.id.forward);
        assertEquals("Sound quality", text(root, R.id.title));
        click(a, R.id.back);

        // The back key asks before leaving; confirming finishes the screen once the looper is
        // idled.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Give up this questionnaire?", text(dialog().getWindow().getDecorView(), android.R.id.message));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void forwardWithoutLoadedQuestionsDoesNothing() {
        QuestionnaireActivity a = open(9, "Gone");
        // Id 9 has no questions on the server. Once loading stops, forward changes nothing and the
        // title stays empty.
        waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.refresh)).isRefreshing());
        click(a, R.id.forward);
        assertEquals("", text(a.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void aClearedOptionalAnswerIsNotSent() {
        QuestionnaireActivity a = open(1, "Shopping experience");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.title).equals("How was your last order?"));
        ((RadioGroup) a.findViewById(R.id.radio)).getChildAt(0).performClick();
        // Choice 0 and the untouched spinner both send "0", and the drag to 100 sends "5".
        click(a, R.id.forward);
        click(a, R.id.forward);
        drag(a, 100);
        click(a, R.id.forward);
        EditText field = a.findViewById(R.id.edittext);
        field.setText("Faster delivery");
        click(a, R.id.forward);
        // Going back to the text question and clearing it leaves question 14 out of what is sent.
        click(a, R.id.back);
        field.setText("");
        click(a, R.id.forward);
        ((CheckBox) ((ViewGroup) a.findViewById(R.id.checkboxes)).getChildAt(1)).setChecked(true);
        // Logging in just before submit sends the answers under the member's name, with no mail
        // dialog.
        mApplication.getInstance().updateUserInfo(
                Network.getUserApi().login("amy@example.com", "secret123", "superbuy").blockingFirst().data);
        click(a, R.id.submit);
        waitFor(a::isFinishing);
        assertEquals(JsonParser.parseString("{\"11\":\"0\",\"12\":\"0\",\"13\":\"5\",\"15\":\"[1]\"}"),
                server.questionnaires.answers.get(1).get("amy"));
    }

    @Test
    public void memberSubmitIsSentWithoutAMailAndARefusalIsToldAndCloses() {
        mApplication.getInstance().updateUserInfo(
                Network.getUserApi().login("amy@example.com", "secret123", "superbuy").blockingFirst().data);
        // questionnaire 3 has closed since its row was listed
        QuestionnaireActivity a = open(3, "Summer sale");
        // Questionnaire 3 still loads and shows its question, but the server refuses the submit.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.title).equals("Did you buy anything?"));
        ((RadioGroup) a.findViewById(R.id.radio)).getChildAt(0).performClick();
        click(a, R.id.forward);
        click(a, R.id.submit);
        waitFor(a::isFinishing);
        // The refusal is told with a toast, the screen finishes, and nothing is stored for
        // questionnaire 3.
        assertEquals("Sending failed", ShadowToast.getTextOfLatestToast());
        assertTrue(server.questionnaires.answers.get(3).isEmpty());
    }
}
