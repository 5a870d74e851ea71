/*
 * Runs a timed walk. The start button arms tracking, and the first usable fused-location fix
 * starts a countdown. Later fixes add up the distance walked while a progress bar and an mm:ss
 * label count down. A score and lower limit are computed once in onCreate from the stored profile,
 * and they travel with the distance into a database row and then, after an alarm sound, to
 * ResultActivity. MyLocation is used only to decide whether to prompt for GPS, while the
 * LocationClient connected in onResume supplies the fixes for distance.
 */
package com.zaltavo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.zaltavo.db.DBAdapter;
import com.zaltavo.ui.FomonBoldTextView;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AbstractGenericActivity implements
		LocationListener, GooglePlayServicesClient.OnConnectionFailedListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GoogleMap.OnMyLocationButtonClickListener {

	/**
	 * latitude and longitude hold the reference point of the last counted segment, and 0 in both
	 * means no reference yet. distance is the sum of segment lengths in meters.
	 */
	private double score = 0, lowerLimit = 0, distance = 0, latitude = 0,
			longitude = 0;

	/**
	 * Progress bar maximum in seconds. onTick sets progress to barMax minus the seconds left, so
	 * the bar fills as time runs out.
	 */
	private int barMax = 360;

	/**
	 * isTimerRunning is set by onTick and cleared by onFinish, and it decides whether back asks
	 * for confirmation. checkGps lets the first accepted fix start the countdown exactly once.
	 */
	private boolean isTimerRunning = false, checkGps = false;

	private Button startBt;

	/**
	 * Interval and fastest interval of 0 ask the fused provider for fixes as often as it can give
	 * them, at high accuracy.
	 */
	public static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(0)
			// 0 seconds
			.setFastestInterval(0) // 0 second
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private LocationClient mLocationClient;

	MediaPlayer player;
	FomonBoldTextView txtCount;
	ProgressBar pBar;

	boolean isStartBtnClicked = false;
	private static final int REQUEST_RESULT = 28;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, which getUiComponents calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		MyLocation myLocation = new MyLocation();
		// The callback only acts on its GPS-prompt flag. 500 is the wait in milliseconds before
		// MyLocation falls back to last known locations.
		myLocation.getLocation(this, locationResult, 500);

		getUiComponents();
		calculateScore();
	}

	/**
	 * Converts height to cm and weight to kg, then applies a gender-specific linear formula. For
	 * example, a male of 170 cm, 70 kg and 40 years gives 1286.9 − 123.2 − 200.8 − 309 = 653.9,
	 * with a lower limit of 500.9.
	 */
	private void calculateScore() {
		double heightUser = MyApplication.userHeight();
		double weightUser = MyApplication.userWeight();
		int ageUser = MyApplication.userAge();

		// A height stored in feet is converted to cm, for example 5.5 ft becomes 167.64 cm.
		if (MyApplication.heightUnit().equalsIgnoreCase("feet")) {
			heightUser = MyApplication.getInstance().feetToCm(heightUser);
		}

		if (MyApplication.weightUnit().equalsIgnoreCase("lb")) {
			weightUser = MyApplication.getInstance().lbToKg(weightUser);
		}

		System.out.println(">>heightUser>" + heightUser + "\n>>weightUser>"
				+ weightUser + ">>ageUser>" + ageUser);

		// Any gender value other than "Male" (case-insensitive) takes the second formula.
		if (MyApplication.userGender().equalsIgnoreCase("Male")) {
			score = (7.57 * heightUser) - (1.76 * weightUser)
					- (5.02 * ageUser) - 309;

			lowerLimit = score - 153;
			System.out.println("Male" + ">>>score>>> " + score
					+ "\n>>>>lowerlimit>>>" + lowerLimit);
		} else {
			score = (2.11 * heightUser) - (2.29 * weightUser)
					- (5.78 * ageUser) + 667;

			lowerLimit = score - 139;
			System.out.println("Female" + ">>>score>>> " + score
					+ "\n>>>>lowerlimit>>>" + lowerLimit);
		}
	}

	@Override
	public void onBackPressed() {
		// While the countdown runs, back asks for confirmation instead of leaving.
		if (isTimerRunning) {
			backDialog();
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	// initializing every components from layout.
	private void getUiComponents() {
		setContentView(R.layout.activity_main);

		// The first onTick overwrites this text.
		txtCount = (FomonBoldTextView) findViewById(R.id.timeCount);
		txtCount.setText("06:00");
		pBar = (ProgressBar) findViewById(R.id.progressBarToday);
		startBt = (Button) findViewById(R.id.startWalkBt);
		findViewById(R.id.backIb_).setOnClickListener(clickListener);

		startBt.setTypeface(MyApplication.getInstance().getFomonBold());
		startBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().produceAnimation(v);

				// Zeroing the reference point makes onLocationChanged take the next fix as the
				// start, and distance is cleared from any earlier run.
				latitude = 0.0;
				longitude = 0.0;
				distance = 0.0;
				startBt.setText("0 meters");
				// Disabled so the run cannot be restarted. Its text later shows the distance.
				startBt.setEnabled(false);

				Handler h = new Handler();
				h.postDelayed(new Runnable() {

					@Override
					public void run() {
						// After two seconds, warns only if no fix has set the reference point yet.
						if (latitude == 0 || longitude == 0) {
							Toast.makeText(MainActivity.this,
									"Waiting for location", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, 2000);

				try {

					// These flags only arm tracking. The countdown itself starts in
					// onLocationChanged on the first accepted fix.
					checkGps = true;
					isStartBtnClicked = true;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// inserting values in table
	private void insertValues() {

		// Stores one history row: the current time in millis, the distance rounded to two
		// decimals, the score and the lower limit.
		DBAdapter db = new DBAdapter(this);

		db.open();
		long currentdate = System.currentTimeMillis();
		double dis = MyApplication.getInstance().formatDouble(distance);
		long rowId = db.insertHistoryData(currentdate, dis, score, lowerLimit);
		System.out.println(">>>row created Db > " + rowId);
		db.close();
	}

	// sound at last for the ending remaining time
	private void playAlarm() {
		// When the sound completes, the player is released and ResultActivity is opened for a
		// result with this run's values. isFromHistoryPage set to false marks a fresh run.
		player = MediaPlayer.create(this, R.raw.qalarm_);
		player.start();

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {

				player.release();
				Log.d("Sound Player", "player released");
				Intent in = new Intent(MainActivity.this, ResultActivity.class);
				in.putExtra("bundleScore", score);
				in.putExtra("bundleLLimit", lowerLimit);
				in.putExtra("bundleDistance", distance);
				in.putExtra("isFromHistoryPage", false);
				startActivityForResult(in, REQUEST_RESULT);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});
		Log.d("Sound Player", "Media is Playing");
	}

	// when click on back button
	private void backDialog() {

		// Yes ends the activity and abandons the running test, while No only closes the dialog.
		// Because it is not cancelable, touching outside does not dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		builder.setTitle("Stop Test");
		builder.setMessage("Would you like to quit the test?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
						MainActivity.this.finish();
						MainActivity.this.overridePendingTransition(
								R.anim.slide_in_left, R.anim.slide_out_right);

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	/*
	 * Calculate the distance from source and destination
	 */
	private double getDistance(double sourceLat, double sourceLong,
			double destLat, double destLong) {

		// Location.distanceTo returns meters between the two points. The provider names are only
		// labels.
		Location locationA = new Location("point A");

		locationA.setLatitude(sourceLat);
		locationA.setLongitude(sourceLong);

		Location locationB = new Location("point B");

		locationB.setLatitude(destLat);
		locationB.setLongitude(destLong);

		double distance = locationA.distanceTo(locationB);
		System.out.println("location distance>>>>" + distance);
		return distance;
	}

	protected void onDestroy() {
		super.onDestroy();

		// Cancelling keeps onFinish from inserting a row or playing sound after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}

		if (player != null) {
			player.release();
		}
		if (mLocationClient != null) {
			mLocationClient.disconnect();
			mLocationClient = null;
		}
	}

	// called when the first location (or the last known one) is available.
	MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
		@Override
		public void gotLocation(Location location, boolean showDialog) {
			Log.e("Location", "" + location);

			if (showDialog) {
				// MyLocation may call back from its Timer thread, so the dialog is shown through
				// runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						show_gps_dialog();
					}
				});
			}
		}
	};

	/*
	 * alert dialog to request for turning gps on for better results.
	 */
	private void show_gps_dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("GPS Settings");

		// Yes opens the system location source settings, and the activity does not check what the
		// user chose there.
		builder.setMessage("Turn on GPS?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent gpsOptionsIntent = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(gpsOptionsIntent);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();

	}

	/*
	 * receiving the location for the distance calculation
	 */
	@Override
	public void onLocationChanged(Location location) {

		// Fixes are ignored until start is pressed, and also when both coordinates are exactly 0.
		if (isStartBtnClicked && (!(location.getLatitude() == 0.0)
				|| !(location.getLongitude() == 0.0))) {
			try {

				System.out.println("location source>>>" + latitude + ">>>>"
						+ longitude);

				System.out.println("location updated>>>"
						+ location.getLatitude() + ">>>>"
						+ location.getLongitude());

				// The first accepted fix becomes the reference point.
				if (latitude == 0 && longitude == 0) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}

				// checkGps is cleared before start, so later fixes never restart the countdown.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (checkGps) {
							checkGps = false;
							timer.start();
						}
					}
				});

				// A fix counts only when both its latitude and longitude differ from the reference
				// and it lies more than 10 m away. Otherwise the reference stays put, so three 4 m
				// steps add nothing until the point is more than 10 m off, and then that whole gap
				// is added.
				if ((latitude != location.getLatitude() && longitude != location
						.getLongitude())) {

					if (getDistance(latitude, longitude,
							location.getLatitude(), location.getLongitude()) > 10) {

						distance = distance
								+ getDistance(latitude, longitude,
										location.getLatitude(),
										location.getLongitude());

						// The counted fix becomes the new reference.
						latitude = location.getLatitude();
						longitude = location.getLongitude();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The label changes only while the countdown runs.
								if (isTimerRunning) {
									startBt.setText(MyApplication.getInstance()
											.formatDouble(distance)
											+ " meters");
								}
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * take actions after every 1 seconds & also countdown
	 */
	CountDownTimer timer = new CountDownTimer((Utilities.COUNTDOWN_MINUTES * 1000) * 60,
			1000) {

		// Example with barMax 360: 125400 ms left gives sec 125, progress 235 and the text "02:05"
		// (2 minutes, and 125 − 120 = 5 seconds).
		@Override
		public void onTick(long millisUntilFinished) {
			isTimerRunning = true;
			long sec = millisUntilFinished / 1000;
			pBar.setProgress(barMax - (int) sec);
			txtCount.setText(String.format(
					"%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
					TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(millisUntilFinished))));

		}

		@Override
		public void onFinish() {

			// The row is saved first, then the alarm starts and later opens the results, and
			// finally fused updates stop so no more distance is added.
			txtCount.setText("done!");
			isTimerRunning = false;
			insertValues();
			playAlarm();
			try {

				if (mLocationClient != null) {
					mLocationClient.removeLocationUpdates(MainActivity.this);
					mLocationClient.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyApplication.getInstance().produceAnimation(v);
			// Only the back image button uses this listener.
			switch (v.getId()) {
			case R.id.backIb_:
				onBackPressed();
				break;
			}

		}
	};

	@Override
	public boolean onMyLocationButtonClick() {
		// Returning false keeps the map's default behaviour of moving the camera to the user's
		// location.
		return false;
	}

	@Override
	public void onConnected(Bundle arg0) {
		// Updates can be requested only once connected, and they arrive in onLocationChanged.
		mLocationClient.requestLocationUpdates(REQUEST, this); // LocationListener
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The client is created once and reused, and connect runs on every resume.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext(), this,
					this);
		}

		mLocationClient.connect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case REQUEST_RESULT:

			// When ResultActivity reports OK, this activity passes OK to its own caller and
			// closes. Any other result leaves it open.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
}
