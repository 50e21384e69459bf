// Stand-in for Minecraft 1.20.1: ItemScatterer (class_1264), drops stacks into the world.
package net.minecraft;

public class class_1264 {
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        // Dropped whole in this stub; the game scatters it in small random stacks.
        world.drop(stack.method_7971(stack.method_7947()), x, y, z);
    }
}
