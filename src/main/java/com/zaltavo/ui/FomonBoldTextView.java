/*
 * A TextView that sets MyApplication's bold typeface when inflated from layout XML, the only
 * constructor it offers.
 */
package com.zaltavo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltavo.MyApplication;

public class FomonBoldTextView extends TextView {

    public FomonBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getInstance().getFomonBold());
    }
}
