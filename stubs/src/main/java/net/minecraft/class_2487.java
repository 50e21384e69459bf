// Stand-in for Minecraft 1.20.1: NbtCompound (class_2487) of ints, bytes, strings, compounds and lists; toString gives SNBT.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class class_2487 {
    final Map<String, Object> values = new TreeMap<>();

    public void method_10569(String key, int value) { values.put(key, value); }

    public void method_10567(String key, byte value) { values.put(key, value); }

    public void method_10556(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public void method_10582(String key, String value) { values.put(key, value); }

    public void method_10566(String key, Object element) { values.put(key, element); }

    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public byte method_10571(String key) { return values.get(key) instanceof Number n ? n.byteValue() : 0; }

    public boolean method_10577(String key) { return method_10571(key) != 0; }

    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** A list of compounds (type 10, the only kind the mod stores). */
    public class_2499 method_10554(String key, int type) { return values.get(key) instanceof class_2499 l ? l : new class_2499(); }

    @Override public String toString() {
        // Keys are written unquoted whatever they hold; the game's SNBT quotes keys that are not
        // plain.
        return values.entrySet().stream().map(e -> e.getKey() + ":" + snbt(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    static String snbt(Object value) {
        if (value instanceof Byte b) return b + "b";
        // Always uses double quotes; the game's SNBT switches to single quotes when the text holds
        // a double quote.
        if (value instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        return String.valueOf(value);
    }
}
