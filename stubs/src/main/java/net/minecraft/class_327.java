// Stand-in for Minecraft 1.20.1: TextRenderer (class_327), a fixed width of 6 per character.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) { return class_1657.plain(text).length() * 6; }

    public int method_27525(class_2561 text) { return method_1727(text.getString()); }
}
