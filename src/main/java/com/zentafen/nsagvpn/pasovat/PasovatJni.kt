/*
 * Declares the native start, stop and version entry points and loads pasovat_jni on first use.
 */
package com.zentafen.nsagvpn.pasovat

object PasovatJni {
    @JvmStatic
    @Throws(Exception::class)
    external fun start(argv: Array<String>, tunFd: Int)

    @JvmStatic
    @Throws(Exception::class)
    external fun stop(argv: Array<String>)

    @JvmStatic
    external fun version(): String

    init {
        System.loadLibrary("pasovat_jni")
    }

}
