/*
 * Builds ResultActivity with the extras a caller passes and checks how it formats them: the
 * distance to two places, score and lower limit with one decimal and "meters", and a rating text
 * with its heart. The back button must finish with RESULT_OK.
 */
package com.zaltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void resultShowsTheWalkAndItsRatingAndBackReturnsOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        intent.putExtra("bundleScore", 712.0);
        intent.putExtra("bundleLLimit", 559.0);
        intent.putExtra("bundleDistance", 523.456);
        // The flag is false, as when the result comes straight from a walk.
        intent.putExtra("isFromHistoryPage", false);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

        // The distance is rounded to two places: 523.456 shows as "523.46".
        assertEquals("523.46", text(result, R.id.distanceCoveredTxt));
        assertEquals("Predicted distance: 712.0 meters", text(result, R.id.scoreTxt));
        assertEquals("Lower limit: 559.0 meters", text(result, R.id.lowestLimitTxt));
        // 523.456 metres gets the same rating and dark blue heart as 500 does on the history
        // screen.
        assertEquals("Very Good Functional Capacity!", text(result, R.id.capacityContentTxt));
        ImageView heart = (ImageView) result.findViewById(R.id.symboleImage);
        // getCreatedFromResId shows which drawable resource the heart image was loaded from.
        assertEquals(R.drawable.heart_blue_dark_small, shadowOf(heart.getDrawable()).getCreatedFromResId());

        result.findViewById(R.id.backScreenBt).performClick();
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
