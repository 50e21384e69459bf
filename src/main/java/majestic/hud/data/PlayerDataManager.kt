/*
 * Tracks each player's play time for the current day and grants a daily reward once the configured
 * number of minutes is reached. initialize must run first: it sets the server and data file,
 * reloads records from JSON and, on first start only, registers the stop and tick handlers.
 * startPlayerSession and endPlayerSession open and close a player's timing entry in
 * playerSessions. The tick handler adds elapsed time to each record, gives the reward when the
 * threshold is crossed, and at larger intervals sends progress packets and saves. All records live
 * in playerData and are written as one JSON array.
 */
package majestic.hud.data

import com.google.gson.GsonBuilder
import majestic.hud.config.ConfigManager
import majestic.hud.network.PlayerTimeUpdatePacket
import majestic.hud.network.RewardClaimedPacket
import majestic.hud.reward.RewardManager
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_5218
import net.minecraft.server.MinecraftServer
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object PlayerDataManager {
    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val playerData = ConcurrentHashMap<UUID, PlayerDailyData>()
    /**
     * Holds the time up to which play time has already been added to playTimeToday, not the
     * session start; updatePlayerTimes moves it forward after each addition. A player is timed
     * only while an entry exists here.
     */
    private val playerSessions = ConcurrentHashMap<UUID, Long>() // player -> time of last play time update
    /**
     * Null until initialize runs; loadData and saveData do nothing while it is null.
     */
    private var dataFile: File? = null
    private var server: MinecraftServer? = null
    
    fun initialize(server: MinecraftServer) {
        // Handlers are registered on the first server start only; another world opened in the
        // same game reuses them.
        val firstStart = this.server == null
        this.server = server
        // Records are kept in majestic-economy/player_data.json under the directory from
        // method_27050. Clearing before loading keeps records from a previously opened world out
        // of this one.
        dataFile = server.method_27050(class_5218.field_24188)
            .resolve("majestic-economy").resolve("player_data.json").toFile()
        playerData.clear()
        loadData()
        
        // Register server shutdown event to save data
        if (firstStart) ServerLifecycleEvents.SERVER_STOPPING.register { _ ->
            saveData()
        }
        
        // Register server tick event to update player times
        if (firstStart) ServerTickEvents.END_SERVER_TICK.register { server ->
            if (server.method_3780() % 20 == 0) { // Every second
                updatePlayerTimes()
                
                // Send updates to players every 5 seconds
                if (server.method_3780() % 100 == 0) { // Every 5 seconds
                    // 100 and 6000 are multiples of 20, so these nested checks can still match
                    // inside the outer one.
                    sendPlayerUpdates(server)
                }
                
                // Save data every 5 minutes
                if (server.method_3780() % 6000 == 0) {
                    saveData()
                }
                
                // Reset daily data at midnight
                checkMidnightReset()
            }
        }
    }
    
    fun startPlayerSession(playerId: UUID) {
        val currentTime = System.currentTimeMillis()
        playerSessions[playerId] = currentTime
        
        val data = getOrCreatePlayerData(playerId)
        // sessionStartTime is only recorded here; time is added from the playerSessions entry
        // instead.
        data.sessionStartTime = currentTime
        
        // Reset if it's a new day
        val today = LocalDate.now().toString()
        // lastRewardDate acts as the date the record belongs to, so a record from an earlier day
        // is zeroed before timing starts.
        if (data.lastRewardDate != today) {
            data.playTimeToday = 0L
            data.rewardClaimed = false
            data.lastRewardDate = today
        }
    }
    
    fun endPlayerSession(playerId: UUID) {
        // Removing the entry first means a second call for the same player adds nothing. Only the
        // time since the last addition is added, because earlier time was already counted by
        // updatePlayerTimes.
        val sessionStart = playerSessions.remove(playerId)
        if (sessionStart != null) {
            val sessionTime = System.currentTimeMillis() - sessionStart
            val data = getOrCreatePlayerData(playerId)
            data.playTimeToday += sessionTime
            data.lastSaveTime = System.currentTimeMillis()
        }
    }
    
    private fun updatePlayerTimes() {
        val currentTime = System.currentTimeMillis()
        val requiredTime = ConfigManager.config.requiredTimeMinutes * 60 * 1000L
        
        playerSessions.forEach { (playerId, sessionStart) ->
            val data = getOrCreatePlayerData(playerId)
            val sessionTime = currentTime - sessionStart
            
            // Entries with 1000 ms or less elapsed keep their old timestamp, so that time is added
            // on a later pass instead of being lost.
            if (sessionTime > 1000) { // More than 1 second since the last update
                val oldPlayTime = data.playTimeToday
                data.playTimeToday += sessionTime
                // Replacing the value of an existing key during ConcurrentHashMap.forEach is
                // allowed.
                playerSessions[playerId] = currentTime
                
                // Check if player just reached the required time and hasn't claimed reward yet
                if (!data.rewardClaimed && oldPlayTime < requiredTime && data.playTimeToday >= requiredTime) {
                    autoGiveReward(playerId)
                }
            }
        }
    }
    
    private fun autoGiveReward(playerId: UUID) {
        // Returns without claiming if initialize has not run or the lookup by playerId returns
        // null.
        val currentServer = server ?: return
        val player = currentServer.method_3760().method_14602(playerId) ?: return
        
        // Mark reward as claimed
        val success = claimReward(playerId)
        if (success) {
            // Give the reward automatically
            val rewardGiven = RewardManager.giveRewardToPlayer(player)
            
            if (rewardGiven) {
                // Send notification to player
                val packet = RewardClaimedPacket(true, "Выполнено!")
                ServerPlayNetworking.send(player, packet)
            } else {
                // Nothing was given, so the claim is given back and can be made once there is room.
                getOrCreatePlayerData(playerId).rewardClaimed = false
            }
        }
    }
    
    private fun checkMidnightReset() {
        val now = LocalDateTime.now()
        val midnight = LocalDateTime.of(now.toLocalDate(), LocalTime.MIDNIGHT)
        // Counts seconds since today's midnight, so 00:00:01 gives 1.
        val secondsSinceMidnight = Duration.between(midnight, now).seconds
        
        // Just after midnight (within 2 seconds), when the date has changed, reset all players
        if (secondsSinceMidnight <= 2) {
            resetAllPlayersDaily()
        }
    }
    
    private fun resetAllPlayersDaily() {
        val today = LocalDate.now().toString()
        // Covers every loaded record, including players who are not online, so their records also
        // start the new day at zero.
        playerData.values.forEach { data ->
            if (data.lastRewardDate != today) {
                data.playTimeToday = 0L
                data.rewardClaimed = false
                data.lastRewardDate = today
            }
        }
        saveData()
    }
    
    fun getOrCreatePlayerData(playerId: UUID): PlayerDailyData {
        // computeIfAbsent creates a record at most once per id. It is dated today, so
        // startPlayerSession on the same day does not reset it.
        return playerData.computeIfAbsent(playerId) {
            PlayerDailyData(playerId = playerId, lastRewardDate = LocalDate.now().toString())
        }
    }
    
    fun getPlayerData(playerId: UUID): PlayerDailyData? {
        return playerData[playerId]
    }
    
    fun claimReward(playerId: UUID): Boolean {
        val data = getOrCreatePlayerData(playerId)
        // hasEnoughPlayTime does not create a record, but the line above has already created one.
        if (!data.rewardClaimed && hasEnoughPlayTime(playerId)) {
            data.rewardClaimed = true
            saveData()
            return true
        }
        return false
    }
    
    fun hasEnoughPlayTime(playerId: UUID): Boolean {
        // A player with no record counts as not having enough time.
        val data = getPlayerData(playerId) ?: return false
        val requiredTime = ConfigManager.config.requiredTimeMinutes * 60 * 1000L
        return data.playTimeToday >= requiredTime
    }
    
    fun getRemainingTime(playerId: UUID): Long {
        // No record gives Long.MAX_VALUE. Otherwise the result is clamped at zero: 1,800,000
        // required minus 600,000 played gives 1,200,000.
        val data = getPlayerData(playerId) ?: return Long.MAX_VALUE
        val requiredTime = ConfigManager.config.requiredTimeMinutes * 60 * 1000L
        return maxOf(0L, requiredTime - data.playTimeToday)
    }
    
    private fun loadData() {
        dataFile?.let { file ->
            try {
                if (file.exists()) {
                    FileReader(file).use { reader ->
                        val dataArray = gson.fromJson(reader, Array<PlayerDailyData>::class.java)
                        // A file holding JSON null yields a null array, which loads nothing.
                        dataArray?.forEach { data ->
                            playerData[data.playerId] = data
                        }
                    }
                }
            } catch (e: Exception) {
                // On failure, the records read so far stay in place and the error is only printed.
                println("Error loading player data: ${e.message}")
            }
        }
    }
    
    private fun saveData() {
        dataFile?.let { file ->
            try {
                file.parentFile?.mkdirs()
                // The whole file is rewritten with every record in playerData as one array.
                FileWriter(file).use { writer ->
                    gson.toJson(playerData.values.toTypedArray(), writer)
                }
            } catch (e: Exception) {
                println("Error saving player data: ${e.message}")
            }
        }
    }
    
    private fun sendPlayerUpdates(server: MinecraftServer) {
        server.method_3760().method_14571().forEach { player ->
            val playerId = player.method_5667()
            // This creates a record for any listed player who has none.
            val data = getOrCreatePlayerData(playerId)
            val requiredTime = ConfigManager.config.requiredTimeMinutes * 60 * 1000L
            
            val packet = PlayerTimeUpdatePacket(
                data.playTimeToday,
                requiredTime,
                data.rewardClaimed
            )
            ServerPlayNetworking.send(player, packet)
        }
    }
}
