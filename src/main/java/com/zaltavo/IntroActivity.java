/*
 * Shows the introduction screen with buttons to start data entry or view history, plus two
 * underlined titles that each open an IntroDialog. Creating it records the first-install flag
 * through MyApplication. Each title passes its own string to the dialog, which uses that string to
 * pick the body text to show.
 */
package com.zaltavo;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zaltavo.ui.FomonBoldTextView;
import com.zaltavo.ui.FomonRegularTextView;

public class IntroActivity extends AbstractGenericActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Set on every creation of this screen, before any view is built.
        MyApplication.saveFirstInstallFlag(true);
        getUiComponents();
    }

    private void getUiComponents() {
        setContentView(R.layout.activity_introduction);
        Button nextBt = (Button) findViewById(R.id.nextScreenBt);
        Button historyBt = (Button) findViewById(R.id.historyScreenBt);
        nextBt.setTypeface(MyApplication.getInstance().getFomonBold());
        historyBt.setTypeface(MyApplication.getInstance().getFomonBold());
        nextBt.setOnClickListener(clickListener);
        historyBt.setOnClickListener(clickListener);

        FomonRegularTextView contentTx = (FomonRegularTextView) findViewById(R.id.contentTxt);
        // The intro text resource is HTML, rendered into styled text.
        contentTx.setText(Html.fromHtml(getResources().getString(R.string.introText)));

        FomonBoldTextView scientifTx = (FomonBoldTextView) findViewById(R.id.scientificRefTxt);
        SpannableString content1 = new SpannableString(getResources().getString(R.string.ScientificRefTxt_));
        // The underline spans the whole string, from index 0 to its length, so the title reads as
        // a link.
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        scientifTx.setText(content1);
        scientifTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title string doubles as the dialog's selector: IntroDialog compares it with
                // this same resource to choose its content.
                introDialog(getString(R.string.ScientificRefTxt_));
            }
        });

        FomonBoldTextView medicalInfoTitleTx = (FomonBoldTextView) findViewById(R.id.medicalInfoTxt);
        SpannableString content2 = new SpannableString(getResources().getString(R.string.impMedicalInfoTxt_));
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        medicalInfoTitleTx.setText(content2);
        medicalInfoTitleTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introDialog(getString(R.string.impMedicalInfoTxt_));
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyApplication.getInstance().produceAnimation(v);
            switch (v.getId()) {
                case R.id.nextScreenBt:
                    // Both buttons hand navigation to switchActivity with the target screen class.
                    switchActivity(IntroActivity.this, DataInputActivity.class);
                    break;

                case R.id.historyScreenBt:
                    switchActivity(IntroActivity.this, HistoryActivity.class);
                    break;
            }
        }
    };

    private void introDialog(String intText) {
        IntroDialog introDialog = new IntroDialog(IntroActivity.this, intText);
        introDialog.show();
    }
}
