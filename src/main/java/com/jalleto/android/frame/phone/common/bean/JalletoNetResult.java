/*
 * Holds one server reply: a success flag, a code, a message, and result, which is JSON text that
 * callers parse on their own. All fields are set through setters and start as false or null.
 */
package com.jalleto.android.frame.phone.common.bean;

/**
 * 服务器返回结果：{success, code, message, result}，result为JSON文本（对象或数组由fastjson转为文本）
 */
public class JalletoNetResult {

    private boolean success;
    /**
     * The code is text, not a number, so compare it as a string.
     */
    private String code;
    private String message;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
