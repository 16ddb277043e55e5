/*
 * Robolectric tests for CaculateActivity. open starts the activity with a calculator type.
 * calculate fills weight, height and age, picks metric or imperial, taps the button, and returns
 * the result view. The expected numbers trace the inputs through each formula in both unit
 * systems, and cover the invalid-data text and its colour.
 */
package com.lannera.cmh.body.building;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaculateActivityTest {

    private CaculateActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaculateActivity.class).putExtra("type", type);
        // setup runs create, start and resume, so the views are ready to fill.
        return Robolectric.buildActivity(CaculateActivity.class, intent).setup().get();
    }

    /**
     * Fills weight and height (and age, when given), picks the units and taps the button.
     */
    private TextView calculate(CaculateActivity activity, boolean metric, String weight, String height, String age) {
        ((TextView) activity.findViewById(R.id.txt_weight_result)).setText(weight);
        ((TextView) activity.findViewById(R.id.txt_height)).setText(height);
        ((TextView) activity.findViewById(R.id.txt_age_result)).setText(age);
        ((RadioButton) activity.findViewById(metric ? R.id.radio_kg : R.id.radio_lb)).setChecked(true);
        // The result view is reused, so each call overwrites the text and colour of the previous
        // call.
        activity.findViewById(R.id.caculate_text).performClick();
        return activity.findViewById(R.id.txt_resutl);
    }

    /**
     * The label and the number are joined without a separator, matching how the activity writes
     * the result.
     */
    private String result(CaculateActivity activity, int label, String number) {
        return activity.getString(label) + number;
    }

    @Test
    public void bmiInBothUnitsAndInvalidDataInRed() {
        CaculateActivity activity = open(1);
        assertEquals(activity.getString(R.string.caculate_bmi), activity.getTitle());
        // An empty weight is invalid, while an empty age is accepted by every calculator except
        // type 4.
        TextView result = calculate(activity, true, "", "175", "");
        assertEquals(activity.getString(R.string.invalid_data), result.getText().toString());
        assertEquals(Color.RED, result.getCurrentTextColor());
        // 70 kg over 1.75 m squared is 70 / 3.0625 = 22.857, shown as 22.9.
        assertEquals(result(activity, R.string.result_bmi, "22.9"), calculate(activity, true, "70", "175", "").getText().toString());
        // The colour returns from red to black once valid input is given.
        assertEquals(Color.BLACK, result.getCurrentTextColor());
        // 154 lb at 5.9 ft, that is 70.8 in, gives 703 × 154 / 70.8² = 21.598, shown as 21.6.
        assertEquals(result(activity, R.string.result_bmi, "21.6"), calculate(activity, false, "154", "5.9", "").getText().toString());
    }

    @Test
    public void bodyFatInBothUnits() {
        CaculateActivity activity = open(2);
        assertEquals(result(activity, R.string.result_fat, "12.2"), calculate(activity, true, "70", "175", "").getText().toString());
        // 154 lb and 5.9 ft are close to, but not the same as, 70 kg and 175 cm, so the two
        // results differ.
        assertEquals(result(activity, R.string.result_fat, "11.0"), calculate(activity, false, "154", "5.9", "").getText().toString());
    }

    @Test
    public void oneRepMaxTakesRepetitionsInTheHeightField() {
        CaculateActivity activity = open(3);
        // Type 3 relabels the height field, which then holds the repetition count.
        assertEquals(activity.getString(R.string.repetitions), ((TextView) activity.findViewById(R.id.txt_height_result)).getText().toString());
        // Five repetitions scale the weight by 1.125: 100 × 1.125 = 112.5. The result keeps the
        // input unit, so 220 lb gives 247.5.
        assertEquals(result(activity, R.string.result_1mr, "112.5"), calculate(activity, true, "100", "5", "").getText().toString());
        assertEquals(result(activity, R.string.result_1mr, "247.5"), calculate(activity, false, "220", "5", "").getText().toString());
    }

    @Test
    public void dailyCaloriesFollowAgeUnitsAndActivity() {
        CaculateActivity activity = open(4);
        // The activity-level radio group and the age field are both shown for type 4.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_group1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_age_result).getVisibility());
        // The result string carries two placeholders, replaced by the first and second number in
        // that order.
        String calories = activity.getString(R.string.ActivityReqCaloricoResultado);
        assertEquals(calories.replace("VALOR_HOMBRES", "1702").replace("VALOR_MUJERES", "1507"),
                calculate(activity, true, "70", "175", "30").getText().toString());
        assertEquals(calories.replace("VALOR_HOMBRES", "1724").replace("VALOR_MUJERES", "1515"),
                calculate(activity, false, "154", "5.9", "30").getText().toString());
        ((RadioButton) activity.findViewById(R.id.radio_light_activity)).setChecked(true);
        // 2723 is about 1702 × 1.6 and 2261 is about 1507 × 1.5, so light activity scales the two
        // numbers by different factors.
        assertEquals(calories.replace("VALOR_HOMBRES", "2723").replace("VALOR_MUJERES", "2261"),
                calculate(activity, true, "70", "175", "30").getText().toString());
        TextView result = calculate(activity, true, "70", "175", "");
        // With no age, type 4 reports invalid data instead of a result.
        assertEquals(activity.getString(R.string.invalid_data), result.getText().toString());
    }
}
