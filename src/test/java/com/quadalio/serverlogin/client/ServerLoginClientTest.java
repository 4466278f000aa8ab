/*
 * Tests the client entrypoint as the game would run it. The class named in fabric.mod.json is
 * created by Main.entrypoints and initialised once with no config file. Joins, ticks and leaves
 * then go through Main.run, and results are read from the chat and sentCommands lists on CLIENT.
 * Each test starts with the file deleted and ends with a leave, so no saved config or running
 * countdown carries over.
 */
package com.quadalio.serverlogin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the client entrypoint named in fabric.mod.json through the stand-in game client. */
class ServerLoginClientTest {

    /**
     * Relative to the working directory, which the FabricLoader stub also uses as the game
     * directory, so this is the file the mod reads and writes.
     */
    static final Path CONFIG = Path.of("config", "serverlogin.json");
    static final Minecraft CLIENT = Minecraft.getInstance();
    static String firstFile;

    @BeforeAll
    static void initialiseClient() throws IOException {
        // The initialiser starts without a file, and readString, which throws if none exists,
        // captures the file the initialiser writes in that case.
        Files.deleteIfExists(CONFIG);
        ((ClientModInitializer) Main.entrypoints("client").get(0)).onInitializeClient();
        firstFile = Files.readString(CONFIG);
    }

