// Stand-in for Minecraft 1.20.1: NbtList (class_2499) of compounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class class_2499 extends ArrayList<class_2487> {
    @Override public String toString() { return stream().map(class_2487::toString).collect(Collectors.joining(",", "[", "]")); }
}
