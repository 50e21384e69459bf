// Stand-in for Minecraft 1.20.1: PropertyDelegate (class_3913), a menu's synced ints.
package net.minecraft;

public interface class_3913 {
    int method_17390(int index);

    void method_17391(int index, int value);

    int method_17389();
}
