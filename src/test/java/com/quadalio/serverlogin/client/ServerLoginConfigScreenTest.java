/*
 * Tests the config screen the way Mod Menu opens it, by creating the modmenu entrypoint from
 * fabric.mod.json and driving the YACL screen stub through Main.run. The tests run in @Order
 * sequence because the first must run before the client entrypoint is initialised, and the second
 * initialises it. Options are addressed by their number within the current tab, counted as Main
 * counts them.
 */
package com.quadalio.serverlogin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.gui.YACLScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Opens the config screen through the modmenu entrypoint named in fabric.mod.json, as Mod Menu does. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerLoginConfigScreenTest {

    static final Minecraft CLIENT = Minecraft.getInstance();
    static ModMenuApi modMenu;

    @BeforeAll
    static void loadModMenuEntrypoint() throws IOException {
        Files.deleteIfExists(Path.of("config", "serverlogin.json"));
        modMenu = (ModMenuApi) Main.entrypoints("modmenu").get(0);
    }

    static void open() {
        CLIENT.setScreen(modMenu.getModConfigScreenFactory().create(CLIENT.screen));
    }

    @Test
    @Order(1)
    void beforeTheClientIsInitialisedTheScreenEditsTheFile() {
        open();
        // Option 5 of the first tab is the join delay, and saving writes it to the file even
        // before the client is initialised.
        Main.run("set 5 100");
        Main.run("save");
        assertEquals(100, ServerLoginConfig.load().joinDelayTicks);
        Main.run("close");
    }

    @Test
    @Order(2)
    void editSaveDiscardAddAndRemove() throws IOException {
        ((ClientModInitializer) Main.entrypoints("client").get(0)).onInitializeClient();
        ServerLoginConfig live = ServerLoginClient.getConfig();
        open();
        Main.run("set 2 off");
        Main.run("tab servers");
        Main.run("set 4 hunter2");
        Main.run("save");
        Main.run("close");
        assertNull(CLIENT.screen);
        // Both the live config from getConfig and a fresh load from the file must show the saved
        // edits.
        for (ServerLoginConfig config : new ServerLoginConfig[] {live, ServerLoginConfig.load()}) {
            assertFalse(config.showFeedback);
            assertEquals("hunter2", config.servers.get(0).password);
        }

        open();
        // Closing without saving discards the pending change, so enabled stays on both in memory
        // and on disk.
        Main.run("set 1 off");
        Main.run("close");
        assertTrue(live.enabled && ServerLoginConfig.load().enabled);

        open();
        Main.run("tab servers");
        // Option 1 of the Servers tab is a button; after pressing it, the open screen still shows
        // that tab and holds three groups.
        Main.run("press 1");
        YACLScreen screen = (YACLScreen) CLIENT.screen;
        assertEquals("Servers", screen.tabManager.getCurrentTab().getTabTitle().getString());
        assertEquals(3, screen.currentCategory().groups().size());
        // After pressing option 6 and saving, the live config keeps one server, which has the
        // default password.
        Main.run("press 6");
        Main.run("save");
        assertEquals(1, live.servers.size());
        assertEquals("secret", live.servers.get(0).password);
    }
}
