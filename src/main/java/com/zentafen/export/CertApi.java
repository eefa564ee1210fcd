/*
 * Lazily created singleton that hands out the SMF certificate-helper and device-manager
 * singletons, typed as ICertHelperApi and IDeviceMgr so callers can depend on the interfaces.
 */
package com.zentafen.export;

import com.zentafen.IDeviceMgr;
import com.zentafen.kzt.smf.SmfCertHelperImpl;
import com.zentafen.kzt.smf.SmfDeviceMgrImpl;
import com.zentafen.sdk.pki.ICertHelperApi;

public class CertApi {
    /**
     * Holder class: INSTANCE is built on the first getInstance call, and JVM class initialization
     * runs that once.
     */
    private static class SingletonInstance {
        private static final CertApi INSTANCE = new CertApi();
    }

    public static CertApi getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private CertApi() {
    }


    public ICertHelperApi getCertHelperImpl() {
        return SmfCertHelperImpl.getInstance();
    }

    public IDeviceMgr getDeviceMgrImpl() {
        return SmfDeviceMgrImpl.getInstance();
    }

}
