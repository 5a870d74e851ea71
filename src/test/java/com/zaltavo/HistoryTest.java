/*
 * Seeds walk results through DBAdapter, then checks how HistoryActivity lists them and what a tap
 * opens, and checks the adapter's insert, query, update and delete results directly. Each row is
 * written as time, distance, score and lower limit. setUp makes AsyncTask work run inline, and
 * openHistory idles the main looper so the loaded list is in place before any assertion. The first
 * two tests close their adapter before the activity opens, and the activity reads the same
 * database.
 */
package com.zaltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavo.db.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * One day in milliseconds, 86,400,000, used to give each seeded row its own date.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long FIRST = 1767225600000L; // 2026-01-01
    private DBAdapter db;

    @Before
    public void setUp() {
        // the history loads in an AsyncTask: run it where the test can wait for it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Opens the database on the test application, which is the database the history screen
        // reads.
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    private HistoryActivity openHistory() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Idling runs the work posted to the main looper, such as the loaded results being handed
        // to the list.
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    @Test
    public void historyShowsNewestTenWithRatingsAndATapOpensTheResult() {
        // Seven older rows on days 1 to 7, all with distance 800. Only days 3 to 7 stay within the
        // newest ten.
        for (int i = 1; i <= 7; i++) {
            db.insertHistoryData(FIRST + i * DAY, 800, 600, 450);
        }
        // Five newer rows on days 8 to 12 whose distances fall on rating edges. 300 is rated Poor
        // while 299.99 is rated Very Poor.
        double[] bands = {700, 500, 400, 300, 299.99};
        for (int i = 0; i < bands.length; i++) {
            // Score and lower limit rise with i, so the 300 row (i = 3) carries score 653 and
            // lower limit 503.
            db.insertHistoryData(FIRST + (8 + i) * DAY, bands[i], 650 + i, 500 + i);
        }
        db.close();

        HistoryActivity history = openHistory();
        ListView list = (ListView) history.findViewById(R.id.historyLv);
        // Twelve rows are stored, but the list holds only ten.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.GONE, history.findViewById(R.id.historyNotAvailTx).getVisibility());

        // The rating text appears in the dateTxt view and the date in timeTxt. Rows 0 to 4 are
        // days 12 down to 8, that is distances 299.99, 300, 400, 500 and 700.
        String[] ratings = {"Very Poor  Functional Capacity!", "Poor  Functional Capacity!",
                "Good Functional Capacity!", "Very Good Functional Capacity!",
                "Excellent Functional Capacity!"};
        int[] hearts = {R.drawable.heart_grey_small, R.drawable.yellow_icon_yellow_bright,
                R.drawable.blue_heart_small, R.drawable.heart_blue_dark_small,
                R.drawable.heart_green_small};
        // The format uses the default locale, as the shown dates are expected to.
        SimpleDateFormat format = new SimpleDateFormat("MMM, dd yyyy");
        for (int row = 0; row < 5; row++) {
            View item = list.getAdapter().getView(row, null, list);
            assertEquals(ratings[row], ((TextView) item.findViewById(R.id.dateTxt)).getText().toString());
            // List row r holds the entry for day 12 − r, newest first.
            assertEquals(format.format(new Date(FIRST + (12 - row) * DAY)),
                    ((TextView) item.findViewById(R.id.timeTxt)).getText().toString());
            ImageView heart = (ImageView) item.findViewById(R.id.heartImg);
            assertEquals(hearts[row], shadowOf(heart.getDrawable()).getCreatedFromResId());
        }
        // The tenth row is day 3, so days 1 and 2 fall off the list.
        View last = list.getAdapter().getView(9, null, list);
        assertEquals(format.format(new Date(FIRST + 3 * DAY)),
                ((TextView) last.findViewById(R.id.timeTxt)).getText().toString());

        // Row 1 is the distance-300 entry, and the extras below match that row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // The result screen is started for a result, with all three values and the history flag
        // set.
        Intent result = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(300, result.getDoubleExtra("bundleDistance", 0), 0);
        assertEquals(653, result.getDoubleExtra("bundleScore", 0), 0);
        assertEquals(503, result.getDoubleExtra("bundleLLimit", 0), 0);
        assertTrue(result.getBooleanExtra("isFromHistoryPage", false));

        // Returning RESULT_OK from the result screen finishes the history screen.
        shadowOf(history).receiveResult(result, Activity.RESULT_OK, null);
        assertTrue(history.isFinishing());
    }

    @Test
    public void historyWithoutTestsShowsTheNotAvailableText() {
        db.close();
        HistoryActivity history = openHistory();
        assertEquals(View.VISIBLE, history.findViewById(R.id.historyNotAvailTx).getVisibility());
        assertNull(((ListView) history.findViewById(R.id.historyLv)).getAdapter());
    }

    @Test
    public void storeKeepsNewestTenFirstAndUpdatesAndDeletesRows() {
        for (int i = 1; i <= 12; i++) {
            // On a fresh database, each insert returns the new row id, counting 1 to 12.
            assertEquals(i, db.insertHistoryData(FIRST + i, 100 * i, 600, 450));
        }
        // Columns are id, time, distance, score and lower limit. The query returns ids 12 down to
        // 3, the newest ten.
        Cursor all = db.getAllHistory();
        assertEquals(10, all.getCount());
        all.moveToFirst();
        assertEquals(12, all.getInt(0));
        all.moveToLast();
        assertEquals(3, all.getInt(0));
        all.close();

        // Arguments are time, distance, score, lower limit and then id. Row 5 exists, so the
        // update returns true. No row has id 99, so that update returns false.
        assertTrue(db.updateHistoryData(FIRST, 555, 610, 460, 5));
        assertFalse(db.updateHistoryData(FIRST, 555, 610, 460, 99));
        Cursor one = db.getSingleHistory(5);
        assertTrue(one.moveToFirst());
        assertEquals(FIRST, one.getLong(1));
        assertEquals(555, one.getDouble(2), 0);
        assertEquals(610, one.getDouble(3), 0);
        assertEquals(460, one.getDouble(4), 0);
        one.close();

        // Deleting id 12 moves the window of ten to ids 11 down to 2.
        db.deleteRow(12);
        assertEquals(0, db.getSingleHistory(12).getCount());
        all = db.getAllHistory();
        all.moveToFirst();
        assertEquals(11, all.getInt(0));
        all.moveToLast();
        assertEquals(2, all.getInt(0));
        all.close();
        db.close();
    }
}
