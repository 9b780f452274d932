/*
 * Static setters that write each of the four collaborators of a SyncHandler straight into its
 * package-private injected fields. Sharing the same package is what gives them that access.
 */
package app.sync3;

import customid.CustomIdStore;

import app.fms.AgentConfig;

import app.settings3.CyvanorUseCaseUtils;
public final class SyncFieldSetters {

    public static void setStore(final SyncHandler synHandler, final CyvanorUseCaseUtils store) {
        synHandler.store = store;
    }

    public static void setCommands(final SyncHandler synHandler, final AgentRepository commands) {
        synHandler.commands = commands;
    }

    public static void setConfig(final SyncHandler synHandler, final AgentConfig config) {
        synHandler.config = config;
    }

    public static void setSyncApi(final SyncHandler synHandler, final CustomIdStore syncApi) {
        synHandler.syncApi = syncApi;
    }
}
