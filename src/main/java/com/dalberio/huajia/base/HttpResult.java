package com.dalberio.huajia.base;

/**
 * Generic response wrapper: result code, error message and a typed payload.
 */
public class HttpResult<T> {
    private String code;
    private String errormsg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public T getData() {
        return data;
    }
}
