// Stand-in host: the text console that starts the host with the mod and runs one line at a time (see README).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class HostConsole {
    private static final Set<String> INPUTS = Set.of("key", "type", "click", "scroll", "slot");
    private static final Map<String, Integer> KEYS = Map.of("F7", 296, "F8", 297, "BACKSPACE", 259, "ENTER", 257, "ESCAPE", 256, "TAB", 258);
    public final MinecraftServer server;
    public final class_310 client = class_310.method_1551();

    private HostConsole(MinecraftServer server) { this.server = server; }

    /** Loads the mods, then starts the server in runDir. */
    public static HostConsole start(Path runDir) throws Exception {
        class_7923.bootstrap();
        FabricLoader.getInstance().load(runDir);
        MinecraftServer server = new MinecraftServer(runDir);
        server.start();
        return new HostConsole(server);
    }

    public static void main(String[] args) throws Exception {
        HostConsole host = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("stop")) break;
            try {
                host.run(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        host.server.stop();
    }

    public void run(String line) {
        String[] w = line.split(" +");
        // The game draws frames between a player's inputs; a screen updates its widgets as it draws.
        if (client.field_1755 != null && INPUTS.contains(w[0])) client.render();
        switch (line.startsWith("/") ? "/" : w[0]) {
            case "join" -> server.join(w[1]);
            case "leave" -> server.leave(w[1]);
            case "as" -> client.playAs(server.online(w[1]));
            case "op" -> server.op(w[1]);
            case "give" -> give(server.online(w[1]), w[2], Integer.parseInt(w[3]));
            case "hold" -> player().method_31548().field_7545 = Integer.parseInt(w[1]);
            case "inv" -> inventory(player());
            case "setblock" -> {
                world().method_8652(pos(w, 1), block(w[4]).method_9564(), 3);
                System.out.println("Changed the block at " + pos(w, 1));
            }
            case "use" -> {
                player().sneaking = w.length > 5 && w[5].equals("sneak");
                use(pos(w, 1), class_2350.byName(w[4]));
                player().sneaking = false;
            }
            case "break" -> breakBlock(pos(w, 1));
            case "tick" -> tick(Integer.parseInt(w[1]), true);
            case "key" -> {
                Integer key = KEYS.get(w[1].toUpperCase());
                if (key == null) throw new IllegalArgumentException("Unknown key: " + w[1]);
                client.keyPressed(key);
            }
            case "type" -> line.substring(5).chars().forEach(c -> { if (client.field_1755 != null) client.field_1755.method_25400((char) c, 0); });
            case "click" -> {
                moveMouse(w);
                if (client.field_1755 != null) client.field_1755.method_25402(client.mouseX, client.mouseY, 0);
            }
            case "scroll" -> {
                moveMouse(w);
                if (client.field_1755 != null) client.field_1755.method_25401(client.mouseX, client.mouseY, Double.parseDouble(w[3]));
            }
            case "slot" -> slot(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "left");
            case "close" -> { if (client.field_1755 != null) client.field_1755.method_25419(); }
            case "render" -> {
                var lines = client.render();
                if (lines.isEmpty()) System.out.println("  (nothing drawn)");
                lines.forEach(l -> System.out.println("  " + l));
            }
            case "/" -> server.method_3734().method_44252(server.playerSource(player()), line.substring(1));
            default -> server.method_3734().method_44252(server.consoleSource(), line);
        }
    }

    /** N game ticks (server, then client); paced at 20 a second when asked. */
    public void tick(int count, boolean paced) {
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            server.tick();
            client.tick();
            long wait = 50 - (System.nanoTime() - start) / 1_000_000;
            if (paced && wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** The server player the client plays as. */
    public class_3222 player() {
        if (client.field_1724 == null) throw new IllegalStateException("The client plays as no one: join or 'as' first");
        return client.field_1724.server;
    }

    private class_3218 world() { return server.method_30002(); }

    private static class_2338 pos(String[] w, int from) {
        return new class_2338(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static class_2248 block(String id) {
        class_2960 key = new class_2960(id);
        if (!class_7923.field_41175.method_10250(key)) throw new IllegalArgumentException("Unknown block: " + id);
        return class_7923.field_41175.method_10223(key);
    }

    private void moveMouse(String[] w) {
        client.mouseX = Double.parseDouble(w[1]);
        client.mouseY = Double.parseDouble(w[2]);
    }

    public void give(class_3222 player, String id, int count) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
        if (item == class_1802.field_8162) throw new IllegalArgumentException("Unknown item: " + id);
        for (int left = count; left > 0; left -= item.method_7882()) {
            class_1799 stack = new class_1799(item, Math.min(left, item.method_7882()));
            if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
        }
        System.out.println("Gave " + count + " " + describe(new class_1799(item)) + " to " + player.method_5477().getString());
    }

    private static String describe(class_1799 stack) {
        return "[" + stack.method_7964().getString() + "] (" + class_7923.field_41178.method_10221(stack.method_7909()) + ")";
    }

    private void inventory(class_3222 player) {
        class_1661 inventory = player.method_31548();
        System.out.println(player.method_5477().getString() + "'s inventory, selected slot " + inventory.field_7545 + ":");
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) continue;
            StringBuilder line = new StringBuilder("  slot " + i + ": " + stack.method_7947() + " x " + describe(stack));
            var tooltip = stack.method_7950(player, class_1836.field_41070);
            for (class_2561 extra : tooltip.subList(1, tooltip.size())) line.append(" | ").append(class_1657.plain(extra.getString()));
            System.out.println(line);
        }
    }

    /** Right-click a face: UseBlockCallback, then the block's use, then a held block item places its block. */
    public void use(class_2338 pos, class_2350 face) {
        class_3222 player = player();
        class_3965 hit = new class_3965(class_243.method_24953(pos), face, pos, false);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world(), class_1268.field_5808, hit);
        if (result != class_1269.field_5811) {
            System.out.println("use: " + (result.method_23665() ? "done" : "refused"));
            return;
        }
        class_2680 state = world().method_8320(pos);
        class_1799 held = player.method_6047();
        // A sneaking player with something in hand skips the block's use, as in the game.
        boolean skipUse = player.method_5715() && !held.method_7960();
        if (!skipUse && state.method_26204().method_9534(state, world(), pos, player, class_1268.field_5808, hit).method_23665()) return;
        if (!(held.method_7909() instanceof class_1747 blockItem)) return;
        class_1750 context = new class_1750(player, class_1268.field_5808, held, hit);
        class_2338 target = context.method_8037();
        class_2680 placed = blockItem.method_7711().method_9605(context);
        // Only air at the target counts as free here, while in the game a replaceable block such
        // as tall grass or water also lets a block item place into it.
        if (!world().method_8320(target).method_27852(class_2246.field_10124) || placed == null) {
            System.out.println("cannot place at " + target);
            return;
        }
        world().method_8652(target, placed, 11);
        if (!player.method_31549().field_7477) held.method_7934(1);
        System.out.println(player.method_5477().getString() + " placed " + placed + " at " + target);
    }

    public void breakBlock(class_2338 pos) {
        class_2680 state = world().method_8320(pos);
        if (state.method_27852(class_2246.field_10124)) throw new IllegalArgumentException("Nothing to break at " + pos);
        state.method_26204().method_9576(world(), pos, state, player());
        // No loot drops here: the game's block breaking also calls the block's onBroken and, for a
        // survival player who can harvest it, afterBreak, which drops the loot, and neither runs
        // here.
        world().method_8650(pos, false);
        System.out.println(player().method_5477().getString() + " broke " + state + " at " + pos);
    }

    public void slot(int index, String how) {
        class_3222 player = player();
        class_1703 menu = player.field_7512;
        if (menu == null) throw new IllegalStateException("No menu is open");
        menu.method_7593(index, how.equals("right") ? 1 : 0, how.equals("shift") ? class_1713.field_7794 : class_1713.field_7790, player);
        System.out.println("slot " + index + ": " + menu.field_7761.get(index).method_7677() + ", cursor: " + menu.method_34255());
    }
}
