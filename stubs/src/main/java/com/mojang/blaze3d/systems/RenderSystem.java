// Stand-in for Minecraft 1.20.1: RenderSystem, only the shader colour, which the drawing recorder reads.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static float alpha = 1f;

    private RenderSystem() {}

    /**
     * Keeps only alpha and drops red, green and blue, unlike Minecraft, which stores all four.
     */
    public static void setShaderColor(float red, float green, float blue, float alpha) { RenderSystem.alpha = alpha; }

    public static float shaderAlpha() { return alpha; }
}
