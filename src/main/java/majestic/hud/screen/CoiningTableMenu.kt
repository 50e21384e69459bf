package majestic.hud.screen

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType
import net.minecraft.class_1263
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1735
import net.minecraft.class_1799
import net.minecraft.class_2378
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_3913
import net.minecraft.class_3919
import net.minecraft.class_7923

/**
 * Menu of the coining table: slots 0 to 2 take ingots, slot 3 holds the coin, then the player's
 * inventory (4 to 30) and hotbar (31 to 39).
 */
class CoiningTableMenu(
    containerId: Int,
    inventory: class_1661,
    private val container: class_1263,
    private val data: class_3913
) : class_1703(COINING_TABLE_MENU_TYPE, containerId) {

    /**
     * Client side: the block position written by writeScreenOpeningData finds the table in the
     * player's world; the synced data starts empty and is filled by the server.
     */
    constructor(containerId: Int, inventory: class_1661, buf: class_2540) : this(
        containerId,
        inventory,
        inventory.field_7546.method_37908().method_8321(buf.method_10811()) as class_1263,
        class_3919(3)
    )

    init {
        method_7621(class_1735(container, 0, 56, 17))
        method_7621(class_1735(container, 1, 56, 35))
        method_7621(class_1735(container, 2, 56, 53))
        // The result slot only gives coins out.
        method_7621(object : class_1735(container, 3, 116, 35) {
            // Refuses any stack put in by hand, so slot 3 only ever gives coins out.
            override fun method_7680(stack: class_1799): Boolean = false
        })
        for (row in 0..2) {
            for (column in 0..8) {
                // Inventory indices 9 to 35 are the three main rows, e.g. row 2, column 8 is index
                // 35 drawn at 152,120.
                method_7621(class_1735(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18))
            }
        }
        for (column in 0..8) {
            // Inventory indices 0 to 8 are the hotbar, drawn on one row at y 142.
            method_7621(class_1735(inventory, column, 8 + column * 18, 142))
        }
        // data must hold at least three values, since the getters below read indices 0, 1 and 2.
        method_17360(data)
    }

    /** Synced data: 0 is progress, 1 is max time, 2 is crafting as 0 or 1. */
    val craftingProgress: Int get() = data.method_17390(0)
    val maxCraftingTime: Int get() = data.method_17390(1)
    val isCrafting: Boolean get() = data.method_17390(2) == 1

    /**
     * Table slots move to the player's inventory, inventory slots to the three input slots.
     */
    override fun method_7601(player: class_1657, slotIndex: Int): class_1799 {
        // slotIndex runs over all 40 slots added in init, table slots first.
        val slot = field_7761[slotIndex]
        if (!slot.method_7681()) return class_1799.field_8037
        val stack = slot.method_7677()
        // The copy is taken before moving, so the caller gets what the slot held, not what is
        // left.
        val original = stack.method_7972()
        val moved = if (slotIndex < TABLE_SLOTS) {
            // Target range is slot 4 up to the end of the slot list, i.e. all of the player's
            // inventory.
            method_7616(stack, TABLE_SLOTS, field_7761.size, true)
        } else {
            // TABLE_SLOTS - 1 leaves slot 3 out, so a shift-click never drops items onto the coin
            // slot.
            method_7616(stack, 0, TABLE_SLOTS - 1, false)
        }
        // Nothing fit: the empty stack is returned and the slot keeps its stack.
        if (!moved) return class_1799.field_8037
        // A fully moved stack empties the slot; a partly moved one stays and the slot is told it
        // changed.
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037) else slot.method_7668()
        return original
    }

    override fun method_7597(player: class_1657): Boolean = container.method_5443(player)

    companion object {
        private const val TABLE_SLOTS = 4

        // The primary constructor reads this, so building a menu before registerMenuType throws
        // UninitializedPropertyAccessException.
        lateinit var COINING_TABLE_MENU_TYPE: ExtendedScreenHandlerType<CoiningTableMenu>

        fun registerMenuType() {
            COINING_TABLE_MENU_TYPE = class_2378.method_10230(
                class_7923.field_41187,
                class_2960("majestic-economy", "coining_table"),
                ExtendedScreenHandlerType { containerId, inventory, buf -> CoiningTableMenu(containerId, inventory, buf) }
            )
        }
    }
}
