/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding under one fixed key, using
 * Base64 text for the ciphertext. encrypt turns a UTF-8 string into Base64 ciphertext, decrypt
 * reverses it to raw bytes, and decryptStr turns those bytes back into a UTF-8 string. Every
 * failure is rethrown as an unchecked RuntimeException.
 */
package com.jalleto.android.frame.phone.base.utils;

import com.jalleto.android.core.base.util.Base64Utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * Its UTF-8 bytes are used directly as the AES key, so its encoded length must be 16, 24 or 32
     * bytes; this 16-character ASCII value gives 16 bytes and so AES-128.
     */
    private static final String secretKey = "YOUR_16_BYTE_KEY"; // 密钥

    public static String encrypt(String content) {
        try {
            // 创建AES密钥
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");

            // 获取AES的加密算法实例
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // 初始化为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // 加密内容
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));

            // 使用Base64编码将字节数组转换为字符串
            return Base64Utils.encodeStr(encrypted);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decryptStr(String content) {
        try {
            // 解密
            return new String(decrypt(content), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Input must be Base64 of a whole number of 16-byte blocks made with the same key; otherwise
     * doFinal fails and the error is wrapped in a RuntimeException.
     */
    public static byte[] decrypt(String content) {
        try {
            // 创建AES密钥
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");

            // 获取AES的加密算法实例
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // 初始化为解密模式
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 解密内容
            return cipher.doFinal(Base64Utils.decode(content, "UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Manual check that decrypts a fixed Base64 sample and encrypts a fixed string, printing both
     * results.
     */
    public static void main(String[] args) throws Exception {
        String decrypt = decryptStr("plyu9EH7+LvJ6utGLSQpmA==");
        String encrypt = encrypt("PLACEHOLDER_PASSWORD");
        System.out.println("解密："+decrypt);
        System.out.println("加密："+encrypt);
    }
}
