package app.network;

import com.cyvanor.fms.utils.CyvanorMessagingBroadcastReceiver;
import push.PushActionSource;

/**
 * Injects the members of {@link CyvanorMessagingBroadcastReceiver}.
 */
public final class MessagingReceiverInjector {

    /**
     * Assigns pushInteractor on the given receiver directly and does no null check.
     */
    public static void injectPushInteractor(CyvanorMessagingBroadcastReceiver instance,  PushActionSource pushActionSource) {
        instance.pushInteractor = pushActionSource;
    }

}
