/*
 * Starts the host twice on the same run folder to check what survives a restart. The first session
 * gives Sam 50 and three stone, drives the ATM at 0 64 0 through clicks and a typed 7, then ticks.
 * The second renders the same ATM screen, which must show the balance, the three stone and the 7,
 * while the saved play time keeps growing.
 */
package majestic.hud

import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SavedDataTest {
    /**
     * Takes the single object in player_data.json, so it throws if the file holds no player or
     * more than one.
     */
    private fun playTime(run: Path) = JsonParser.parseString(Files.readString(run.resolve("world/majestic-economy/player_data.json")))
        .asJsonArray.single().asJsonObject["playTimeToday"].asLong

    @Test
    fun `balances, listings and play time come back on the next start`() {
        val run = Files.createTempDirectory("majestic-saved")
        Host.start(run, """
            join Sam
            givedonate Sam 50
            give Sam minecraft:stone 3
            setblock 0 64 0 majestic-economy:atm_block
            use 0 64 0 up
            click 650 200
            click 350 235
            click 560 260
            type 7
            click 600 260
            tick 45
        """.trimIndent())
        val firstPlayTime = playTime(run)
        assertTrue(firstPlayTime >= 1000, "play time saved: $firstPlayTime")
        val second = Host.start(run, "join Sam\nsetblock 0 64 0 majestic-economy:atm_block\nuse 0 64 0 up\nclick 650 200\nrender\ntick 45\n")
        assertTrue(second.contains("text \"Balance: 50\""), second)
        assertTrue(second.contains("item 3 x Stone") && second.contains("text \"7\""), second)
        // The value passes first + 1000 only if the second session counted on from the stored
        // value; a count restarted from zero ends near the first value instead.
        assertTrue(playTime(run) > firstPlayTime + 1000, "play time goes on from the saved value")
    }
}
