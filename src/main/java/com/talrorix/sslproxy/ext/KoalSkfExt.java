/*
 * Declares one native init entry point, implemented in the koalskfext library that
 * KoalSkfProxyClient loads.
 */
package com.talrorix.sslproxy.ext;

public class KoalSkfExt {
    /**
     * 初始化
     */
    public native int init();

}
