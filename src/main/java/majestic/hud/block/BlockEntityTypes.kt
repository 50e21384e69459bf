/*
 * Holds the block entity types for the coining table and the ATM. Each is built from its block in
 * CustomBlocks and then registered in class_7923.field_41181 under the majestic-economy namespace.
 * The lateinit fields throw if read before register runs, and register reads
 * CustomBlocks.COINING_TABLE and ATM_BLOCK, so it must come after the blocks are registered.
 */
package majestic.hud.block

import net.fabricmc.fabric.api.`object`.builder.v1.block.entity.FabricBlockEntityTypeBuilder
import net.minecraft.class_2378
import net.minecraft.class_2591
import net.minecraft.class_2960
import net.minecraft.class_7923

object BlockEntityTypes {
    lateinit var COINING_TABLE: class_2591<CoiningTableBlockEntity>
    lateinit var ATM: class_2591<AtmBlockEntity>

    fun register() {
        COINING_TABLE = FabricBlockEntityTypeBuilder.create(
            ::CoiningTableBlockEntity,
            CustomBlocks.COINING_TABLE
        ).build()
        
        ATM = FabricBlockEntityTypeBuilder.create(
            ::AtmBlockEntity,
            CustomBlocks.ATM_BLOCK
        ).build()

        class_2378.method_10230(
            class_7923.field_41181,
            class_2960("majestic-economy", "coining_table"),
            COINING_TABLE
        )
        
        class_2378.method_10230(
            class_7923.field_41181,
            class_2960("majestic-economy", "atm_block"),
            ATM
        )
    }
}
