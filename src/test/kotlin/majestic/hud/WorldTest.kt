/*
 * Drives the host with scripted commands to check two world behaviours, with Mason joined once by
 * the companion when the class loads. The first test compares the whole console transcript of ATM,
 * stone and coining-table actions, then the blocks left behind. The second follows the ore's
 * worldgen from the feature added to plains, through its placed and configured JSON, to the
 * registered block.
 */
package majestic.hud

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.fabricmc.fabric.api.biome.v1.BiomeModifications
import net.minecraft.class_2338
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WorldTest {
    companion object {
        init { Host.run("join Mason") }
    }

    /**
     * Looks up the block at the position in the server world and returns its registry id as text,
     * such as minecraft:air.
     */
    private fun blockAt(x: Int, y: Int, z: Int) =
        class_7923.field_41175.method_10221(Host.console.server.method_30002().method_8320(class_2338(x, y, z)).method_26204()).toString()

    @Test
    fun `no block can be placed in the cell above an ATM, sneaking or not, while the ATM, the coining table and other placing still work`() {
        // Trace: hold 0 prints nothing. A plain use on the ATM opens its screen. A sneaking use on
        // its top face and a use on the west face of the stone at 21 65 5 both aim at 20 65 5 and
        // are refused. A use on top of 23 63 5 still places stone at 23 64 5.
        val out = Host.run("as Mason", "give Mason minecraft:stone 4", "hold 0", "setblock 20 64 5 majestic-economy:atm_block",
            "use 20 64 5 up", "close", "use 20 64 5 up sneak", "setblock 21 65 5 minecraft:stone", "use 21 65 5 west",
            "use 23 63 5 up", "setblock 25 64 5 majestic-economy:coining_table", "use 25 64 5 up", "close")
        val expected = """
            client plays as Mason
            Gave 4 [Stone] (minecraft:stone) to Mason
            Changed the block at 20 64 5
            [Mason] screen opened: SimpleAtmScreen "ATM"
            [Mason] screen closed
            use: refused
            Changed the block at 21 65 5
            use: refused
            Mason placed minecraft:stone at 23 64 5
            Changed the block at 25 64 5
            [Mason] screen opened: CoiningTableScreen "Coining Table"
            [Mason] screen closed
            """.trimIndent()
        assertEquals(expected, out.trim())
        assertEquals("minecraft:air", blockAt(20, 65, 5))
        assertEquals("minecraft:stone", blockAt(23, 64, 5))
    }

    @Test
    fun `the ore's placed feature names its configured feature, which places the registered ore in overworld biomes only`() {
        Host.console
        fun read(path: String) = javaClass.classLoader.getResource("data/majestic-economy/worldgen/$path.json")!!
            .openStream().reader().use { JsonParser.parseReader(it).asJsonObject }
        // FEATURES holds "step id" strings per biome, and single() demands that plains got exactly
        // one addition.
        val added = BiomeModifications.FEATURES[class_2960("minecraft:plains")].orEmpty().single().split(" ")
        assertEquals(listOf("underground_ores", "majestic-economy:majestic_ore"), added)
        // Follows the chain that BiomeModifications.apply reads: the path part of the placed id
        // names its JSON, whose feature field names the configured JSON.
        val placed = read("placed_feature/" + class_2960(added[1]).method_12832())
        val configured = read("configured_feature/" + class_2960(placed["feature"].asString).method_12832())
        assertEquals("majestic-economy:majestic_ore", placed["feature"].asString)
        assertEquals("minecraft:ore", configured["type"].asString)
        val target = configured["config"].asJsonObject["targets"].asJsonArray.single().asJsonObject
        val ore = target["state"].asJsonObject["Name"].asString
        assertEquals("majestic-economy:majestic_ore", ore)
        // The block named by the ore target must also be registered, so worldgen and registration
        // agree on one id.
        assertTrue(class_7923.field_41175.method_10250(class_2960(ore)), ore)
        assertEquals("minecraft:stone_ore_replaceables", target["target"].asJsonObject["tag"].asString)
        assertFalse(BiomeModifications.FEATURES[class_2960("minecraft:nether_wastes")].orEmpty().any { "majestic_ore" in it })
    }
}
