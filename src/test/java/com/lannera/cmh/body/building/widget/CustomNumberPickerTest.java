/*
 * Builds CustomNumberPicker from an empty attribute set and checks that its text field's size is
 * 19 dip, converted to pixels for the current display. The check finds the field by scanning the
 * picker's direct children.
 */
package com.lannera.cmh.body.building.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomNumberPickerTest {

    @Test
    public void textFieldShowsAt19dip() {
        Context context = RuntimeEnvironment.getApplication();
        ViewGroup picker = new CustomNumberPicker(context, Robolectric.buildAttributeSet().build());
        EditText text = null;
        // Keeps the last EditText among the direct children; if none is found, text stays null and
        // the final assert throws NullPointerException.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                text = (EditText) picker.getChildAt(i);
            }
        }
        // getTextSize reports pixels, so 19 dip is converted with the same display metrics and
        // compared within 0.01.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, context.getResources().getDisplayMetrics());
        assertEquals(expected, text.getTextSize(), 0.01);
    }
}
