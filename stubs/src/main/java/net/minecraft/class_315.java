// Stand-in for Minecraft 1.20.1: GameOptions (class_315); field_1866 hides the HUD.
package net.minecraft;

public class class_315 {
    public boolean field_1866;
}
