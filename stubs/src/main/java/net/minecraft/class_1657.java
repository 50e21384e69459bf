// Stand-in for Minecraft 1.20.1: PlayerEntity (class_1657); messages and sounds are printed with the player's name.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;

public abstract class class_1657 {
    private final class_1937 world;
    private final String name;
    private final class_1661 inventory;
    private final class_1656 abilities;
    public double x = 0.5;
    public double y = 64;
    public double z = 0.5;
    /** Degrees; 0 faces south, as in the game. */
    public float yaw;
    public class_1703 field_7512;
    public boolean sneaking;

    protected class_1657(class_1937 world, String name, class_1661 inventory, class_1656 abilities) {
        this.world = world;
        this.name = name;
        this.inventory = inventory != null ? inventory : new class_1661(this);
        this.abilities = abilities != null ? abilities : new class_1656();
    }

    /** Offline-mode uuid, derived from the name. */
    public UUID method_5667() {
        // Recomputed from the name on each call; the game keeps the profile's uuid on the entity.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_1937 method_37908() { return world; }

    public class_1661 method_31548() { return inventory; }

    public class_1656 method_31549() { return abilities; }

    public boolean method_5715() { return sneaking; }

    public class_1799 method_6047() { return inventory.method_7391(); }

    /**
     * The off hand is always empty here; the game returns its off-hand slot.
     */
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : class_1799.field_8037; }

    public class_2350 method_5735() {
        return new class_2350[] {class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034}[Math.floorMod(Math.round(yaw / 90f), 4)];
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println("[" + name + "] " + (actionBar ? "action bar: " : "chat: ") + plain(message.getString()));
    }

    public void method_43496(class_2561 message) { method_7353(message, false); }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        System.out.println("[" + name + "] sound: " + sound.method_14833());
    }

    public void method_7328(class_1799 stack, boolean retainOwnership) {
        if (!stack.method_7960()) world.drop(stack, x, y, z);
    }

    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }

    /**
     * Empty here; the game switches the open menu back to the player's own.
     */
    public void method_7346() {}

    /** Text without its formatting codes, as the console shows it. */
    public static String plain(String text) { return text.replaceAll("§.", ""); }
}
