/*
 * Parses a Base64 X.509 RSA public key once, then encrypts byte ranges with it. A key can be
 * reused across calls, but every encryptRSAEx call builds and initialises a new Cipher and
 * encrypts one block.
 */
package com.elvano.bcore.utils;

import android.util.Base64;
import android.util.Log;

import com.elvano.bcore.base.BCoreLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密
 */
public class UesUtils {

    /**
     * base64 的 X.509 公钥, 失败返回 null
     */
    public static PublicKey getPublicKeyFromBase64String(String key) {
        try {
            byte[] bytes = Base64.decode(key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Exception e) {
            BCoreLog.w("public key error: " + Log.getStackTraceString(e));
            // Every failure, from bad Base64 to a key that is not RSA, is logged and becomes null,
            // so a caller must check the result before passing it to encryptRSAEx.
            return null;
        }
    }

    /**
     * 加密 data 中 offset 起 len 个字节 (PKCS1 填充, 2048位密钥每段最多245字节)
     */
    public static byte[] encryptRSAEx(byte[] data, int offset, int len, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data, offset, len);
    }
}
