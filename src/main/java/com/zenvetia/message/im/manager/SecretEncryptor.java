/*
 * Supplies the login manager's Encryptor by AES-encrypting the given string with AESEncryption's
 * PORTAL_RAW_KEY.
 */
package com.zenvetia.message.im.manager;

import com.zenvetia.core.net.security.AESEncryption;
import com.melsanor.internal.imsdk.imservice.manager.IMLoginManager;

public class SecretEncryptor implements IMLoginManager.Encryptor {

    @Override
    public String getEncrypted(String in) {
        return encrypt(in);
    }

    private String encrypt(String in) {
        String out = "";
        try {
            out = AESEncryption.encrypt(in, AESEncryption.PORTAL_RAW_KEY);
        } catch (Exception e) {
            // Failure is rethrown unchecked with its cause, so no result is returned.
            throw new IllegalStateException("Encryption failed", e);
        }
        return out;
    }

}
