/*
 * Wraps a request result with a success flag, a message, a header object and an info string. Each
 * field has a plain getter and setter.
 */
package com.norbenex.entity;

import java.io.Serializable;

public class PalmClinicResult implements Serializable {

    /**
     * serialVersionUID:序列化版本号
     */
    private static final long serialVersionUID = -1366042263790421015L;

    private boolean result;

    private String message;

    private ResultHeader header;

    private String info;

    public ResultHeader getHeader() {
        return header;
    }

    public String getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public void setHeader(ResultHeader header) {
        this.header = header;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Delegates to Object.toString, so the output is the class name and hash code, not any field
     * value.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
