// Stand-in for the game's connection to a server: keeps and prints each command sent.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {

    public final List<String> sentCommands = new ArrayList<>();

    public void sendCommand(String command) {
        sentCommands.add(command);
        System.out.println("[server] " + command);
    }
}
