/*
 * Draws a daily-reward panel near the top-right corner on every HUD frame, using play time and
 * claim state that updatePlayerTime pushes in. initialize hooks the render callback; each frame
 * checks the visibility flag and shouldRenderHud, then renderDailyRewardHud lays out background,
 * coin icon and status text and, while unclaimed, a progress bar with remaining time. All fields
 * are mutable state on the object, read at draw time, so any change shows on the next frame, and a
 * claimed reward shrinks the panel and drops the bar.
 */
package majestic.hud.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_7923

@Environment(EnvType.CLIENT)
object DailyRewardHud {

    /**
     * Same unit as requiredTime; formatTime reads their difference as milliseconds.
     */
    private var playTimeToday: Long = 0
    /**
     * Zero or below makes progress 0 instead of dividing by zero.
     */
    private var requiredTime: Long = 0
    /**
     * Picks green over gold colors, the shorter panel, and hides the bar and time line.
     */
    private var rewardClaimed = false
    /**
     * Starts true, so the panel shows until toggled off.
     */
    private var isVisible = true

    // Константы для ResourceLocation
    private val BACKGROUND_TEXTURE = class_2960("majestic-economy", "textures/gui/daily_reward_bg.png")

    /**
     * Call once: each call adds another listener, and every listener draws the panel.
     */
    fun initialize() {
        HudRenderCallback.EVENT.register { guiGraphics, tickDelta ->
            if (isVisible && shouldRenderHud()) {
                renderDailyRewardHud(guiGraphics)
            }
        }
    }

    /**
     * All four conditions must hold; if any fails the panel is skipped for this frame without
     * changing isVisible.
     */
    private fun shouldRenderHud(): Boolean {
        val client = class_310.method_1551()
        return client.field_1724 != null &&
                !client.field_1690.field_1866 &&
                !client.method_1493() &&
                client.field_1755 == null
    }

    private fun renderDailyRewardHud(guiGraphics: class_332) {
        val client = class_310.method_1551()
        val font = client.field_1772
        val screenWidth = client.method_22683().method_4486()

        // Размеры HUD
        val mainText: String
        // Both branches assign mainText and yield the matching clean variant, which is only
        // measured for width, never drawn.
        val cleanText = if (rewardClaimed) {
            mainText = class_2561.method_43471("hud.majestic-economy.daily_reward.claimed").string
            class_2561.method_43471("hud.majestic-economy.daily_reward.claimed_clean").string
        } else {
            mainText = class_2561.method_43471("hud.majestic-economy.daily_reward.available").string
            class_2561.method_43471("hud.majestic-economy.daily_reward.available_clean").string
        }
        val textWidth = font.method_1727(cleanText)
        // Panel is at least 240 px; a clean text 200 px wide gives max(240, 270) = 270.
        val hudWidth = maxOf(240, textWidth + 70)
        // 36 fits the icon and one text line; 60 adds room for the bar at y + 25 and the time line
        // at y + 42.
        val hudHeight = if (rewardClaimed) 36 else 60

        // Позиционируем в правом верхнем углу
        val x = screenWidth - hudWidth - 10
        val y = 10

        // Рисуем фон HUD
        drawBackground(guiGraphics, x, y, hudWidth, hudHeight)

        // Рисуем иконку
        drawRewardIcon(guiGraphics, x + 8, y + 8)

        // Рисуем текст
        val iconCenterY = y + 8 + 10
        // Subtracts half of font.field_2000 so the text line centers on y + 18, ten pixels below
        // the icon origin.
        val textY = iconCenterY - font.field_2000 / 2
        guiGraphics.method_51439(
            font,
            class_2561.method_43470(mainText),
            x + 35,
            textY,
            if (rewardClaimed) 0x55FF55 else 0xFFD700,
            true
        )


        // Рисуем прогресс-бар если награда не получена
        if (!rewardClaimed) {
            // Capped at 1.0 so extra play time never overfills the bar; 45 of 60 minutes gives
            // 0.75.
            val progress = if (requiredTime > 0) {
                (playTimeToday.toFloat() / requiredTime.toFloat()).coerceAtMost(1.0f)
            } else 0.0f

            // Starts at x + 35 and is hudWidth - 45 wide, so it ends 10 px short of the panel's
            // right edge.
            drawProgressBar(guiGraphics, x + 35, y + 25, hudWidth - 45, 12, progress)

            // Текст времени
            val timeText = if (progress >= 1.0f) {
                class_2561.method_43471("hud.majestic-economy.daily_reward.ready").string
            } else {
                // Clamped so the shown remaining time never goes below zero.
                val remainingTime = (requiredTime - playTimeToday).coerceAtLeast(0)
                class_2561.method_43469("hud.majestic-economy.daily_reward.time_remaining", formatTime(remainingTime)).string
            }
            guiGraphics.method_51439(
                font,
                class_2561.method_43470(timeText),
                x + 35,
                y + 42,
                0xFFFFFF,
                false
            )
        }

        // Подсказка
        val hintText = class_2561.method_43471("hud.majestic-economy.daily_reward.toggle_hint").string
        // Right-aligned to the panel's right edge and placed 5 px below its bottom, outside the
        // background.
        guiGraphics.method_51439(
            font,
            class_2561.method_43470(hintText),
            x + hudWidth - font.method_1727(hintText),
            y + hudHeight + 5,
            0x888888,
            false
        )
    }

