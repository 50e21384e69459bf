/*
 * Client entry point that starts client packet handling, the daily reward HUD and key bindings. It
 * then binds CoiningTableMenu.COINING_TABLE_MENU_TYPE to the CoiningTableScreen constructor, so
 * opening that menu builds the screen, and puts CustomBlocks.ATM_BLOCK on the layer returned by
 * class_1921.method_23581.
 */
package majestic.hud

import majestic.hud.block.CustomBlocks
import majestic.hud.client.DailyRewardHud
import majestic.hud.client.KeyBindings
import majestic.hud.client.NetworkManager
import majestic.hud.screen.CoiningTableMenu
import majestic.hud.screen.CoiningTableScreen

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap
import net.minecraft.class_1921
import net.minecraft.class_3929

import org.slf4j.LoggerFactory

@Environment(EnvType.CLIENT)
object MajesticHudClient : ClientModInitializer {
    private val logger = LoggerFactory.getLogger("majestic-economy-client")

    override fun onInitializeClient() {
        logger.info("Majestic Economy Client loading...")

        // Инициализируем систему сетевых пакетов
        NetworkManager.initialize()

        // Инициализируем HUD для ежедневных наград
        DailyRewardHud.initialize()
        
        // Инициализируем клавиши
        KeyBindings.initialize()
        
        // Register Coining Table screen
        class_3929.method_17542(
            CoiningTableMenu.COINING_TABLE_MENU_TYPE,
            ::CoiningTableScreen
        )
        
        // Register block render layer for ATM block (cutout_mipped for transparency)
        BlockRenderLayerMap.INSTANCE.putBlock(CustomBlocks.ATM_BLOCK, class_1921.method_23581())

        logger.info("Majestic Economy Client loaded successfully!")
    }
}
