// Stand-in for Minecraft 1.20.1: Packet (class_2596), a vanilla packet the server sends to a player.
package net.minecraft;

public interface class_2596 {
}
