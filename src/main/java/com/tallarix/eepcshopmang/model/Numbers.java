package com.tallarix.eepcshopmang.model;

/**
 * @description: 商品管理各标签的数量
 */
public class Numbers {
    private int num2;
    private int num3;
    private int num5;

    public int getNum2() {
        return num2;
    }

    public int getNum3() {
        return num3;
    }

    public int getNum5() {
        return num5;
    }
}
