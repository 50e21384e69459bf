/*
 * Registers two client key bindings when the object first loads and, through initialize, polls
 * both at the end of every client tick. The first flips the DailyRewardHud panel's visibility and
 * the second asks NetworkManager for the reward.
 */
package majestic.hud.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_304
import net.minecraft.class_3675
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object KeyBindings {
    /**
     * Defaults to F7; registration happens in the object initializer, so it runs once, on first
     * reference.
     */
    private val TOGGLE_HUD_KEY = KeyBindingHelper.registerKeyBinding(
        class_304(
            "key.majestic-economy.toggle_hud",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F7,
            "category.majestic-economy"
        )
    )

    /**
     * Registered like the toggle key; defaults to F8 and asks the server for the daily reward.
     */
    private val CLAIM_REWARD_KEY = KeyBindingHelper.registerKeyBinding(
        class_304(
            "key.majestic-economy.claim_reward",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F8,
            "category.majestic-economy"
        )
    )

    fun initialize() {
        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { client ->
            while (TOGGLE_HUD_KEY.method_1436()) {
                DailyRewardHud.toggleVisibility()
            }
            // Each true result sends one reward request, with no deduplication within the tick.
            while (CLAIM_REWARD_KEY.method_1436()) {
                NetworkManager.requestReward()
            }
        })
    }
}
