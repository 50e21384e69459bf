/*
 * Gives Tilda one coin, one ingot and one raw ore, then checks that the inv listing shows each as
 * name, id and, after a pipe, its tooltip line.
 */
package majestic.hud

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TooltipTest {
    @Test
    fun `coin, ingot and raw ore show their tooltip line`() {
        // as Tilda comes before inv so the listing is of her inventory.
        val inventory = Host.run("join Tilda", "as Tilda", "give Tilda majestic-economy:majestic_coin 1",
            "give Tilda majestic-economy:majestic_ingot 1", "give Tilda majestic-economy:raw_majestic_ore 1", "inv")
        assertTrue(inventory.contains("[Majestic Coin] (majestic-economy:majestic_coin) | Currency of the Majestic economy"), inventory)
        assertTrue(inventory.contains("[Majestic Ingot] (majestic-economy:majestic_ingot) | Mint it into coins at a Coining Table"), inventory)
        assertTrue(inventory.contains("[Raw Majestic Ore] (majestic-economy:raw_majestic_ore) | Raw material for Majestic Ingots"), inventory)
    }
}
