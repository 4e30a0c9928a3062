/*
 * Builds a TLS socket factory that trusts only the one CA certificate read from the given stream,
 * rather than the platform's default trust store. The client key store is empty, so no client
 * certificate is offered during the handshake. The caller owns the stream: it is read but never
 * closed here.
 */
package com.iot.cloud.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class CertSslSocketFactory {

    public static SSLSocketFactory createSslSocketFactory(InputStream caInputStream)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        CertificateFactory certificateFactory;
        certificateFactory = CertificateFactory.getInstance("X.509");
        // Reads a single certificate from the stream; data that is not a valid X.509 certificate
        // throws CertificateException to the caller.
        java.security.cert.Certificate ca = (X509Certificate) certificateFactory.generateCertificate(caInputStream);

        // Trust only the supplied CA certificate
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty in-memory key store; without this call
        // setCertificateEntry would throw KeyStoreException.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca-certificate", ca);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        KeyStore clientKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        clientKeyStore.load(null, null);
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // An empty key store with an empty password gives key managers that hold no keys.
        keyManagerFactory.init(clientKeyStore, "".toCharArray());

        SSLContext sc = SSLContext.getInstance("TLS");
        // Passing null for the random source makes the context use the platform's default
        // SecureRandom.
        sc.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        return sc.getSocketFactory();
    }
}
