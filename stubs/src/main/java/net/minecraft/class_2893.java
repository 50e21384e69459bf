// Stand-in for Minecraft 1.20.1: GenerationStep (class_2893) and its Feature steps (class_2895).
package net.minecraft;

public class class_2893 {
    public enum class_2895 {
        field_13176;

        @Override public String toString() { return "underground_ores"; }
    }
}
