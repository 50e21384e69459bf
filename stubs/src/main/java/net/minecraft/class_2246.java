// Stand-in for Minecraft 1.20.1: Blocks (class_2246), the plain vanilla blocks of the flat world.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(new class_4970.class_2251().method_22488()));
    public static final class_2248 field_10340 = register("stone", new class_2248(new class_4970.class_2251()));

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", path), block);
    }
}
