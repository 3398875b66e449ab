/*
 * Envelope of every server reply: BaseObserver treats a code equal to SUCCESS_CODE as success and
 * shows msg otherwise.
 */
package com.privetec.walletapp.base;

/**
 * 服务器返回体：code 200 为成功，msg 为提示，data 为数据
 */
public class BaseModel<T> {

    //成功
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
