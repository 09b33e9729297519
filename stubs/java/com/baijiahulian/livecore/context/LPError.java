// A stand-in for the BaiJia live SDK's error value, not the SDK itself: a code and a message.
package com.baijiahulian.livecore.context;

public class LPError {
    private final long code;
    private final String message;

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
