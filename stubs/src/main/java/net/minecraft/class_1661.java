// Stand-in for Minecraft 1.20.1: PlayerInventory (class_1661), 36 slots, hotbar 0..8, field_7545 the selected slot.
package net.minecraft;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) { this.field_7546 = player; }

    public class_1799 method_7391() { return method_5438(field_7545); }

    /** Merges into like stacks (the selected slot first), then empty slots; false while anything is left. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int n = -1; n < field_7547.size() && !stack.method_7960(); n++) {
                int i = n < 0 ? field_7545 : n;
                class_1799 slot = field_7547.get(i);
                if (pass == 0 && !slot.method_7960() && class_1799.method_31577(slot, stack)) {
                    int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                    slot.method_7933(Math.max(0, moved));
                    stack.method_7934(Math.max(0, moved));
                } else if (pass == 1 && n >= 0 && slot.method_7960()) {
                    field_7547.set(i, stack.method_7971(stack.method_7914()));
                }
            }
        }
        return stack.method_7960();
    }

    /**
     * Only the 36 main slots; the game's player inventory also counts armour and the off hand, 41
     * in all.
     */
    @Override public int method_5439() { return field_7547.size(); }

    @Override public boolean method_5442() { return field_7547.stream().allMatch(class_1799::method_7960); }

    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < field_7547.size() ? field_7547.get(slot) : class_1799.field_8037; }

    @Override public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(field_7547, slot, amount); }

    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(field_7547, slot); }

    @Override public void method_5447(int slot, class_1799 stack) { field_7547.set(slot, stack); }

    @Override public void method_5431() {}

    /**
     * Always true; the game refuses a removed owner or a player more than 8 blocks away.
     */
    @Override public boolean method_5443(class_1657 player) { return true; }

    @Override public void method_5448() { field_7547.clear(); }
}
