// Stand-in for Fabric API: client packet receivers; send hands a packet, through a buffer, to the server with the client's server player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPacketHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends FabricPacket> boolean registerGlobalReceiver(PacketType<T> type, PlayPacketHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.getId(), handler) == null;
    }

    /** True in game when the server registered a receiver for the type. */
    public static boolean canSend(PacketType<?> type) {
        return class_310.method_1551().field_1724 != null && ServerPlayNetworking.canReceive(type);
    }

    public static void send(FabricPacket packet) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        ServerPlayNetworking.receive(player.server, packet);
    }

    /** A packet from the server to this player: handled when the client plays as them and has a receiver. */
    @SuppressWarnings("unchecked")
    public static void deliver(class_3222 player, FabricPacket packet) {
        class_746 clientPlayer = class_310.method_1551().field_1724;
        PlayPacketHandler<FabricPacket> handler = (PlayPacketHandler<FabricPacket>) RECEIVERS.get(packet.getType().getId());
        if (clientPlayer == null || clientPlayer.server != player || handler == null) return;
        // Runs the handler at once inside deliver, unlike Fabric, which runs it on the client
        // thread.
        handler.receive(PacketType.transfer(packet), clientPlayer, ClientPlayNetworking::send);
    }

    @FunctionalInterface
    public interface PlayPacketHandler<T extends FabricPacket> {
        void receive(T packet, class_746 player, net.fabricmc.fabric.api.networking.v1.PacketSender responseSender);
    }
}
