// Stand-in for Minecraft 1.20.1: DefaultParticleType (class_2400).
package net.minecraft;

public record class_2400(String id) {
    @Override public String toString() { return id; }
}
