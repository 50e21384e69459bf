/*
 * Draws the client-side screen for CoiningTableMenu: a fixed-size textured panel centred on the
 * screen, a crafting progress arrow read from the menu's state, and faint item hints in empty
 * slots. Each frame, method_25394 calls one method before super and one after, so the first lies
 * beneath everything the superclass draws and the second lies above it. The hints find slots by
 * their pixel offsets, so those offsets must match the positions the menu gives its slots.
 */
package majestic.hud.screen

import com.mojang.blaze3d.systems.RenderSystem

import majestic.hud.item.CustomItems

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1661
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_465

@Environment(EnvType.CLIENT)
class CoiningTableScreen(
    menu: CoiningTableMenu,
    playerInventory: class_1661,
    title: class_2561
) : class_465<CoiningTableMenu>(menu, playerInventory, title) {

    private val CONTAINER_BACKGROUND = class_2960("majestic-economy", "textures/gui/container/coining_table.png")

    init {
        // Размеры окна
        field_2792 = 176
        // These dimensions are also the width and height of the background region copied from the
        // texture at u,v 0,0, so the texture must match them.
        field_2779 = 166

        // Вертикальные позиции подписей
        field_25270 = 72
        field_25268 = 6
    }

    override fun method_2389(guiGraphics: class_332, partialTick: Float, mouseX: Int, mouseY: Int) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f)

        // Центрируем окно на экране
        val x = (field_22789 - field_2792) / 2
        // Integer centring: on a screen 427 pixels wide, the panel starts at (427 - 176) / 2 =
        // 125.
        val y = (field_22790 - field_2779) / 2

        // Отрисовываем фон
        guiGraphics.method_25302(CONTAINER_BACKGROUND, x, y, 0, 0, field_2792, field_2779)

        // Отрисовываем стрелку прогресса крафта
        if (field_2797.isCrafting) {
            val progress = field_2797.craftingProgress
            val maxTime = field_2797.maxCraftingTime

            if (maxTime > 0) {
                // Scales progress to the 24-pixel arrow: progress 100 of maxTime 200 gives 12,
                // drawn 13 wide because of the +1, so one column shows even at zero progress. The
                // maxTime check above avoids dividing by zero.
                val progressPixels = (progress * 24) / maxTime // 24 пикселя шириной

                guiGraphics.method_25302(CONTAINER_BACKGROUND, x + 79, y + 34, 176, 14, progressPixels + 1, 16)
            }
        }

        // Добавляем подсказки для слотов, если они пустые
        renderSlotHints(guiGraphics, x, y)
    }

    private fun renderSlotHints(guiGraphics: class_332, x: Int, y: Int) {
        // Полупрозрачные иконки в пустых слотах
        val slotPositions = listOf(
            Pair(56, 17),  // Верхний входной слот (majestic_ingot)
            Pair(56, 35),  // Средний входной слот (majestic_ingot)
            Pair(56, 53)   // Нижний входной слот (majestic_ingot)
        )

        for ((slotX, slotY) in slotPositions) {
            // Slots are matched by their x,y offsets, and if none matches, slot is null and the
            // hint is still drawn.
            val slot = field_2797.field_7761.find { it.field_7873 == slotX && it.field_7872 == slotY }

            if (!(slot?.method_7681() ?: false)) {
                // Рисуем полупрозрачную иконку majestic_ingot для входных слотов
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 0.2f) // Прозрачность 20%

                // Показываем majestic_ingot как подсказку
                val hintItem = class_1799(CustomItems.MAJESTIC_INGOT)
                guiGraphics.method_51427(hintItem, x + slotX, y + slotY)

                // Restores full opacity so later drawing in this frame is not tinted by the 20%
                // alpha.
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f)
            }
        }

        // Подсказка для результата крафта
        val resultSlot = field_2797.field_7761.find { it.field_7873 == 116 && it.field_7872 == 35 }
        if (!(resultSlot?.method_7681() ?: false)) {
            // Проверяем, есть ли материалы для крафта
            val hasIngredients = (0..2).count { slotIndex ->
                val slot = field_2797.field_7761[slotIndex]
                slot.method_7681() && slot.method_7677().method_7909() == CustomItems.MAJESTIC_INGOT
            } >= 3

            if (hasIngredients) {
                // Показываем заметный бледный результат
                val alpha = 0.3f + 0.2f * Math.sin(System.currentTimeMillis() * 0.005).toFloat() // Пульсация
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha)

                val previewItem = class_1799(CustomItems.MAJESTIC_COIN)
                guiGraphics.method_51427(previewItem, x + 116, y + 35)

                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f)
            }
        }
    }

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(guiGraphics)
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        method_2380(guiGraphics, mouseX, mouseY)
    }
}
