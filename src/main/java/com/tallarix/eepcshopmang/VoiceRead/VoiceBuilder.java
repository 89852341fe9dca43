package com.tallarix.eepcshopmang.VoiceRead;

/**
 * What one announcement says: a start clip, the amount and a unit clip. checkNum reads the amount
 * character by character instead of as a number.
 */
public class VoiceBuilder {

    private final String start;
    private final String money;
    private final String unit;
    private final boolean checkNum;

    private VoiceBuilder(Builder builder) {
        this.start = builder.start;
        this.money = builder.money;
        this.unit = builder.unit;
        this.checkNum = builder.checkNum;
    }

    public String getStart() {
        return start;
    }

    public String getMoney() {
        return money;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isCheckNum() {
        return checkNum;
    }

    public static class Builder {

        private String start;
        private String money;
        private String unit;
        private boolean checkNum;

        public Builder start(String start) {
            this.start = start;
            return this;
        }

        public Builder money(String money) {
            this.money = money;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder checkNum(boolean checkNum) {
            this.checkNum = checkNum;
            return this;
        }

        public VoiceBuilder builder() {
            return new VoiceBuilder(this);
        }
    }
}
