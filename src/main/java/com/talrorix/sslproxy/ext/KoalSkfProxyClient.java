/*
 * Eager singleton proxy client whose class initialization loads the koalskfext native library.
 * extInit then calls the native init. Each call to getClientPolicy fetches the client policy from
 * the gateway through the KZTUiasMgr singleton.
 */
package com.talrorix.sslproxy.ext;

import android.content.Context;

import com.zentafen.kzt.ssologin.KZTUiasMgr;
import com.talrorix.sslproxy.AbstractSSlProxyClient;

public class KoalSkfProxyClient extends AbstractSSlProxyClient {

    /**
     * SKF provider library
     */
    public static final String KOAL_SKF_PROVIDER = "libskf.so";

    public static KoalSkfProxyClient INSTANCE = new KoalSkfProxyClient();

    private KoalSkfProxyClient() {
    }

    static {
        // The static INSTANCE above is created before this block runs, because static initializers
        // execute in textual order; the constructor it calls is empty.
        System.loadLibrary("koalskfext");
    }

    public static KoalSkfProxyClient getInstance() {
        return INSTANCE;
    }

    @Override
    protected void extInit(Context context) {
        KoalSkfExt koal = new KoalSkfExt();
        koal.init();
    }

    @Override
    protected String getClientPolicy() {
        return KZTUiasMgr.getInstance().getClientPolicyFromGateway();
    }
}
