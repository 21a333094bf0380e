/*
 * Builds and caches one SSLSocketFactory whose TLS context checks server chains only against a
 * single CA certificate embedded as PEM text. getSocketFactory creates the factory on first use
 * under the class lock and returns the cached instance on later calls. Before parsing,
 * createSocketFactory compares the certificate bytes with a fixed length and MD5 digest. A
 * mismatch, or any caught setup exception, makes it return null.
 */
package com.quaderia.sdk.internal.utils;

import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class SslSocketFactoryProvider {

	/**
	 * Stays null after a failed build, so the next getSocketFactory call tries again.
	 */
	private static SSLSocketFactory socketFactory = null;

	/**
	 * Both methods are static synchronized on the class, so concurrent first calls build the
	 * factory only once; callers must handle a null return.
	 */
	public static synchronized SSLSocketFactory getSocketFactory() {
		if (socketFactory == null) {
			socketFactory = createSocketFactory();
		}
		return socketFactory;
	}

	private static synchronized SSLSocketFactory createSocketFactory() {
		// This local shadows the static field and stays null unless every step succeeds;
		// getSocketFactory stores whatever is returned.
		SSLSocketFactory socketFactory = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			String caCert = "-----BEGIN CERTIFICATE-----\n"
					+ "MIIE0DCCA7igAwIBAgIJAOdtKbM8BpqfMA0GCSqGSIb3DQEBBQUAMIGgMQswCQYD\n"
					+ "VQQGEwJVUzELMAkGA1UECBMCQ0ExIjAgBgNVBAcTGTE0NTAgRWwgQ2FtaW5vIE1l\n"
					+ "bmxvIFBhcmsxFzAVBgNVBAoTDklkZGljdGlvbiBJbmMuMQswCQYDVQQLEwJDQTEX\n"
					+ "MBUGA1UEAxMOSWRkaWN0aW9uIEluYy4xITAfBgkqhkiG9w0BCQEWEmluZm9AaWRk\n"
					+ "aWN0aW9uLmNvbTAeFw0xNDAxMjAxNDM4NTZaFw0zNDAxMTUxNDM4NTZaMIGgMQsw\n"
					+ "CQYDVQQGEwJVUzELMAkGA1UECBMCQ0ExIjAgBgNVBAcTGTE0NTAgRWwgQ2FtaW5v\n"
					+ "IE1lbmxvIFBhcmsxFzAVBgNVBAoTDklkZGljdGlvbiBJbmMuMQswCQYDVQQLEwJD\n"
					+ "QTEXMBUGA1UEAxMOSWRkaWN0aW9uIEluYy4xITAfBgkqhkiG9w0BCQEWEmluZm9A\n"
					+ "aWRkaWN0aW9uLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKwd\n"
					+ "qUbGzLMPjaGGI3f2HstL5uNyhkJKnpfUrYjxH+hCRUpZqxbzxeHcZ86YZiZtSniN\n"
					+ "kLj7pfoC3SK19hrUJP3S864DD97Lbp6EkRqSKc7jVTPa4o0jvAW4iVZRtgVc4Tg2\n"
					+ "n+cmxRPoxHNfzmmOR1jPbNu0Mn334RjdU6KHsxg8MpCUEEOWBKz83cAW0CVHWGPW\n"
					+ "2+aMlMhHXLVnhvjXCfYDAzGOro9XSafaylDWRPTkB1DSyBREvlKfGpiRJYNInX+C\n"
					+ "6/dke1OFqaA4zKaIgPJrj7s65+Sp36e36+MH0Gl1i7aaRc9H6dx4Ztw3lsqGUTgo\n"
					+ "UAODCxT1j+Dhgd48UssCAwEAAaOCAQkwggEFMB0GA1UdDgQWBBRHzy+XI3nEMu1L\n"
					+ "XBUJX1CnIX+TDTCB1QYDVR0jBIHNMIHKgBRHzy+XI3nEMu1LXBUJX1CnIX+TDaGB\n"
					+ "pqSBozCBoDELMAkGA1UEBhMCVVMxCzAJBgNVBAgTAkNBMSIwIAYDVQQHExkxNDUw\n"
					+ "IEVsIENhbWlubyBNZW5sbyBQYXJrMRcwFQYDVQQKEw5JZGRpY3Rpb24gSW5jLjEL\n"
					+ "MAkGA1UECxMCQ0ExFzAVBgNVBAMTDklkZGljdGlvbiBJbmMuMSEwHwYJKoZIhvcN\n"
					+ "AQkBFhJpbmZvQGlkZGljdGlvbi5jb22CCQDnbSmzPAaanzAMBgNVHRMEBTADAQH/\n"
					+ "MA0GCSqGSIb3DQEBBQUAA4IBAQBnx/yVqw6A/9b/uC2iNDK8bke5SeMJyEOVvLRb\n"
					+ "ScDCnBNgb/C3w/odT2Oc7D0kazqNr50ualtmRib2HfdFdlMF8vHCdspVBQQ2kKXE\n"
					+ "qAfVMjC9GtWf1T6l2zYGE8OLtsRPR1tGlj4+P0hH1LaMTCT+FwhvQkRtnK3110FJ\n"
					+ "BLZzPFUuWEhK8SaR2tZeBipCUt0kmdqMRWNEl5spQbwJDD/uLL+00mOgw7AdzzUO\n"
					+ "5JZnyIJJ/8kUrdq9eInvJ5pCUb4AE18f/PEmG5962sXgfeiWLZL0qM9drqOAcq0W\n"
					+ "nr5am/RzKR2XRdQ9VoAFXII4cBs4yNwfx2VL96Gn8E0yCMfV\n"
					+ "-----END CERTIFICATE-----";

			String caMD5Sum = "e79da00840c3582bfa7c3d1f5f537d3a";

			// The length and digest are taken over these exact ASCII bytes, so any edit to the PEM
			// text, even to whitespace, makes the check fail.
			byte[] caAscii = caCert.getBytes("US-ASCII");

			// Both the byte count and the hex digest must match exactly; on a mismatch the method
			// returns null without logging.
			if (caAscii.length != 1727 || !StringUtils.hexDigest(caAscii, "md5")
					.equals(caMD5Sum)) {
				return null;
			}

			Certificate ca = cf.generateCertificate(new ByteArrayInputStream(caAscii));

			// Create a KeyStore containing our trusted CAs
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream initialises an empty keystore, and setCertificateEntry
			// throws KeyStoreException on one that was never loaded.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);

			// Create a TrustManager that trusts the CAs in our KeyStore
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(tmfAlgorithm);
			// The resulting trust managers accept only chains that lead to the single ca entry, in
			// place of the platform's default CA set.
			tmf.init(keyStore);

			// Create an SSLContext that uses our TrustManager
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered, and a null SecureRandom
			// selects the default source.
			context.init(null, tmf.getTrustManagers(), null);

			socketFactory = context.getSocketFactory();

		} catch (CertificateException e) {
			// Each caught exception is only logged at debug level before null is returned; an
			// unsupported encoding from getBytes is an IOException and is caught here too.
			Timber.d("Exception create SSLSocketFactory: " + e.getMessage());
		} catch (IOException e) {
			Timber.d("Exception create SSLSocketFactory: " + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Timber.d("Exception create SSLSocketFactory: " + e.getMessage());
		} catch (KeyStoreException e) {
			Timber.d("Exception create SSLSocketFactory: " + e.getMessage());
		} catch (KeyManagementException e) {
			Timber.d("Exception create SSLSocketFactory: " + e.getMessage());
		}
		return socketFactory;
	}
}
