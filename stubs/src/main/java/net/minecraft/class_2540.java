// Stand-in for Minecraft 1.20.1: PacketByteBuf (class_2540): strings UTF-8 with a VarInt length, enums by ordinal, UUID as two longs, BlockPos as one long.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private ByteBuffer reserve(int size) {
        if (writerIndex + size > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + size));
        ByteBuffer out = ByteBuffer.wrap(bytes, writerIndex, size);
        writerIndex += size;
        return out;
    }

    private ByteBuffer take(int size) {
        if (readerIndex + size > writerIndex) throw new IndexOutOfBoundsException("Packet has " + (writerIndex - readerIndex) + " bytes left, " + size + " wanted");
        ByteBuffer in = ByteBuffer.wrap(bytes, readerIndex, size);
        readerIndex += size;
        return in;
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    public class_2540 writeInt(int value) { reserve(4).putInt(value); return this; }

    public int readInt() { return take(4).getInt(); }

    public class_2540 writeLong(long value) { reserve(8).putLong(value); return this; }

    public long readLong() { return take(8).getLong(); }

    public class_2540 writeBoolean(boolean value) { reserve(1).put((byte) (value ? 1 : 0)); return this; }

    public boolean readBoolean() { return take(1).get() != 0; }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            reserve(1).put((byte) (value & 0x7F | 0x80));
            value >>>= 7;
        }
        reserve(1).put((byte) value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = take(1).get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10814(String text) {
        // No length limit on write; the game's writeString throws an EncoderException beyond 32767
        // characters.
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        reserve(utf8.length).put(utf8);
        return this;
    }

    public String method_19772() {
        // No maximum-length check on read; the game throws a DecoderException for a string that is
        // too long.
        int length = method_10816();
        ByteBuffer in = take(length);
        return new String(in.array(), in.position(), length, StandardCharsets.UTF_8);
    }

    public class_2540 method_10817(Enum<?> value) { return method_10804(value.ordinal()); }

    public <T extends Enum<T>> T method_10818(Class<T> type) { return type.getEnumConstants()[method_10816()]; }

    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        return writeLong(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() { return new UUID(readLong(), readLong()); }

    public class_2540 method_10807(class_2338 pos) { return writeLong(pos.method_10063()); }

    public class_2338 method_10811() { return class_2338.method_10092(readLong()); }
}
