/*
 * Callback that receives the numeric body value chosen in a picker dialog.
 */
package com.zaltavo;

public interface BodyParamSelectionListener {
    void onParamSelected(double value);
}
