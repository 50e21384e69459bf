// Stand-in for Minecraft 1.20.1: ServerWorld (class_3218), the one world; its entities are the online players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    public final List<String> particles = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public List<class_3222> method_18456() { return server.method_3760().method_14571(); }

    public <T> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_3222 player : method_18456()) {
            if (type.isInstance(player) && box.method_1008(player.x, player.y, player.z)) found.add(type.cast(player));
        }
        return found;
    }

    public int method_14199(class_2400 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(count + " " + particle + " at " + x + " " + y + " " + z);
        // Returns the requested count; the game returns how many players were sent the particles.
        return count;
    }
}
