/*
 * Checks that the WebView client routes a page's traffic through OkHttp, using a local
 * MockWebServer under Robolectric. Each test passes a synthetic request to shouldInterceptRequest.
 * It then checks what reached the server, what came back to the WebView, and which javascript:
 * scripts the client pushed to the page. Request bodies and WebSocket traffic go through bridges
 * fetched from the shadow WebView. The bridges are primed under an id, and that id travels in a
 * query parameter such as koal-request or koal-iframe. The anonymous client subclass records error
 * callbacks, and errorAnswer steers the client's reply to a network error.
 */
package com.zentafen.gmwebview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zentafen.gmwebview.internal.jsbridge.AjaxBridge
import com.zentafen.gmwebview.internal.jsbridge.WebSocketBridge
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.liut.logcat.LogLevel

/**
 * Robolectric supplies WebView, Looper and Uri on the JVM, and shadowOf reaches the registered
 * bridges and the last loaded URL.
 */
@RunWith(RobolectricTestRunner::class)
class KoalWebViewClientTest {
    /**
     * JUnit makes a new instance for each test, so queued responses and recorded requests never
     * carry over to the next test.
     */
    private val server = MockWebServer()
    private lateinit var page: WebPage
    /**
     * Codes from onReceivedOkError, in call order; the network-error test expects exactly two
     * ERROR_CONNECT entries here.
     */
    private val errors = mutableListOf<Int>()
    /**
     * Returned by every onReceivedOkError call; switching it between EMPTY and DEFAULT shows both
     * ways the client can answer a failed request.
     */
    private var errorAnswer = ReceivedErrorRet.DEFAULT
    private val httpErrors = mutableListOf<Int>()
    /**
     * Only the two error hooks are overridden, and both just record; all interception logic is the
     * real client's.
     */
    private val client = object : KoalWebViewClient() {
        override fun onReceivedOkError(view: WebView, request: WebRequest, error: KoalWebResourceError): ReceivedErrorRet {
            errors += error.errorCode
            return errorAnswer
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            // Holds the status codes of error responses; the 404 test expects exactly one entry.
            httpErrors += errorResponse.statusCode
        }
    }

    @Before
    fun setUp() {
        // as a caller debugging its pages: request and response bodies are logged too
        KoalWebViewSdk.enableLogcat(LogLevel.VERBOSE)
        // Port 0 lets the OS pick a free loopback port, which url() reads back through
        // server.port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The page is shown in a set-up activity before the client is bound to it.
        page = WebPage.show()
        // This must come after show(), because it binds the client to this page; the bridges the
        // tests look up by name are found on the page after this call.
        client.setup(page, OkHttpClient(), OkHttpClient())
    }

    @After
    fun tearDown() {
        client.release()
        server.shutdown()
        // The log level is global SDK state, so it goes back to DEBUG here; otherwise the VERBOSE
        // level from setUp would leak into later test classes.
        KoalWebViewSdk.enableLogcat(LogLevel.DEBUG)
    }

    private fun url(path: String) = "http://127.0.0.1:${server.port}$path"

    /**
     * Calls the client as the engine would. A null result is the standard WebViewClient way of
     * letting the WebView load the URL itself.
     */
    private fun load(url: String, method: String = "GET", mainFrame: Boolean = false, headers: Map<String, String> = emptyMap()) =
        client.shouldInterceptRequest(page, page.request(url, method, mainFrame, headers))

    /**
     * Consumes the response stream, so each response can be read this way only once.
     */
    private fun WebResourceResponse.text() = data.readBytes().toString(Charsets.UTF_8)

    /**
     * With a koal-request id in the URL, this header marks an XHR form POST whose body the client
     * takes from the AJAX bridge.
     */
    private val form = mapOf("Content-Type" to "application/x-www-form-urlencoded")

    @Test
    fun pageComesThroughOkHttpWithMainJsInjected() {
        server.enqueue(
            MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><script>var a = 1;</script></head><body>hi</body></html>")
        )

        // The main-frame flag is the case in which the client rewrites HTML; the server must still
        // see the original path.
        val resp = load(url("/index.html"), mainFrame = true)!!

        assertEquals("/index.html", server.takeRequest().path)
        assertEquals(200, resp.statusCode)
        val html = resp.text()
        // The whole page is the failure message; it must contain the client's
        // window.__koalGmWebView marker and also keep the page's own body.
        assertTrue(html, "window.__koalGmWebView" in html && "hi" in html)
    }

