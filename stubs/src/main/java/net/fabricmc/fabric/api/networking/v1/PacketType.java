// Stand-in for Fabric API: a packet's channel id and the reader that makes it from a buffer.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.Function;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public final class PacketType<T extends FabricPacket> {
    private final class_2960 id;
    private final Function<class_2540, T> reader;

    private PacketType(class_2960 id, Function<class_2540, T> reader) {
        this.id = id;
        this.reader = reader;
    }

    public static <T extends FabricPacket> PacketType<T> create(class_2960 id, Function<class_2540, T> constructor) {
        return new PacketType<>(id, constructor);
    }

    public class_2960 getId() { return id; }

    /** What the other side gets: the packet written into a buffer and read back with its type's reader. */
    @SuppressWarnings("unchecked")
    public static <T extends FabricPacket> T transfer(FabricPacket packet) {
        class_2540 buf = new class_2540();
        packet.write(buf);
        T copy = ((PacketType<T>) packet.getType()).reader.apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Packet " + packet.getType().id + " was larger than expected, found " + buf.readableBytes() + " bytes extra");
        return copy;
    }
}
