/*
 * Checks in one test that starting the shared Host has run the loader's entrypoints. Every block,
 * item, block entity, sound, menu type, command, packet receiver, key binding, render layer and
 * ore feature must be registered. The default reward config file must exist, and the
 * data-generator entrypoint must run without throwing.
 */
package majestic.hud

import majestic.hud.block.CustomBlocks
import majestic.hud.network.BankOperationPacket
import majestic.hud.network.ClaimRewardPacket
import majestic.hud.network.MarketplaceOperationPacket
import net.fabricmc.fabric.api.biome.v1.BiomeModifications
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LoadingTest {
    /**
     * Every id checked here is in the majestic-economy namespace.
     */
    private fun id(path: String) = class_2960("majestic-economy", path)

    @Test
    fun `the loader's entrypoints register everything the mod offers`() {
        // Touching console starts the host, so the entrypoints have run before any check.
        Host.console
        for (block in listOf("majestic_ore", "atm_block", "coining_table")) {
            // Looking the block up by id and asking its id back shows it is registered under that
            // id. Each block must also have an item under the same id.
            assertEquals(id(block), class_7923.field_41175.method_10221(class_7923.field_41175.method_10223(id(block))))
            assertTrue(class_7923.field_41178.method_10250(id(block)), block)
        }
        for (item in listOf("majestic_coin", "majestic_ingot", "raw_majestic_ore")) assertTrue(class_7923.field_41178.method_10250(id(item)), item)
        assertTrue(class_7923.field_41181.method_10250(id("coining_table")) && class_7923.field_41181.method_10250(id("atm_block")))
        assertTrue(class_7923.field_41172.method_10250(id("coining_table_craft")))
        assertTrue(class_7923.field_41187.method_10250(id("coining_table")))
        assertTrue(Host.run("givedonate").contains("incomplete"), "the givedonate command is known")
        for (type in listOf(BankOperationPacket.TYPE, MarketplaceOperationPacket.TYPE, ClaimRewardPacket.TYPE)) {
            assertTrue(ServerPlayNetworking.canReceive(type), type.id.toString())
        }
        // Both key bindings must be present in this order: the HUD toggle first, then the reward
        // claim.
        assertEquals(listOf("key.majestic-economy.toggle_hud", "key.majestic-economy.claim_reward"), KeyBindingHelper.REGISTERED.map { it.method_1431() })
        assertEquals("cutout_mipped", BlockRenderLayerMap.INSTANCE.layers[CustomBlocks.ATM_BLOCK]?.name)
        // Plains is the biome checked for the ore feature in the underground ores step.
        assertEquals(listOf("underground_ores majestic-economy:majestic_ore"), BiomeModifications.FEATURES[class_2960("minecraft:plains")])
        assertTrue(Host.dir.resolve("config/majestic-economy/daily_rewards.json").toFile().exists())
        // single() fails unless there is exactly one fabric-datagen entrypoint.
        val datagen = FabricLoader.getInstance().entrypointClasses("fabric-datagen").single()
        (FabricLoader.instance(datagen) as DataGeneratorEntrypoint).onInitializeDataGenerator(FabricDataGenerator())
    }
}
