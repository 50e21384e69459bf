// Stand-in for Minecraft 1.20.1: ParticleTypes (class_2398), the particles the mod spawns, with plain ids.
package net.minecraft;

public class class_2398 {
    public static final class_2400 field_11239 = new class_2400("minecraft:happy_villager");
    public static final class_2400 field_11205 = new class_2400("minecraft:end_rod");
}
