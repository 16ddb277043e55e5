/*
 * Builds its whole view in the constructor. The list shows the system default notification sound
 * first, then each notification sound from RingtoneManager. A tap gives the matching SoundOption
 * to the listener and closes the dialog; Cancel closes it without calling the listener. names and
 * sounds share indexes, so a list position maps straight to its option.
 */
package com.lannera.cmh.body.building.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.model.SoundOption;

import java.util.ArrayList;

/**
 * Lists the notification sounds, the default one first, and hands the picked one to the listener.
 */
public class SoundDialog extends Dialog {
    private ArrayList<SoundOption> sounds;
    private OnSoundSetListener listener;

    /**
     * listener is called on every tap without a null check, so it must be non-null.
     */
    public SoundDialog(Context context, OnSoundSetListener listener) {
        super(context);
        this.listener = listener;
        buildView();
    }

    private void buildView() {
        // Must come before setContentView, which buildView calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        sounds = new ArrayList<>();
        // The default sound takes index 0, so each cursor row appears one position later in the
        // list.
        sounds.add(new SoundOption(getContext().getString(R.string.default_sound),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
        RingtoneManager ringtoneManager = new RingtoneManager(getContext());
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();
        // getCursor can give null; the loop then adds nothing, and only the default sound is
        // listed.
        while (cursor != null && cursor.moveToNext()) {
            sounds.add(new SoundOption(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    ringtoneManager.getRingtoneUri(cursor.getPosition()).toString()));
        }

        ArrayList<String> names = new ArrayList<>();
        for (SoundOption sound : sounds) {
            names.add(sound.name);
        }
        // Reuses the repeat popup layout for its list, OK button and Cancel button.
        View dialogLayout = getLayoutInflater().inflate(R.layout.choose_repeat_popup_layout, null);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.listview_item, names));
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // sounds keeps the same order as names, so position selects the option that was
                // tapped.
                listener.onSoundSet(sounds.get(position));
                dismiss();
            }
        });
        // A tap picks the sound, so the popup's OK is not needed.
        dialogLayout.findViewById(R.id.ok).setVisibility(View.GONE);
        dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(dialogLayout);
    }

    public interface OnSoundSetListener {
        void onSoundSet(SoundOption sound);
    }
}
