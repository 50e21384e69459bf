package majestic.hud.config

/**
 * Конфигурируемый предмет награды
 */
data class RewardItem(
    val itemId: String,
    val minCount: Int,
    val maxCount: Int
)
