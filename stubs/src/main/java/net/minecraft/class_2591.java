// Stand-in for Minecraft 1.20.1: BlockEntityType (class_2591); the world makes block entities through their block.
package net.minecraft;

public class class_2591<T extends class_2586> {
}