    @Test
    fun xhrBodyGoesThroughAjaxBridgeWithUploadProgress() {
        server.enqueue(MockResponse().setBody("ok"))
        // This is the object page JavaScript would call; priming it stores the body under the id
        // before any request arrives.
        val ajax = shadowOf(page).getJavascriptInterface("_ajaxBridge") as AjaxBridge

        // This must run before load(), because the intercepted request carries only the id
        // "ajax-1" and no body.
        ajax.customAjax("ajax-1", "String", "a=1&b=2")
        val resp = load(url("/form?koal-request=ajax-1"), "POST", headers = form)!!

        val recorded = server.takeRequest()
        // The koal-request parameter is stripped before the request goes out, which leaves the
        // path /form.
        assertEquals("/form", recorded.path)
        assertEquals("a=1&b=2", recorded.body.readUtf8())
        assertEquals("ok", resp.text())
        // Progress reaches the page on the main looper, so awaitMain idles the looper until a
        // script appears.
        awaitMain { page.scripts.isNotEmpty() }
        // 7 is the byte length of "a=1&b=2", reported as both sent and total in a single callback.
        assertEquals(setOf("javascript:progressCallback(\"ajax-1\", true, 7, 7)"), page.scripts.toSet())
    }

    @Test
    fun formDataWithAnUntypedBlobIsUploaded() {
        server.enqueue(MockResponse().setBody("ok"))
        val ajax = shadowOf(page).getJavascriptInterface("_ajaxBridge") as AjaxBridge
        // new Blob(["hi"]) appended to a FormData, as main.js sends it: no type, no name
        val meta = JSONObject().put("size", 2).put("type", "").put("name", "").toString()
        // blobValue is the Base64 of the blob's two bytes, matching size 2 in blobMeta.
        val blob = JSONObject().put("blobValue", "aGk=").put("blobMeta", meta).toString()
        // A FormData with one part of type Blob named f, shaped as the bridge receives it from
        // page script.
        ajax.customAjax("ajax-3", "FormData", JSONArray().put(JSONObject().put("type", "Blob").put("partName", "f").put("partValue", blob)).toString())

        load(url("/upload?koal-request=ajax-3"), "POST", headers = mapOf("Content-Type" to "multipart/form-data; boundary=b0"))

        // The timeout turns a request that is never sent into a failure after 5 s instead of a
        // hang, and !! fails on the null result.
        val body = server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()
        // A blob with an empty name and type must still get filename="blob", as browsers send for
        // an unnamed Blob.
        assertTrue(body, "name=\"f\"; filename=\"blob\"" in body && "hi" in body)
    }

