/*
 * Runs one of four fitness calculations, chosen by the "type" intent extra: 1 body mass index, 2 a
 * body-fat estimate, 3 a one-rep maximum from weight and repetitions, and any other value a daily
 * calorie need for men and women. bindViews adapts the labels and title to the type. For the
 * calorie case only, it also reveals the activity group and age field and listens for activity
 * changes. onClick reads the text inputs, converts imperial units when the kg radio is not
 * checked, and computes and shows the result. A parse failure shows an error in red instead.
 */
package com.lannera.cmh.body.building;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannera.cmh.body.building.util.AdBanner;
import com.lannera.cmh.body.building.util.AlarmScheduler;

public class CaculateActivity extends AppCompatActivity {
    
    
    private TextView 
        heightResultText, 
        ageResultText, 
        resultText, 
        descriptionText;
    
    private View ageLayout;
    private Button calculateButton;
    private AppCompatEditText 
        heightInput, 
        weightInput;
    
    private RadioGroup genderGroup;
    private AppCompatRadioButton  kgRadio;
    
    /**
     * Multipliers for the male and female calorie results. They stay 1.0 until an activity option
     * is checked, and only the listener in bindViews changes them.
     */
    private double 
        maleActivityFactor = 1.0,
        femaleActivityFactor = 1.0;
    
