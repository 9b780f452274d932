package com.cyvanor.orkos.android;

import com.nimbusds.jose.util.JSONObjectUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;

import go.Seq;

/**
 * Stand-in (a Robolectric shadow) for the native orkos library's token object (see ShadowAndroid):
 * the token's payload, held in go.Seq under the object's refnum, and its claims read by key. A
 * missing claim or one of another type throws the library's JSON error.
 */
@Implements(value = JWT.class, isInAndroidSdk = false)
public class ShadowJWT {
    @RealObject
    private JWT real;

    @Implementation
    protected static int __NewJWTFromB64(String sToken) throws Exception {
        return Seq.newGoRef(ShadowAndroid.parse(sToken).getPayload().toString());
    }

    @Implementation
    protected boolean getBool(String s) throws Exception {
        Object value = claim(s);
        if (!(value instanceof Boolean)) {
            throw ShadowAndroid.error("ErrUnsupportedType", "orkos: claim " + s + " is not a boolean");
        }
        return (Boolean) value;
    }

    @Implementation
    protected long getInt64(String s) throws Exception {
        Object value = claim(s);
        if (!(value instanceof Number)) {
            throw ShadowAndroid.error("ErrUnsupportedType", "orkos: claim " + s + " is not an integer");
        }
        return ((Number) value).longValue();
    }

    @Implementation
    protected String getPayload() {
        return ShadowAndroid.goObject(real);
    }

    @Implementation
    protected String getString(String s) throws Exception {
        Object value = claim(s);
        if (!(value instanceof String)) {
            throw ShadowAndroid.error("ErrUnsupportedType", "orkos: claim " + s + " is not a string");
        }
        return (String) value;
    }

    private Object claim(String key) throws Exception {
        Map<String, Object> claims;
        try {
            claims = JSONObjectUtils.parse(getPayload());
        } catch (java.text.ParseException e) {
            throw ShadowAndroid.error("ErrInvalidJSON", e.getMessage());
        }
        if (!claims.containsKey(key)) {
            throw ShadowAndroid.error("ErrClaimNotFound", "orkos: claim " + key + " not found");
        }
        return claims.get(key);
    }
}
