package com.zenvetia.core.net.security;

import android.util.Base64;

import com.zenvetia.core.net.NetEnv;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) for the data the app exchanges with its servers; ciphertext travels as
 * Base64 without line breaks. A raw key is taken as UTF-8 bytes, cut or zero-padded to 16 bytes.
 * The keys are not in the code: each is read from the setting of its own name
 * (NetEnv.getValueInProperties), with a placeholder when that setting is absent.
 */
public class AESEncryption {

  private static final Charset UTF_8 = Charset.forName("UTF-8");
  private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

  public static final String PORTAL_RAW_KEY =
      NetEnv.getValueInProperties("PORTAL_RAW_KEY", "YOUR_PORTAL_RAW_KEY");
  public static final String ANNUAL_REPORT_RAW_KEY =
      NetEnv.getValueInProperties("ANNUAL_REPORT_RAW_KEY", "YOUR_ANNUAL_REPORT_RAW_KEY");
  public static final String EXAM_RAW_KEY =
      NetEnv.getValueInProperties("EXAM_RAW_KEY", "YOUR_EXAM_RAW_KEY");

  private static SecretKeySpec keySpec(String rawKey) {
    return new SecretKeySpec(Arrays.copyOf(rawKey.getBytes(UTF_8), 16), "AES");
  }

  public static String encrypt(String content, String rawKey) throws NoSuchPaddingException,
      NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException,
      UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, keySpec(rawKey));
    return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF_8)), Base64.NO_WRAP);
  }

  public static String decrypt(String content, String rawKey) throws Exception {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, keySpec(rawKey));
    return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), UTF_8);
  }
}
