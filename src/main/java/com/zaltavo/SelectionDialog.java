/*
 * Shows the given strings as a list in a title-less dialog and reports a tap to the listener as
 * the row's index into items, closing the dialog first.
 */
package com.zaltavo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class SelectionDialog extends Dialog {

	private DialogSelectionListener listener;
	private Context mContext;
	private List<String> items;

	public SelectionDialog(DialogSelectionListener listener, Context context, List<String> items) {
		super(context, R.style.Theme_Custom);
		this.listener = listener;
		this.mContext = context;
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom);
		ListView listView = (ListView) findViewById(R.id.dialog_listview);
		// Each row inflates item_dialog_list, and the adapter writes the string into that row's
		// title_ view.
		listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_dialog_list, R.id.title_, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing before the callback means the listener runs with the dialog already
				// closing.
				dismiss();
				listener.onOptionSelect(position);
			}
		});
	}
}
