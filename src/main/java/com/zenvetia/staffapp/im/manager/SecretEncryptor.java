/*
 * Gives the IM login manager an AES encryption of the password, using the key from AESEncryption.
 */
package com.zenvetia.staffapp.im.manager;

import com.zenvetia.staffapp.net.security.AESEncryption;
import com.melsanor.internal.imsdk.imservice.manager.IMLoginManager;

/**
 * 介绍：密文的加密器
 */

public class SecretEncryptor implements IMLoginManager.Encryptor {
    @Override
    public String encryptSecret(String pwd) {
        return encrypt(pwd);
    }

    private String encrypt(String source) {
        String result = "";
        // Any encryption error is rethrown as an IllegalStateException that keeps the cause,
        // instead of the empty default being returned.
        try {
            result = AESEncryption.encrypt(source,AESEncryption.aesKey);
        } catch (Exception e) {
            throw new IllegalStateException("Encryption failed", e);
        }
        return result;
    }
}
