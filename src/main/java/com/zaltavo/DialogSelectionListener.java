/*
 * Callback that receives the index of the option picked in a selection dialog.
 */
package com.zaltavo;

public interface DialogSelectionListener {
    void onOptionSelect(int optionPosition);
}
