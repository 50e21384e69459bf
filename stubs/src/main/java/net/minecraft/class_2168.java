// Stand-in for Minecraft 1.20.1: ServerCommandSource (class_2168); feedback and errors go to the one who typed.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }

    public MinecraftServer method_9211() { return server; }

    /**
     * broadcastToOps is ignored; the game also shows the feedback to other operators when it is
     * true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { send(feedback.get().getString(), ""); }

    public void method_9213(class_2561 error) { send(error.getString(), "error: "); }

    private void send(String text, String prefix) {
        if (player != null) player.method_43496(class_2561.method_43470(prefix + text));
        else System.out.println("[Server] " + prefix + class_1657.plain(text));
    }
}
