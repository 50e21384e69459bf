// Stand-in for Minecraft 1.20.1: BlockHitResult (class_3965), the clicked block and face.
package net.minecraft;

public class class_3965 {
    private final class_2338 blockPos;
    private final class_2350 side;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) {
        this.blockPos = blockPos;
        this.side = side;
    }

    public class_2338 method_17777() { return blockPos; }

    public class_2350 method_17780() { return side; }
}
