package com.tallarix.eepcshopmang.model;

/**
 * @description: 旧版接口回复:code 1000 为成功,1006、1080 为登录失效
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
    private Object newData;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public Object getNewData() {
        return newData;
    }
}