    @BeforeEach
    void sampleConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
    }

    @AfterEach
    void leave() {
        // Fires DISCONNECT and clears server, player and connection, even after a test that has
        // already left.
        Main.run("leave");
    }

    @Test
    void joinSendsTheLoginCommandOnceAfterTheDelay() {
        assertTrue(firstFile.contains("\"address\": \"play.example.net\"") && firstFile.contains("\"password\": \"secret\""));
        Main.run("join play.example.net:25565");
        LocalPlayer player = CLIENT.player;
        ClientPacketListener connection = CLIENT.connection;
        assertEquals(List.of("[Server Login] Auto login scheduled for play.example.net:25565"), player.chat);
        // Forty ticks, the default delay checked in configFile, send nothing; the 41st tick sends
        // the command, and 20 more ticks add no second one.
        Main.run("tick 40");
        assertEquals(List.of(), connection.sentCommands);
        Main.run("tick");
        assertEquals(List.of("login secret"), connection.sentCommands);
        Main.run("tick 20");
        assertEquals(List.of("login secret"), connection.sentCommands);
        assertEquals("[Server Login] Login command sent for play.example.net:25565", player.chat.get(1));
    }

    @Test
    void connectionRules() {
        // Once a login has gone out, a second JOIN on the same connection followed by 50 more
        // ticks must not send another.
        Main.run("join play.example.net");
        Main.run("tick 41");
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(CLIENT.connection, null, CLIENT);
        Main.run("tick 50");
        assertEquals(1, CLIENT.connection.sentCommands.size(), "second JOIN on the same connection");

        Main.run("leave");
        Main.run("join play.example.net");
        LocalPlayer player = CLIENT.player;
        ClientPacketListener connection = CLIENT.connection;
        // The player is missing for 30 ticks, then the connection for 30, then both are present
        // for 40: 100 ticks pass with nothing sent and the 101st sends, so only the 40 ticks with
        // both present counted.
        CLIENT.player = null;
        Main.run("tick 30");
        CLIENT.player = player;
        CLIENT.connection = null;
        Main.run("tick 30");
        CLIENT.connection = connection;
        Main.run("tick 40");
        assertEquals(List.of(), connection.sentCommands, "countdown waits without player or connection");
        Main.run("tick");
        assertEquals(List.of("login secret"), connection.sentCommands, "joining again after a disconnect");

        Main.run("leave");
        Main.run("join play.example.net");
        Main.run("tick 20");
        // DISCONNECT is fired directly while player and connection are still set, so the event
        // alone must cancel the countdown 20 ticks in.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(CLIENT.connection, CLIENT);
        Main.run("tick 50");
        assertEquals(List.of(), CLIENT.connection.sentCommands, "a disconnect cancels the countdown");
    }

    @Test
    void nothingIsScheduledWithoutAnEnabledMatchAndACommand() {
        ServerLoginConfig modOff = sample();
        modOff.enabled = false;
        ServerLoginConfig entryOff = sample();
        entryOff.servers.get(0).enabled = false;
        // A template that is only the password placeholder, with a one-space password, makes the
        // built command blank.
        ServerLoginConfig blankCommand = sample();
        blankCommand.servers.get(0).password = " ";
        blankCommand.servers.get(0).commandTemplate = "%password%";
        ServerLoginConfig noMatch = sample();
        noMatch.servers.get(0).address = "other.example.net";

        // Each config is saved before its own join, and 50 ticks is past the 41 that sent the
        // command in the first test.
        for (ServerLoginConfig config : List.of(modOff, entryOff, blankCommand, noMatch)) {
            config.save();
            Main.run("join play.example.net");
            Main.run("tick 50");
            assertEquals(List.of(), CLIENT.player.chat);
            assertEquals(List.of(), CLIENT.connection.sentCommands);
            Main.run("leave");
        }
    }

    @Test
    void matchingAndTheCommand() {
        ServerLoginConfig config = new ServerLoginConfig();
        config.servers = Arrays.asList(entry("play.example.net", false), entry(" Play.Example.NET ", true),
                entry("play.example.net:25565", true), entry(":25565", true), entry("2001:db8::1", true), entry("[2001:db8::1]", true));
        config.servers.get(1).commandTemplate = "/login %password% %jelszo%";

        // Entry 1 wins although it is padded, mixed case and has no port: entry 0 is disabled, and
        // entry 2, which also fits, comes later in the list.
        assertSame(config.servers.get(1), config.findMatchingServer(" play.example.net:25565 "));
        assertSame(config.servers.get(3), config.findMatchingServer(":25565"));
        assertNull(config.findMatchingServer(":25566"));
        assertNull(config.findMatchingServer("other.example.net:25565"));
        assertNull(config.findMatchingServer("2001:db8::2"));
        assertNull(config.findMatchingServer("[2001:db8::2]:25565"));
        // The bracketed form with a port returns entry 5, not the bare entry 4 listed before it.
        assertSame(config.servers.get(5), config.findMatchingServer("[2001:db8::1]:25565"));
        assertEquals("/login pw pw", config.servers.get(1).buildCommand());
    }

    @Test
    void configFile() throws IOException {
        // An empty file loads with no servers, both switches on and a 40-tick delay.
        Files.writeString(CONFIG, "");
        ServerLoginConfig empty = ServerLoginConfig.load();
        assertEquals(List.of(), empty.servers);
        assertTrue(empty.enabled && empty.showFeedback);
        assertEquals(40, empty.joinDelayTicks);

        // Unreadable JSON loads the default example entry and leaves the file unchanged.
        Files.writeString(CONFIG, "{ broken");
        assertEquals("play.example.net", ServerLoginConfig.load().servers.get(0).address);
        assertEquals("{ broken", Files.readString(CONFIG));

        ServerLoginConfig config = new ServerLoginConfig();
        config.joinDelayTicks = 601;
        config.scheduleFeedback = " ";
        config.sentFeedback = null;
        config.servers = Arrays.asList((ServerLoginConfig.ServerEntry) null);
        // normalize clamps 601 to 600 and swaps blank or null feedback text for the defaults and a
        // null server entry for the default entry; the -1 below becomes 0, so the delay stays
        // within 0 to 600.
        config.normalize();
        assertEquals(600, config.joinDelayTicks);
        assertEquals(new ServerLoginConfig().scheduleFeedback, config.scheduleFeedback);
        assertEquals(new ServerLoginConfig().sentFeedback, config.sentFeedback);
        assertEquals("secret", config.servers.get(0).password);
        config.joinDelayTicks = -1;
        config.normalize();
        assertEquals(0, config.joinDelayTicks);
    }

    static ServerLoginConfig sample() {
        ServerLoginConfig config = new ServerLoginConfig();
        config.servers.add(ServerLoginConfig.defaultEntry());
        return config;
    }

    static ServerLoginConfig.ServerEntry entry(String address, boolean enabled) {
        ServerLoginConfig.ServerEntry entry = ServerLoginConfig.defaultEntry();
        entry.address = address;
        entry.password = "pw";
        entry.enabled = enabled;
        return entry;
    }
}
