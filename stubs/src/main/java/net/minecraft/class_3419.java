// Stand-in for Minecraft 1.20.1: SoundCategory (class_3419).
package net.minecraft;

public enum class_3419 {
    field_15245, field_15248;

    @Override public String toString() { return new String[] {"blocks", "players"}[ordinal()]; }
}
