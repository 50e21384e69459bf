// Stand-in for Minecraft 1.20.1: ItemPlacementContext (class_1750).
package net.minecraft;

public class class_1750 {
    private final class_1657 player;
    private final class_2338 pos;

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
        // Always the block beside the hit face; the game uses the hit block itself when it can be
        // replaced.
        this.pos = hit.method_17777().method_10093(hit.method_17780());
    }

    public class_2338 method_8037() { return pos; }

    public class_2350 method_8042() { return player.method_5735(); }
}
