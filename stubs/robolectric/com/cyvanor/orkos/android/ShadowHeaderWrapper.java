package com.cyvanor.orkos.android;

import com.nimbusds.jose.JWSHeader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import go.Seq;

/**
 * Stand-in (a Robolectric shadow) for the native orkos library's header reader (see ShadowAndroid):
 * the certificate URL, thumbprints and key id of a compact JWS header, held in go.Seq under the
 * object's refnum; an absent field reads as "".
 */
@Implements(value = HeaderWrapper.class, isInAndroidSdk = false)
public class ShadowHeaderWrapper {
    @RealObject
    private HeaderWrapper real;

    private JWSHeader header() {
        return ShadowAndroid.goObject(real);
    }

    @Implementation
    protected static int __NewHeaderWrapper(String payload) throws Exception {
        return Seq.newGoRef(ShadowAndroid.parse(payload).getHeader());
    }

    @Implementation
    protected String keyID() {
        return header().getKeyID() == null ? "" : header().getKeyID();
    }

    @Implementation
    @SuppressWarnings("deprecation")
    protected String x509SHA1() {
        return header().getX509CertThumbprint() == null ? "" : header().getX509CertThumbprint().toString();
    }

    @Implementation
    protected String x509SHA256() {
        return header().getX509CertSHA256Thumbprint() == null ? "" : header().getX509CertSHA256Thumbprint().toString();
    }

    @Implementation
    protected String x509URL() {
        return header().getX509CertURL() == null ? "" : header().getX509CertURL().toString();
    }
}
