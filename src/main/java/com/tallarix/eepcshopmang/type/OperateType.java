package com.tallarix.eepcshopmang.type;

/**
 * 操作类型： 0编辑  1详情  2 新增
 */
public enum OperateType {
    /**
     * 编辑
     */
    EDIT,
    /**
     * 详情
     */
    DETAIL,
    /**
     * 新增
     */
    ADD
}
