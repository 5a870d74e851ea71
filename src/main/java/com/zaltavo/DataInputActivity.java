/*
 * Collects gender, age, height and weight, starting from values read from MyApplication, and lets
 * the user switch height between cm and feet and weight between kg and lb. One click listener
 * routes every tap. Row taps open SelectionDialog or NumPickerDialog pickers whose callbacks write
 * straight into the text views, and unit buttons restyle themselves and convert the shown number.
 * The text views hold the state: saveInputs parses them back into numbers and stores them with the
 * unit strings. Next saves and opens MainActivity for a result, and a RESULT_OK answer closes this
 * screen too.
 */
package com.zaltavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zaltavo.ui.FomonBoldTextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataInputActivity extends AbstractGenericActivity {
    /**
     * Request code matched in onActivityResult to recognise the return from MainActivity.
     */
    private static final int REQUEST_STARTTEST = 25;
    private Button centiBut, feetBut, kgBut, lbBut;
    FomonBoldTextView userGender, userAge, userHeight, userWeight;
    private ArrayList<String> genderArr = new ArrayList<>();
    private ArrayList<String> ageArr = new ArrayList<>();
    /**
     * Current units of the shown height and weight. The unit handlers compare against these so a
     * tap on the already active unit converts nothing, and saveInputs stores them beside the
     * numbers.
     */
    String unitHeight = "cm", unitWeight = "kg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, which getUiComponents calls, because window features
        // can't be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getUiComponents();
    }

    /**
     * Binds views, fills them from stored values, wires every clickable view to clickListener,
     * builds the picker lists, then restyles the unit buttons to match the stored units.
     */
    private void getUiComponents() {
        setContentView(R.layout.activity_datainput);
        userGender = (FomonBoldTextView) findViewById(R.id.genderValue_);
        userGender.setText(MyApplication.userGender());
        userAge = (FomonBoldTextView) findViewById(R.id.ageValue_);
        userAge.setText("" + MyApplication.userAge());
        userHeight = (FomonBoldTextView) findViewById(R.id.heightValue_);
        // Height and weight are kept as text. The Next and unit handlers treat the exact text
        // "0.0" as unset, which is how a zero floating value prints after the empty-string
        // concatenation.
        userHeight.setText("" + MyApplication.userHeight());
        userWeight = (FomonBoldTextView) findViewById(R.id.weightValue_);
        userWeight.setText("" + MyApplication.userWeight());
        ImageButton backIbt = (ImageButton) findViewById(R.id.backIb);
        backIbt.setOnClickListener(clickListener);
        Button saveBt = (Button) findViewById(R.id.saveBt_);
        Button nextBt = (Button) findViewById(R.id.nextBt_);
        saveBt.setOnClickListener(clickListener);
        nextBt.setOnClickListener(clickListener);
        saveBt.setTypeface(MyApplication.getInstance().getFomonBold());
        nextBt.setTypeface(MyApplication.getInstance().getFomonBold());
        RelativeLayout genderRlt = (RelativeLayout) findViewById(R.id.genderRl);
        RelativeLayout ageRlt = (RelativeLayout) findViewById(R.id.ageRl);
        genderRlt.setOnClickListener(clickListener);
        ageRlt.setOnClickListener(clickListener);
        findViewById(R.id.heightIb).setOnClickListener(clickListener);
        findViewById(R.id.weightIb).setOnClickListener(clickListener);
        centiBut = (Button) findViewById(R.id.btCenti);
        centiBut.setOnClickListener(clickListener);
        feetBut = (Button) findViewById(R.id.btFeets);
        feetBut.setOnClickListener(clickListener);
        kgBut = (Button) findViewById(R.id.btKg);
        kgBut.setOnClickListener(clickListener);
        lbBut = (Button) findViewById(R.id.btLb);
        lbBut.setOnClickListener(clickListener);
        genderArr.add("Male");
        genderArr.add("Female");
        // Only i from 15 to 99 passes the check, so the age list has 85 entries and picker
        // position 0 maps to "15".
        for (int i = 0; i < 100; i++) {
            if (i > 14) {
                ageArr.add("" + i);
            }
        }
        findViewById(R.id.height_).setOnClickListener(clickListener);
        findViewById(R.id.weight_).setOnClickListener(clickListener);
        // Stored units are matched ignoring case; anything other than "feet" or "lb" keeps the cm
        // and kg defaults set in the fields.
        if (MyApplication.heightUnit().equalsIgnoreCase("feet")) {
            centiBut.setBackgroundResource(R.drawable.shape_green_unset);
            feetBut.setBackgroundResource(R.drawable.shape_green_set);
            centiBut.setTextColor(getResources().getColor(R.color.green_walk_text));
            feetBut.setTextColor(getResources().getColor(R.color.white));
            unitHeight = "feet";
        }
        if (MyApplication.weightUnit().equalsIgnoreCase("lb")) {
            kgBut.setBackgroundResource(R.drawable.shape_green_unset);
            lbBut.setBackgroundResource(R.drawable.shape_green_set);
            kgBut.setTextColor(getResources().getColor(R.color.green_walk_text));
            lbBut.setTextColor(getResources().getColor(R.color.white));
            unitWeight = "lb";
        }
    }

    /**
     * Single handler for every clickable view. It first runs the shared press animation, then
     * dispatches on view id. Height and weight each have two ids, the row and its image button,
     * and both open the same picker.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MyApplication.getInstance().produceAnimation(v);
            switch (v.getId()) {
                case R.id.backIb:
                    onBackPressed();
                    break;

                case R.id.genderRl:
                    openGenderPicker(genderArr);
                    break;

                case R.id.ageRl:
                    openAgePicker(ageArr);
                    break;

                case R.id.height_:
                    openHeightPicker();
                    break;

                // Switching to cm restyles the buttons, records the unit and, unless the height is
                // unset, converts the shown feet value with feetToCm. A tap while already in cm
                // does nothing.
                case R.id.btCenti:
                    if (!unitHeight.equals("cm")) {
                        centiBut.setBackgroundResource(R.drawable.shape_green_set);
                        feetBut.setBackgroundResource(R.drawable.shape_green_unset);
                        centiBut.setTextColor(getResources().getColor(R.color.white));
                        feetBut.setTextColor(getResources().getColor(R.color.green_walk_text));
                        unitHeight = "cm";
                        if (!userHeight.getText().toString().equals("0.0")){
                            double valueEtCm = Double.parseDouble(userHeight.getText().toString());
                            double cmValue = MyApplication.getInstance().feetToCm(valueEtCm);
                            // Locale.US keeps a dot as the decimal separator, so later
                            // Double.parseDouble and Float.parseFloat calls can read the text
                            // back; the value is rounded to two places.
                            userHeight.setText(String.format(Locale.US, "%.2f",cmValue));
                        }
                    }
                    break;

                // Mirror of the cm case: converts the shown centimetre value with cmToFeet.
                case R.id.btFeets:
                    if (!unitHeight.equals("feet")) {
                    centiBut.setBackgroundResource(R.drawable.shape_green_unset);
                    feetBut.setBackgroundResource(R.drawable.shape_green_set);
                    centiBut.setTextColor(getResources().getColor(R.color.green_walk_text));
                    feetBut.setTextColor(getResources().getColor(R.color.white));
                    unitHeight = "feet";
                    if (!userHeight.getText().toString().equals("0.0")){
                        double valueEtFeet = Double.parseDouble(userHeight.getText().toString());
                        double feetValue = MyApplication.getInstance().cmToFeet(valueEtFeet);
                        userHeight.setText(String.format(Locale.US, "%.2f",feetValue));
                    }
                }
                break;

                case R.id.heightIb:
                    openHeightPicker();
                    break;

                case R.id.weight_:
                    openWeightPicker();
                    break;

                // Same pattern for weight. Switching to kg converts a shown pound value with
                // lbToKg, and switching to lb, below, converts kilograms with kgToLb.
                case R.id.btKg:
                    if (!unitWeight.equals("kg")) {
                        kgBut.setBackgroundResource(R.drawable.shape_green_set);
                        lbBut.setBackgroundResource(R.drawable.shape_green_unset);
                        kgBut.setTextColor(getResources().getColor(R.color.white));
                        lbBut.setTextColor(getResources().getColor(R.color.green_walk_text));
                        unitWeight = "kg";
                        if (!userWeight.getText().toString().equals("0.0")){
                            double valueEtKg = Double.parseDouble(userWeight.getText().toString());
                            double kgValue = MyApplication.getInstance().lbToKg(valueEtKg);
                            userWeight.setText(String.format(Locale.US, "%.2f",kgValue));
                        }
                    }
                    break;

                case R.id.btLb:
                    if (!unitWeight.equals("lb")) {
                        kgBut.setBackgroundResource(R.drawable.shape_green_unset);
                        lbBut.setBackgroundResource(R.drawable.shape_green_set);
                        kgBut.setTextColor(getResources().getColor(R.color.green_walk_text));
                        lbBut.setTextColor(getResources().getColor(R.color.white));
                        unitWeight = "lb";
                        if (!userWeight.getText().toString().equals("0.0")){
                            double valueEtLb = Double.parseDouble(userWeight.getText().toString());
                            double lbValue = MyApplication.getInstance().kgToLb(valueEtLb);
                            userWeight.setText(String.format(Locale.US, "%.2f",lbValue));
                        }
                    }
                    break;

                case R.id.weightIb:
                    openWeightPicker();
                    break;

                // Save stores whatever is shown, without the filled-in check Next applies, then
                // leaves the screen.
                case R.id.saveBt_:
                    saveInputs();
                    onBackPressed();
                    break;

                case R.id.nextBt_:
                    // Both height and weight must differ from the exact text "0.0" before anything
                    // is stored or MainActivity opens; otherwise only a message is shown.
                    if (!userWeight.getText().toString().equals("0.0") &&
                            !userHeight.getText().toString().equals("0.0")) {
                        saveInputs();
                        Intent intent = new Intent(DataInputActivity.this, MainActivity.class);
                        // Started for a result so onActivityResult can close this screen when
                        // MainActivity finishes with RESULT_OK.
                        startActivityForResult(intent, REQUEST_STARTTEST);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        MyApplication.showMessage(DataInputActivity.this, "Please fill all fields");
                    }
                    break;
            }
        }
    };

    // stores the shown gender, age, height and weight with their units
    private void saveInputs() {
        // Parsing needs the text views to hold plain numbers, as written by the pickers, the unit
        // conversion or the initial stored values. Age comes from the age list or the stored
        // integer.
        float height = Float.parseFloat(userHeight.getText().toString());
        float weight = Float.parseFloat(userWeight.getText().toString());
        MyApplication.saveDataInputs(userGender.getText().toString(),
                Integer.parseInt(userAge.getText().toString()), height, weight,
                unitHeight, unitWeight);
    }

    /**
     * Shows the given list in a SelectionDialog. The callback maps the chosen position back
     * through genderArr, the same list passed in here.
     */
    private void openGenderPicker(List<String> itemArr) {
        SelectionDialog genderDialog = new SelectionDialog(new DialogSelectionListener() {
            @Override
            public void onOptionSelect(int optionPosition) {
                userGender.setText(genderArr.get(optionPosition));
            }
        }, this, itemArr);
        genderDialog.show();
    }

    /**
     * Same as the gender picker, over ageArr; position 0 sets the text "15".
     */
    private void openAgePicker(List<String> itemArr) {
        SelectionDialog ageDialog = new SelectionDialog(new DialogSelectionListener() {
            @Override
            public void onOptionSelect(int optionPosition) {
                userAge.setText(ageArr.get(optionPosition));
            }
        }, this, itemArr);
        ageDialog.show();
    }

    /**
     * Opens a number picker labelled "Height" for the current height unit. The picked double is
     * written as text, so 170 shows as "170.0", and a picked 0 leaves the value counted as unset.
     */
    private void openHeightPicker() {
        NumPickerDialog heightDialog = new NumPickerDialog(new BodyParamSelectionListener() {
            @Override
            public void onParamSelected(double value) {
                userHeight.setText("" + value);
            }
        }, this, unitHeight, "Height");
        heightDialog.show();
    }

    /**
     * Weight counterpart, using the current weight unit.
     */
    private void openWeightPicker() {
        NumPickerDialog weightDialog = new NumPickerDialog(new BodyParamSelectionListener() {
            @Override
            public void onParamSelected(double value) {
                userWeight.setText("" + value);
            }
        }, this, unitWeight, "Weight");
        weightDialog.show();
    }

    private void getKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.newstask",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("MY KEY HASH:", sign);
                showKeyHashDialog(sign);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    private void showKeyHashDialog(String keyhash) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("KeyHash");
        builder.setMessage(keyhash).setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_STARTTEST:
                if (resultCode == Activity.RESULT_OK)
                    finish();
                break;

            default:
                break;
        }
    }


}
