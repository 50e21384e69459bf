// Stand-in for Minecraft 1.20.1: MinecraftClient (class_310), the one client: its player, screen, keys, HUD and frames.
package net.minecraft;

import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(960, 540);
    public double mouseX;
    public double mouseY;

    public static class_310 method_1551() { return INSTANCE; }

    /**
     * Runs at once on the calling thread; Minecraft queues tasks from other threads for the client
     * thread.
     */
    public void execute(Runnable task) { task.run(); }

    public boolean method_1493() { return field_1755 != null && field_1755.method_25421(); }

    public class_1041 method_22683() { return window; }

    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null && old != screen) old.method_25432();
        // Unlike Minecraft, null never falls back to a title or death screen.
        field_1755 = screen;
        String who = field_1724 == null ? "[client]" : "[" + field_1724.method_5477().getString() + "]";
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
            System.out.println(who + " screen opened: " + screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\"");
        } else if (old != null) {
            System.out.println(who + " screen closed");
        }
    }

    /** The client now plays as this server player (null: no one); an open screen closes first. */
    public void playAs(class_3222 player) {
        if (field_1755 != null) field_1755.method_25419();
        field_1724 = player == null ? null : new class_746(player);
        System.out.println("client plays as " + (player == null ? "no one" : player.method_5477().getString()));
    }

    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }

    public void keyPressed(int key) {
        if (field_1755 != null) field_1755.method_25404(key, 0, 0);
        else class_304.method_1420(key);
    }

    /** One frame: the open screen, else the HUD; prints what was drawn. */
    public List<String> render() {
        class_332 context = new class_332();
        if (field_1755 != null) field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0f);
        else HudRenderCallback.EVENT.invoker().onHudRender(context, 0f);
        return context.lines;
    }

    /** The server opened a menu for this client's player: make the client menu from the opening data and its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void openHandledScreen(class_3222 owner, class_1703 serverMenu, class_2561 title, class_2540 buf) {
        if (field_1724 == null || field_1724.server != owner) return;
        ExtendedScreenHandlerType type = (ExtendedScreenHandlerType) serverMenu.method_17358();
        class_1703 clientMenu = type.create(serverMenu.field_7763, field_1724.method_31548(), buf);
        method_1507(class_3929.create(type, clientMenu, field_1724.method_31548(), title));
    }

    /** Copies the server menu's properties to the open screen's menu, as the game's sync does. */
    public void syncMenu(class_3222 owner, class_1703 serverMenu) {
        if (field_1724 == null || field_1724.server != owner || !(field_1755 instanceof class_465<?> screen)) return;
        class_1703 clientMenu = screen.method_17577();
        if (clientMenu.field_7763 != serverMenu.field_7763) return;
        int id = 0;
        for (class_3913 properties : serverMenu.properties()) {
            for (int i = 0; i < properties.method_17389(); i++) clientMenu.method_7606(id++, properties.method_17390(i));
        }
    }
}
