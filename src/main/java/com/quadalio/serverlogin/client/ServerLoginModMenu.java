/*
 * Gives Mod Menu a factory that opens the config screen on the client's current config.
 */
package com.quadalio.serverlogin.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ServerLoginModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> {
            ServerLoginConfig config = ServerLoginClient.getConfig();
            // Before client init stores a config, a fresh load is edited; its saves reach the
            // client through the file, which is reloaded at the next join.
            if (config == null) {
                config = ServerLoginConfig.load();
            }

            return ServerLoginConfigScreen.create(parent, config);
        };
    }
}
