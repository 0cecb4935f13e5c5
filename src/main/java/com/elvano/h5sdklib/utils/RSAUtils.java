/*
 * Loads an RSA public key from PEM text and encrypts data of any length. The data is split into
 * blocks, and each block goes through its own PKCS#1 v1.5 encryption. The output is the encrypted
 * blocks concatenated, so its length is the number of blocks times the key size in bytes.
 */
package com.elvano.h5sdklib.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class RSAUtils {
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    // 2048位密钥，PKCS1填充每块最多245字节
    private static final int MAX_ENCRYPT_BLOCK = 245;

    /**
     * 从pem文件读取公钥
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            // Drops the BEGIN/END armor lines; what remains is the Base64 body of an X.509
            // SubjectPublicKeyInfo.
            if (!line.startsWith("-----")) {
                sb.append(line.trim());
            }
        }
        br.close();
        byte[] buffer = Base64.decode(sb.toString(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buffer));
    }

    /**
     * 公钥分段加密
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // e.g. 500 bytes are encrypted as blocks of 245, 245 and 10; empty data gives an empty
        // array.
        for (int offSet = 0; offSet < data.length; offSet += MAX_ENCRYPT_BLOCK) {
            out.write(cipher.doFinal(data, offSet, Math.min(MAX_ENCRYPT_BLOCK, data.length - offSet)));
        }
        return out.toByteArray();
    }
}
