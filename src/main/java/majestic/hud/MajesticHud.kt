/*
 * Server-side mod entry point that wires up the economy: onInitialize registers blocks, block
 * entity types, sounds, the menu type, items, ore generation, commands and placement events, then
 * loads the config and starts the bank and marketplace network handlers. PlayerDataManager,
 * BankDataManager and MarketplaceManager get the server instance only once the server has started.
 * Join and disconnect events open and close a PlayerDataManager session keyed by the player's id,
 * and a join also sends that client its current play-time state. A ClaimRewardPacket runs through
 * PlayerDataManager.claimReward and RewardManager, and the result goes back to the client as a
 * RewardClaimedPacket.
 */
package majestic.hud

import majestic.hud.block.BlockEntityTypes
import majestic.hud.block.CustomBlocks
import majestic.hud.command.MajesticCommands
import majestic.hud.config.ConfigManager
import majestic.hud.data.BankDataManager
import majestic.hud.data.MarketplaceManager
import majestic.hud.data.PlayerDataManager
import majestic.hud.event.BlockPlacementHandler
import majestic.hud.item.CustomItems
import majestic.hud.network.BankNetworkHandler
import majestic.hud.network.ClaimRewardPacket
import majestic.hud.network.MarketplaceNetworkHandler
import majestic.hud.network.PlayerTimeUpdatePacket
import majestic.hud.network.RewardClaimedPacket
import majestic.hud.reward.RewardManager
import majestic.hud.screen.CoiningTableMenu
import majestic.hud.sound.CustomSounds
import majestic.hud.world.OreGeneration

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_3222
import org.slf4j.LoggerFactory

object MajesticHud : ModInitializer {
    private val logger = LoggerFactory.getLogger("majestic-economy")

    override fun onInitialize() {
        logger.info("Majestic Economy loading...")

        // Register blocks first
        CustomBlocks.registerBlocks()
        // BlockEntityTypes.register reads CustomBlocks.COINING_TABLE and CustomBlocks.ATM_BLOCK,
        // so it has to follow registerBlocks.
        BlockEntityTypes.register()

        // Register sounds, menu type and items
        CustomSounds.registerSounds()
        CoiningTableMenu.registerMenuType()
        CustomItems.registerItems()

        // Register ore generation
        OreGeneration.registerOreGeneration()

        // Register commands
        MajesticCommands.registerCommands()
        
        // Register block placement handler
        BlockPlacementHandler.registerEvents()
        
        // Load config
        ConfigManager.loadConfig()

        // Register network handlers
        BankNetworkHandler.initialize()
        MarketplaceNetworkHandler.initialize()

        // Register server lifecycle events
        ServerLifecycleEvents.SERVER_STARTED.register { server ->
            PlayerDataManager.initialize(server)
            // This runs inside SERVER_STARTED rather than in onInitialize, because only this
            // callback has a server to pass to the managers.
            BankDataManager.initialize(server)
            MarketplaceManager.initialize(server)
            logger.info("Majestic Economy initialized!")
        }

        // Register player join event
        ServerPlayConnectionEvents.JOIN.register { handler, sender, server ->
            val playerId = handler.field_14140.method_5667()
            // Each join starts a session for the id from method_5667, and the DISCONNECT callback
            // below ends it with the same id.
            PlayerDataManager.startPlayerSession(playerId)

            // Send initial data to client
            sendPlayerTimeUpdate(handler.field_14140)
        }

        // Register player disconnect event
        ServerPlayConnectionEvents.DISCONNECT.register { handler, server ->
            val playerId = handler.field_14140.method_5667()
            PlayerDataManager.endPlayerSession(playerId)
        }

        // Reward claim packet handler
        ServerPlayNetworking.registerGlobalReceiver(ClaimRewardPacket.TYPE) { _, player, _ ->
            handleClaimReward(player)
        }

        logger.info("Majestic Economy loaded successfully!")
    }

    private fun sendPlayerTimeUpdate(player: class_3222) {
        val playerId = player.method_5667()
        val data = PlayerDataManager.getOrCreatePlayerData(playerId)
        // Converts the configured minutes to milliseconds. For example, 30 minutes gives 30 * 60 *
        // 1000 = 1,800,000. The 1000L literal makes the product a Long.
        val requiredTime = ConfigManager.config.requiredTimeMinutes * 60 * 1000L

        // Sent only on join here, so the client gets playTimeToday and the claim flag as stored at
        // the moment it connects.
        val packet = PlayerTimeUpdatePacket(
            playTimeToday = data.playTimeToday,
            requiredTime = requiredTime,
            rewardClaimed = data.rewardClaimed
        )

        ServerPlayNetworking.send(player, packet)
    }

    private fun handleClaimReward(player: class_3222) {
        val playerId = player.method_5667()
        // The claim is recorded before the reward is handed out; a full inventory reports
        // "Inventory full!" and gives the claim back.
        val success = PlayerDataManager.claimReward(playerId)

        if (success) {
            // The reset on the next line writes rewardClaimed on the object returned by
            // getOrCreatePlayerData, so it only undoes the claim if that call returns the stored
            // record.
            val rewardGiven = RewardManager.giveRewardToPlayer(player)
            if (!rewardGiven) PlayerDataManager.getOrCreatePlayerData(playerId).rewardClaimed = false
            val message = if (rewardGiven) "Done!" else "Inventory full!"

            val packet = RewardClaimedPacket(rewardGiven, message)
            ServerPlayNetworking.send(player, packet)
        } else {
            // Player doesn't have enough time
            val remainingTime = PlayerDataManager.getRemainingTime(playerId)
            // In this branch the packet's success flag is always false, and the message carries
            // the remaining time as RewardManager formats it.
            val timeString = RewardManager.formatTimeRemaining(remainingTime)
            val message = "Not enough time! Remaining: $timeString"

            val packet = RewardClaimedPacket(false, message)
            ServerPlayNetworking.send(player, packet)
        }
    }
}
