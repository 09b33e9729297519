// A stand-in for the BaiJia SDK's HTTP error, not the SDK itself: a code and a message.
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(BJResponse response) {
        this(response.code(), response.message());
    }

    public HttpException(Exception cause) {
        super(cause.getMessage(), cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
