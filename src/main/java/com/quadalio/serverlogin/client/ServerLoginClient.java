/*
 * Sends a configured login command automatically after joining a multiplayer server. On each join
 * the config is reloaded and the first matching server entry builds a command. That command is
 * queued with a tick delay, and the end-of-tick handler counts the delay down and sends it once.
 * Disconnecting clears both the queued command and the record of which address already got one.
 */
package com.quadalio.serverlogin.client;

import com.quadalio.serverlogin.ServerLoginMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

public final class ServerLoginClient implements ClientModInitializer {

    /**
     * Shared with the config screen through getConfig, and replaced by a fresh load on every join,
     * so edits written to the file take effect at the next join.
     */
    private static ServerLoginConfig config;

    private String pendingCommand;
    private String pendingAddress;
    /**
     * -1 means nothing is queued; the counter only matters while pendingCommand is non-null.
     */
    private int ticksUntilLogin = -1;
    /**
     * Address that already received a command since the last disconnect; a repeat join for it,
     * compared case-insensitively, schedules nothing.
     */
    private String sentAddressThisConnection;

    public static ServerLoginConfig getConfig() {
        return config;
    }

    @Override
    public void onInitializeClient() {
        config = ServerLoginConfig.load();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> scheduleLogin(client));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clearConnectionState());
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
    }

    private void scheduleLogin(Minecraft client) {
        // Any older queued command is dropped first, so a join that ends in one of the early
        // returns below leaves nothing pending.
        clearPendingLogin();
        config = ServerLoginConfig.load();

        if (!config.enabled) {
            return;
        }

        ServerData currentServer = client.getCurrentServer();
        if (currentServer == null) {
            return;
        }

        if (currentServer.ip != null && currentServer.ip.equalsIgnoreCase(sentAddressThisConnection)) {
            ServerLoginMod.LOGGER.debug("Skipping auto login for {} because it was already sent on this connection", currentServer.ip);
            return;
        }

        ServerLoginConfig.ServerEntry entry = config.findMatchingServer(currentServer.ip);
        if (entry == null) {
            return;
        }

        String command = entry.buildCommand();
        if (command.isBlank()) {
            return;
        }

        pendingCommand = command;
        pendingAddress = currentServer.ip;
        ticksUntilLogin = config.joinDelayTicks;

        ServerLoginMod.LOGGER.info("Scheduled login command for {}", currentServer.ip);
        if (config.showFeedback && client.player != null) {
            client.player.sendSystemMessage(Component.literal(config.formatScheduleFeedback(currentServer.ip, command)));
        }
    }

    private void onEndTick(Minecraft client) {
        if (pendingCommand == null) {
            return;
        }

        if (client.player == null || client.getConnection() == null) {
            return;
        }

        // Only ticks where a player and a connection exist count down: with the default of 40 the
        // command goes out on the 41st such tick, and with 0 it goes out on the first.
        if (ticksUntilLogin > 0) {
            ticksUntilLogin -= 1;
            return;
        }

        String command = pendingCommand;
        String address = pendingAddress;
        // Cleared before sending, so each schedule sends its command at most once.
        clearPendingLogin();

        // sendCommand expects the command without its leading slash
        String normalizedCommand = command.startsWith("/") ? command.substring(1) : command;
        if (normalizedCommand.isBlank()) {
            return;
        }

        client.getConnection().sendCommand(normalizedCommand);
        sentAddressThisConnection = address;
        ServerLoginMod.LOGGER.info("Sent auto login command for {}", address);

        if (config.showFeedback) {
            // The feedback gets the command as configured, with its leading slash still present.
            client.player.sendSystemMessage(Component.literal(config.formatSentFeedback(address, command)));
        }
    }

    private void clearPendingLogin() {
        pendingCommand = null;
        pendingAddress = null;
        ticksUntilLogin = -1;
    }

    private void clearConnectionState() {
        clearPendingLogin();
        sentAddressThisConnection = null;
    }
}
