// Stand-in for Minecraft 1.20.1: Registries (class_7923), the registries the mod fills or reads.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block", "minecraft:air");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item", "minecraft:air");
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>("block_entity_type", null);
    public static final class_2378<class_3414> field_41172 = new class_2378<>("sound_event", null);
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>("menu", null);

    /** Registers the plain vanilla entries, as the game's bootstrap does before mods load. */
    public static void bootstrap() {
        class_2246.field_10124.getClass();
        class_1802.field_8162.getClass();
    }
}
