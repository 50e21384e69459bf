/*
 * Defines the coining table block, which creates a CoiningTableBlockEntity for each placed block
 * and opens that entity's screen when a player uses it. Use, ticking and item drops run only where
 * level.field_9236 is false, which is the side the entity's tick also requires. Breaking the block
 * and replacing it with another block both call stopCraftingAndDropItems on the entity. That call
 * sets itemsDropped and returns early afterwards, so only the first of the two paths drops the
 * contents.
 */
package majestic.hud.block

import net.fabricmc.fabric.api.`object`.builder.v1.block.FabricBlockSettings
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory
import net.minecraft.class_1264
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2343
import net.minecraft.class_2498
import net.minecraft.class_2586
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_3620
import net.minecraft.class_3965
import net.minecraft.class_5558

class CoiningTableBlock : class_2248(
    FabricBlockSettings.create()
        .mapColor(class_3620.field_15996)
        .strength(2.5f, 2.5f)
        .method_9626(class_2498.field_11547)
), class_2343 {

    /**
     * Each placed block gets its own entity, which holds the four slots and the crafting timer.
     */
    override fun method_10123(pos: class_2338, state: class_2680): class_2586 {
        return CoiningTableBlockEntity(pos, state)
    }

    @Deprecated("Use newer interaction methods")
    override fun method_9534(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        player: class_1657,
        hand: class_1268,
        hit: class_3965
    ): class_1269 {
        LOGGER.info("CoiningTableBlock used by ${player.method_5477().string}")
        // The screen opens only on the side where field_9236 is false, and only if the entity at
        // pos implements ExtendedScreenHandlerFactory, as CoiningTableBlockEntity does.
        if (!level.field_9236) {
            val entity = level.method_8321(pos)
            if (entity is ExtendedScreenHandlerFactory) {
                LOGGER.info("Opening Coining Table screen for ${player.method_5477().string}")
                player.method_17355(entity)
            }
        }
        // The same result is returned on both sides, whether or not a screen was opened.
        return class_1269.field_5812
    }

    override fun <T : class_2586?> method_31645(
        level: class_1937,
        state: class_2680,
        blockEntityType: class_2591<T?>
    ): class_5558<T?>? {
        // Returns null on the client and for every other entity type, so the unchecked cast in the
        // lambda only runs for the coining table's own type.
        return if (!level.field_9236 && blockEntityType == BlockEntityTypes.COINING_TABLE) {
            class_5558<T?> { _, _, _, be -> (be as CoiningTableBlockEntity).tick() }
        } else null
    }

    override fun method_9576(level: class_1937, pos: class_2338, state: class_2680, player: class_1657) {
        val entity = level.method_8321(pos)
        // The contents drop before super runs; this sets itemsDropped, so the later call from
        // method_9536 drops nothing twice.
        if (entity is CoiningTableBlockEntity) {
            entity.stopCraftingAndDropItems(level, pos)
        }
        // The table item is dropped at the block centre unless the player's field_7477 ability
        // flag is set, and never where field_9236 is true.
        if (!player.method_31549().field_7477 && !level.field_9236) {
            class_1264.method_5449(
                level,
                pos.method_10263() + 0.5,
                pos.method_10264() + 0.5,
                pos.method_10260() + 0.5,
                class_1799(this.method_8389())
            )
        }
        super.method_9576(level, pos, state, player)
    }

    @Deprecated("This method is deprecated but overridden for compatibility")
    override fun method_9536(state: class_2680, level: class_1937, pos: class_2338, newState: class_2680, isMoving: Boolean) {
        // Runs only when the new state belongs to a different block, so a state change within this
        // block keeps the entity and its items.
        if (!state.method_27852(newState.method_26204())) {
            val entity = level.method_8321(pos)
            if (entity is CoiningTableBlockEntity) {
                entity.stopCraftingAndDropItems(level, pos)
            }
        }
        super.method_9536(state, level, pos, newState, isMoving)
    }
}
