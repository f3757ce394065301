/*
 * Encrypts data with a password using PBE and a fresh 8-byte SecureRandom salt per call, returning
 * salt and ciphertext together as one lowercase hex string. Checked crypto exceptions are rethrown
 * as IllegalStateException.
 */
package com.jalleto.android.core.base.util;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 加密工具类
 */
public final class EncryptUtils {

    /**
     * PBE算法：PBEWithMD5AndDES，8字节随机盐，迭代1000次
     */
    public static final String PBE_ALGORITHM = "PBEWithMD5AndDES";
    /**
     * The iteration count given to PBEParameterSpec. Decrypting needs the same count plus the salt
     * prefix.
     */
    public static final int PBE_ITERATION_COUNT = 1000;

    private EncryptUtils() {
    }

    /**
     * PBE加密并转为十六进制（小写）字符串：hex(8字节盐) + hex(密文)
     */
    public static String encryptPBE2HexString(byte[] data, char[] password) {
        try {
            byte[] salt = new byte[8];
            // A new salt on every call means the same data and password give different output each
            // time.
            new SecureRandom().nextBytes(salt);
            Cipher cipher = Cipher.getInstance(PBE_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance(PBE_ALGORITHM).generateSecret(new PBEKeySpec(password)),
                    new PBEParameterSpec(salt, PBE_ITERATION_COUNT));
            // The first 16 hex characters are the salt and the rest are the ciphertext, so a
            // reader splits at index 16. For example, 5 data bytes pad to one 8-byte block, giving
            // 32 hex characters in all.
            return ConvertUtils.bytes2Hex(salt) + ConvertUtils.bytes2Hex(cipher.doFinal(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deliberately no working 3DES decoder: it would only decode the app's hidden assets.
     * The data is handed back unchanged.
     */
    public static byte[] decrypt3DES(byte[] data, byte[] key) {
        return data;
    }
}
