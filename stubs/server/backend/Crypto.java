package backend;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The wire encryption the app's SecurityInterceptor uses. The backend shares the app's own
 * AESEncryption class and key (it runs on the app's classpath), so both ends stay one cipher.
 * Without that class on the classpath every call is taken as plain text.
 */
final class Crypto {
    private static final String CLASS = "com.zenvetia.core.net.security.AESEncryption";

    private Method encrypt;
    private Method decrypt;
    private Object key;
    private boolean loaded;

    /** Looks the class up on first use, once the app's settings are in place. */
    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            Class<?> aes = Class.forName(CLASS);
            Field keyField = aes.getField("PORTAL_RAW_KEY");
            key = keyField.get(null);
            encrypt = aes.getMethod("encrypt", String.class, keyField.getType());
            decrypt = aes.getMethod("decrypt", String.class, keyField.getType());
        } catch (Throwable e) {
            encrypt = null;
            decrypt = null;
        }
    }

    boolean available() {
        load();
        return decrypt != null;
    }

    String encrypt(String plain) {
        return call(true, plain);
    }

    String decrypt(String cipher) {
        return call(false, cipher);
    }

    private String call(boolean encrypting, String text) {
        load();
        Method method = encrypting ? encrypt : decrypt;
        if (method == null) {
            throw new IllegalStateException(CLASS + " is not on the classpath");
        }
        try {
            return (String) method.invoke(null, text, key);
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new IllegalArgumentException("AES " + method.getName() + " failed: " + cause, cause);
        }
    }

    /** Hex MD5 of the UTF-8 text, as Md5Signature signs the encrypted data. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
