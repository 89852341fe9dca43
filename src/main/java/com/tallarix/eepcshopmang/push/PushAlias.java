package com.tallarix.eepcshopmang.push;

/**
 * A push alias with the sequence it was set under; Push keeps it as JSON in ShareData, so the
 * field names are the JSON keys.
 */
public class PushAlias {

    private int sequence;
    private String alias;

    public PushAlias() {
    }

    public PushAlias(int sequence, String alias) {
        this.sequence = sequence;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "PushAlias{sequence=" + sequence + ", alias='" + alias + "'}";
    }
}
