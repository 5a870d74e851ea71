/*
 * Drives the data-input screen through its list pickers, number-entry dialogs, unit toggles and
 * its next and save buttons, then checks the shown text, the values MyApplication reports
 * afterwards and which activity was started. The screen field holds the current activity, and
 * open() replaces it partway through a test so that a fresh instance must show what the previous
 * one stored. choose, numPicker and enter each click a view, take the latest dialog from
 * ShadowDialog and act on it, so each call must come after the click that opens its dialog. Tests
 * rely on MyApplication keeping saved values while a new screen is built.
 */
package com.zaltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataInputTest {

    /**
     * JUnit builds a new test-class instance for every test, so each test starts with its own
     * freshly built screen.
     */
    private DataInputActivity screen = open();

    private static DataInputActivity open() {
        // setup() carries the activity through create, start and resume, so its views are laid out
        // and can be clicked at once.
        return Robolectric.buildActivity(DataInputActivity.class).setup().get();
    }

    private String shown(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Position is zero-based, and expectedCount pins the list length, for example 2 for gender and
     * 85 for age. Clicking a row must also close the dialog.
     */
    private void choose(int fieldId, int position, int expectedCount) {
        screen.findViewById(fieldId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.dialog_listview);
        assertEquals(expectedCount, list.getAdapter().getCount());
        // performItemClick needs a row view, so getView builds one for that position, and the same
        // number is passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns the dialog still open, so a caller can confirm it, cancel it or press set with
     * nothing typed.
     */
    private Dialog numPicker(int buttonId, String title, String hint) {
        screen.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Title and hint follow the current unit: the hint reads "cm" by default and "feet" after
        // the feet toggle.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());
        assertEquals(hint, ((EditText) dialog.findViewById(R.id.picker)).getHint().toString());
        return dialog;
    }

    /**
     * A whole number typed here comes back with one decimal, for example "165" shows as "165.0".
     */
    private void enter(int buttonId, String title, String hint, String value) {
        Dialog dialog = numPicker(buttonId, title, hint);
        ((EditText) dialog.findViewById(R.id.picker)).setText(value);
        dialog.findViewById(R.id.setBut).performClick();
        assertFalse(dialog.isShowing());
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void pickersAndEntriesAreSavedAndOpenTheWalkTest() {
        choose(R.id.genderRl, 1, 2);
        assertEquals("Female", shown(R.id.genderValue_));
        choose(R.id.ageRl, 10, 85);
        assertEquals("25", shown(R.id.ageValue_));
        // Both heightIb and height_ open the height entry, and both weight_ and weightIb open the
        // weight entry, so each pair is used across the tests.
        enter(R.id.heightIb, "Enter Height", "cm", "165");
        assertEquals("165.0", shown(R.id.heightValue_));
        enter(R.id.weight_, "Enter Weight", "kg", "60");
        assertEquals("60.0", shown(R.id.weightValue_));

        // Next stores all four values and both units in MyApplication and starts MainActivity.
        click(R.id.nextBt_);
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Female", MyApplication.userGender());
        assertEquals(25, MyApplication.userAge());
        assertEquals(165f, MyApplication.userHeight(), 0f);
        assertEquals(60f, MyApplication.userWeight(), 0f);
        assertEquals("cm", MyApplication.heightUnit());
        assertEquals("kg", MyApplication.weightUnit());

        // A new instance must read the values saved by next and show them again.
        screen = open();
        assertEquals("Female", shown(R.id.genderValue_));
        assertEquals("25", shown(R.id.ageValue_));
        assertEquals("165.0", shown(R.id.heightValue_));
        enter(R.id.weightIb, "Enter Weight", "kg", "62");
        // Save finishes the screen without starting the walk and still stores the changed weight
        // of 62.
        click(R.id.saveBt_);
        assertTrue(screen.isFinishing());
        assertEquals(62f, MyApplication.userWeight(), 0f);
    }

    @Test
    public void emptyEntryToastsAndCancelKeepsTheValue() {
        // A height is stored first, so cancel has an earlier value to keep.
        enter(R.id.height_, "Enter Height", "cm", "170");
        Dialog dialog = numPicker(R.id.heightIb, "Enter Height", "cm");
        // Set with an empty field shows a toast and leaves the dialog open instead of storing
        // anything.
        dialog.findViewById(R.id.setBut).performClick();
        assertEquals("Please enter values!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.picker)).setText("190");
        // Cancel drops the typed 190, so the shown height stays "170.0".
        dialog.findViewById(R.id.cancelBut).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("170.0", shown(R.id.heightValue_));
    }

    @Test
    public void nextWithHeightOrWeightUnsetToastsAndStaysEvenAfterUnitToggles() {
        // With nothing entered, next shows a toast and starts no activity.
        click(R.id.nextBt_);
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(R.id.btFeets);
        click(R.id.btLb);
        enter(R.id.heightIb, "Enter Height", "feet", "6");
        // The earlier toast is cleared so the next assertion can only see a toast raised by this
        // second press.
        ShadowToast.reset();
        click(R.id.nextBt_);
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The weight is still 0, so the refused next stored nothing.
        assertEquals(0f, MyApplication.userWeight(), 0f);
    }

    @Test
    public void unitTogglesConvertBothWaysAndFeetAndPoundsComeBack() {
        enter(R.id.heightIb, "Enter Height", "cm", "180");
        enter(R.id.weightIb, "Enter Weight", "kg", "80");

        // 180 cm becomes 5.91 feet (180 / 30.48 ≈ 5.906). Converting back works from the rounded
        // shown value: 5.91 × 30.48 = 180.1368, shown as "180.14". In the same way 80 kg gives
        // "176.37" lb, and back gives "80.00".
        click(R.id.btFeets);
        assertEquals("5.91", shown(R.id.heightValue_));
        click(R.id.btCenti);
        assertEquals("180.14", shown(R.id.heightValue_));
        click(R.id.btLb);
        assertEquals("176.37", shown(R.id.weightValue_));
        click(R.id.btKg);
        assertEquals("80.00", shown(R.id.weightValue_));

        click(R.id.btFeets);
        click(R.id.btLb);
        // A selected unit button has white text, and that colour is checked again after reopening.
        int white = screen.getResources().getColor(R.color.white);
        assertEquals(white, ((Button) screen.findViewById(R.id.btFeets)).getCurrentTextColor());
        click(R.id.nextBt_);
        assertEquals("feet", MyApplication.heightUnit());
        assertEquals("lb", MyApplication.weightUnit());

        // Reopening restores both units, both highlighted buttons and the height in feet as it was
        // shown.
        screen = open();
        assertEquals("5.91", shown(R.id.heightValue_));
        assertEquals(white, ((Button) screen.findViewById(R.id.btFeets)).getCurrentTextColor());
        assertEquals(white, ((Button) screen.findViewById(R.id.btLb)).getCurrentTextColor());
        // unitHeight and unitWeight are read straight from the activity's fields.
        assertEquals("feet", screen.unitHeight);
        assertEquals("lb", screen.unitWeight);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void unitTogglesUnderACommaLocaleStillSave() {
        enter(R.id.heightIb, "Enter Height", "cm", "180");
        enter(R.id.weightIb, "Enter Weight", "kg", "80");
        click(R.id.btFeets);
        click(R.id.btLb);
        assertEquals("5.91", shown(R.id.heightValue_));
        click(R.id.nextBt_);
        // An exact match at delta 0 means the stored weight is the two-place shown value 176.37,
        // not the unrounded conversion.
        assertEquals(176.37f, MyApplication.userWeight(), 0f);
    }

    @Test
    public void feetWithKilogramsComeBackAsFeet() {
        click(R.id.btFeets);
        enter(R.id.heightIb, "Enter Height", "feet", "6");
        enter(R.id.weightIb, "Enter Weight", "kg", "80");
        click(R.id.nextBt_);

        screen = open();
        assertEquals("feet", screen.unitHeight);
        assertEquals("kg", screen.unitWeight);
        click(R.id.btCenti);
        assertEquals("182.88", shown(R.id.heightValue_));
    }
}
