// Stand-in for Minecraft 1.20.1: StringNbtReader (class_2522), parses the SNBT that class_2487.toString writes.
package net.minecraft;

public class class_2522 {
    private final String text;
    private int pos;

    private class_2522(String text) { this.text = text; }

    public static class_2487 method_10718(String snbt) {
        class_2522 reader = new class_2522(snbt);
        class_2487 compound = reader.compound();
        reader.skipSpaces();
        if (reader.pos != snbt.length()) throw reader.error("Unexpected trailing data");
        return compound;
    }

    private class_2487 compound() {
        expect('{');
        class_2487 nbt = new class_2487();
        if (peek() == '}') { pos++; return nbt; }
        do {
            skipSpaces();
            int start = pos;
            while (pos < text.length() && text.charAt(pos) != ':') pos++;
            String key = text.substring(start, pos).trim();
            expect(':');
            nbt.values.put(key, value());
        } while (next(',', '}'));
        return nbt;
    }

    /**
     * Reads only compounds, double-quoted strings, lists of compounds and int or byte numbers; the
     * game's reader also takes unquoted and single-quoted strings, other number types and arrays.
     */
    private Object value() {
        char c = peek();
        if (c == '{') return compound();
        if (c == '"') return string();
        if (c == '[') {
            pos++;
            class_2499 list = new class_2499();
            if (peek() == ']') { pos++; return list; }
            do list.add(compound()); while (next(',', ']'));
            return list;
        }
        int start = pos;
        while (pos < text.length() && "-0123456789".indexOf(text.charAt(pos)) >= 0) pos++;
        String digits = text.substring(start, pos);
        if (digits.isEmpty()) throw error("Expected value");
        if (pos < text.length() && (text.charAt(pos) == 'b' || text.charAt(pos) == 'B')) { pos++; return Byte.parseByte(digits); }
        return Integer.parseInt(digits);
    }

    private String string() {
        expect('"');
        StringBuilder out = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != '"') {
            char c = text.charAt(pos++);
            out.append(c == '\\' && pos < text.length() ? text.charAt(pos++) : c);
        }
        expect('"');
        return out.toString();
    }

    /** Consumes the separator (true: another element follows) or the closing bracket (false). */
    private boolean next(char separator, char close) {
        char c = peek();
        pos++;
        if (c == separator) return true;
        if (c == close) return false;
        throw error("Expected '" + separator + "' or '" + close + "'");
    }

    private char peek() {
        skipSpaces();
        if (pos >= text.length()) throw error("Unexpected end of input");
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private void skipSpaces() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

    /**
     * Errors are IllegalArgumentException here; the game's StringNbtReader throws
     * CommandSyntaxException.
     */
    private IllegalArgumentException error(String message) { return new IllegalArgumentException(message + " at: " + pos); }
}
