// Stand-in for Fabric API's packet sender, handed to join listeners; the mod sends no packets.
package net.fabricmc.fabric.api.networking.v1;

public final class PacketSender {
}
