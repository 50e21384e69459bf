/*
 * Checks the givedonate command from the server console and from a player's chat. It credits a
 * balance whether the named player is online or offline, and tells an online recipient with a chat
 * line and a level-up sound. It refuses unknown names, amounts below 1 and players who are not
 * operators.
 */
package majestic.hud

import majestic.hud.data.BankDataManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class GiveDonateTest {
    private fun balance(name: String) = BankDataManager.getBankData(Host.uuid(name))?.balance

    @Test
    fun `an operator gives coins to an online player, then to the same player offline by name`() {
        val online = Host.run("join Gina", "givedonate Gina 50")
        assertTrue(online.contains("[Server] Gave 50 coins to Gina. Balance: 50"), online)
        assertTrue(online.contains("[Gina] chat: You received 50 coins! Balance: 50"), online)
        assertTrue(online.contains("[Gina] sound: minecraft:entity.player.levelup"), online)
        // After Gina leaves, the lower-case name still reaches her record, and 50 + 5 gives 55.
        val offline = Host.run("leave Gina", "givedonate gina 5")
        assertTrue(offline.contains("[Server] Gave 5 coins to gina (offline). Balance: 55"), offline)
        assertEquals(55, balance("Gina"))
    }

    @Test
    fun `unknown names, amounts below 1 and players without permission are refused`() {
        Host.run("join Pete", "givedonate Pete 1")
        assertTrue(Host.run("givedonate Nobody 5").contains("[Server] error: Player Nobody not found"))
        assertTrue(Host.run("givedonate Pete 0").contains("[Server] error: Integer must not be less than 1, found 0"))
        // Before Pete is made an operator the command does not exist for him, and his balance
        // stays at 1.
        assertTrue(Host.run("as Pete", "/givedonate Pete 5").contains("[Pete] chat: error: Unknown or incomplete command"))
        assertEquals(1, balance("Pete"))
        // After op, the same chat command succeeds and 1 + 5 gives 6.
        assertTrue(Host.run("op Pete", "/givedonate Pete 5").contains("[Pete] chat: Gave 5 coins to Pete. Balance: 6"))
    }
}
