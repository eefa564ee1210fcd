/*
 * Wraps a no-op IIdentityApi in a LogProxyHandler proxy and reads what it logs through
 * Robolectric's ShadowLog under the LogProxyHandler tag. The inner proxy returns null for every
 * call, so only the handler's logging is exercised. One test checks that a call's named argument
 * is logged. The other checks that a password change logs the user id and neither password.
 */
package com.zentafen.common.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.zentafen.kzt.ssologin.api.IIdentityApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogProxyHandlerTest {

    /** LogField is read at run time, so an annotated call logs its named arguments. */
    @Test
    public void annotatedCallLogsItsArguments() {
        ClassLoader loader = IIdentityApi.class.getClassLoader();
        Class<?>[] types = {IIdentityApi.class};
        Object target = Proxy.newProxyInstance(loader, types, (proxy, method, args) -> null);
        IIdentityApi api = (IIdentityApi) Proxy.newProxyInstance(loader, types, new LogProxyHandler(target));

        api.setPwd("u1001", "secret");

        List<ShadowLog.LogItem> items = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogProxyHandler")) {
            // Only messages that name setPwd with a space on each side are counted.
            if (item.msg.contains(" setPwd ")) items.add(item);
        }
        // The single setPwd call gives exactly two messages, and the first carries the user id as
        // "userId":u1001, with the value unquoted.
        assertEquals(2, items.size());
        assertTrue(items.get(0).msg.contains("\"userId\":u1001"));
    }

    /** A password change logs the user, not the passwords. */
    @Test
    public void passwordChangeLogsNoPassword() {
        ClassLoader loader = IIdentityApi.class.getClassLoader();
        Class<?>[] types = {IIdentityApi.class};
        Object target = Proxy.newProxyInstance(loader, types, (proxy, method, args) -> null);
        IIdentityApi api = (IIdentityApi) Proxy.newProxyInstance(loader, types, new LogProxyHandler(target));

        api.changePwd("u1001", "Old12345", "New12345");

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("LogProxyHandler");
        assertTrue(items.get(0).msg.contains("\"userId\":u1001"));
        for (ShadowLog.LogItem item : items) {
            // Both passwords, Old12345 and New12345, contain 12345, so this one check across every
            // message catches either of them.
            assertFalse(item.msg, item.msg.contains("12345"));
        }
    }
}
