/*
 * Hooks Conscrypt into OkHttp's per-socket TLS setup. For a socket that Conscrypt reports as its
 * own, it turns on session tickets and sets the ALPN protocol names, and it later reads back the
 * negotiated protocol. The factory checks use SocketAdapter's defaults. The companion's factory
 * lets a DeferredSocketAdapter create an adapter only once a matching socket appears.
 */
package app.net.tls

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
            Conscrypt.isConscrypt(sslSocket)

    override fun configureTlsExtensions(
            sslSocket: SSLSocket,
            hostname: String?,
            protocols: List<Protocol>
    ) {
        // A socket from another provider is left untouched, so the call does nothing for it.
        if (matchesSocket(sslSocket)) {
            // Enable session tickets.
            Conscrypt.setUseSessionTickets(sslSocket, true)

            // Enable ALPN.
            val names = Platform.alpnProtocolNames(protocols).toTypedArray()
            // The protocol list is turned into OkHttp's ALPN name strings before it is handed to
            // Conscrypt.
            Conscrypt.setApplicationProtocols(sslSocket, names)
        }
    }

    override fun isSupported(): Boolean {
        return ConscryptPlatform.isSupported
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Gives null for any socket that Conscrypt does not claim.
        return if (matchesSocket(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else {
            null
        }
    }

    /**
     * Both factory overrides just call the interface defaults.
     */
    override fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean {
        return super.matchesSocketFactory(sslSocketFactory)
    }

    override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
        return super.trustManager(sslSocketFactory)
    }

    companion object {
        /**
         * Matches only when ConscryptPlatform.isSupported holds, the same check isSupported() returns, and the socket is a
         * Conscrypt socket. Each match gets a new adapter.
         */
        private val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                    ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

            override fun create(sslSocket: SSLSocket): SocketAdapter =
                    ConscryptSocketAdapter()
        }

        /**
         * Each call returns the same shared factory instance.
         */
        fun getFactory(): DeferredSocketAdapter.Factory = factory
    }
}
