/*
 * Runs KoalWebViewClient's request interception against a local MockWebServer over HTTPS, and
 * checks how the protocol for a host is chosen and how certificate errors reach the SSL-error
 * hook. Each test starts the server with its own socket factory. It then sets the client up with a
 * GM client and a TLS client that trusts the test certificate, and loads paths by calling
 * shouldInterceptRequest directly. The hook records each error in sslErrors and answers with
 * sslAnswer, which the tests swap between cancel and proceed. tearDown clears the per-host and
 * default protocols that KoalWebViewSdk keeps across tests.
 */
package com.zentafen.gmwebview

import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.kl.okhttp3.gm.GmOkHttpClientBuilderFactory
import java.net.InetAddress
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kl.ssl.jsse.provider.ProvX509TrustManager
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** GM-TLS and TLS hosts: the GM client is the GM okhttp fork's, the TLS one trusts the test server. */
@RunWith(RobolectricTestRunner::class)
class GmTlsTest {
    private val server = MockWebServer()
    private val cert = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build()
    private val serverCerts = HandshakeCertificates.Builder().heldCertificate(cert).build()
    private val clientCerts = HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate).build()
    private val tls = OkHttpClient.Builder().sslSocketFactory(clientCerts.sslSocketFactory(), clientCerts.trustManager).build()
    private lateinit var page: WebPage
    private lateinit var host: String
    private val sslErrors = mutableListOf<Throwable>()
    /**
     * The hook cancels unless a test says otherwise.
     */
    private var sslAnswer: (KoalSslErrorHandler) -> Unit = { it.cancel() }
    private val client = object : KoalWebViewClient() {
        override fun onReceivedOkSslError(view: WebView, request: WebRequest, handler: KoalSslErrorHandler, e: Throwable) {
            sslErrors += e
            sslAnswer(handler)
        }
    }

    @Before
    fun setUp() {
        page = WebPage.show()
    }

    @After
    fun tearDown() {
        client.release()
        server.shutdown()
        KoalWebViewSdk.removeServiceProtocolList(host)
        KoalWebViewSdk.setDefaultProtocol(null)
    }

    private fun start(sockets: SSLSocketFactory) {
        server.useHttps(sockets, false)
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        host = "https://127.0.0.1:${server.port}"
        // Connection: close makes each request open its own connection, and so go through its own
        // handshake.
        repeat(3) { server.enqueue(MockResponse().setHeader("Connection", "close").setBody("ok")) }
    }

    /**
     * A refused load comes back null, and a served one as a response with a status and a body.
     */
    private fun load(path: String) = client.shouldInterceptRequest(page, page.request(host + path))

    @Test
    fun protocolIsChosenPerHost() {
        // a server that speaks only TLS 1.3 refuses the GM handshake with an alert
        start(object : SSLSocketFactory() {
            val inner = serverCerts.sslSocketFactory()
            // Every socket made through this factory is limited to TLSv1.3.
            fun only13(s: Socket) = s.apply { (this as SSLSocket).enabledProtocols = arrayOf("TLSv1.3") }
            override fun getDefaultCipherSuites(): Array<String> = inner.defaultCipherSuites
            override fun getSupportedCipherSuites(): Array<String> = inner.supportedCipherSuites
            override fun createSocket(s: Socket, h: String?, p: Int, close: Boolean) = only13(inner.createSocket(s, h, p, close))
            override fun createSocket(h: String, p: Int) = only13(inner.createSocket(h, p))
            override fun createSocket(h: String, p: Int, a: InetAddress, lp: Int) = only13(inner.createSocket(h, p, a, lp))
            override fun createSocket(h: InetAddress, p: Int) = only13(inner.createSocket(h, p))
            override fun createSocket(h: InetAddress, p: Int, a: InetAddress, lp: Int) = only13(inner.createSocket(h, p, a, lp))
        })
        // With no host listed and no default set, the first load has to detect the protocol.
        client.setup(page, GmOkHttpClientBuilderFactory.getInstance(false).build(), tls)

        // detection: the GM probe is refused, so TLS is used and kept for the host
        assertEquals(200, load("/a")!!.statusCode)
        // Detection records SSL under host:port, without the scheme, and the failed GM probe does
        // not reach the hook.
        assertEquals(SslProtocol.SSL, KoalWebViewSdk.httpConnProtocolMap["127.0.0.1:${server.port}"])
        // listed as GM: the GM client is used, and the server refuses it
        KoalWebViewSdk.addServiceProtocolList(host to SslProtocol.GMVPN)
        // Listed as GMVPN, the host gets the GM client and the TLSv1.3-only server refuses it, so
        // the load is null and the hook sees one error.
        assertNull(load("/b"))
        assertEquals(1, sslErrors.size)
        // not listed, with a default protocol: the default is used without detection
        KoalWebViewSdk.removeServiceProtocolList(host)
        KoalWebViewSdk.setDefaultProtocol(SslProtocol.SSL)
        assertEquals(200, load("/c")!!.statusCode)
        // Only /a and /c reached the server, because /b and the probe ended at the handshake.
        assertEquals(listOf("/a", "/c"), List(2) { server.takeRequest().path })
    }

    @Test
    fun sslErrorHookProceedsWithoutChainValidationOrCancels() {
        start(serverCerts.sslSocketFactory())
        // the GM client checks the chain against the system roots, which don't hold the test server's
        client.setup(page, GmOkHttpClientBuilderFactory.getInstance(true).build(), tls)
        KoalWebViewSdk.addServiceProtocolList(host to SslProtocol.GMVPN)

        sslAnswer = { it.cancel() }
        // Cancelling returns null and proceeding serves /b, and the chain-validation flag is back
        // on afterwards.
        assertNull(load("/a"))
        sslAnswer = { it.proceed() }
        assertEquals("ok", load("/b")!!.data.readBytes().toString(Charsets.UTF_8))
        assertTrue(ProvX509TrustManager.validateCertChain)

        assertEquals(2, sslErrors.size)
        assertEquals("/b", server.takeRequest().path)
        // Each load raised one error, but only the proceeded /b reached the server.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun proceedSkipsTheChainCheckForItsOwnRequestOnly() {
        start(serverCerts.sslSocketFactory())
        val held = CountDownLatch(1)
        // This dispatcher replaces the queued replies and holds the reply to /a until the latch
        // opens or ten seconds pass.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path == "/a") held.await(10, TimeUnit.SECONDS)
                return MockResponse().setHeader("Connection", "close").setBody("ok")
            }
        }
        client.setup(page, GmOkHttpClientBuilderFactory.getInstance(true).build(), tls)
        KoalWebViewSdk.addServiceProtocolList(host to SslProtocol.GMVPN)

        // the user lets /a through; while it is still loading, another request's certificate error is cancelled
        sslAnswer = { it.proceed() }
        var first: WebResourceResponse? = null
        val loading = thread { first = load("/a") }
        // Waits until /a has passed its handshake and reached the server, so that the error for /b
        // comes while /a is still loading.
        while (server.requestCount == 0) Thread.sleep(10)
        sslAnswer = { it.cancel() }
        val second = load("/b")
        // /a finishes only after /b has been refused, and the join then makes first visible here.
        held.countDown()
        loading.join()
        assertNull(second)
        assertEquals("ok", first!!.data.readBytes().toString(Charsets.UTF_8))
        // There is one error for each request, so proceeding for /a did not carry over to /b.
        assertEquals(2, sslErrors.size)
    }
}
