package com.cyvanor.orkos.android;

import com.nimbusds.jose.util.JSONObjectUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import go.Seq;

/**
 * Stand-in (a Robolectric shadow) for the native orkos library's expected-claims object (see
 * ShadowAndroid): the values a token's claims must equal, by key, held in go.Seq under the object's
 * refnum and marshalled as a JSON object.
 */
@Implements(value = ExpectedClaims.class, isInAndroidSdk = false)
public class ShadowExpectedClaims {
    @RealObject
    private ExpectedClaims real;

    private Map<String, Object> values() {
        return ShadowAndroid.goObject(real);
    }

    @Implementation
    protected static int __New() {
        return Seq.newGoRef(new LinkedHashMap<String, Object>());
    }

    @Implementation
    protected byte[] marshalJSON() throws Exception {
        Map<String, Object> values = values();
        synchronized (values) {
            return JSONObjectUtils.toJSONString(values).getBytes(StandardCharsets.UTF_8);
        }
    }

    @Implementation
    protected void putBool(String pref, boolean val) {
        put(pref, val);
    }

    @Implementation
    protected void putInt64(String pref, long val) {
        put(pref, val);
    }

    @Implementation
    protected void putString(String pref, String val) {
        put(pref, val);
    }

    private void put(String pref, Object val) {
        Map<String, Object> values = values();
        synchronized (values) {
            values.put(pref, val);
        }
    }
}