    private fun drawBackground(guiGraphics: class_332, x: Int, y: Int, width: Int, height: Int) {
        // Translucent fill goes first so the border strokes drawn after it stay on top.
        guiGraphics.method_25294(x, y, x + width, y + height, 0xE0000000.toInt())

        val borderColor = if (rewardClaimed) 0xFF55FF55.toInt() else 0xFFFFD700.toInt()
        guiGraphics.method_25294(x, y, x + width, y + 1, borderColor) // top
        guiGraphics.method_25294(x, y + height - 1, x + width, y + height, borderColor) // bottom
        guiGraphics.method_25294(x, y, x + 1, y + height, borderColor) // left
        guiGraphics.method_25294(x + width - 1, y, x + width, y + height, borderColor) // right

        // Extra 3 px strip inside the left border, in the border color, as an accent.
        guiGraphics.method_25294(x + 1, y + 1, x + 4, y + height - 1, borderColor)
    }

    private fun drawRewardIcon(guiGraphics: class_332, x: Int, y: Int) {
        val client = class_310.method_1551()

        // Uses the registered coin item unless the lookup returns class_1802.field_8162 or throws;
        // both of those cases fall back to class_1802.field_8397.
        val itemStack = try {
            val item = class_7923.field_41178.method_10223(class_2960("majestic-economy", "majestic_coin"))
            if (item != class_1802.field_8162) class_1799(item, 10) else class_1799(class_1802.field_8397, 10)
        } catch (e: Exception) {
            class_1799(class_1802.field_8397, 10)
        }

        guiGraphics.method_51427(itemStack, x + 2, y + 2)
        // The overlay label is the fixed string "10", matching the stack count built above.
        guiGraphics.method_51432(client.field_1772, itemStack, x + 2, y + 2, "10")
    }

    private fun drawProgressBar(guiGraphics: class_332, x: Int, y: Int, width: Int, height: Int, progress: Float) {
        guiGraphics.method_25294(x, y, x + width, y + height, 0xFF2A2A2A.toInt())

        // Truncates toward zero: width 195 at progress 0.5 gives 97 px.
        val fillWidth = (width * progress).toInt()
        // Checked from the top band down, so each value takes the first threshold it meets: 0.6
        // gets 0xFFFFA500, 0.2 gets grey.
        val color = when {
            progress >= 1.0f -> 0xFF55FF55.toInt()
            progress >= 0.75f -> 0xFFFFD700.toInt()
            progress >= 0.5f -> 0xFFFFA500.toInt()
            progress >= 0.25f -> 0xFF4169E1.toInt()
            else -> 0xFF666666.toInt()
        }

        // Skips the fill when truncation leaves zero width, as for progress below 1 / width.
        if (fillWidth > 0) {
            guiGraphics.method_25294(x, y, x + fillWidth, y + height, color)
        }

        // Outline is drawn after the fill so it frames it.
        guiGraphics.method_49601(x, y, width, height, 0xFF555555.toInt())

        val client = class_310.method_1551()
        val font = client.field_1772
        // Also truncated, so 0.999 shows 99% while the bar keeps the 0.75 band color until exactly
        // 1.0.
        val percentText = "${(progress * 100).toInt()}%"
        val textWidth = font.method_1727(percentText)
        val textX = x + (width - textWidth) / 2
        // Centers assuming 8 px glyph height: a 12 px bar puts text at y + 2.
        val textY = y + (height - 8) / 2
        guiGraphics.method_51439(font, class_2561.method_43470(percentText), textX, textY, -1, true)
    }

    /**
     * Drops leftover seconds: 3,725,000 ms is 3725 s, giving 1 hour 2 minutes; 59,999 ms falls to
     * the less-than-a-minute key.
     */
    private fun formatTime(timeMs: Long): String {
        val totalSeconds = timeMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        return if (hours > 0) {
            class_2561.method_43469("time.majestic-economy.hours_minutes", hours, minutes).string
        } else if (minutes > 0) {
            class_2561.method_43469("time.majestic-economy.minutes", minutes).string
        } else {
            class_2561.method_43471("time.majestic-economy.less_than_minute").string
        }
    }

    /**
     * Only stores the values; nothing redraws until the next HUD frame.
     */
    fun updatePlayerTime(playTime: Long, required: Long, claimed: Boolean) {
        playTimeToday = playTime
        requiredTime = required
        rewardClaimed = claimed
    }

    /**
     * Also driven by the toggle key polled in KeyBindings.
     */
    fun toggleVisibility() {
        isVisible = !isVisible
    }

    fun setVisibility(visible: Boolean) {
        isVisible = visible
    }

    fun isVisible(): Boolean = isVisible
}
