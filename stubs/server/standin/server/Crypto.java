/* Part of the back-end stand-in (see BackEnd): the checks the servers make on what the code signs and
   encrypts. */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

final class Crypto {
    private Crypto() {
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** Base64 as the code writes it (standard alphabet, line breaks allowed). */
    static byte[] base64(String s) {
        return Base64.getMimeDecoder().decode(s);
    }

    /** RSA-decrypts block after block (PKCS#1 padding; a block without padding is taken as the number's
     *  bytes). */
    static byte[] rsaDecrypt(String privateKeyBase64, byte[] data) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(base64(privateKeyBase64)));
        int block = (((RSAPrivateKey) key).getModulus().bitLength() + 7) / 8;
        if (data.length == 0 || data.length % block != 0) throw new IllegalArgumentException("not RSA blocks");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            byte[] chunk = Arrays.copyOfRange(data, off, off + block);
            byte[] plain;
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                c.init(Cipher.DECRYPT_MODE, key);
                plain = c.doFinal(chunk);
            } catch (BadPaddingException e) {
                Cipher c = Cipher.getInstance("RSA/ECB/NoPadding");
                c.init(Cipher.DECRYPT_MODE, key);
                plain = new BigInteger(1, c.doFinal(chunk)).toByteArray();
                if (plain[0] == 0) plain = Arrays.copyOfRange(plain, 1, plain.length);
            }
            out.write(plain, 0, plain.length);
        }
        return out.toByteArray();
    }
}
