// Stand-in for Fabric API: server packet receivers; send hands a packet, through a buffer, to the client playing as that player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPacketHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends FabricPacket> boolean registerGlobalReceiver(PacketType<T> type, PlayPacketHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.getId(), handler) == null;
    }

    public static boolean canReceive(PacketType<?> type) { return RECEIVERS.containsKey(type.getId()); }

    /**
     * Delivered at once, in-process, in this stub; Fabric API sends it over the player's
     * connection.
     */
    public static void send(class_3222 player, FabricPacket packet) { ClientPlayNetworking.deliver(player, packet); }

    /** A packet from the client of this player; one with no receiver is dropped. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, FabricPacket packet) {
        PlayPacketHandler<FabricPacket> handler = (PlayPacketHandler<FabricPacket>) RECEIVERS.get(packet.getType().getId());
        if (handler != null) handler.receive(PacketType.transfer(packet), player, reply -> send(player, reply));
    }

    @FunctionalInterface
    public interface PlayPacketHandler<T extends FabricPacket> {
        void receive(T packet, class_3222 player, PacketSender responseSender);
    }
}
