/*
 * Holds the mod's three custom blocks, each built once when the object is first touched and paired
 * with an item that wraps that same block instance. registerBlocks then files each block and its
 * item under one shared "majestic-economy" identifier path, block first, in two separate
 * registries.
 */
package majestic.hud.block

import net.minecraft.class_1747
import net.minecraft.class_1792
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_7923

object CustomBlocks {
    val MAJESTIC_ORE = MajesticOreBlock()
    val MAJESTIC_ORE_ITEM = class_1747(MAJESTIC_ORE, class_1792.class_1793())
    val ATM_BLOCK = AtmBlock()
    val ATM_BLOCK_ITEM = class_1747(ATM_BLOCK, class_1792.class_1793())
    val COINING_TABLE = CoiningTableBlock()
    val COINING_TABLE_ITEM = class_1747(COINING_TABLE, class_1792.class_1793())

    /**
     * Until this runs the fields exist, but no registry identifier resolves to any of them.
     */
    fun registerBlocks() {
        class_2378.method_10230(class_7923.field_41175, class_2960("majestic-economy", "majestic_ore"), MAJESTIC_ORE)
        class_2378.method_10230(class_7923.field_41178, class_2960("majestic-economy", "majestic_ore"), MAJESTIC_ORE_ITEM)
        class_2378.method_10230(class_7923.field_41175, class_2960("majestic-economy", "atm_block"), ATM_BLOCK)
        class_2378.method_10230(class_7923.field_41178, class_2960("majestic-economy", "atm_block"), ATM_BLOCK_ITEM)
        class_2378.method_10230(class_7923.field_41175, class_2960("majestic-economy", "coining_table"), COINING_TABLE)
        class_2378.method_10230(class_7923.field_41178, class_2960("majestic-economy", "coining_table"), COINING_TABLE_ITEM)
    }
}
