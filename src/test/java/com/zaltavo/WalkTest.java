/*
 * Runs the walk screen, MainActivity, with GPS fixes simulated through the shadow LocationManager
 * and time advanced on the paused main looper. open saves the inputs with
 * MyApplication.saveDataInputs before building the activity. Start waits for a first fix before
 * the six-minute countdown begins, and the distance walked is shown on the start button. At the
 * end an alarm plays, a history row is stored and ResultActivity is started for a result. setUp
 * gives the alarm resource a 500 ms length so the player can prepare and complete it.
 */
package com.zaltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavo.db.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WalkTest {

    private LocationManager locationManager;
    private MainActivity walk;

    @Before
    public void setUp() {
        // the host's part: the alarm's media, as a device would play it
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.zaltavo/" + R.raw.qalarm_),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // Fixes simulated on this manager's shadow reach the listeners the walk screen registered.
        locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The fix is 5 m accurate and stamped with the current wall and elapsed clocks, so it is
     * current. Idling afterwards runs the callbacks it triggers.
     */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inputs are saved first because the screen reads them when it is built.
     */
    private void open(String gender, int age, float height, float weight, String heightUnit,
            String weightUnit) {
        MyApplication.saveDataInputs(gender, age, height, weight, heightUnit, weightUnit);
        walk = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idling after the click runs what the button posted, such as a finish or an activity start.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) walk.findViewById(id)).getText().toString();
    }

    /**
     * Six minutes of looper time ends the countdown. The result screen opens only after one more
     * second, once the alarm has played.
     */
    private Intent runToTheEnd() {
        idle(Duration.ofMinutes(6));
        assertEquals("done!", shown(R.id.timeCount));
        idle(Duration.ofSeconds(1)); // the alarm plays to its end
        Intent result = shadowOf(walk).getNextStartedActivityForResult().intent;
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isFromHistoryPage", true));
        return result;
    }

    /**
     * Expected distances use the platform's distanceBetween, returned as a float.
     */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    @Test
    public void walkTestRunsSixMinutesStoresTheTestAndOpensTheResult() {
        // A male aged 40 at 180 cm and 80 kg is expected to score 712.0 with a lower limit of
        // 559.0.
        open("Male", 40, 180, 80, "cm", "kg");
        walk.findViewById(R.id.startWalkBt).performClick();
        assertEquals("0 meters", shown(R.id.startWalkBt));

        fix(48.0, 11.0);
        // The first fix starts the countdown from 06:00, so the timer reads 05:5x and the progress
        // bar has moved.
        assertTrue(shown(R.id.timeCount).startsWith("05:5"));
        assertTrue(((ProgressBar) walk.findViewById(R.id.progressBarToday)).getProgress() > 0);

        fix(48.001, 11.001);
        double walked = metres(48.0, 11.0, 48.001, 11.001);
        // A move of about 0.001° in each direction counts, and the button shows formatDouble of
        // the distance followed by " meters".
        assertEquals(MyApplication.getInstance().formatDouble(walked) + " meters",
                shown(R.id.startWalkBt));

        Intent result = runToTheEnd();
        assertEquals(712.0, result.getDoubleExtra("bundleScore", 0), 1e-6);
        assertEquals(559.0, result.getDoubleExtra("bundleLLimit", 0), 1e-6);
        // The result extra carries the unrounded distance.
        assertEquals(walked, result.getDoubleExtra("bundleDistance", 0), 1e-6);

        DBAdapter db = new DBAdapter(walk).open();
        Cursor row = db.getAllHistory();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // The stored row holds the distance rounded by formatDouble, unlike the result extra.
        assertEquals(MyApplication.getInstance().formatDouble(walked), row.getDouble(2), 1e-9);
        assertEquals(712.0, row.getDouble(3), 1e-6);
        assertEquals(559.0, row.getDouble(4), 1e-6);
        row.close();
        db.close();

        // Returning RESULT_OK from the result screen also finishes the walk screen with RESULT_OK.
        shadowOf(walk).receiveResult(result, Activity.RESULT_OK, null);
        assertTrue(walk.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(walk).getResultCode());
    }

    @Test
    public void femaleFormulaTakesFeetAndPoundsAndMovesOfTenMetresOrLessDoNotCount() {
        // Heights in feet and weights in pounds are converted before the formula runs. The second
        // fix lies under 10 m from the first, so the distance stays 0.
        open("Female", 50, 5.5f, 132f, "feet", "lb");
        walk.findViewById(R.id.startWalkBt).performClick();
        fix(48.0, 11.0);
        fix(48.00003, 11.00003);
        assertTrue(metres(48.0, 11.0, 48.00003, 11.00003) < 10);
        assertEquals("0 meters", shown(R.id.startWalkBt));

        Intent result = runToTheEnd();
        // 5.5 × 30.48 = 167.64 cm and 132 × 0.453592 ≈ 59.874 kg. The score is 353.72 − 137.11 −
        // 289 + 667 ≈ 594.61, and the lower limit is 139 less.
        double height = 5.5 * 30.48, weight = 132 * 0.453592;
        double score = 2.11 * height - 2.29 * weight - 5.78 * 50 + 667;
        assertEquals(594.6086, score, 1e-4);
        assertEquals(score, result.getDoubleExtra("bundleScore", 0), 1e-6);
        assertEquals(score - 139, result.getDoubleExtra("bundleLLimit", 0), 1e-6);
        // A default of −1 makes a missing distance extra fail rather than pass as 0.
        assertEquals(0.0, result.getDoubleExtra("bundleDistance", -1), 0);
    }

    @Test
    public void startWaitsForTheFirstFixBeforeTheCountdown() {
        open("Male", 30, 175, 70, "cm", "kg");
        walk.findViewById(R.id.startWalkBt).performClick();
        assertFalse(walk.findViewById(R.id.startWalkBt).isEnabled());
        idle(Duration.ofSeconds(2));
        assertEquals("Waiting for location", ShadowToast.getTextOfLatestToast());
        assertEquals("06:00", shown(R.id.timeCount));

        fix(48.0, 11.0);
        idle(Duration.ofSeconds(3));
        assertTrue(shown(R.id.timeCount).startsWith("05:5"));
    }

    @Test
    public void fixesSouthAndWestOfZeroStartTheCountdownAndCount() {
        open("Male", 30, 175, 70, "cm", "kg");
        walk.findViewById(R.id.startWalkBt).performClick();
        fix(-23.5, -46.6);
        assertTrue(shown(R.id.timeCount).startsWith("05:5"));
        fix(-23.501, -46.601);
        assertEquals(MyApplication.getInstance().formatDouble(metres(-23.5, -46.6, -23.501, -46.601))
                + " meters", shown(R.id.startWalkBt));
    }

    @Test
    public void backDuringTheTestAsksToStopAndBackBeforeItLeaves() {
        open("Male", 30, 175, 70, "cm", "kg");
        walk.findViewById(R.id.startWalkBt).performClick();
        fix(48.0, 11.0);
        idle(Duration.ofSeconds(1));

        walk.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop Test", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(walk.isFinishing());
        walk.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(walk.isFinishing());

        // A fresh screen whose walk never started closes straight away from its back button, with
        // no dialog.
        open("Male", 30, 175, 70, "cm", "kg");
        walk.findViewById(R.id.backIb_).performClick();
        assertTrue(walk.isFinishing());
    }

    @Test
    public void gpsOffAsksToOpenTheLocationSettings() throws InterruptedException {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open("Male", 30, 175, 70, "cm", "kg");
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) { // MyLocation falls back after 500 ms
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertEquals("GPS Settings", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(walk).getNextStartedActivity().getAction());
    }
}
