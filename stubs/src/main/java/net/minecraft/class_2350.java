// Stand-in for Minecraft 1.20.1: Direction (class_2350).
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1),
    field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    public final int dx;
    public final int dy;
    public final int dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public class_2350 method_10153() {
        for (class_2350 d : values()) if (d.dx == -dx && d.dy == -dy && d.dz == -dz) return d;
        throw new IllegalStateException();
    }

    /**
     * Throws for an unknown name; the game's Direction.byName returns null.
     */
    public static class_2350 byName(String name) {
        for (class_2350 d : values()) if (d.toString().equals(name)) return d;
        throw new IllegalArgumentException("Unknown direction: " + name);
    }

    @Override public String toString() {
        return new String[] {"down", "up", "north", "south", "west", "east"}[ordinal()];
    }
}
