/*
 * Dialog showing a title and an HTML body. The body is the scientific reference text when the
 * title equals that title string ignoring case; any other title gets the medical information text.
 * The cancel text closes it.
 */
package com.zaltavo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;

import com.zaltavo.ui.FomonBoldTextView;
import com.zaltavo.ui.FomonRegularTextView;

public class IntroDialog extends Dialog {
    private Context mContext;
    private String contentTit;

    public IntroDialog(Context context, String contentTitle) {
        super(context, R.style.Theme_Custom);
        mContext = context;
        contentTit = contentTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_intro);

        FomonBoldTextView titleTx = (FomonBoldTextView) findViewById(R.id.titleDialogTxt);
        titleTx.setText(contentTit);

        FomonBoldTextView cancelTx = (FomonBoldTextView) findViewById(R.id.cancelDialogTxt);
        FomonRegularTextView contTx = (FomonRegularTextView) findViewById(R.id.contentDialogTxt);

        if (contentTit.equalsIgnoreCase(mContext.getString(R.string.ScientificRefTxt_))) {
            contTx.setText(Html.fromHtml(mContext.getResources().getString(R.string.scientific_ref)));
        } else {
            contTx.setText(Html.fromHtml(mContext.getResources().getString(R.string.medicalInfo)));
        }

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
