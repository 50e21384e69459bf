// Stand-in for Minecraft 1.20.1: WorldSavePath (class_5218); field_24188 is the world folder itself.
package net.minecraft;

public record class_5218(String relativePath) {
    public static final class_5218 field_24188 = new class_5218(".");
}
