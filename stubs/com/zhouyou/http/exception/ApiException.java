/* Stand-in for the RxEasyHttp error type (com.zhouyou.http.exception.ApiException): a code and a message. */
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
