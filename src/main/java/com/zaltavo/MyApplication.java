/*
 * Holds app-wide helpers. onCreate keeps the application context and loads two typefaces, and
 * static getters read the user's gender, age, height, weight, units and a first-install flag from
 * the "walk_pref" preferences. Instance methods round doubles, convert units and fade a view in.
 * The static accessors read through ctx, so they work only after onCreate has run.
 */
package com.zaltavo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;

import java.util.Locale;

public class MyApplication extends Application {

	private static final String GENDER = "gender";
	private static final String HEIGHT_UNIT = "height_unit";
	private static final String WEIGHT_UNIT = "weight_unit";
	private static final String HEIGHT = "height";
	private static final String WEIGHT = "weight";
	private static final String AGE = "age";
	private static final String KEYFIRSTINSTALL = "keyfirstinstall";

	/**
	 * Set in onCreate, and every preference accessor reads through it.
	 */
	private static Context ctx;

	public static String SHARED_PREF_NAME = "walk_pref";

	public static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(0)
			// 0 seconds
			.setFastestInterval(0) // 0 second
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	@Override
	public void onCreate() {
		super.onCreate();

		ctx = getApplicationContext();

		// Order matters: the getters read index 0 as regular and index 1 as bold.
		Typeface[] typeArr = new Typeface[] {
				Typeface.createFromAsset(getAssets(), "fonts/FOMONREG.otf"),
				// 0
				Typeface.createFromAsset(getAssets(), "fonts/FOMONBLD.otf")
		// 1
				};

		MyApplication.getInstance().setTypeFaces(typeArr);

	}

	private static MyApplication myRef = null;

	public static MyApplication getInstance() {
		if (myRef == null) {
			myRef = new MyApplication();
		}
		return myRef;
	}

	Typeface[] typeFaceArr = null;

	public Typeface getFomonRegular() {
		return typeFaceArr[0];
	}

	public Typeface getFomonBold() {
		return typeFaceArr[1];
	}

	public void setTypeFaces(Typeface[] typefaceArr) {
		typeFaceArr = typefaceArr;
	}

	/**
	 * Defaults when nothing is saved are "Male", "cm", "kg", age 0 and height and weight 0. With
	 * these, the male score formula in MainActivity gives −309.
	 */
	public static String userGender() {
		return ctx.getSharedPreferences(SHARED_PREF_NAME,
				MODE_PRIVATE).getString(GENDER, "Male");
	}

	public static String heightUnit() {
		return ctx.getSharedPreferences(SHARED_PREF_NAME,
				MODE_PRIVATE).getString(HEIGHT_UNIT, "cm");
	}

	public static String weightUnit() {
		return ctx.getSharedPreferences(SHARED_PREF_NAME,
				MODE_PRIVATE).getString(WEIGHT_UNIT, "kg");
	}

	public static int userAge() {
		return ctx.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
				.getInt(AGE, 0);
	}

	public static float userHeight() {
		return ctx.getSharedPreferences(SHARED_PREF_NAME,
				MODE_PRIVATE).getFloat(HEIGHT, 0);
	}

	public static float userWeight() {
		return ctx.getSharedPreferences(SHARED_PREF_NAME,
				MODE_PRIVATE).getFloat(WEIGHT, 0);
	}

	public static void saveDataInputs(String gender, int age, float height,
			float weight, String unitHt, String unitWt) {
		SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREF_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(GENDER, gender);
		editor.putInt(AGE, age);
		editor.putFloat(HEIGHT, height);
		editor.putFloat(WEIGHT, weight);
		editor.putString(HEIGHT_UNIT, unitHt);
		editor.putString(WEIGHT_UNIT, unitWt);
		// commit writes synchronously before returning.
		editor.commit();

	}

	public static void popErrorMsg(String titleMsg, String errorMsg,
			Context context) {
	}

	public static void popCustomDialog(String messg, Context context) {
	}

	public static void showMessage(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static void hideSoftKeyboard(Activity activity) {
		// Exceptions are caught, for example when no view has focus and getCurrentFocus returns
		// null.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (inputMethodManager.isAcceptingText()) {
				inputMethodManager.hideSoftInputFromWindow(activity
						.getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void produceAnimation(View v) {
		Animation outAnim = new AlphaAnimation(1.0f, 0.3f);
		Animation inAnim = new AlphaAnimation(0.3f, 1.0f);
		outAnim.setDuration(1000);
		inAnim.setDuration(500);
		outAnim.setFillAfter(true);
		inAnim.setFillAfter(true);

		// The view fades from 30% to full opacity over 500 ms, and fillAfter keeps the final
		// state.
		v.startAnimation(inAnim);

	}

	public static boolean isFirstInstallFlag() {
		return ctx.getSharedPreferences(SHARED_PREF_NAME,
				MODE_PRIVATE).getBoolean(KEYFIRSTINSTALL, false);
	}

	public static void saveFirstInstallFlag(boolean flag) {

		SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREF_NAME,
				MODE_PRIVATE);
		// Writes only while the stored flag is false, so once it is true this method never changes
		// it.
		boolean savedFlag = sp.getBoolean(KEYFIRSTINSTALL, false);
		if (!savedFlag) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(KEYFIRSTINSTALL, flag);
			editor.commit();

		}
	}

	public double formatDouble(double dis) {
		double distance = 0;
		try {
			// Rounds through text to two decimals, for example 12.3456 becomes "12.35" and then
			// 12.35. Locale.US keeps the dot separator that Double.valueOf parses, and a parse
			// failure yields 0.
			distance = Double.valueOf(String.format(Locale.US, "%.2f", dis));
		} catch (NumberFormatException e) {
			distance = 0;
		}
		return distance;
	}

	public double formatDouble2(double dis) {
		double distance = 0;
		try {
			// Same as formatDouble with one decimal, for example 3.14159 becomes 3.1.
			distance = Double.valueOf(String.format(Locale.US, "%.1f", dis));
		} catch (NumberFormatException e) {
			distance = 0;
		}
		return distance;
	}

	public double feetToCm(double feetValue) {
		// 1 foot is 30.48 cm. cmToFeet divides by the same factor, so the two invert each other.
		return feetValue * 30.48;
	}

	public double cmToFeet(double cmValue) {
		return cmValue / 30.48;
	}

	public double lbToKg(double lbValue) {
		// 1 lb is 0.453592 kg, so 150 lb gives 68.0388 kg.
		return lbValue * 0.453592;
	}

	public double kgToLb(double kgValue) {
		return kgValue / 0.453592;
	}

	public double metersToMiles(double meters) {
		// 1000 m gives 0.621371 miles.
		return meters * 0.000621371;
	}

}
