/*
 * Covers the daily reward: its config file in the shared Host's run folder, random reward
 * generation, play time with its reset on a new day, the F8 claim key, claims with a full
 * inventory, and the HUD with its F7 toggle. withConfig swaps the config file and reloads it
 * around a block, then writes back the saved text and reloads again in finally, so later tests see
 * the default. Play time is set on PlayerDataManager's records in milliseconds. One test starts a
 * separate host process on prepared files to check what is saved.
 */
package majestic.hud

import com.google.gson.JsonParser
import java.nio.file.Files
import java.time.LocalDate
import majestic.hud.config.ConfigManager
import majestic.hud.data.PlayerDataManager
import majestic.hud.reward.RewardManager
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_332
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RewardTest {
    /**
     * Creates a record if none exists, so it also works for a name such as "Cfg" that never
     * joined.
     */
    private fun data(name: String) = PlayerDataManager.getOrCreatePlayerData(Host.uuid(name))
    /**
     * One hour in milliseconds, the unit play time is kept in.
     */
    private val hours = 60 * 60 * 1000L

    private fun withConfig(json: String, block: () -> Unit) {
        val file = Host.dir.resolve("config/majestic-economy/daily_rewards.json")
        // The current text is kept so the finally block can restore it even when the block throws.
        val saved = Files.readString(file)
        Files.writeString(file, json)
        ConfigManager.reloadConfig()
        try {
            block()
        } finally {
            Files.writeString(file, saved)
            ConfigManager.reloadConfig()
        }
    }

    @Test
    fun `the first start writes the default config, a changed one is used and an unreadable one is kept`() {
        Host.console
        val file = Host.dir.resolve("config/majestic-economy/daily_rewards.json")
        val written = JsonParser.parseString(Files.readString(file)).asJsonObject
        // The default asks for 120 minutes and gives exactly 10 coins.
        assertEquals(120, written["requiredTimeMinutes"].asInt)
        assertEquals("""[{"itemId":"majestic-economy:majestic_coin","minCount":10,"maxCount":10}]""", written["rewards"].toString())
        withConfig("""{"requiredTimeMinutes": 1, "rewards": [{"itemId": "majestic-economy:majestic_ingot", "minCount": 3, "maxCount": 5}, {"itemId": "minecraft:stone", "minCount": 2, "maxCount": 2}]}""") {
            // Forty draws are collected into a set. It must contain exactly ingot counts 3, 4 and
            // 5, so both ends of the range can occur, plus the fixed 2 stone.
            val rewards = (1..40).map { RewardManager.generateRandomReward()!!.let { "${it.method_7947()} ${it.method_7909()}" } }.toSet()
            assertEquals(setOf("3 majestic-economy:majestic_ingot", "4 majestic-economy:majestic_ingot", "5 majestic-economy:majestic_ingot", "2 minecraft:stone"), rewards)
            // 61 000 ms is past the 1-minute requirement.
            data("Cfg").playTimeToday = 61_000
            assertTrue(PlayerDataManager.hasEnoughPlayTime(Host.uuid("Cfg")))
        }
        // Text that cannot be parsed as a config.
        withConfig("""{"requiredTimeMinutes": 1,,}""") {
            // The unreadable file is not overwritten.
            assertEquals("""{"requiredTimeMinutes": 1,,}""", Files.readString(file))
            // The config already loaded, with its 120 minutes, stays in use.
            assertEquals(120, ConfigManager.config.requiredTimeMinutes)
        }
    }

    @Test
    fun `rewards with an unknown item or counts out of order give nothing`() {
        // An unknown item id gives no reward.
        withConfig("""{"requiredTimeMinutes": 1, "rewards": [{"itemId": "majestic-economy:nothing", "minCount": 1, "maxCount": 1}]}""") {
            assertNull(RewardManager.generateRandomReward())
        }
        // minCount above maxCount also gives no reward.
        withConfig("""{"requiredTimeMinutes": 1, "rewards": [{"itemId": "minecraft:stone", "minCount": 5, "maxCount": 2}]}""") {
            assertNull(RewardManager.generateRandomReward())
        }
    }

    @Test
    fun `crossing the required time gives the configured reward once and the data is kept`() {
        val run = Files.createTempDirectory("majestic-reward")
        Files.createDirectories(run.resolve("config/majestic-economy"))
        Files.writeString(run.resolve("config/majestic-economy/daily_rewards.json"),
            """{"requiredTimeMinutes": 1, "rewards": [{"itemId": "majestic-economy:majestic_ingot", "minCount": 3, "maxCount": 3}]}""")
        Files.createDirectories(run.resolve("world/majestic-economy"))
        // Steve starts at 59 000 ms today and unclaimed, so one more second of play crosses the
        // 1-minute mark.
        Files.writeString(run.resolve("world/majestic-economy/player_data.json"),
            """[{"playerId": "${Host.uuid("Steve")}", "playTimeToday": 59000, "lastRewardDate": "${LocalDate.now()}", "rewardClaimed": false}]""")
        // The new process joins Steve, runs 45 ticks, lists his inventory, and saves his record
        // when he leaves.
        val output = Host.start(run, "join Steve\ntick 45\ninv\nleave Steve\n")
        assertTrue(output.contains("[Steve] chat: Выполнено! Вы получили: 3x Majestic Ingot"), output)
        assertTrue(output.contains("[Steve] action bar: Выполнено!"), output)
        assertTrue(output.contains("slot 0: 3 x [Majestic Ingot]"), output)
        // The saved file holds exactly one record.
        val saved = JsonParser.parseString(Files.readString(run.resolve("world/majestic-economy/player_data.json"))).asJsonArray.single().asJsonObject
        assertTrue(saved["rewardClaimed"].asBoolean)
        // Play time went past 60 000 ms while the 45 ticks ran.
        assertTrue(saved["playTimeToday"].asLong >= 60_000, saved.toString())
    }

    @Test
    fun `a new day starts at zero`() {
        Host.run("join Dawn")
        // A reward date long past means the next join starts a new day.
        data("Dawn").apply { playTimeToday = 5 * hours; rewardClaimed = true; lastRewardDate = "2000-01-01" }
        Host.run("leave Dawn", "join Dawn")
        assertEquals(0, data("Dawn").playTimeToday)
        assertFalse(data("Dawn").rewardClaimed)
    }

    @Test
    fun `F8 claims the reward once a day when enough time is played`() {
        Host.run("join Claire", "as Claire")
        // The key is handled on the next tick; with no play time the claim is refused and the
        // remaining time is shown.
        assertTrue(Host.run("key F8", "tick 1").contains("[Claire] action bar: Not enough time! Remaining: "))
        // Three hours is more than the default 120 minutes.
        data("Claire").playTimeToday = 3 * hours
        val claimed = Host.run("key F8", "tick 1", "inv")
        assertTrue(claimed.contains("[Claire] action bar: Done!"), claimed)
        assertTrue(claimed.contains("slot 0: 10 x [Majestic Coin]"), claimed)
        // A second claim the same day is refused, showing 00:00 remaining.
        assertTrue(Host.run("key F8", "tick 1").contains("[Claire] action bar: Not enough time! Remaining: 00:00"))
    }

    @Test
    fun `a claim with a full inventory is given back and made again once there is room`() {
        // 2304 stone is 36 full stacks, leaving no room for the reward.
        Host.run("join Fuller", "as Fuller", "give Fuller minecraft:stone 2304")
        data("Fuller").playTimeToday = 3 * hours
        val output = Host.run("key F8", "tick 1")
        assertTrue(output.contains("[Fuller] action bar: Inventory full!"), output)
        // The claim is not marked when the items could not be given.
        assertFalse(data("Fuller").rewardClaimed)
        // Emptying the inventory makes room for the second claim.
        Host.console.server.online("Fuller").method_31548().method_5448()
        assertTrue(Host.run("key F8", "tick 1").contains("[Fuller] action bar: Done!"))
    }

    @Test
    fun `the HUD shows progress, follows the server's updates, and F7 hides it`() {
        Host.run("join Hugo", "as Hugo")
        val first = Host.run("render")
        // With 0 of 120 minutes played, the HUD shows 0% and 2 h 0 min left.
        for (line in listOf("text \"Daily reward\"", "text \"0%\"", "text \"Time left: 2 h 0 min\"", "text \"F7: hide/show\"")) {
            assertTrue(first.contains(line), first)
        }
        data("Hugo").playTimeToday = hours
        // One of two hours shows 50%, once the server has sent its update within the 100 ticks.
        assertTrue(Host.run("tick 100", "render").contains("text \"50%\""))
        // The first F7 hides the HUD and the second shows it again.
        assertTrue(Host.run("key F7", "tick 1", "render").contains("(nothing drawn)"))
        assertTrue(Host.run("key F7", "tick 1", "render").contains("text \"50%\""))
        data("Hugo").rewardClaimed = true
        val claimed = Host.run("tick 100", "render")
        // Once the reward is claimed, the HUD shows the claimed line and no percentage.
        assertTrue(claimed.contains("text \"Daily reward claimed\"") && !claimed.contains("%"), claimed)
    }

    @Test
    fun `the HUD is not drawn while a screen is open`() {
        Host.run("join Sven", "as Sven", "setblock 60 64 70 majestic-economy:atm_block", "use 60 64 70 up")
        // A new draw context is passed to the HUD callback while the ATM screen is open, and the
        // screen is closed before the check so later tests start without it.
        val context = class_332()
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0f)
        Host.run("close")
        assertTrue(context.lines.isEmpty(), context.lines.toString())
    }
}
