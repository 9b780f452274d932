/*
 * Declares a boolean test on two objects, an event callback, and an accessor returning a g_2.
 */
package events;

import coroutines.g_2;

public interface EventListener<R> {
    boolean matches(Object first, Object second);

    void onEvent(Object event);

    g_2 getContext();
}
