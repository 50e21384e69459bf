// Stand-in for Minecraft 1.20.1: BlockEntity (class_2586).
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 field_11867;
    protected class_1937 field_11863;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
    }

    public class_2591<?> method_11017() { return type; }

    public class_2338 method_11016() { return field_11867; }

    public class_1937 method_10997() { return field_11863; }

    public void method_31662(class_1937 world) { field_11863 = world; }

    public void method_11014(class_2487 nbt) {}

    protected void method_11007(class_2487 nbt) {}

    /** The saved form of this block entity: what method_11007 writes. */
    public class_2487 method_38244() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }

    /**
     * Does nothing here; the game's markDirty marks the chunk for saving and updates nearby
     * comparators.
     */
    public void method_5431() {}

    public void method_11012() { removed = true; }

    public boolean method_11015() { return removed; }
}
