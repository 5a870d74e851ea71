/*
 * Shows the outcome of one test from values passed in the launching intent: the distance covered,
 * a predicted distance and a lower limit, each printed through MyApplication.formatDouble. A
 * rating text and a heart picture are then chosen by distance band. The on-screen back button and
 * the system back key both go through onBackPressed, which returns RESULT_OK to the opener and
 * slides this screen out.
 */
package com.zaltavo;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zaltavo.ui.FomonBoldTextView;

public class ResultActivity extends AbstractGenericActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content view is set; setContentView only
        // runs later inside getUiComponents, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getUiComponents();
    }

    private void getUiComponents() {
        setContentView(R.layout.activity_result);
        // The intent must carry extras or this line fails; a key that is absent reads as 0.0,
        // which shows as zero and falls into the lowest band.
        Bundle extras = getIntent().getExtras();
        double score = extras.getDouble("bundleScore");
        double lowerLimit = extras.getDouble("bundleLLimit");
        double distance = extras.getDouble("bundleDistance");
        MyApplication app = MyApplication.getInstance();

        ((FomonBoldTextView) findViewById(R.id.distanceCoveredTxt)).setText("" + app.formatDouble(distance));
        ((FomonBoldTextView) findViewById(R.id.unitTxt)).setText("meters");
        ((FomonBoldTextView) findViewById(R.id.scoreTxt)).setText(
                "Predicted distance: " + app.formatDouble(score) + " meters");
        ((FomonBoldTextView) findViewById(R.id.lowestLimitTxt)).setText(
                "Lower limit: " + app.formatDouble(lowerLimit) + " meters");

        FomonBoldTextView capacityTx = (FomonBoldTextView) findViewById(R.id.capacityContentTxt);
        ImageView heartImg = (ImageView) findViewById(R.id.symboleImage);
        // Bands are checked from the top down and the first bound met wins: 650 meters fails 700
        // but meets 500, so it shows the very good text with the dark blue heart.
        if (distance >= 700) {
            capacityTx.setText(R.string.excellent_);
            heartImg.setImageResource(R.drawable.heart_green_small);
        } else if (distance >= 500) {
            capacityTx.setText(R.string.verygood_);
            heartImg.setImageResource(R.drawable.heart_blue_dark_small);
        } else if (distance >= 400) {
            capacityTx.setText(R.string.good_);
            heartImg.setImageResource(R.drawable.blue_heart_small);
        } else if (distance >= 300) {
            capacityTx.setText(R.string.poor_);
            heartImg.setImageResource(R.drawable.yellow_icon_yellow_bright);
        } else {
            capacityTx.setText(R.string.verypoor_);
            heartImg.setImageResource(R.drawable.heart_grey_small);
        }

        findViewById(R.id.backScreenBt).setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyApplication.getInstance().produceAnimation(v);
            switch (v.getId()) {
                case R.id.backScreenBt:
                    onBackPressed();
                    break;
            }
        }
    };

    // the screens that opened this one close back to the intro on RESULT_OK
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
