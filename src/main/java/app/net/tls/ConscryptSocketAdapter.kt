package app.net.tls

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import mn.a0_2
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : k_2 {

    /**
     * Every other socket method acts only on sockets for which this returns true.
     */
    override fun a(sslSocket: SSLSocket): Boolean =
            Conscrypt.isConscrypt(sslSocket)

    override fun f(
            sslSocket: SSLSocket,
            hostname: String?,
            protocols: List<a0_2>
    ) {
        // Non-Conscrypt sockets are left unchanged.
        if (a(sslSocket)) {
            // Enable session tickets.
            Conscrypt.setUseSessionTickets(sslSocket, true)

            // Enable ALPN.
            val names = vn.j_2.c.b(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(sslSocket, names)
        }
    }

    override fun b(): Boolean {
        return vn.d_2.f.c()
    }

    override fun c(sslSocket: SSLSocket): String? {
        // Null when the socket is not a Conscrypt socket.
        return if (a(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else {
            null
        }
    }

    override fun e(sslSocketFactory: SSLSocketFactory): Boolean {
        return super.e(sslSocketFactory)
    }

    override fun d(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
        return super.d(sslSocketFactory)
    }

    companion object {
        /**
         * Matches only when vn.d_2.f.c() holds, the same check b() returns, and the socket is a
         * Conscrypt socket. Each match gets a new adapter.
         */
        private val factory: j_2.a_2 = object : j_2.a_2 {
            override fun a(sslSocket: SSLSocket): Boolean =
                    vn.d_2.f.c() && Conscrypt.isConscrypt(sslSocket)

            override fun b(sslSocket: SSLSocket): k_2 =
                    ConscryptSocketAdapter()
        }

        fun getFactory(): j_2.a_2 = factory
    }
}
