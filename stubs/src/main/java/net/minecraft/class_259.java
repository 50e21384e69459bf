// Stand-in for Minecraft 1.20.1: VoxelShapes (class_259).
package net.minecraft;

public class class_259 {
    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Unlike the game, a min above its max is not rejected.
        return new class_265(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
