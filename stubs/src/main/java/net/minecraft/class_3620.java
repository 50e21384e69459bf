// Stand-in for Minecraft 1.20.1: MapColor (class_3620), the colours the mod's blocks name.
package net.minecraft;

public class class_3620 {
    public static final class_3620 field_16023 = new class_3620();
    public static final class_3620 field_16005 = new class_3620();
    public static final class_3620 field_15996 = new class_3620();
}
