package com.tallarix.eepcshopmang.model;

/**
 * @description: 营业日期/时间段
 * A week day row uses name and checked, a time range row uses start and end.
 */
public class DateTime {
    private String name;
    private String start;
    private String end;
    private boolean checked;

    public DateTime(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public DateTime(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
