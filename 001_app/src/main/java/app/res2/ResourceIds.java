/*
 * Holds one fixed integer resource identifier as a compile-time constant.
 */
package app.res2;

public final class ResourceIds {

    public final static int resourceId = 2130969535;

}
