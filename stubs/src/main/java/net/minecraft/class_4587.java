// Stand-in for Minecraft 1.20.1: MatrixStack (class_4587), scale only.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>(java.util.List.of(new float[] {1f, 1f}));

    public void method_22903() { stack.push(stack.peek().clone()); }

    public void method_22909() { stack.pop(); }

    /**
     * Drops z; the game's matrix scales all three axes.
     */
    public void method_22905(float x, float y, float z) {
        stack.peek()[0] *= x;
        stack.peek()[1] *= y;
    }

    int x(int x) { return Math.round(x * stack.peek()[0]); }

    int y(int y) { return Math.round(y * stack.peek()[1]); }
}
