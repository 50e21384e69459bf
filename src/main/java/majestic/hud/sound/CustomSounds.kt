/*
 * Registers the mod's sound events in the majestic-economy namespace; registration runs when the
 * object initialises, so referencing CustomSounds or calling registerSounds is enough.
 */
package majestic.hud.sound

import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_3414
import net.minecraft.class_7923

object CustomSounds {
    val COINING_TABLE_CRAFT: class_3414 = registerSound("coining_table_craft")

    private fun registerSound(id: String): class_3414 {
        val identifier = class_2960("majestic-economy", id)
        val soundEvent = class_3414.method_47908(identifier)
        // Returns the registered instance, which the field then keeps.
        return class_2378.method_10230(class_7923.field_41172, identifier, soundEvent)
    }

    fun registerSounds() {
        // This method is empty because registration happens in the object initialization
    }
}
