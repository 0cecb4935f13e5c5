/* Part of the back-end stand-in (see BackEnd): its TLS. One RSA key and a certificate authority made at
   start; for each host a CONNECT names, a certificate for that name signed by the authority. The JVM is
   made to trust the authority, so HTTPS to any host through the stand-in passes the usual checks. */
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class Tls {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final byte[] SHA256_RSA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B};
    private static final byte[] CN = {0x06, 0x03, 0x55, 0x04, 0x03};
    private static final byte[] BASIC_CONSTRAINTS = {0x06, 0x03, 0x55, 0x1D, 0x13};
    private static final byte[] SUBJECT_ALT_NAME = {0x06, 0x03, 0x55, 0x1D, 0x11};
    private static final String CA_NAME = "Back-end stand-in";

    private final KeyPair key;
    private final X509Certificate ca;
    private final Map<String, SSLContext> servers = new HashMap<>();

    Tls() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        key = g.generateKeyPair();
        byte[] caExt = seq(seq(BASIC_CONSTRAINTS, der(0x01, new byte[]{(byte) 0xFF}), der(0x04, seq(der(0x01, new byte[]{(byte) 0xFF})))));
        ca = certificate(CA_NAME, caExt);
    }

    private File trustStore;
    private SSLContext client;

    /** Trust the authority JVM-wide: the default SSLContext, HttpsURLConnection's default factory, and the
     *  trust store that TrustManagerFactory's default (used by okhttp) reads. */
    void trustInJvm() throws Exception {
        if (client == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setCertificateEntry("standin-ca", ca);
            trustStore = File.createTempFile("standin-trust", ".p12");
            trustStore.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trustStore)) {
                ks.store(out, PASSWORD);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            // JSSE's tables of named groups are made once per JVM; make them now, while no other provider
            // (Robolectric inserts Conscrypt per test) answers for the EC parameters they are made from
            client.createSSLEngine();
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    /** The server side of a tunnel to host, with a certificate naming it. */
    synchronized SSLContext serverFor(String host) throws Exception {
        SSLContext ctx = servers.get(host);
        if (ctx != null) return ctx;
        String bare = host.startsWith("[") ? host.substring(1, host.length() - 1) : host;
        boolean ip = bare.indexOf(':') >= 0 || bare.matches("[0-9.]+");
        // an IP literal is parsed, never looked up
        byte[] altName = ip ? der(0x87, InetAddress.getByName(bare).getAddress())
                : der(0x82, bare.getBytes(StandardCharsets.US_ASCII));
        X509Certificate leaf = certificate(bare, seq(seq(SUBJECT_ALT_NAME, der(0x04, seq(altName)))));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("host", key.getPrivate(), PASSWORD, new Certificate[]{leaf, ca});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        servers.put(host, ctx);
        return ctx;
    }

    /** An X.509 v3 certificate for subject, issued and signed by the authority (self-signed for the authority). */
    private X509Certificate certificate(String subject, byte[] extensions) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] algorithm = seq(SHA256_RSA, new byte[]{0x05, 0x00});
        byte[] tbs = seq(
                der(0xA0, der(0x02, new byte[]{2})),
                der(0x02, new BigInteger(63, new SecureRandom()).add(BigInteger.ONE).toByteArray()),
                algorithm,
                name(CA_NAME),
                seq(der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                        der(0x17, utc.format(new Date(now + 365L * 86400000L)).getBytes(StandardCharsets.US_ASCII))),
                name(subject),
                key.getPublic().getEncoded(),
                der(0xA3, extensions));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(key.getPrivate());
        s.update(tbs);
        byte[] sig = s.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] cert = seq(tbs, algorithm, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    private static byte[] name(String cn) {
        return seq(der(0x31, seq(CN, der(0x0C, cn.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] seq(byte[]... parts) {
        return der(0x30, parts);
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] p : parts) content.write(p, 0, p.length);
        int n = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n);
        }
        byte[] c = content.toByteArray();
        out.write(c, 0, c.length);
        return out.toByteArray();
    }
}
