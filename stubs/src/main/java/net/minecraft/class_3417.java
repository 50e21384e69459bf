// Stand-in for Minecraft 1.20.1: SoundEvents (class_3417), the vanilla sounds the mod plays, with plain ids.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14709 = of("entity.player.levelup");
    public static final class_3414 field_14627 = of("entity.experience_orb.pickup");
    public static final class_3414 field_15197 = of("entity.item.pickup");
    public static final class_3414 field_14815 = of("block.note_block.chime");
    public static final class_3414 field_15008 = of("entity.villager.no");

    private static class_3414 of(String path) { return class_3414.method_47908(new class_2960("minecraft", path)); }
}
