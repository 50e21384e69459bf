// Stand-in for Fabric API: sends packets back to the other side.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
    void sendPacket(FabricPacket packet);
}
