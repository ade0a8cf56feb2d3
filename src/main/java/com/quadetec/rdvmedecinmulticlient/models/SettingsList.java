package com.quadetec.rdvmedecinmulticlient.models;

/**
 * One clinic setting: its id and a name/value pair, both kept as text.
 */
public class SettingsList {
    int id;
    String name;
    String value;

    public SettingsList(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
