/*
 * Holds one static slot exposed through the shared instance. getKoinApplication is an instance
 * method, so callers reach it as GlobalContext.instance.getKoinApplication().
 */
package koin;

import app.koin.a_2;

/**
 *  本类持有唯一的应用实例对象，未启动时获取会抛出IllegalStateException
 */
public final class GlobalContext {

    private static a_2 koinApplication;

    private GlobalContext(){}

    public a_2 getKoinApplication() {
        a_2 it = koinApplication;
        if (it != null) {
            return it;
        } else {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
    }

    public static final GlobalContext instance = new GlobalContext();
}
