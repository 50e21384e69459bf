package majestic.hud.block

import majestic.hud.data.BankDataManager
import majestic.hud.data.MarketplaceManager
import majestic.hud.network.OpenAtmScreenPacket

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1657
import net.minecraft.class_2338
import net.minecraft.class_2586
import net.minecraft.class_2680
import net.minecraft.class_3222

class AtmBlockEntity(pos: class_2338, state: class_2680) : class_2586(BlockEntityTypes.ATM, pos, state) {

    fun openAtmScreen(player: class_3222) {
        // Get player's bank data
        val playerData = BankDataManager.getOrCreateBankData(player.method_5667(), player.method_5477().string)
        
        // Get all marketplace items
        val allItems = MarketplaceManager.getAllItems().map { item ->
            // Item data is not sent to the client; the seller name picks the player's own listings
            item.copy(itemData = "")
        }
        
        // Send packet to open ATM screen
        val packet = OpenAtmScreenPacket(
            playerBalance = playerData.balance,
            transactions = playerData.transactions,
            marketItems = allItems
        )
        
        ServerPlayNetworking.send(player, packet)
    }

    /**
     * Valid only while this exact entity is still at its position and the player is within 8
     * blocks of its centre, since 64 is the squared distance.
     */
    fun stillValid(player: class_1657): Boolean {
        return field_11863?.method_8321(method_11016()) == this && 
               player.method_5649(method_11016().method_10263() + 0.5, method_11016().method_10264() + 0.5, method_11016().method_10260() + 0.5) <= 64.0
    }
}
