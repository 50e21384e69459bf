// Stand-in for Minecraft 1.20.1: ItemStack (class_1799), an item and a count, written to NBT by item id.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) { this.count = count; }

    public void method_7933(int amount) { method_7939(count + amount); }

    public void method_7934(int amount) { method_7933(-amount); }

    public int method_7914() { return method_7909().method_7882(); }

    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count); }

    /** Takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = taken <= 0 ? field_8037 : new class_1799(item, taken);
        method_7934(taken);
        return split;
    }

    /**
     * Always the translated item name; the game first shows a custom name from the stack's data,
     * which stacks here cannot hold.
     */
    public class_2561 method_7964() { return class_2561.method_43471(method_7909().method_7876()); }

    public class_2561 method_7954() { return class_2561.method_43470("[" + method_7964().getString() + "]"); }

    /** The name, then the item's own tooltip lines. */
    public List<class_2561> method_7950(class_1657 player, class_1836 context) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        method_7909().method_7851(this, player == null ? null : player.method_37908(), lines, context);
        return lines;
    }

    public class_2487 method_7953(class_2487 nbt) {
        nbt.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        nbt.method_10567("Count", (byte) method_7947());
        return nbt;
    }

    public static class_1799 method_7915(class_2487 nbt) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(nbt.method_10558("id")));
        return item == class_1802.field_8162 ? field_8037 : new class_1799(item, nbt.method_10571("Count"));
    }

    /** Same item (stacks here carry no other data), whatever the counts. */
    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909(); }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
