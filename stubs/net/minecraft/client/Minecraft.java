// Stand-in for the game client (not rebuilt here): the one instance, its connection state and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** Set while connected to a server, null otherwise, as are currentServer and connection. */
    public LocalPlayer player;
    public ServerData currentServer;
    public ClientPacketListener connection;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Makes the screen the open one and initialises it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init();
        }
    }
}
