/*
 * Adapts a list of history entries to list rows. Each row shows the entry's formatted date and a
 * rating text with a heart icon, both chosen from the entry's distance. Rows are recycled through
 * a holder kept in the view's tag. One Date and one formatter are shared by every row that is
 * bound.
 */
package com.zaltavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltavo.R;
import com.zaltavo.ui.FomonRegularTextView;
import com.zaltavo.wrapper.HistoryWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
	
	/**
	 * Reused by getView for each row rather than allocated per call, so it only holds the time of
	 * the row currently being bound.
	 */
	private Date date = new Date();
    /**
     * Formats as the abbreviated month, a comma, the two-digit day, then the four-digit year.
     */
    SimpleDateFormat formatDate = new SimpleDateFormat("MMM, dd yyyy");
	private LayoutInflater mInflater;
	List<HistoryWrapper> historyArr = null;	
	public HistoryListAdapter(Context context,List<HistoryWrapper> hArr_) {		
		mInflater = LayoutInflater.from(context);
		historyArr=hArr_;
	}

	@Override
	public int getCount() {
		// The list is held by reference, not copied, so changes to the caller's list show up here
		// after notifyDataSetChanged.
		return historyArr.size();
	}

	@Override
	public HistoryWrapper getItem(int position) {
		return historyArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are looked up once. Recycled rows get the same holder back from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_history_list, parent, false);
			holder = new ViewHolder();
			holder.descriptionTx = (FomonRegularTextView) convertView.findViewById(R.id.dateTxt);
			holder.dateTx = (FomonRegularTextView) convertView.findViewById(R.id.timeTxt);
			holder.heartImg = (ImageView) convertView.findViewById(R.id.heartImg);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		date.setTime(getItem(position).getDateMillis());
		holder.dateTx.setText(formatDate.format(date));
		String description;
		double distance_=getItem(position).getDistance();
		// Bands are tested from the top down, so each branch is decided by its lower bound. For
		// example, 450 fails >=700 and >=500 but passes >=400, which gives "Good". Anything under
		// 300, including negative values and NaN, falls to the last branch.
		if(distance_>=700){//700 and more
			description = "Excellent Functional Capacity!";
			holder.heartImg.setImageResource(R.drawable.heart_green_small);
		}else if(distance_<700 && distance_>=500){//from 500 up to less than 700
			description = "Very Good Functional Capacity!";
			holder.heartImg.setImageResource(R.drawable.heart_blue_dark_small);
		}else if(distance_<500 && distance_>=400){//from 400 up to less than 500
			description = "Good Functional Capacity!";
			holder.heartImg.setImageResource(R.drawable.blue_heart_small);
		}else if(distance_<400 && distance_>=300){//from 300 up to less than 400
			description = "Poor  Functional Capacity!";
			holder.heartImg.setImageResource(R.drawable.yellow_icon_yellow_bright);
		}else{//less than 300
			description = "Very Poor  Functional Capacity!";
			holder.heartImg.setImageResource(R.drawable.heart_grey_small);
		}
		holder.descriptionTx.setText(description);
		return convertView;
	}
	
	private class ViewHolder {
		FomonRegularTextView dateTx, descriptionTx;
		ImageView heartImg;		
	}
}
