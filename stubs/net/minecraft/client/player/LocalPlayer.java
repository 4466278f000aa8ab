// Stand-in for the game's player: keeps and prints each chat line shown to it.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class LocalPlayer {

    public final List<String> chat = new ArrayList<>();

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }
}
