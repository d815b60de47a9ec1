package com.lorrato.android.entity;

/**
 * Generic response envelope holding an int code, an int status, a message and a payload of type T
 * returned by getData. code and status both default to 0, and status has a setter but no getter.
 */
public class ResponseVo<T> {

    public int code;
    public T data;
    public String message;
    public int status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }
}
