/*
 * Defines the ATM block, which keeps a facing property in class_2741.field_12481 and creates an
 * AtmBlockEntity for each placed block. When used with level.field_9236 false, it passes a
 * class_3222 player to that entity's openAtmScreen. The default in init, the property list in
 * method_9515 and the placement state in method_9605 all use the same property.
 */
package majestic.hud.block

import net.fabricmc.fabric.api.`object`.builder.v1.block.FabricBlockSettings
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1750
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2343
import net.minecraft.class_2350
import net.minecraft.class_2498
import net.minecraft.class_2586
import net.minecraft.class_259
import net.minecraft.class_265
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2741
import net.minecraft.class_3222
import net.minecraft.class_3620
import net.minecraft.class_3726
import net.minecraft.class_3965

class AtmBlock : class_2248(
    FabricBlockSettings.create()
        .mapColor(class_3620.field_16005)
        .strength(2.0f, 3.0f)
        .method_9626(class_2498.field_11533)
        .method_22488()
), class_2343 {

    init {
        // Устанавливаем значение по умолчанию для свойства FACING
        method_9590(field_10647.method_11664().method_11657(class_2741.field_12481, class_2350.field_11043))
    }
    /**
     * Declares class_2741.field_12481 as the block's only state property. Both init and
     * method_9605 set it, and they depend on it being declared here.
     */
    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        builder.method_11667(class_2741.field_12481)
    }

    override fun method_9605(context: class_1750): class_2680? {
        // The block takes the direction from context.method_8042, reversed by method_10153, so it
        // faces opposite that direction.
        return method_9564()
            .method_11657(class_2741.field_12481, context.method_8042().method_10153())
    }

    override fun method_10123(pos: class_2338, state: class_2680): class_2586 {
        return AtmBlockEntity(pos, state)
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
        LOGGER.info("AtmBlock used by ${player.method_5477().string}")
        
        // Screen opening happens only where level.field_9236 is false, and only when the block
        // entity is an AtmBlockEntity and the player a class_3222. In every other case the method
        // goes straight to the return.
        if (!level.field_9236) {
            val blockEntity = level.method_8321(pos)
            if (blockEntity is AtmBlockEntity && player is class_3222) {
                LOGGER.info("Opening ATM screen for ${player.method_5477().string}")
                blockEntity.openAtmScreen(player)
            }
        }
        
        // Returns class_1269.field_5812 whether or not a screen was opened, and on both sides.
        return class_1269.field_5812
    }

    @Deprecated("This method overrides a deprecated method")
    override fun method_9530(
        state: class_2680,
        level: class_1922,
        pos: class_2338,
        context: class_3726
    ): class_265 {
        // Банкомат занимает 1 блок в ширину и длину, 2 блока в высоту
        return class_259.method_1081(0.0, 0.0, 0.0, 1.0, 2.0, 1.0)
    }

    override fun method_9579(state: class_2680, level: class_1922, pos: class_2338): Boolean {
        return true
    }

    @Deprecated("This method overrides a deprecated method")
    override fun method_9505(
        state: class_2680,
        level: class_1922,
        pos: class_2338
    ): Int {
        return 0
    }
}
