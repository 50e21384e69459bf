// Stand-in for Minecraft 1.20.1: ClientPlayerEntity (class_746); it shares its server player's inventory, as the game keeps them in sync.
package net.minecraft;

public class class_746 extends class_1657 {
    public final class_3222 server;

    public class_746(class_3222 server) {
        super(server.method_37908(), server.method_5477().getString(), server.method_31548(), server.method_31549());
        this.server = server;
    }

    @Override public void method_7346() {
        server.method_7346();
        class_310.method_1551().method_1507(null);
    }
}
