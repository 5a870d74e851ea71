/*
 * Shows a titled dialog that asks for one number, with the units shown as the input hint. Set
 * parses the text as a double and hands it to the listener, and Cancel just closes the dialog.
 * Empty or unparsable input shows a message and leaves the dialog open for another try.
 */
package com.zaltavo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zaltavo.ui.FomonBoldTextView;

public class NumPickerDialog extends Dialog {

	private BodyParamSelectionListener listener;
	private Context mContext;
	private String units="",mTitle;
	
	public NumPickerDialog(BodyParamSelectionListener listener, Context context,String units,String title) {
		super(context, R.style.Theme_Custom);
		this.listener = listener;
		this.mContext = context;
		this.units=units;
		this.mTitle=title;
	}	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_numpicker);		
		FomonBoldTextView titleTx = (FomonBoldTextView) findViewById(R.id.titleText);
		titleTx.setText("Enter "+mTitle);
		
		final EditText valueEt=(EditText) findViewById(R.id.picker);
		valueEt.setHint(units);
		
		Button setBut=(Button) findViewById(R.id.setBut);
		Button cancelBut=(Button) findViewById(R.id.cancelBut);
		setBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Empty text never reaches parsing, and it gets the same message as text that
				// fails to parse, such as a lone ".".
				if(TextUtils.isEmpty(valueEt.getText().toString())){
					MyApplication.showMessage(mContext, "Please enter values!");					
				}else{
					try {
						// Parsing runs before cancel(), so a NumberFormatException skips both the
						// close and the callback.
						double value = Double.parseDouble(valueEt.getText().toString());
						cancel();
						listener.onParamSelected(value);
					} catch (NumberFormatException e) {
						MyApplication.showMessage(mContext, "Please enter values!");
					}
				}
			}
		});
		cancelBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling the listener, so the caller receives no value.
				dismiss();
			}
		});
	}
}
