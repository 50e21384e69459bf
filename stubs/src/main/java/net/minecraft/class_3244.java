// Stand-in for Minecraft 1.20.1: ServerPlayNetworkHandler (class_3244); vanilla packets sent are printed.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) { this.field_14140 = player; }

    public void method_14364(class_2596 packet) {
        System.out.println("[" + field_14140.method_5477().getString() + "] packet: " + packet);
    }
}
