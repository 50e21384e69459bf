// Stand-in for Minecraft 1.20.1: Property (class_2769), a named block state property and its values.
package net.minecraft;

import java.util.List;

public class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    public class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public List<T> values() { return values; }

    @Override public String toString() { return name; }
}
