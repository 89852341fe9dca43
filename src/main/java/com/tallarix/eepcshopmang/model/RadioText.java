package com.tallarix.eepcshopmang.model;

/**
 * @description: 单选项
 * Local rows take an int id; JSON rows may carry name, nick or title. The id is kept as text.
 */
public class RadioText {
    private String id;
    private String name;
    private String nick;
    private String title;
    private boolean checked;

    public RadioText() {
    }

    public RadioText(int id, String name) {
        this.id = String.valueOf(id);
        this.name = name;
    }

    public RadioText(int id, String name, boolean checked) {
        this.id = String.valueOf(id);
        this.name = name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
