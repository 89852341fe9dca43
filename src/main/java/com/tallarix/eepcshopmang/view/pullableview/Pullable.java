package com.tallarix.eepcshopmang.view.pullableview;

/**
 * 可上拉加载的内容
 */
public interface Pullable {
    boolean canPullUp();
}
