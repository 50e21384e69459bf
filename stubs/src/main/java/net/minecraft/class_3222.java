// Stand-in for Minecraft 1.20.1: ServerPlayerEntity (class_3222); opens handled screens on the server and the client.
package net.minecraft;

import java.util.OptionalInt;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987;
    public int permissionLevel;
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name, null, null);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }

    /** Makes the menu, writes the opening data, and has the client open the matching screen. */
    @Override public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != null) method_7346();
        syncId = syncId % 100 + 1;
        class_1703 menu = factory.createMenu(syncId, method_31548(), this);
        if (menu == null) return OptionalInt.empty();
        field_7512 = menu;
        class_2540 buf = new class_2540();
        if (factory instanceof ExtendedScreenHandlerFactory extended) extended.writeScreenOpeningData(this, buf);
        class_310.method_1551().openHandledScreen(this, menu, factory.method_5476(), buf);
        return OptionalInt.of(syncId);
    }

    /** Closes the open menu (its cursor stack goes back) and the client's screen over it. */
    @Override public void method_7346() {
        if (field_7512 == null) return;
        field_7512.method_7595(this);
        // Minecraft goes back to the player's own inventory menu here, not to null.
        field_7512 = null;
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.server == this && client.field_1755 instanceof class_465<?>) {
            client.method_1507(null);
        }
    }
}
