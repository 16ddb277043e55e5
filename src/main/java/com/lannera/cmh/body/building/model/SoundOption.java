/*
 * Holds one notification sound; SoundDialog fills uri from Uri.toString.
 */
package com.lannera.cmh.body.building.model;

/**
 * A notification sound: its title and its uri as text.
 */
public class SoundOption {
    public String name;
    public String uri;

    public SoundOption(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }
}
