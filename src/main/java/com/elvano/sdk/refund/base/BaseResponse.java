/*
 * Base for server replies that carry an int code and a message, with the payload added by
 * subclasses.
 */
package com.elvano.sdk.refund.base;

import java.io.Serializable;

/**
 * 服务端返回的公共字段 code / message; 子类加上 "data"。code 为 0 表示成功。
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = -812595676326382411L;

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only code 0 passes. An unset int field is also 0, so a reply with no code reads as a
     * success.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        // Subclass payloads are not included in this text.
        return "BaseResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
