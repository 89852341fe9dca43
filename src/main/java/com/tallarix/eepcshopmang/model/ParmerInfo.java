/*
 * Holds an id and two ratios. The ratios are BigDecimal, so they keep exact decimal digits with no
 * binary rounding. The class only stores and returns these values.
 */
package com.tallarix.eepcshopmang.model;

import java.math.BigDecimal;

public class ParmerInfo {

    private int id;
    /**
     * Compare ratios with compareTo, not equals. equals also compares scale, so 0.5 and 0.50 are
     * unequal under equals but equal under compareTo.
     */
    private BigDecimal year_ratio;
    private BigDecimal exceed_time_ratio;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getYear_ratio() {
        return year_ratio;
    }

    public void setYear_ratio(BigDecimal year_ratio) {
        this.year_ratio = year_ratio;
    }

    public BigDecimal getExceed_time_ratio() {
        return exceed_time_ratio;
    }

    public void setExceed_time_ratio(BigDecimal exceed_time_ratio) {
        this.exceed_time_ratio = exceed_time_ratio;
    }
}
