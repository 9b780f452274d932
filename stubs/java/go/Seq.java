/*
 * Stand-in for gomobile's Java runtime go.Seq (golang.org/x/mobile/bind/java), which the generated
 * com.cyvanor.orkos.android bindings call. The real runtime loads libgojni and the Go side keeps
 * the reference table; here that table lives in the JVM. Code standing in for the native library
 * (the Robolectric shadows of the bindings, in the tests) registers its objects with newGoRef and
 * reads them with getGoObject; the Java proxies report through trackGoRef and incGoRef as with
 * the real runtime. Like gomobile's, Go-side refnums are negative. An object is dropped when its
 * count reaches zero: one reference per proxy (released when the proxy is collected), and one per
 * incRefnum (released by the native side with decGoRef when it is done with it).
 */
package go;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Seq {
    /** A Java object standing for a Go object: incRefnum hands its refnum to Go, as one more reference. */
    public interface Proxy {
        int incRefnum();
    }

    /** A Go-side object and the count of references held on it. */
    private static final class Ref {
        final Object obj;
        int count = 1;

        Ref(Object obj) {
            this.obj = obj;
        }
    }

    /** Tracks one proxy; queued when the proxy is collected, which releases its reference. */
    private static final class ProxyRef extends PhantomReference<Proxy> {
        final int refnum;

        ProxyRef(int refnum, Proxy proxy) {
            super(proxy, collected);
            this.refnum = refnum;
        }
    }

    private static final Map<Integer, Ref> goRefs = new HashMap<>();
    private static final Set<ProxyRef> proxies = new HashSet<>();
    private static final ReferenceQueue<Proxy> collected = new ReferenceQueue<>();
    private static int next = -24;

    private Seq() {
    }

    /** Loads the runtime; the stand-in has nothing to load. */
    public static void touch() {
    }

    /** Registers an object of the native side; it starts with the one reference its proxy takes over. */
    public static synchronized int newGoRef(Object obj) {
        releaseCollected();
        int refnum = next--;
        goRefs.put(refnum, new Ref(obj));
        return refnum;
    }

    /** The native-side object behind refnum. */
    public static synchronized Object getGoObject(int refnum) {
        return ref(refnum).obj;
    }

    /** Binds a proxy to the Go object refnum; the proxy's reference is released when it is collected. */
    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        if (refnum > 0) {
            throw new RuntimeException("trackGoRef called with Java refnum " + refnum);
        }
        ref(refnum);
        releaseCollected();
        proxies.add(new ProxyRef(refnum, proxy));
    }

    /** Counts one more reference, taken when a proxy hands its refnum to the native side. */
    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        ref(refnum).count++;
    }

    /** Releases one reference; the object goes when none is left. */
    public static synchronized void decGoRef(int refnum) {
        Ref ref = ref(refnum);
        if (--ref.count == 0) {
            goRefs.remove(refnum);
        }
    }

    private static Ref ref(int refnum) {
        Ref ref = goRefs.get(refnum);
        if (ref == null) {
            throw new RuntimeException("unknown Go refnum " + refnum);
        }
        return ref;
    }

    private static void releaseCollected() {
        for (Reference<? extends Proxy> r; (r = collected.poll()) != null; ) {
            proxies.remove(r);
            decGoRef(((ProxyRef) r).refnum);
        }
    }
}
