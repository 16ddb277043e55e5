/*
 * Pairs a language code with its display label for the language choice.
 */
package com.lannera.cmh.body.building.model;

/**
 * A language the app offers: its code, such as "fr", and the label shown for it.
 */
public class Language {
    public String code;
    public String label;

    public Language(String code, String label) {
        this.code = code;
        this.label = label;
    }
}
