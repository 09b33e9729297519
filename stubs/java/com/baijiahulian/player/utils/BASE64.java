// A stand-in for the BaiJia player's Base64 backport, not the SDK itself: hands on to java.util.Base64.
package com.baijiahulian.player.utils;

import java.util.Base64;

public class BASE64 {
    public static Base64.Decoder getUrlDecoder() {
        return Base64.getUrlDecoder();
    }
}
