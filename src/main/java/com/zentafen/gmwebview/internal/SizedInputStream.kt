/*
 * Wraps an InputStream to report a fixed available() count, while every read, skip, mark, reset,
 * close and identity call goes to the wrapped stream.
 */
package com.zentafen.gmwebview.internal

import java.io.IOException
import java.io.InputStream

internal class SizedInputStream(val raw: InputStream, private val availableCount: Int) : InputStream() {
    override fun available(): Int {
        // The count is set at construction and does not change as bytes are consumed; for example,
        // it is 100 both before and after reading 40 bytes.
        return availableCount
    }

    override fun close() {
        return raw.close()
    }

    override fun equals(other: Any?): Boolean {
        // Equality compares the wrapped stream with other, which matches hashCode, since that also
        // comes from raw.
        return raw == other
    }

    override fun hashCode(): Int {
        return raw.hashCode()
    }

    override fun mark(readlimit: Int) {
        raw.mark(readlimit)
    }

    override fun markSupported(): Boolean {
        return raw.markSupported()
    }

    @Throws(IOException::class)
    override fun read(): Int {
        return raw.read()
    }

    @Throws(IOException::class)
    override fun read(bytes: ByteArray): Int {
        return raw.read(bytes)
    }

    @Throws(IOException::class)
    override fun read(bytes: ByteArray, offset: Int, length: Int): Int {
        return raw.read(bytes, offset, length)
    }

    @Throws(IOException::class)
    override fun reset() {
        raw.reset()
    }

    @Throws(IOException::class)
    override fun skip(byteCount: Long): Long {
        return raw.skip(byteCount)
    }

    override fun toString(): String {
        return raw.toString()
    }

}
