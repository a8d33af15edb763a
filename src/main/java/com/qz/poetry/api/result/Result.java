/*
 * Base of every response class here; subclasses add a typed data field and inherit code and msg.
 */
package com.qz.poetry.api.result;

/**
 * 接口返回 {"code":200,"msg":"..."}，code 为 200 表示成功
 */
public class Result {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
