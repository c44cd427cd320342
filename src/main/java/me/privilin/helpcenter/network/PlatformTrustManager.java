/*
 * Decides whether TlsSocketFactory's connections accept a server certificate chain by asking the
 * platform trust manager, which is looked up once when the object is built and kept for its
 * lifetime.
 */
package me.privilin.helpcenter.network;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server certificate chains are delegated to the platform's default X509 trust manager rather than
 * accepted as given.
 */
class PlatformTrustManager implements X509TrustManager{
	final TlsSocketFactory factory;
	// Platform trust store used to validate server certificate chains
	private final X509TrustManager systemTrustManager;
	
	PlatformTrustManager(TlsSocketFactory factory) {
		this.factory = factory;
		// Looked up only here, so a failed lookup leaves it null for the life of this object and
		// every server check fails.
		systemTrustManager = loadSystemTrustManager();
	}

	/**
	 * Returns the first X509TrustManager from the default factory, built on the platform key
	 * store, or null when none exists or setup throws.
	 */
	private static X509TrustManager loadSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The cast selects the KeyStore overload of init, and null makes the factory use the
			// platform's default trusted certificates.
			factory.init((KeyStore) null);
			// Takes the first X509 manager in the order the factory reports them.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void checkClientTrusted(X509Certificate[] xcs, String string) {
	}
	public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
		// With no platform manager, every server chain is rejected.
		if (systemTrustManager == null) {
			throw new CertificateException("No system trust manager available");
		}
		// A chain the platform does not trust throws CertificateException, which ends the
		// handshake.
		systemTrustManager.checkServerTrusted(xcs, string);
	}
	
	public X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array, never null, when the platform manager is missing.
		return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
	}
}
