package com.cyvanor.orkos.android;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.factories.DefaultJWSVerifierFactory;
import com.nimbusds.jose.util.JSONObjectUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import go.Seq;

/**
 * Stand-in (a Robolectric shadow) for the native orkos library's static entry points, on
 * nimbus-jose-jwt: verifies a compact JWS against the PEM certificate(s) passed in, then the claim policy
 * set with the claims* calls against the expected values. Failures are thrown as Exception whose
 * message is the JSON error {"type":..., "msg":...} that orkos.internal.ErrorHandler turns into the
 * typed exceptions. Objects handed to Java are registered with go.Seq and wrapped in their binding
 * class by refnum.
 */
@Implements(value = Android.class, isInAndroidSdk = false)
public class ShadowAndroid {

    /** One rule of the claim policy: the token's claim must equal the expected value under key. */
    private static final class Rule {
        final String type;
        final String expectedKey;

        Rule(String type, String expectedKey) {
            this.type = type;
            this.expectedKey = expectedKey;
        }
    }

    /** The claim policy, by claim name; like the library's, one per process, reset by newClaims. */
    private static final Map<String, Rule> policy = new LinkedHashMap<>();

    @Resetter
    public static void reset() {
        newClaims();
    }

    static Exception error(String type, String msg) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", type);
        json.put("msg", msg == null ? "" : msg);
        return new Exception(JSONObjectUtils.toJSONString(json));
    }

    /** The native-side object behind a binding object, found by its refnum. */
    @SuppressWarnings("unchecked")
    static <T> T goObject(Seq.Proxy binding) {
        return (T) Seq.getGoObject(ReflectionHelpers.<Integer>getField(binding, "refnum"));
    }

    @Implementation
    protected static void _init() {
        // The library keeps no state to set up beyond the claim policy.
    }

    private static void addRule(String type, String claim, String expectedKey) throws Exception {
        if (claim == null || claim.isEmpty() || expectedKey == null || expectedKey.isEmpty()) {
            throw error("ErrClaimPolicy", "orkos: empty claim or expected key");
        }
        synchronized (policy) {
            policy.put(claim, new Rule(type, expectedKey));
        }
    }

    @Implementation
    protected static void claimsBool(String k, String v) throws Exception {
        addRule("bool", k, v);
    }

    @Implementation
    protected static void claimsInt(String k, String v) throws Exception {
        addRule("int", k, v);
    }

    @Implementation
    protected static void claimsString(String k, String v) throws Exception {
        addRule("string", k, v);
    }

    @Implementation
    protected static void claimsStringSlice(String k, String v) throws Exception {
        addRule("stringSlice", k, v);
    }

    @Implementation
    protected static void newClaims() {
        synchronized (policy) {
            policy.clear();
        }
    }

    @Implementation
    protected static ExpectedClaims newExpected() {
        return new ExpectedClaims(ShadowExpectedClaims.__New());
    }

    @Implementation
    protected static HeaderWrapper newHeaderWrapper(String payload) throws Exception {
        return new HeaderWrapper(ShadowHeaderWrapper.__NewHeaderWrapper(payload));
    }

    @Implementation
    protected static JWT newJWTFromB64(String token) throws Exception {
        return new JWT(ShadowJWT.__NewJWTFromB64(token));
    }

    /** Verifies the signature, then the claim policy against expected; returns the token. */
    @Implementation
    protected static JWT verifyClaims(String token, String certs, Marshaler expected) throws Exception {
        JWSObject jws = verified(token, certs);
        Map<String, Object> claims;
        Map<String, Object> values;
        try {
            claims = JSONObjectUtils.parse(jws.getPayload().toString());
            values = JSONObjectUtils.parse(new String(marshal(expected), StandardCharsets.UTF_8));
        } catch (java.text.ParseException e) {
            throw error("ErrInvalidJSON", e.getMessage());
        }
        List<Map.Entry<String, Rule>> rules;
        synchronized (policy) {
            rules = new ArrayList<>(policy.entrySet());
        }
        for (Map.Entry<String, Rule> entry : rules) {
            checkClaim(entry.getKey(), entry.getValue(), claims, values);
        }
        return new JWT(Seq.newGoRef(jws.getPayload().toString()));
    }

    /** Verifies the signature only and returns the token, which newJWTFromB64 then reads. */
    @Implementation
    protected static String verifySignature(String token, String certs) throws Exception {
        verified(token, certs);
        return token;
    }

    /** Marshals expected; a Go object passed in is held by one reference for the call. */
    private static byte[] marshal(Marshaler expected) throws Exception {
        int refnum = expected instanceof Seq.Proxy ? ((Seq.Proxy) expected).incRefnum() : 0;
        try {
            return expected.marshalJSON();
        } catch (Exception e) {
            throw error("ErrMarshalJSON", e.getMessage());
        } finally {
            if (refnum != 0) {
                Seq.decGoRef(refnum);
            }
        }
    }

    static JWSObject parse(String token) throws Exception {
        try {
            return JWSObject.parse(token);
        } catch (java.text.ParseException e) {
            throw error("ErrParseHeader", e.getMessage());
        } catch (RuntimeException e) {
            throw error("ErrInvalidBase64String", e.getMessage());
        }
    }

    private static JWSObject verified(String token, String certs) throws Exception {
        JWSObject jws = parse(token);
        List<X509Certificate> chain = new ArrayList<>();
        try {
            for (java.security.cert.Certificate cert : CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(certs.getBytes(StandardCharsets.US_ASCII)))) {
                chain.add((X509Certificate) cert);
            }
        } catch (Exception e) {
            throw error("ErrLoadCertificate", e.getMessage());
        }
        if (chain.isEmpty()) {
            throw error("ErrLoadCertificate", "orkos: no certificate");
        }
        // The leaf (first) certificate's key must have signed the token.
        JWSVerifier verifier;
        try {
            verifier = new DefaultJWSVerifierFactory().createJWSVerifier(jws.getHeader(), chain.get(0).getPublicKey());
        } catch (Exception e) {
            throw error("ErrInitVerifierFailed", e.getMessage());
        }
        boolean valid;
        try {
            valid = jws.verify(verifier);
        } catch (Exception e) {
            valid = false;
        }
        if (!valid) {
            throw error("ErrInvalidSignature", "orkos: invalid token signature");
        }
        return jws;
    }

    private static void checkClaim(String claim, Rule rule, Map<String, Object> claims, Map<String, Object> values) throws Exception {
        if (!values.containsKey(rule.expectedKey)) {
            throw error("ErrClaimNotFound", "orkos: expected value " + rule.expectedKey + " not set");
        }
        if (!claims.containsKey(claim)) {
            throw error("ErrClaimNotFound", "orkos: claim " + claim + " not found");
        }
        Object actual = claims.get(claim);
        Object wanted = values.get(rule.expectedKey);
        boolean equal;
        switch (rule.type) {
            case "int":
                if (!(actual instanceof Number) || !(wanted instanceof Number)) {
                    throw error("ErrUnsupportedType", "orkos: claim " + claim + " is not an integer");
                }
                equal = ((Number) actual).longValue() == ((Number) wanted).longValue()
                        && ((Number) actual).doubleValue() == ((Number) actual).longValue();
                break;
            case "bool":
                if (!(actual instanceof Boolean)) {
                    throw error("ErrUnsupportedType", "orkos: claim " + claim + " is not a boolean");
                }
                equal = actual.equals(wanted);
                break;
            case "stringSlice":
                if (!(actual instanceof List)) {
                    throw error("ErrUnsupportedType", "orkos: claim " + claim + " is not a string array");
                }
                equal = ((List<?>) actual).contains(wanted);
                break;
            default:
                if (!(actual instanceof String)) {
                    throw error("ErrUnsupportedType", "orkos: claim " + claim + " is not a string");
                }
                equal = actual.equals(wanted);
        }
        if (!equal) {
            throw error("ErrInvalidClaim", "orkos: claim " + claim + " does not match");
        }
    }
}
