/*
 * Exercises the coining table through the shared Host in two ways. One test plays it as a player:
 * placing it, filling it by clicks, watching the arrow and sound, taking the coin and breaking it.
 * The other sets tables up with withTable and reads the block entity's four slots and its synced
 * progress directly. Slots 0 to 2 are inputs and slot 3 is the coin output. The world is shared
 * and keeps ticking between tests, so each table sits at its own x on y 64, z 5.
 */
package majestic.hud

import majestic.hud.block.CoiningTableBlockEntity
import majestic.hud.block.CustomBlocks
import majestic.hud.item.CustomItems
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2522
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CoiningTableTest {
    companion object {
        /**
         * The companion's init joins both players once, before any test in the class uses them.
         */
        init { Host.run("join Coiner", "join Smith") }
        private const val CRAFT = "majestic-economy:coining_table_craft"
        private const val INGOT = "majestic-economy:majestic_ingot"
    }

    /**
     * The block entity is read from the server's world, not the client's.
     */
    private fun table(x: Int) = Host.console.server.method_30002().method_8321(class_2338(x, 64, 5)) as CoiningTableBlockEntity
    private fun ingots(n: Int) = class_1799(CustomItems.MAJESTIC_INGOT, n)
    /**
     * Each slot prints as "count id", so an empty slot reads "0 minecraft:air".
     */
    private fun CoiningTableBlockEntity.contents() = (0..3).map { method_5438(it).toString() }

    /** A table set at (x, 64, 5), emptied afterwards so the world's later ticks do not craft with it. */
    private fun withTable(x: Int, vararg inputs: Int, check: (CoiningTableBlockEntity) -> Unit) {
        Host.run("setblock $x 64 5 majestic-economy:coining_table")
        val be = table(x)
        // The counts fill slots 0, 1 and 2 in order; a shorter list leaves the later inputs empty.
        inputs.forEachIndexed { slot, n -> be.method_5447(slot, ingots(n)) }
        // Emptying the table in finally runs even when an assertion fails.
        try { check(be) } finally { be.method_5448() }
    }

    @Test
    fun `a placed table mints a coin from one ingot of each input every 100 ticks and drops its contents when broken`() {
        // Each right-click places one ingot from the cursor. Two passes over the three inputs put
        // two ingots in each and leave one of the seven on the cursor, which the second "slot 32"
        // puts back.
        val fill = List(2) { listOf("slot 0 right", "slot 1 right", "slot 2 right") }.flatten().toTypedArray()
        // The first coin is done after 1 + 30 + 69 = 100 ticks; the two renders fall at 1 and 31
        // ticks.
        val out = Host.run("as Coiner", "give Coiner majestic-economy:coining_table 1", "give Coiner majestic-economy:majestic_ingot 7",
            "hold 0", "use 3 63 5 up", "use 3 64 5 up", "slot 32", *fill, "slot 32", "tick 1", "render", "tick 30", "render", "tick 69")
        assertTrue(out.contains("Coiner placed majestic-economy:coining_table at 3 64 5"), out)
        assertTrue(out.contains("[Coiner] screen opened: CoiningTableScreen \"Coining Table\""), out)
        assertTrue(out.contains("sound $CRAFT at 3 64 5 (blocks)"), out)
        // Collects the drawn width of the progress arrow from each render.
        val arrow = Regex("coining_table.png at 471,221 from 176,14 size (\\d+)x16").findAll(out).map { it.groupValues[1].toInt() }.toList()
        // The arrow is 1 wide after 1 tick and 8 wide after 31 ticks.
        assertEquals(listOf(1, 8), arrow, out)
        val be = table(3)
        // One coin has used one ingot from each input, leaving one in each.
        assertEquals(List(3) { "1 $INGOT" } + "1 majestic-economy:majestic_coin", be.contents())
        Host.run("tick 100")
        // Another 100 ticks uses the last ingot in each input and adds a second coin to the
        // output.
        assertEquals(listOf("0 minecraft:air", "0 minecraft:air", "0 minecraft:air", "2 majestic-economy:majestic_coin"), be.contents())
        // Shift-clicking slot 3 moves the coins out. "slot 32" then "slot 0" puts the leftover
        // ingot into input 0, so breaking the table has something to drop.
        val end = Host.run("slot 3 shift", "inv", "slot 32", "slot 0", "close", "break 3 64 5")
        assertTrue(end.contains("slot 3: 0 minecraft:air, cursor: 0 minecraft:air"), end)
        // The shift-click fills the player's slots from the end, so the coins land in hotbar slot
        // 8.
        assertTrue(end.contains("  slot 8: 2 x [Majestic Coin] (majestic-economy:majestic_coin)"), end)
        // Breaking drops the ingot first, then the table itself.
        assertTrue(end.contains("dropped 1 x Majestic Ingot at 3.5 64.5 5.5\ndropped 1 x Coining Table at 3.5 64.5 5.5\nCoiner broke majestic-economy:coining_table at 3 64 5"), end)
    }

    @Test
    fun `crafting needs an ingot in each input and room for the coin, stops when an input is taken, and survives saving`() {
        // Only two inputs hold ingots, so crafting never starts.
        withTable(5, 2, 1) { be ->
            val out = Host.run("tick 5")
            // Nothing printed in five ticks names the table's position, so no craft sound played.
            assertFalse(out.contains("at 5 64 5"), out)
            assertEquals(listOf("2 $INGOT", "1 $INGOT", "0 minecraft:air", "0 minecraft:air"), be.contents())
            assertFalse(be.isCrafting)
        }
        // The inputs are full but the output already holds 64 coins, so there is no room for
        // another.
        withTable(7, 1, 1, 1) { be ->
            be.method_5447(3, class_1799(CustomItems.MAJESTIC_COIN, 64))
            assertFalse(Host.run("tick 5").contains("at 7 64 5"))
            assertEquals(List(3) { "1 $INGOT" } + "64 majestic-economy:majestic_coin", be.contents())
            assertFalse(be.isCrafting)
        }
        withTable(4, 1, 1, 1) { be ->
            assertTrue(Host.run("as Smith", "use 4 64 5 up", "tick 3").contains("sound $CRAFT at 4 64 5 (blocks)"))
            // Three ticks after filling, progress reads 3.
            assertEquals(3, be.craftingProgress)
            // Taking the ingot from slot 0 empties an input. Progress drops to 0, crafting stops
            // and Smith gets a stop-sound packet.
            val out = Host.run("slot 0", "close")
            assertTrue(out.contains("slot 0: 0 minecraft:air, cursor: 1 $INGOT\n"), out)
            assertTrue(out.contains("[Smith] packet: stop sound $CRAFT (blocks)"), out)
            assertEquals(0, be.craftingProgress)
            assertFalse(be.isCrafting)
        }
        // Every input holds at least one ingot, so after 40 ticks the table is partway through a
        // craft.
        withTable(9, 3, 2, 1) { be ->
            Host.run("tick 40")
            // The copy is loaded from the entity's saved NBT, turned into text and parsed back, so
            // the check covers the stored state rather than the live object.
            val copy = CoiningTableBlockEntity(be.method_11016(), CustomBlocks.COINING_TABLE.method_9564())
            copy.method_11014(class_2522.method_10718(be.method_38244().toString()))
            assertEquals(listOf("3 $INGOT", "2 $INGOT", "1 $INGOT", "0 minecraft:air"), copy.contents())
            assertEquals(40, copy.craftingProgress)
            assertTrue(copy.isCrafting)
        }
    }
}
