/*
 * Checks the app's manifest wiring: the application object is a MyApplication, and the launcher
 * intent opens IntroActivity. The intro body then begins with the expected text and uses the
 * typeface MyApplication supplies.
 */
package com.zaltavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensIntroWithMyApplicationAndShowsIntroText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);

        // The package manager builds the launch intent from the launcher entry in the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.zaltavo");
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());

        Activity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        TextView content = (TextView) intro.findViewById(R.id.contentTxt);
        assertTrue(content.getText().toString().startsWith("The six-minute walk test"));
        // The check compares against the same object getFomonRegular returns, so the view must use
        // that shared typeface.
        assertEquals(MyApplication.getInstance().getFomonRegular(), content.getTypeface());
    }
}
