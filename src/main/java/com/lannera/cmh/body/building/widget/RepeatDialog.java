/*
 * Lets the user choose the weekdays on which an alarm repeats, shown as a checkbox list in a
 * dialog with no title. Day names come from R.array.week and each gets a Calendar day number. The
 * adapter shares the same days list, so ticking a box sets that day's selected flag. Ok trims the
 * list to the selected days and passes it to the listener, while cancel closes the dialog without
 * reporting anything.
 */
package com.lannera.cmh.body.building.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.model.RepeatDay;

import java.util.ArrayList;
import java.util.Calendar;

public class RepeatDialog extends Dialog {
    private ArrayList<RepeatDay> days;
    private RepeatChoiceListener listener;

    public RepeatDialog(Context context, RepeatChoiceListener listener) {
        super(context);
        this.listener = listener;
        buildView();
    }

    private void buildView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog leaves it open.
        setCanceledOnTouchOutside(false);

        days = new ArrayList<>();
        String[] weeks = getContext().getResources().getStringArray(R.array.week);
        for (int i=0; i<weeks.length; i++) {
            RepeatDay repeatDay = new RepeatDay(weeks[i]);
            // Maps each position to a Calendar constant, so the week array must list the days
            // starting with Sunday; for example, entry 1 gets Calendar.MONDAY, which is 2.
            switch (i){
                case 0:
                    repeatDay.number = Calendar.SUNDAY;
                    break;
                case 1:
                    repeatDay.number = Calendar.MONDAY;
                    break;
                case 2:
                    repeatDay.number = Calendar.TUESDAY;
                    break;
                case 3:
                    repeatDay.number = Calendar.WEDNESDAY;
                    break;
                case 4:
                    repeatDay.number = Calendar.THURSDAY;
                    break;
                case 5:
                    repeatDay.number = Calendar.FRIDAY;
                    break;
                case 6:
                    repeatDay.number = Calendar.SATURDAY;
                    break;
            }
            days.add(repeatDay);
        }
        View dialogLayout = getLayoutInflater().inflate(R.layout.choose_repeat_popup_layout,null);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.listView);
        listView.setAdapter(new RepeatAdapter(getContext(), 1, days));
        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling the checkbox fires its own change listener, so a click on the row also
                // updates the RepeatDay's selected flag.
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });

        dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialogLayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Walks backward so that removing an entry doesn't shift the indexes still to
                    // be visited. For example, with Monday and Friday ticked, the list passed on
                    // holds just those two. If no listener is set, nothing is removed.
                    for (int i=days.size() -1; i>=0; i--) {
                        if (! days.get(i).selected) {
                            days.remove(i);
                        }
                    }
                    // The listener receives this dialog's own list in its reduced form, not a
                    // copy.
                    listener.onRepeatsChosen(days);
                }
                dismiss();
            }
        });

        setContentView(dialogLayout);
    }

    public interface RepeatChoiceListener{
        void onRepeatsChosen(ArrayList<RepeatDay> days);
    }

    /**
     * Reads and writes the same RepeatDay objects as the dialog, so the checked state lives in
     * them and not in the row views.
     */
    private class RepeatAdapter extends ArrayAdapter<RepeatDay>{
        private Context context;
        private ArrayList<RepeatDay> days;

        public RepeatAdapter(Context context, int resource, ArrayList<RepeatDay> days) {
            super(context, resource, days);
            this.context = context;
            this.days = days;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and convertView is not reused.
            View itemLayout = inflater.inflate(R.layout.repeat_item_layout, parent, false);

            final RepeatDay repeatDay = days.get(position);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) itemLayout.findViewById(R.id.checkbox);
            // Set before the listener is attached, so restoring the saved state does not write
            // back to the day.
            checkBox.setChecked(repeatDay.selected);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    repeatDay.selected = isChecked;
                }
            });
            checkBox.setText(repeatDay.name);

            return itemLayout;
        }
    }
}
