// Stand-in for Minecraft 1.20.1: PlacedFeature (class_6796); the host reads placed features from the mod's data.
package net.minecraft;

public class class_6796 {
}
