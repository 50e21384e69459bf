/*
 * Holds one player's daily play-time record, saved to JSON and updated by PlayerDataManager.
 */
package majestic.hud.data

import java.util.UUID

data class PlayerDailyData(
    val playerId: UUID,
    var playTimeToday: Long = 0L, // in milliseconds
    var lastRewardDate: String = "",
    var rewardClaimed: Boolean = false,
    var sessionStartTime: Long = 0L,
    var lastSaveTime: Long = System.currentTimeMillis()
)
