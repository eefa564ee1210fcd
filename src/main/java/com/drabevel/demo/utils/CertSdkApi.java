/*
 * Wraps the certificate helper and the device manager that CertApi supplies in JDK dynamic
 * proxies, each handled by a LogProxyHandler around the real implementation. The proxies are built
 * once, in the private constructor, when the holder class is first initialized through
 * getInstance(). If CertApi returns null for either implementation, that field stays null and its
 * getter returns null.
 */
package com.drabevel.demo.utils;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.proxy.LogProxyHandler;
import com.zentafen.export.CertApi;
import com.zentafen.sdk.pki.ICertHelperApi;

import java.lang.reflect.Proxy;

/**
 * 包装 CertApi 类，对其实现加上日志代理
 */
public class CertSdkApi {
    private ICertHelperApi certHelperApi;
    private IDeviceMgr deviceMgr;

    private CertSdkApi() {
        ICertHelperApi certHelperImpl = CertApi.getInstance().getCertHelperImpl();
        if (certHelperImpl != null) {
            // The proxy implements exactly the interfaces returned by getInterfaces() on the
            // implementation's runtime class (its directly declared ones), so this cast holds only
            // when that class itself lists ICertHelperApi; the same applies to IDeviceMgr below.
            certHelperApi = (ICertHelperApi) Proxy.newProxyInstance(certHelperImpl.getClass().getClassLoader(),
                    certHelperImpl.getClass().getInterfaces(),
                    new LogProxyHandler(certHelperImpl));
        }
        IDeviceMgr deviceMgrImpl = CertApi.getInstance().getDeviceMgrImpl();
        if (deviceMgrImpl != null) {
            deviceMgr = (IDeviceMgr) Proxy.newProxyInstance(deviceMgrImpl.getClass().getClassLoader(),
                    deviceMgrImpl.getClass().getInterfaces(),
                    new LogProxyHandler(deviceMgrImpl));
        }
    }

    public static CertSdkApi getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and JVM class
     * initialization runs the constructor once even if several threads make that first call
     * together.
     */
    private static class SingletonInstance {
        private static final CertSdkApi INSTANCE = new CertSdkApi();
    }

    public ICertHelperApi getCertHelperImpl() {
        return certHelperApi;
    }

    public IDeviceMgr getDeviceMgrImpl() {
        return deviceMgr;
    }
}
