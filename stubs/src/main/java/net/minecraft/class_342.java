// Stand-in for Minecraft 1.20.1: TextFieldWidget (class_342), text with a max length and placeholder; typing and backspace while focused.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public String method_1882() { return text; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    public void method_1858(boolean drawsBackground) {}

    private boolean isActive() { return field_22764 && field_22763 && method_25370(); }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        return field_22764 && button == 0 && inside(mouseX, mouseY);
    }

    /**
     * Appends at the end, as there is no cursor, and accepts '§', which the game refuses.
     */
    @Override public boolean method_25400(char chr, int modifiers) {
        if (!isActive() || chr < ' ' || chr == 127) return false;
        method_1852(text + chr);
        return true;
    }

    /**
     * Handles only backspace, from the end; the game also handles delete, arrows, home, end and
     * selection keys.
     */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!isActive() || keyCode != 259) return false;
        if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        return true;
    }

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        String shown = text.isEmpty() && placeholder != null ? "(" + placeholder.getString() + ")" : "\"" + text + "\"";
        context.record("field " + shown + box() + (method_25370() ? " focused" : ""));
    }
}
