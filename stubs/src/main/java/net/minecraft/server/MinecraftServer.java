// Stand-in for Minecraft 1.20.1: MinecraftServer, one world and its players, ticked by the host console.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1703;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final Path runDir;
    private final class_3324 playerManager = new class_3324();
    private final class_3218 world = new class_3218(this);
    private final class_2170 commandManager = new class_2170();
    private final Set<String> operators = new HashSet<>();
    private int ticks;

    public MinecraftServer(Path runDir) { this.runDir = runDir; }

    /** Commands are registered, biome modifications applied, then SERVER_STARTED fires. */
    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), new class_7157() {}, class_2170.class_5364.field_25419);
        BiomeModifications.apply();
        // Only SERVER_STARTED fires here, while the real server fires SERVER_STARTING before it.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        System.out.println("Server started in " + runDir.toAbsolutePath().normalize());
    }

    public void stop() {
        // Only SERVER_STOPPING fires here, while the real server follows it with SERVER_STOPPED
        // once shutdown ends.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : List.copyOf(playerManager.method_14571())) leave(player.method_5477().getString());
        System.out.println("Server stopped");
    }

    /** One game tick: block entities, menu checks and sync, then END_SERVER_TICK. */
    public void tick() {
        // No START_SERVER_TICK fires here, while the real server fires it before each tick's work.
        ticks++;
        world.tickBlockEntities();
        for (class_3222 player : List.copyOf(playerManager.method_14571())) {
            class_1703 menu = player.field_7512;
            if (menu == null) continue;
            if (!menu.method_7597(player)) player.method_7346();
            else class_310.method_1551().syncMenu(player, menu);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public class_3222 join(String name) {
        if (playerManager.method_14566(name) != null) throw new IllegalArgumentException(name + " is already online");
        class_3222 player = new class_3222(this, world, name);
        player.permissionLevel = operators.contains(name.toLowerCase()) ? 4 : 0;
        playerManager.method_14571().add(player);
        System.out.println(name + " joined the game");
        if (class_310.method_1551().field_1724 == null) class_310.method_1551().playAs(player);
        PacketSender sender = packet -> ServerPlayNetworking.send(player, packet);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, sender, this);
        return player;
    }

    public void leave(String name) {
        class_3222 player = online(name);
        player.method_7346();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        playerManager.method_14571().remove(player);
        System.out.println(player.method_5477().getString() + " left the game");
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.server == player) client.playAs(null);
    }

    public void op(String name) {
        operators.add(name.toLowerCase());
        class_3222 player = playerManager.method_14566(name);
        if (player != null) player.permissionLevel = 4;
        System.out.println("Made " + name + " a server operator");
    }

    public class_3222 online(String name) {
        class_3222 player = playerManager.method_14566(name);
        if (player == null) throw new IllegalArgumentException("No player was found: " + name);
        return player;
    }

    public class_2168 consoleSource() { return new class_2168(this, null, 4); }

    public class_2168 playerSource(class_3222 player) { return new class_2168(this, player, player.permissionLevel); }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    public Path method_27050(class_5218 path) { return runDir.resolve("world").resolve(path.relativePath()).normalize(); }

    public class_3218 method_30002() { return world; }

    public class_2170 method_3734() { return commandManager; }
}
