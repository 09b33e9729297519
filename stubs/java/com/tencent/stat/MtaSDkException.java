// A stand-in for Tencent MTA analytics (com.tencent.stat), not the MTA SDK: only the members the
// app calls. The SDK is not served by any registry.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
