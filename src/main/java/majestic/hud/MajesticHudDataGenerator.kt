/*
 * Data generator entry point whose onInitializeDataGenerator is empty, so a data generation run
 * adds no providers.
 */
package majestic.hud

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator

@Environment(EnvType.CLIENT)
object MajesticHudDataGenerator : DataGeneratorEntrypoint {

    override fun onInitializeDataGenerator(fabricDataGenerator: FabricDataGenerator) {
        // No data is generated
    }
}
