/*
 * Pins the outcomes of small checks that the screens and the SDK branch on: preference defaults,
 * URL and identity-number validation, lenient JSON parsing and certificate DN comparison. Each
 * test sets accepted and rejected inputs side by side.
 */
package com.zentafen.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.zentafen.common.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The branches the screens and the SDK rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void missingPreferenceReadsAsEmpty() {
        CommonUtils.init(RuntimeEnvironment.getApplication());
        // A key never written reads as an empty string, not null, and a value that is put reads
        // back unchanged.
        assertEquals("", SharedPreferencesUtil.getString("com.zentafen.fido"));
        SharedPreferencesUtil.put("com.zentafen.fido", "c2VjcmV0");
        assertEquals("c2VjcmV0", SharedPreferencesUtil.getString("com.zentafen.fido"));
    }

    @Test
    public void serverUrlMustBeHttpWithAHost() {
        // http and https with a host pass, with a port and path allowed, while another scheme, no
        // host or a space in the host fails.
        assertTrue(RegexpUtils.checkHttpUrl("http://127.0.0.1:8090/config"));
        assertTrue(RegexpUtils.checkHttpUrl("https://sso.example/"));
        assertFalse(RegexpUtils.checkHttpUrl("ftp://sso.example"));
        assertFalse(RegexpUtils.checkHttpUrl("https://"));
        assertFalse(RegexpUtils.checkHttpUrl("https://sso example"));
    }

    @Test
    public void idNumberNeedsEighteenCharsAndAValidDate() {
        assertTrue(RegexpUtils.verifyIdNum("11010519491231002X"));
        // Sixteen characters fail. The next two keep eighteen characters and differ from the
        // accepted number only in their digits, so length alone does not decide.
        assertFalse(RegexpUtils.verifyIdNum("1101051949123100"));
        assertFalse(RegexpUtils.verifyIdNum("110105194913310021"));
        assertFalse(RegexpUtils.verifyIdNum("01010519491231002X"));
        assertTrue(RegexpUtils.verifyChinese("张三"));
        assertFalse(RegexpUtils.verifyChinese("Zhang San"));
    }

    @Test
    public void unparsableJsonGivesNull() {
        // KZTUiasMgr.parse2Bean asks for String.class on object text.
        assertNull(GsonUtils.fromJson("{\"random\":\"r1\"}", String.class));
        // Object text asked for as a String gives null above rather than throwing, while getString
        // still reads a single field from it.
        assertEquals("r1", GsonUtils.getString("{\"random\":\"r1\"}", "random"));
    }

    @Test
    public void repeatedDnAttributeKeepsEveryValue() {
        // The order of the parts does not matter, but dropping one of two OU values makes the
        // names differ, so repeated attributes are all compared.
        assertFalse(CertUtils.compareCertDN("OU=A,OU=B,CN=x", "OU=B,CN=x"));
        assertTrue(CertUtils.compareCertDN("CN=x,OU=A,OU=B", "OU=A,OU=B,CN=x"));
    }
}
