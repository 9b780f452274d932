package com.cyvanor.orkos.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.concurrent.atomic.AtomicReference;

import go.Seq;

/**
 * Stand-in (a Robolectric shadow) for the native orkos library's error value (see ShadowAndroid):
 * its type, held in go.Seq under the object's refnum; encode throws the JSON error {"type":...,
 * "msg":...} of that type with the message given, the form orkos.internal.ErrorHandler reads.
 */
@Implements(value = Error.class, isInAndroidSdk = false)
public class ShadowError {
    @RealObject
    private Error real;

    private AtomicReference<String> type() {
        return ShadowAndroid.goObject(real);
    }

    @Implementation
    protected static int __New() {
        return Seq.newGoRef(new AtomicReference<>(""));
    }

    @Implementation
    protected void encode(String param0) throws Exception {
        throw ShadowAndroid.error(getType(), param0);
    }

    @Implementation
    protected String getType() {
        return type().get();
    }

    @Implementation
    protected void setType(String v) {
        type().set(v);
    }
}
