package com.zaltavo;

import android.app.Activity;
import android.content.Intent;

public abstract class AbstractGenericActivity extends Activity {

    // opens the next screen, sliding in from the right as the other screens do
    protected void switchActivity(Activity activity, Class<? extends Activity> nextScreen) {
        activity.startActivity(new Intent(activity, nextScreen));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
