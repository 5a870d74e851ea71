/*
 * Lists saved test results read from the database and opens ResultActivity for a tapped entry.
 * HistoryTask loads every history row off the main thread. Back on the main thread it builds the
 * shared adapter, and the list gets that adapter only when at least one row exists; otherwise a
 * not-available text is shown. A tap copies the entry's score, lower limit and distance into the
 * intent and flags it as coming from history. A RESULT_OK from ResultActivity closes this screen
 * as well.
 */
package com.zaltavo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltavo.adapter.HistoryListAdapter;
import com.zaltavo.db.DBAdapter;
import com.zaltavo.ui.FomonBoldTextView;
import com.zaltavo.wrapper.HistoryWrapper;

import java.util.ArrayList;

public class HistoryActivity extends AbstractGenericActivity {
    private ListView historyLv;
    private HistoryListAdapter adapter;
    private FomonBoldTextView notAvailText;
    /**
     * Request code used to recognise the return from ResultActivity in onActivityResult.
     */
    private static final int REQUEST_RESULTSCREEN = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getUiComponents();
    }

    private void getUiComponents() {
        setContentView(R.layout.activity_history);
        historyLv = (ListView) findViewById(R.id.historyLv);
        notAvailText = (FomonBoldTextView) findViewById(R.id.historyNotAvailTx);
        findViewById(R.id.backScreenBt_).setOnClickListener(clickListener);
        // Items can be tapped only once onPostExecute has set the adapter on the list, so adapter
        // is assigned by then.
        historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                System.out.println("score>> "+adapter.getItem(position).getScore() +"\n" +
                        "lowerLimit>> "+adapter.getItem(position).getLowerLimit() + "\n" +
                        "distace>> "+adapter.getItem(position).getDistance());

                Intent in = new Intent(HistoryActivity.this,ResultActivity.class);
                in.putExtra("bundleScore",adapter.getItem(position).getScore());
                in.putExtra("bundleLLimit",adapter.getItem(position).getLowerLimit());
                in.putExtra("bundleDistance",adapter.getItem(position).getDistance());
                in.putExtra("isFromHistoryPage", true);
                startActivityForResult(in, REQUEST_RESULTSCREEN);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Loading starts as soon as the views are wired; the list stays empty until HistoryTask
        // finishes.
        new HistoryTask().execute();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_RESULTSCREEN:
                // Closing on RESULT_OK lets the result screen end this one too.
                if (resultCode == Activity.RESULT_OK)
                    finish();
                break;

            default:
                break;
        }
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyApplication.getInstance().produceAnimation(v);
            switch (v.getId()) {
                case R.id.backScreenBt_:
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Reads history rows in doInBackground into arrayList, which onPostExecute then hands to the
     * adapter on the main thread.
     */
    private class HistoryTask extends AsyncTask<Void, Void, Void> {
        ArrayList<HistoryWrapper> arrayList = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            DBAdapter db = new DBAdapter(HistoryActivity.this);
            db.open();
            Cursor c = db.getAllHistory();
            try {
                if (c.moveToFirst()) {
                    do {
                        HistoryWrapper wrapper = new HistoryWrapper();
                        // Columns are read by index: 1 is date in millis, 2 distance, 3 score and
                        // 4 lower limit; column 0 is not read.
                        wrapper.setDateMillis(c.getLong(1));
                        wrapper.setDistance(c.getDouble(2));
                        wrapper.setScore(c.getDouble(3));
                        wrapper.setLowerLimit(c.getDouble(4));
                        arrayList.add(wrapper);
                    } while (c.moveToNext());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            c.close();
            db.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter = new HistoryListAdapter(HistoryActivity.this, arrayList);
            // With no rows the adapter is built but never set on the list, so no item can be
            // tapped and the empty text shows instead.
            if (arrayList.size() <= 0) {
                notAvailText.setVisibility(View.VISIBLE);
            } else {
                historyLv.setAdapter(adapter);
            }
        }
    }
}
