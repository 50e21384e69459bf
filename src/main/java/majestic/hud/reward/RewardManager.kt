/*
 * Picks one configured reward at random, builds an item stack for it with a random count, and puts
 * it in a server player's inventory with chat feedback and a sound. giveRewardToPlayer drives this
 * through generateRandomReward and createItemStack, and every failure along the way becomes null
 * and then a false return. Two separate helpers turn millisecond durations into clock text or into
 * a short hours-and-minutes label.
 */
package majestic.hud.reward

import kotlin.random.Random

import majestic.hud.config.ConfigManager
import majestic.hud.config.RewardItem

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_7923
import net.minecraft.class_2561

/**
 * Система наград
 */
object RewardManager {

    /**
     * Генерирует случайную награду
     */
    fun generateRandomReward(): class_1799? {
        val config = ConfigManager.config
        val rewards = config.rewards

        // Checked first because Random.nextInt(0) would throw on an empty list.
        if (rewards.isEmpty()) return null

        val selectedReward = rewards[Random.nextInt(rewards.size)]
        return createItemStack(selectedReward)
    }

    /**
     * Создает ItemStack из RewardItem конфигурации
     */
    private fun createItemStack(rewardItem: RewardItem): class_1799? {
        try {
            val itemId = class_2960(rewardItem.itemId)
            val item: class_1792 = class_7923.field_41178.method_10223(itemId)

            // Getting this item back from the registry lookup is treated as an unknown id.
            if (item == class_1802.field_8162) {
                println("Item not found: ${rewardItem.itemId}")
                return null
            }

            val count = if (rewardItem.minCount == rewardItem.maxCount) {
                rewardItem.minCount
            } else {
                // The upper bound of nextInt is exclusive, hence the +1: min 1 and max 3 yield 1,
                // 2 or 3. If minCount exceeds maxCount, nextInt throws and the catch below returns
                // null.
                Random.nextInt(rewardItem.minCount, rewardItem.maxCount + 1)
            }

            return class_1799(item, count)

        } catch (e: Exception) {
            println("Error creating item ${rewardItem.itemId}: ${e.message}")
            return null
        }
    }

    /**
     * Выдает награду игроку
     */
    fun giveRewardToPlayer(player: class_3222): Boolean {
        val reward = generateRandomReward()

        // Null covers an empty reward list, an unknown id and any exception while building the
        // stack.
        if (reward == null) {
            player.method_43496(class_2561.method_43470("§cОшибка при создании награды!"))
            return false
        }

        // Name and count are read first: inserting moves the items out of this stack.
        val itemName = reward.method_7964().string
        val count = reward.method_7947()

        // Пытаемся добавить в инвентарь
        val added = player.method_31548().method_7394(reward)

        if (added) {
            // Успешно выдано
            player.method_43496(class_2561.method_43470("§a§lВыполнено! §r§aВы получили: §e${count}x $itemName"))

            // Звук получения награды
            player.method_17356(class_3417.field_14709,
                class_3419.field_15248, 0.5f, 1.0f)
            return true
        } else {
            // Инвентарь полон
            player.method_43496(class_2561.method_43470("§cИнвентарь полон! Освободите место для получения награды."))
            return false
        }
    }

    /**
     * Форматирует время для отображения
     */
    fun formatTime(timeMs: Long): String {
        // Sub-second remainders are dropped, and the hours field appears only when it is nonzero.
        // For example, 3 725 000 ms is 3725 s, giving 01:02:05, while 65 000 ms gives 01:05.
        val totalSeconds = timeMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Форматирует оставшееся время в читаемый вид
     */
    fun formatTimeRemaining(timeMs: Long): String {
        if (timeMs <= 0) return "00:00"

        val totalSeconds = timeMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60

        // Seconds are never shown: 5 400 000 ms gives 1ч 30м, and 59 999 ms, which is 59 s, falls
        // through to < 1м.
        return when {
            hours > 0 -> "${hours}ч ${minutes}м"
            minutes > 0 -> "${minutes}м"
            else -> "< 1м"
        }
    }
}
