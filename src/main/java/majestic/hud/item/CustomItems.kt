package majestic.hud.item

import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_7923

/**
 * Instances are created once when this object loads; registerItems must run only once, since a
 * second call would register the same ids again.
 */
object CustomItems {
    val MAJESTIC_COIN = MajesticCoinItem()
    val MAJESTIC_INGOT = MajesticIngotItem()
    val RAW_MAJESTIC_ORE = RawMajesticOreItem()

    /**
     * Registration needs the same three instances built above; all ids share the namespace
     * majestic-economy, which the loading test looks up.
     */
    fun registerItems() {
        class_2378.method_10230(class_7923.field_41178, class_2960("majestic-economy", "majestic_coin"), MAJESTIC_COIN)
        class_2378.method_10230(class_7923.field_41178, class_2960("majestic-economy", "majestic_ingot"), MAJESTIC_INGOT)
        class_2378.method_10230(class_7923.field_41178, class_2960("majestic-economy", "raw_majestic_ore"), RAW_MAJESTIC_ORE)
    }
}
