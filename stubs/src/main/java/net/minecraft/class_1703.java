// Stand-in for Minecraft 1.20.1: ScreenHandler (class_1703): slots, synced properties, slot clicks and the cursor stack.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    private final class_3917<?> type;
    public final int field_7763;
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    private final List<class_3913> properties = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() { return type; }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    protected void method_17360(class_3913 delegate) { properties.add(delegate); }

    public List<class_3913> properties() { return properties; }

    public void method_7606(int id, int value) {
        for (class_3913 delegate : properties) {
            if (id < delegate.method_17389()) {
                delegate.method_17391(id, value);
                return;
            }
            id -= delegate.method_17389();
        }
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    public class_1799 method_34255() { return cursor; }

    /** Moves stack into slots start..end-1: first onto like stacks, then into the first empty slot that takes it. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean inserted = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 target = slot.method_7677();
                if (pass == 0 && !target.method_7960() && class_1799.method_31577(stack, target)) {
                    int moved = Math.min(stack.method_7947(), slot.method_7676(stack) - target.method_7947());
                    if (moved <= 0) continue;
                    target.method_7933(moved);
                    stack.method_7934(moved);
                    slot.method_7668();
                    inserted = true;
                } else if (pass == 1 && target.method_7960() && slot.method_7680(stack)) {
                    slot.method_7673(stack.method_7971(slot.method_7676(stack)));
                    return true;
                }
            }
        }
        return inserted;
    }

    /** Pick up, put down, swap, right-click halves and place-one, and quick move, as the game's slot clicks do. */
    public void method_7593(int index, int button, class_1713 action, class_1657 player) {
        // A click outside the window, index -999, throws here; the game drops the cursor stack
        // instead.
        class_1735 slot = field_7761.get(index);
        if (action == class_1713.field_7794) {
            class_1799 moved = method_7601(player, index);
            while (!moved.method_7960() && class_1799.method_31577(slot.method_7677(), moved)) moved = method_7601(player, index);
            return;
        }
        class_1799 inSlot = slot.method_7677();
        if (inSlot.method_7960()) {
            if (!cursor.method_7960() && slot.method_7680(cursor)) {
                int amount = Math.min(button == 0 ? cursor.method_7947() : 1, slot.method_7676(cursor));
                slot.method_7673(cursor.method_7971(amount));
            }
        } else if (cursor.method_7960()) {
            // Takes straight from the inventory, while the game goes through the slot's take
            // checks and its on-take hook.
            cursor = slot.method_7671(button == 0 ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2);
        } else if (slot.method_7680(cursor)) {
            if (class_1799.method_31577(inSlot, cursor)) {
                int amount = Math.min(button == 0 ? cursor.method_7947() : 1, slot.method_7676(cursor) - inSlot.method_7947());
                inSlot.method_7933(Math.max(0, amount));
                cursor.method_7934(Math.max(0, amount));
                slot.method_7673(inSlot);
            } else {
                slot.method_7673(cursor);
                cursor = inSlot;
            }
        }
        if (cursor.method_7960()) cursor = class_1799.field_8037;
    }

    /** The cursor stack goes back into the player's inventory, or is dropped. */
    public void method_7595(class_1657 player) {
        if (!cursor.method_7960() && !player.method_31548().method_7394(cursor)) player.method_7328(cursor, false);
        cursor = class_1799.field_8037;
    }
}
