// Stand-in for the game's server list entry: only the address.
package net.minecraft.client.multiplayer;

public class ServerData {

    public String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
