// Stand-in for Fabric API: a biome and the dimension it generates in, for biome selectors.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_2960;

public record BiomeSelectionContext(class_2960 biome, String dimension) {
    public boolean canGenerateIn(String dimension) { return this.dimension.equals(dimension); }
}
