/*
 * Wraps the platform default X509 trust manager built from the given keystore. Server chains get
 * up-front checks and logging before verification is passed to the wrapped manager. Client checks
 * and accepted issuers are forwarded unchanged.
 */
package com.elvano.android.framework.http.client.util;

import android.util.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {
    private X509TrustManager standardTrustManager = null;

    public EasyX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keystore);
        // The first manager is taken and assumed to be an X509TrustManager. An empty array throws
        // NoSuchAlgorithmException, so construction fails rather than leaving the delegate null.
        TrustManager[] trustManagers = factory.getTrustManagers();
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        standardTrustManager = (X509TrustManager) trustManagers[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        standardTrustManager.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        CertificateException certificateException = null;

        // A null or empty chain, or a null or empty auth type, is rejected without calling the
        // delegate. Each case is logged and rethrown as the cause of a new CertificateException.
        if (certificates != null && certificates.length != 0) {
            if (authType != null && authType.length() != 0) {
                Log.i("efun", "Chain includes " + certificates.length + " certificates.");
                // Failures from the delegate propagate directly, bypassing the logging and
                // wrapping below.
                standardTrustManager.checkServerTrusted(certificates, authType);
            } else {
                certificateException = new CertificateException("Authentication type is invalid.");
            }
        } else {
            certificateException = new CertificateException("Certificate chain is invalid.");
        }

        if (certificateException != null) {
            Log.e("efun", "Certificate error", certificateException);
            throw new CertificateException(certificateException);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return standardTrustManager.getAcceptedIssuers();
    }
}