    @Test
    fun webSocketThroughWsBridgeExchangesMessagesAndCloses() {
        // Server callbacks run on OkHttp's threads, so a blocking queue hands the received
        // messages to the test thread.
        val received = LinkedBlockingQueue<String>()
        // The server side greets with "hello" on open, queues what it receives, and answers a
        // close so the closing handshake can finish.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("hello")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                received.add(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, reason)
            }
        }))
        val ws = shadowOf(page).getJavascriptInterface("_wsBridge") as WebSocketBridge

        // The id "ws-1" names this socket in every wsOn... script the client sends back to the
        // page.
        ws.connect("ws-1", "ws://127.0.0.1:${server.port}/chat", "")
        // Receiving "hello" means the socket is open, so the next line can check that the open
        // event was the first script.
        awaitMain { "javascript:wsOnmessage(\"ws-1\", \"String\", \"hello\")" in page.scripts }
        assertTrue(page.scripts.first().startsWith("javascript:wsOnopen(\"ws-1\""))
        ws.send("ws-1", "String", "ping")
        // Confirms that a String-typed send from the page reaches the server as a text frame.
        assertEquals("ping", received.poll(5, TimeUnit.SECONDS))
        // Close code 1000 and the reason "bye" must come back in wsOnclosed once the server's
        // close answer arrives.
        ws.close("ws-1", 1000, "bye")
        awaitMain { "javascript:wsOnclosed(\"ws-1\", 1000, \"bye\")" in page.scripts }
    }

    @Test
    fun redirectsReachThePageOrAreFollowed() {
        // 302 in the main frame: the page goes to the target
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "next"))
        // The WebView gets a 200 rather than the 302; the relative Location "next" resolves
        // against /old, so the page is sent to /next by script.
        assertEquals(200, load(url("/old"), mainFrame = true)!!.statusCode)
        // Takes the request for /old, so that later takeRequest calls line up with later
        // responses.
        server.takeRequest()
        awaitMain { page.scripts.any { "window.location=\"${url("/next")}\"" in it } }

        // 302 in an iframe: the page moves that iframe, and the id stays out of the request
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "/frame2"))
        // The iframe's id rides in koal-iframe; the next line checks that it never reaches the
        // server.
        load(url("/frame?koal-iframe=iframe-7"))
        assertEquals("/frame", server.takeRequest().path)
        awaitMain { "javascript:iframeRedirect(\"iframe-7\", \"${url("/frame2")}\")" in page.scripts }

        // 304: fetched again in full
        server.enqueue(MockResponse().setResponseCode(304))
        // Queued after the 304: the client must not pass the 304 on but fetch the resource again
        // and return this body.
        server.enqueue(MockResponse().setBody("fresh"))
        assertEquals("fresh", load(url("/app.css"), headers = mapOf("If-None-Match" to "\"v1\""))!!.text())

        // 307 of an XHR POST: the body goes to the new place
        (shadowOf(page).getJavascriptInterface("_ajaxBridge") as AjaxBridge).customAjax("ajax-2", "String", "x=1")
        server.enqueue(MockResponse().setResponseCode(307).setHeader("Location", url("/moved")))
        server.enqueue(MockResponse().setBody("done"))
        assertEquals("done", load(url("/post?koal-request=ajax-2"), "POST", headers = form)!!.text())
        // Skips the two /app.css fetches and the original /post; the fourth request still waiting
        // must be the redirected one.
        repeat(3) { server.takeRequest() }
        val moved = server.takeRequest()
        assertEquals("POST /moved", "${moved.method} ${moved.path}")
        // The stored body is sent again to the 307 target.
        assertEquals("x=1", moved.body.readUtf8())

        // 307 of a page loaded by GET: the page loads the new place, again by GET
        server.enqueue(MockResponse().setResponseCode(307).setHeader("Location", "/new"))
        load(url("/page"), mainFrame = true)
        // Takes the request for /page, which is answered by the queued 307.
        server.takeRequest()
        // The WebView is told to load /new itself, and the URL it loads carries a koal-request
        // query parameter.
        awaitMain { shadowOf(page).lastLoadedUrl?.startsWith(url("/new?koal-request")) == true }
    }

    @Test
    fun relative307OfAResourceIsFollowedFromTheRequestsPlace() {
        // The relative Location "app2.css" resolves against /css/app.css, giving /css/app2.css by
        // standard URL resolution.
        server.enqueue(MockResponse().setResponseCode(307).setHeader("Location", "app2.css"))
        server.enqueue(MockResponse().setBody("moved"))
        assertEquals("moved", load(url("/css/app.css"))!!.text())
        // This is the request that got the 307; the next one is the followed request.
        server.takeRequest()
        assertEquals("/css/app2.css", server.takeRequest().path)
    }

    @Test
    fun networkErrorIsMappedAndAnsweredAsTheClientSays() {
        // The port is bound and released at once, so nothing listens on it and every connection is
        // refused.
        val closedPort = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        val dead = "http://127.0.0.1:$closedPort/x"

        errorAnswer = ReceivedErrorRet.EMPTY
        // The EMPTY answer makes the client return a response whose body is a single space.
        assertEquals(" ", load(dead)!!.text())
        errorAnswer = ReceivedErrorRet.DEFAULT
        // The DEFAULT answer makes the client return null, leaving the failure to the WebView.
        assertNull(load(dead))
        // Both failed loads reached onReceivedOkError, each mapped to ERROR_CONNECT.
        assertEquals(listOf(WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_CONNECT), errors)
    }

    /**
     * The timeout fails the test if lock() blocks instead of returning.
     */
    @Test(timeout = 10_000)
    fun sslAnswerGivenBeforeTheWaitIsKept() {
        // An answer given before lock() is kept: lock() returns at once, true after cancel() and
        // false after proceed().
        assertTrue(KoalSslErrorHandler().apply { cancel() }.lock())
        assertFalse(KoalSslErrorHandler().apply { proceed() }.lock())
    }

    @Test
    fun httpErrorIsPassedOnAndReported() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("missing"))

        // The 404 is not replaced: its status and body reach the WebView, and onReceivedHttpError
        // sees it once.
        val resp = load(url("/gone"))!!

        assertEquals(404, resp.statusCode)
        assertEquals("missing", resp.text())
        assertEquals(listOf(404), httpErrors)
    }
}
