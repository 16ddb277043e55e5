/*
 * Shows a dialog with no title in which the user picks the app language from a fixed list of
 * fourteen. Each language becomes a radio button whose view id equals its index in the list, and
 * that is how the checked-change callback finds the chosen code. Picking a language saves its
 * code, switches the default locale and the resource configuration, tells the optional listener
 * and closes the dialog; the cancel button closes it without any change.
 */
package com.lannera.cmh.body.building.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.model.Language;
import com.lannera.cmh.body.building.util.AlarmScheduler;

import java.util.ArrayList;
import java.util.Locale;

public class ChangeLanguageDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ArrayList<Language> languages;
    private LanguageChangeListener listener;

    /**
     * The context must be an Activity, because buildView casts it to get a layout inflater.
     */
    public ChangeLanguageDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildView();
    }

    private void buildView() {
        loadLanguages();

        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.change_language_popup_layout, null);
        final RadioGroup languageGroup = (RadioGroup) dialogLayout.findViewById(R.id.language);
        // Compared with each language code below, so it must not be null.
        String currentLanguage = AlarmScheduler.getLanguage();
        int index = 0;
        for (Language language : languages) {
            RadioButton button = (RadioButton)LayoutInflater.from(context).inflate(R.layout.radio_button_layout,null);
            // The id is also the list index read back in onCheckedChanged; for example, id 2 maps
            // to "de".
            button.setId(index);
            button.setText(language.label);

            // If the light font can't be created, the button keeps its default typeface.
            try {
                Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
                button.setTypeface(font);
            } catch (Exception e){

            }

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.radio_button_height));
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.radio_button_margin_left);
            button.setPadding(params.leftMargin, 0 ,0, 0);

            languageGroup.addView(button, params);

            // This runs before the change listener is attached, so checking the current language
            // does not save anything or close the dialog.
            if (currentLanguage.equals(language.code)) {
                button.setChecked(true);
            }

            index++;
        }

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored under "language" in the preferences named after the package, so the
                // choice outlasts this dialog and the process.
                SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("language", languages.get(checkedId).code);
                editor.commit();

                // The default locale and the resource configuration are both updated, so strings
                // loaded from now on use the new language.
                Locale locale = new Locale(languages.get(checkedId).code);
                Locale.setDefault(locale);
                Configuration config =new Configuration();
                config.locale = locale;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

                if (listener != null) {
                    listener.onLanguageChanged();
                }
                // Detaching the listener first keeps any later check change from running this code
                // again.
                languageGroup.setOnCheckedChangeListener(null);
                cancel();
            }
        });

        dialogLayout.findViewById(R.id.btn_cancel).setOnClickListener(this);

        setContentView(dialogLayout);
    }

    private void loadLanguages() {
        languages = new ArrayList<>();
        languages.add(new Language("en", "English - Anglais"));
        languages.add(new Language("fr", "Français - French"));
        languages.add(new Language("de", "Deutsch - German"));
        languages.add(new Language("it", "Italiano - Italian"));
        languages.add(new Language("es", "Español - Spanish"));
        languages.add(new Language("ja", "日本語 - Japanese"));
        languages.add(new Language("ko", "한국어 - Korean"));
        languages.add(new Language("pt", "Português - Portuguese"));
        languages.add(new Language("ru", "P\u0443\u0441\u0441\u043a\u0438\u0439 - Russian"));
        languages.add(new Language("sv", "Svenska - Swedish"));
        languages.add(new Language("tr", "Türkçe - Turkish"));
        languages.add(new Language("zh", "简体中文 - Simp. Chinese"));
        languages.add(new Language("nl", "Nederlands - Dutch"));
        languages.add(new Language("th", "ไทย - Thai"));
    }

    /**
     * Optional; if it is never set, a language change is still saved but no one is told.
     */
    public void setListener(LanguageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the cancel button uses this handler, so it just closes the dialog without saving.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface LanguageChangeListener{
        void onLanguageChanged();
    }
}
