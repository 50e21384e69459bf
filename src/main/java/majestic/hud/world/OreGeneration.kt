/*
 * Adds the majestic_ore feature to every Overworld biome using Fabric's biome modification API,
 * taking effect once registerOreGeneration is called.
 */
package majestic.hud.world

import net.fabricmc.fabric.api.biome.v1.BiomeModifications
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors
import net.minecraft.class_2893
import net.minecraft.class_2960
import net.minecraft.class_5321
import net.minecraft.class_7924

object OreGeneration {
    fun registerOreGeneration() {
        // The key only refers to majestic-economy:majestic_ore by id, so the feature's id must
        // match it.
        val oreKey = class_5321.method_29179(
            class_7924.field_41245,
            class_2960("majestic-economy", "majestic_ore")
        )

        BiomeModifications.addFeature(
            BiomeSelectors.foundInOverworld(),
            class_2893.class_2895.field_13176,
            oreKey
        )
    }
}
