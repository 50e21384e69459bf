package majestic.hud.event

import majestic.hud.block.CustomBlocks
import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1747
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import org.slf4j.LoggerFactory

object BlockPlacementHandler {

    private val logger = LoggerFactory.getLogger("block-placement-handler")

    fun registerEvents() {
        // Регистрируем обработчик использования блока с защитой от размещения
        UseBlockCallback.EVENT.register { player, level, hand, hitResult ->
            val clickedPos = hitResult.method_17777()
            // The clicked block is read before the hand check, so clicks on our blocks from either
            // hand are passed on.
            val clickedBlock = level.method_8320(clickedPos).method_26204()

            // Сначала проверяем, не кликнул ли игрок по нашим блокам (ATM или COINING_TABLE)
            // A sneaking player's click skips the block's use and places the held block, so it goes
            // on to the placement checks.
            if ((clickedBlock == CustomBlocks.ATM_BLOCK || clickedBlock == CustomBlocks.COINING_TABLE) && !player.method_5715()) {
                logger.info("Allowing interaction with ${clickedBlock.javaClass.simpleName} for player ${player.method_5477().string}")
                // Returning the pass result lets the block's own use handling run, so the ATM and
                // coining table stay usable.
                return@register class_1269.field_5811 // Позволяем взаимодействие с нашими блоками
            }

            // Проверяем только основную руку
            if (hand == class_1268.field_5808) {
                val heldItem = player.method_5998(hand)

                // Проверяем, что держим именно блок (не спавн-яйцо или другое)
                if (heldItem.method_7909() is class_1747) {
                    val face = hitResult.method_17780() // С какой стороны кликнули

                    // Позиция, куда будет ставиться новый блок
                    val placementPos = clickedPos.method_10093(face)

                    logger.info("Block placement attempt at position: $placementPos, clicked: $clickedPos, direction: $face")

                    // Если мы кликаем ПО верхней грани ATM блока - блокируем размещение
                    if (clickedBlock == CustomBlocks.ATM_BLOCK && face == class_2350.field_11036) {
                        logger.info("Blocking block placement on top of ATM block")
                        // The fail result cancels the use, so no block is placed.
                        return@register class_1269.field_5814
                    }

                    // Проверяем, не пытается ли игрок поставить блок прямо над ATM
                    if (isPositionBlockedByAtmBlock(level, placementPos)) {
                        logger.info("Blocking block placement in ATM block area at position: $placementPos")
                        return@register class_1269.field_5814
                    }
                }
            }

            class_1269.field_5811
        }
    }

    /**
     * This returns true only when the block directly below pos is the ATM block. Cells to the side
     * and farther up are never blocked.
     */
    private fun isPositionBlockedByAtmBlock(level: class_1937, pos: class_2338): Boolean {
        // Блокируем ТОЛЬКО позицию НАД ATM БЛОКОМ (ATM на 1 блок ниже)
        val blockBelow = level.method_8320(pos.method_10074())
        if (blockBelow.method_26204() == CustomBlocks.ATM_BLOCK) {
            logger.info("Found ATM block below at position: ${pos.method_10074()}")
            return true
        }

        return false
    }
}
