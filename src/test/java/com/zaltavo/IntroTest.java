/*
 * Opens IntroActivity and clicks its two text links, checking that each opens an IntroDialog with
 * the right title and content that closes from its cancel view. It then checks that the two
 * buttons start DataInputActivity and HistoryActivity.
 */
package com.zaltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * A new instance is built for each test, so every test sees a freshly set-up intro screen.
     */
    private final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

    private Dialog openDialog(int linkId) {
        intro.findViewById(linkId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be an IntroDialog and already showing.
        assertTrue(dialog instanceof IntroDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void linksOpenTheirDialogsWhichCloseAndButtonsOpenTheirScreens() {
        Dialog refs = openDialog(R.id.scientificRefTxt);
        assertEquals("Scientific references", text(refs, R.id.titleDialogTxt));
        // Only a fragment of the body is matched, so the rest of the wording can change without
        // breaking the test.
        assertTrue(text(refs, R.id.contentDialogTxt).contains("Enright"));
        refs.findViewById(R.id.cancelDialogTxt).performClick();
        assertFalse(refs.isShowing());

        Dialog medical = openDialog(R.id.medicalInfoTxt);
        assertEquals("Important medical information", text(medical, R.id.titleDialogTxt));
        assertTrue(text(medical, R.id.contentDialogTxt).contains("Do not take the test"));
        medical.findViewById(R.id.cancelDialogTxt).performClick();
        assertFalse(medical.isShowing());

        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // history button's start.
        intro.findViewById(R.id.nextScreenBt).performClick();
        assertEquals(DataInputActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        intro.findViewById(R.id.historyScreenBt).performClick();
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
