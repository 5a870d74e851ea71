/*
 * A TextView that sets MyApplication's regular typeface when inflated from layout XML, the only
 * constructor it offers.
 */
package com.zaltavo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltavo.MyApplication;

public class FomonRegularTextView extends TextView {

    public FomonRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getInstance().getFomonRegular());
    }
}
