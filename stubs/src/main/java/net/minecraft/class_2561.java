// Stand-in for Minecraft 1.20.1: Text (class_2561), literal or translatable, resolved through standin.Language.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.Arrays;
import standin.Language;

public class class_2561 implements Message {
    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, null, new Object[0]); }

    public static class_2561 method_43471(String key) { return new class_2561(null, key, new Object[0]); }

    public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args); }

    /** The translated text; an unknown key shows itself, as the game does. */
    @Override public String getString() {
        return literal != null ? literal : Language.format(key, args);
    }

    @Override public String toString() {
        return literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