    /**
     * Read from the "type" extra in onCreate, defaulting to 1, before bindViews branches on it.
     */
    private  int 
        calcType;
    
    

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        
    }

    private void bindViews() {
        weightInput = (AppCompatEditText) findViewById(R.id.txt_weight_result);
        heightInput = (AppCompatEditText) findViewById(R.id.txt_height);
        kgRadio = (AppCompatRadioButton) findViewById(R.id.radio_kg);
        resultText = (TextView) findViewById(R.id.txt_resutl);
        descriptionText = (TextView) findViewById(R.id.txtDescription);
        // The button is looked up inside the btn_caculate view by the id caculate_text.
        calculateButton = (Button) findViewById(R.id.btn_caculate)
                .findViewById(R.id.caculate_text);
        heightResultText = (TextView) findViewById(R.id.txt_height_result);
        genderGroup = (RadioGroup) findViewById(R.id.radio_group1);
        ageLayout = findViewById(R.id.txt_age);
        ageResultText = (TextView) findViewById(R.id.txt_age_result);
        // Types 1 and 2 label the second input as height and type 3 relabels it as repetitions;
        // the else branch covers every other value.
        if (calcType == 1) {
            descriptionText.setText(R.string.ibm_description);
            heightResultText.setText(R.string.height);
            calculateButton.setText(getResources().getString(R.string.caculate_bmi));
            setTitle(R.string.caculate_bmi);
        } else if (calcType == 2) {
            descriptionText.setText(R.string.fat_description);
            heightResultText.setText(R.string.height);
            calculateButton.setText(getResources().getString(R.string.caculate_fat));
            setTitle(R.string.caculate_fat);
        } else if (calcType == 3) {
            descriptionText.setText(R.string.mr_description);
            // In this mode the "height" input holds the repetition count, and onClick reads it as
            // such.
            heightResultText.setText(R.string.repetitions);
            calculateButton.setText(getResources().getString(R.string.caculate_1mr));
            setTitle(R.string.caculate_1mr);
        } else {
            descriptionText.setText(R.string.ActivityReqCaloricoDescripcion);
            calculateButton.setText(getResources().getString(R.string.ActivityReqCaloricoTitulo));
            setTitle(R.string.ActivityReqCaloricoTitulo);
            genderGroup.setVisibility(View.VISIBLE);
            ageLayout.setVisibility(View.VISIBLE);
            ageResultText.setVisibility(View.VISIBLE);
            genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each activity option picks a male and a female factor; any id other than the
                    // first three falls to the highest pair, 2.1 and 1.9.
                    if (checkedId == R.id.radio_no_activity) {
                        maleActivityFactor = 1;
                        femaleActivityFactor = 1;
                    } else if (checkedId == R.id.radio_light_activity) {
                        maleActivityFactor = 1.6;
                        femaleActivityFactor = 1.5;
                    } else if (checkedId == R.id.radio_moder_activity) {
                        maleActivityFactor = 1.78;
                        femaleActivityFactor = 1.64;
                    } else {
                        maleActivityFactor = 2.1;
                        femaleActivityFactor = 1.9;
                    }

                }
            });
        }
        new AdBanner(this, true, false);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    public void onClick(View v) {
        // Hides the keyboard from both input fields before the result is shown.
        InputMethodManager 
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(heightInput.getWindowToken(), 0);
        String 
            sWeight = weightInput.getText().toString();
        String 
            sHeight = heightInput.getText().toString();

        try {
            double result;
            // Metric BMI example: 70 kg and 175 cm give 70 / (1.75 × 1.75) ≈ 22.86.
            if (calcType == 1) {
                // Imperial input: pounds and feet are converted to kg and metres
                if (!kgRadio.isChecked()) {
                    // Pounds × 0.4536 give kg and feet × 0.3048 give metres, so both unit branches
                    // feed the same formula.
                    double weight = 0.4536 * Double.parseDouble(sWeight);
                    double height = Double.parseDouble(sHeight) * 0.3048;
                    result = weight / (height * height);
                } else {
                    double weight = Double.parseDouble(sWeight);
                    double height = Double.parseDouble(sHeight) / 100;
                    result = weight / (height * height);
                }
                sWeight = getResources().getString(R.string.result_bmi) 
                        + AlarmScheduler.formatResult( result);
            } else if (calcType == 2) {
                if (!kgRadio.isChecked()) {
                    double weight = 0.4536 * Double.parseDouble(sWeight);
                    double height = Double.parseDouble(sHeight) * 0.3048;
                    // Divides weight by height to the power 1.5 and subtracts 18; e.g. 70 kg at
                    // 1.75 m gives 70 / 2.315 − 18 ≈ 12.2.
                    result = weight / (height * Math.sqrt(height)) - 18;
                } else {
                    double weight = Double.parseDouble(sWeight);
                    double height = Double.parseDouble(sHeight) / 100;
                    result = weight / (height * Math.sqrt(height)) - 18;
                }
                sWeight = getResources().getString(R.string.result_fat) 
                        + AlarmScheduler.formatResult(result);
            } else if (calcType == 3) {
                if (!kgRadio.isChecked()) {
                    // The pound weight is divided by 2.2 to get kg, and the result is multiplied
                    // back by 2.2 before display, so the answer is shown in pounds.
                    result = Double.parseDouble(sWeight) / 2.2;
                    result = result
                            / (1.0278 - (Double.parseDouble(sHeight) * 0.0278));
                    sWeight = getResources().getString(R.string.result_1mr) 
                            + AlarmScheduler.formatResult(result * 2.2);
                } else {
                    result = Double.parseDouble(sWeight);
                    // Divides by 1.0278 − 0.0278 × reps; e.g. 100 kg for 5 reps gives 100 / 0.8888
                    // ≈ 112.5 kg.
                    result = result
                            / (1.0278 - (Double.parseDouble(sHeight) * 0.0278));
                    sWeight = getResources().getString(R.string.result_1mr) 
                            + AlarmScheduler.formatResult(result);
                }
            } else {
                double resultHombre;
                double resultMujer;

                // Age is read from ageResultText, the view made visible alongside the activity
                // group in bindViews.
                String sAge = ageResultText.getText().toString();
                if (!kgRadio.isChecked()) {
                    double weight = 0.4536 * Double.parseDouble(sWeight);
                    // Feet are converted to centimetres (× 30.48) here, unlike the metres used in
                    // the BMI branches, because these formulas take cm.
                    double height = Double.parseDouble(sHeight) * 30.48;
                    double age = Double.parseDouble(sAge);
                    // Metric example for a 70 kg, 175 cm, 30-year-old man with factor 1.0: 66.473
                    // + 962.612 + 875.578 − 202.65 ≈ 1702.
                    resultHombre = (66.473 + (13.7516 * weight)
                            + (5.0033 * height) - (6.755 * age))
                            * maleActivityFactor;
                    resultMujer = (655.0955 + (9.5634 * weight)
                            + (1.8496 * height) - (4.6756 * age))
                            * femaleActivityFactor;
                    // The resource string holds the tokens VALOR_HOMBRES and VALOR_MUJERES, which
                    // are replaced by the two results truncated to whole numbers by the int casts.
                    sWeight = getResources().getString(R.string.ActivityReqCaloricoResultado)
                            .replaceAll("VALOR_HOMBRES", "" + (int) resultHombre)
                            .replaceAll("VALOR_MUJERES", "" + (int) resultMujer);
                } else {
                    double weight = Double.parseDouble(sWeight);
                    // In the metric branch the height is taken as centimetres directly.
                    double height = Double.parseDouble(sHeight);
                    double age = Double.parseDouble(sAge);
                    resultHombre = (66.473 + (13.7516 * weight)
                            + (5.0033 * height) - (6.755 * age))
                            * maleActivityFactor;
                    resultMujer = (655.0955 + (9.5634 * weight)
                            + (1.8496 * height) - (4.6756 * age))
                            * femaleActivityFactor;
                    sWeight = getResources().getString(R.string.ActivityReqCaloricoResultado)
                          .replaceAll("VALOR_HOMBRES", "" + (int) resultHombre)
                          .replaceAll("VALOR_MUJERES", "" + (int) resultMujer);
                }
            }

            // sWeight is reused to carry the formatted result text of whichever branch ran.
            resultText.setText(sWeight);

            // Reset to black so the red of an earlier error does not persist after a valid
            // calculation.
            resultText.setTextColor(Color.BLACK);

        } catch (Exception e) {

            // Reached on any exception, such as a NumberFormatException from an empty or
            // non-numeric field.
            resultText.setText(R.string.invalid_data);

            resultText.setTextColor(Color.RED);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AlarmScheduler.applyLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caculate);
        calcType = getIntent().getIntExtra("type", 1);
        setupToolbar();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
