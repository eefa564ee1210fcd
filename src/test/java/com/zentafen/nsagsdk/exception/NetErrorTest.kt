/*
 * Tests how throwNsagError, netExceptionCatching and finalCatching turn failures into
 * NsagException codes. http builds a Retrofit HttpException from a status and a JSON or non-JSON
 * body, and codeOf runs a block and returns the code of the NsagException it throws.
 */
package com.zentafen.nsagsdk.exception

import com.google.gson.JsonParseException
import java.io.IOException
import javax.net.ssl.SSLException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

/**
 * HTTP and transport failures become NSAG codes: the gateway's own code from its error body, MFA as
 * MfaException, transport kinds as the COMMON_* codes.
 */
@RunWith(RobolectricTestRunner::class)
class NetErrorTest {
    private fun http(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    /**
     * If the block throws nothing, exceptionOrNull() is null and the cast itself throws, so the
     * test fails rather than reading a code.
     */
    private fun codeOf(block: () -> Unit): Int = (runCatching(block).exceptionOrNull() as NsagException).code

    @Test
    fun httpErrorsTakeTheGatewayCode() {
        // A body with an error object yields that object's code, 40001, whatever the HTTP status.
        assertEquals(40001, codeOf { http(401, """{"id":"1","apiVersion":"1","error":{"code":40001,"message":"认证失败"}}""").throwNsagError() })
        // A body that isn't JSON gives -1.
        assertEquals(-1, codeOf { http(502, "<html>bad gateway</html>").throwNsagError() })
        // A JSON body without an error object gives -2.
        assertEquals(-2, codeOf { http(500, """{"id":"1","apiVersion":"1"}""").throwNsagError() })
        // Code 40007 with errorData comes back as an MfaException that carries the tgtId from
        // errorData.
        val mfa = runCatching {
            http(401, """{"id":"1","apiVersion":"1","error":{"code":40007,"message":"mfa","errorData":{"tgtId":"TGT-1","authMethods":["sms"]}}}""").throwNsagError()
        }.exceptionOrNull() as MfaException
        assertEquals("TGT-1", mfa.mfa.tgtId)
    }

    @Test
    fun transportErrorsTakeCommonCodes() {
        assertEquals(NSAG_ERROR.COMMON_SSL.code, codeOf { netExceptionCatching { throw SSLException("handshake") } })
        assertEquals(NSAG_ERROR.COMMON_NET.code, codeOf { netExceptionCatching { throw IOException("reset") } })
        assertEquals(NSAG_ERROR.COMMON_PARSE.code, codeOf { netExceptionCatching { throw JsonParseException("json") } })
        // finalCatching maps an exception of no transport or parse kind, here the
        // IllegalStateException from error(), to COMMON_UNKNOWN.
        assertEquals(NSAG_ERROR.COMMON_UNKNOWN.code, codeOf { finalCatching { error("boom") } })
    }
}
