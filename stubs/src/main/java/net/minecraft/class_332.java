// Stand-in for Minecraft 1.20.1: DrawContext (class_332), a renderer with no pixels: it records each string, item and texture drawn.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> lines = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() { return matrices; }

    public void record(String line) { lines.add(line); }

    private String at(int x, int y) { return " at " + matrices.x(x) + "," + matrices.y(y); }

    private int text(String text, int x, int y) {
        record("text \"" + class_1657.plain(text) + "\"" + at(x, y));
        return x + text.length() * 6;
    }

    /**
     * Fills and gradients record nothing here.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {}

    public void method_49601(int x, int y, int width, int height, int color) {}

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) { return text(text.getString(), x, y); }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) { return text(text, x, y); }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) { return text(text, x, y); }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { return text(text.getString(), x, y); }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        text(text.getString(), centerX - renderer.method_27525(text) / 2, y);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        record("item " + stack.method_7947() + " x " + stack.method_7964().getString() + at(x, y)
            + (RenderSystem.shaderAlpha() < 1f ? " (faded)" : ""));
    }

    /**
     * Records only the label and ignores the stack; the game draws the stack's count when the
     * label is null.
     */
    public void method_51432(class_327 renderer, class_1799 stack, int x, int y, String countLabel) {
        record("item label \"" + countLabel + "\"" + at(x, y));
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        record("texture " + texture + at(x, y) + " from " + u + "," + v + " size " + width + "x" + height);
    }
}
