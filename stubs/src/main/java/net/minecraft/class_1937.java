// Stand-in for Minecraft 1.20.1: World (class_1937), a flat world (stone below y 64, air above) with block entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_1922 {
    public final boolean field_9236;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    public final List<String> drops = new ArrayList<>();

    protected class_1937(boolean isClient) { this.field_9236 = isClient; }

    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        return state != null ? state : (pos.method_10264() < 64 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** Sets the state; the old block hears it is replaced, and a block entity block gets its entity. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Flags are ignored here: unlike the game, no neighbour updates, client sync or lighting
        // changes follow a set.
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        states.put(pos, state);
        old.method_26204().method_9536(old, this, pos, state, false);
        if (state.method_26204() instanceof class_2343 provider && !blockEntities.containsKey(pos)) {
            class_2586 blockEntity = provider.method_10123(pos, state);
            if (blockEntity != null) {
                blockEntity.method_31662(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    public boolean method_8650(class_2338 pos, boolean move) {
        // Always sets air and ignores move; the game puts back the block of the fluid at the
        // position, so water stays.
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public void method_8544(class_2338 pos) {
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) removed.method_11012();
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only prints; the game plays the sound to nearby players, using the volume and pitch.
        System.out.println("sound " + sound.method_14833() + " at " + pos + " (" + category + ")");
    }

    public void drop(class_1799 stack, double x, double y, double z) {
        String line = stack.method_7947() + " x " + stack.method_7964().getString() + " at " + x + " " + y + " " + z;
        drops.add(line);
        System.out.println("dropped " + line);
    }

    /** Runs the ticker that each block entity's block hands out. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (class_2586 blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.method_11015()) continue;
            class_2680 state = method_8320(blockEntity.method_11016());
            if (state.method_26204() instanceof class_2343 provider) {
                class_5558 ticker = provider.method_31645(this, state, (class_2591) blockEntity.method_11017());
                if (ticker != null) ticker.tick(this, blockEntity.method_11016(), state, blockEntity);
            }
        }
    }
}
