/*
 * Exception that carries an int code and an optional message.
 */
package com.draririx.app.updatelib;

/**
 * 更新下载错误：3003 存储空间不足，3008 HTTP 状态异常（message 为状态码）
 */
public class UpdateError extends Exception {
    public final int code;

    public UpdateError(int code) {
        this(code, null);
    }

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        // Code 3008 with message 404 gives UpdateError[3008]: 404, and code 3003 with no message
        // gives UpdateError[3003].
        return "UpdateError[" + code + "]" + (getMessage() == null ? "" : ": " + getMessage());
    }
}
