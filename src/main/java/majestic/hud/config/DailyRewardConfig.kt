package majestic.hud.config

/**
 * Конфигурация системы ежедневных наград
 */
data class DailyRewardConfig(
    val requiredTimeMinutes: Int = 120, // 2 часа по умолчанию
    val rewards: List<RewardItem> = listOf(
        RewardItem("majestic-economy:majestic_coin", 10, 10)
    )
)
