/*
 * Serves marketplace requests on the server by routing each incoming operation packet to a list,
 * buy or remove handler. Each handler checks the request, hands the work to MarketplaceManager,
 * moves item stacks between the player's inventory and the market, and answers with a response
 * packet. A successful response is followed by a full listing update sent to the same player,
 * built from copies whose item data is blanked. Buy and remove look up the listing before calling
 * the manager, so its stored item data, name, price and seller are still at hand afterwards.
 */
package majestic.hud.network

import majestic.hud.data.BankDataManager
import majestic.hud.data.BuyResult
import majestic.hud.data.MarketplaceManager
import majestic.hud.item.CustomItems
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222

object MarketplaceNetworkHandler {
    /**
     * No operation packet is handled until this runs, because it registers the only receiver that
     * calls handleMarketplaceOperation.
     */
    fun initialize() {
        ServerPlayNetworking.registerGlobalReceiver(MarketplaceOperationPacket.TYPE) { packet, player, _ ->
            handleMarketplaceOperation(packet, player)
        }
    }
    
    private fun handleMarketplaceOperation(packet: MarketplaceOperationPacket, player: class_3222) {
        // The when covers all three enum values, so every packet reaches exactly one handler;
        // listing uses only the price, while buying and removing use only the item id.
        when (packet.operation) {
            MarketplaceOperation.LIST_ITEM -> handleListItem(packet.price, player)
            MarketplaceOperation.BUY_ITEM -> handleBuyItem(packet.itemId, player)
            MarketplaceOperation.REMOVE_ITEM -> handleRemoveItem(packet.itemId, player)
        }
    }
    
    private fun handleListItem(price: Int, player: class_3222) {
        // Zero and negative prices are refused before the inventory is touched, so a rejected
        // listing never costs the player the held stack.
        if (price <= 0) {
            sendMarketplaceResponse(false, "error.majestic-economy.marketplace.invalid_price", player)
            return
        }
        
        // Get the item the player is holding in their hand
        val heldItem = player.method_6047()
        
        // A held stack for which method_7960 is true gets the no_item error, and nothing is
        // listed.
        if (heldItem.method_7960()) {
            sendMarketplaceResponse(false, "error.majestic-economy.marketplace.no_item", player)
            return
        }
        
        // Don't allow selling majestic coins
        if (heldItem.method_7909() == CustomItems.MAJESTIC_COIN) {
            sendMarketplaceResponse(false, "error.majestic-economy.marketplace.cannot_sell_currency", player)
            return
        }
        
        // A null result from listItem means the listing was not created, and the branch below then
        // leaves the inventory as it was.
        val marketItem = MarketplaceManager.listItem(
            player.method_5667(),
            player.method_5477().string,
            heldItem.method_7972(),
            price
        )
        
        if (marketItem != null) {
            // Remove item from player's inventory
            player.method_31548().method_5447(player.method_31548().field_7545, class_1799.field_8037)
            // The price goes through the vararg and is turned into text, so a price of 50 reaches
            // the client as the argument "50", with newBalance left at 0.
            sendMarketplaceResponse(true, "message.majestic-economy.marketplace.item_listed", player, 0, price)
        } else {
            sendMarketplaceResponse(false, "error.majestic-economy.marketplace.list_failed", player)
        }
    }
    
    private fun handleBuyItem(itemId: String, player: class_3222) {
        val allItems = MarketplaceManager.getAllItems()
        // The listing is captured before buyItem runs, because its itemData, name, price and
        // sellerUuid are all needed after the purchase.
        val marketItem = allItems.find { it.id == itemId }
        
        val result = MarketplaceManager.buyItem(itemId, player.method_5667(), player.method_5477().string)
        
        when (result) {
            BuyResult.SUCCESS -> {
                // Give item to player
                if (marketItem != null) {
                    val itemStack = MarketplaceManager.deserializeItemStack(marketItem.itemData)
                    if (itemStack != null && !itemStack.method_7960()) {
                        if (!player.method_31548().method_7394(itemStack)) {
                            // If inventory is full, drop the item
                            player.method_7328(itemStack, false)
                        }
                    } else {
                        // This error response is sent, and the code then continues to the success
                        // response below.
                        sendMarketplaceResponse(false, "error.majestic-economy.marketplace.item_deserialize", player)
                    }
                }
                
                // The balance is read after the purchase has been processed; a player with no bank
                // data is reported as having 0.
                val newBalance = BankDataManager.getBankData(player.method_5667())?.balance ?: 0
                // newBalance is passed by name because the vararg args come after it, so this
                // message carries no arguments.
                sendMarketplaceResponse(true, "message.majestic-economy.marketplace.item_bought", player, newBalance = newBalance)
                
                // Notify seller
                if (marketItem != null) {
                    // The seller is looked up on the buyer's server by the UUID stored in the
                    // listing, and only a non-null result gets the message.
                    val seller = player.field_13995.method_3760().method_14602(marketItem.sellerUuid)
                    if (seller != null) {
                        // The sold message gets the item name and price as arguments, read from
                        // the listing captured before the purchase.
                        seller.method_43496(
                            class_2561.method_43469("message.majestic-economy.marketplace.item_sold", 
                                marketItem.itemName, marketItem.price))
                    }
                }
            }
            BuyResult.ITEM_NOT_FOUND -> {
                sendMarketplaceResponse(false, "error.majestic-economy.marketplace.not_found", player)
            }
            BuyResult.CANNOT_BUY_OWN_ITEM -> {
                sendMarketplaceResponse(false, "error.majestic-economy.marketplace.buy_own_item", player)
            }
            // The funds and transfer failures reuse the bank's error keys, not the marketplace
            // ones.
            BuyResult.INSUFFICIENT_FUNDS -> {
                sendMarketplaceResponse(false, "error.majestic-economy.bank.insufficient_funds", player)
            }
            BuyResult.TRANSFER_FAILED -> {
                sendMarketplaceResponse(false, "error.majestic-economy.bank.transfer_failed", player)
            }
        }
    }
    
    private fun handleRemoveItem(itemId: String, player: class_3222) {
        val allItems = MarketplaceManager.getAllItems()
        val marketItem = allItems.find { it.id == itemId }
        
        // removeItem receives the requesting player's UUID along with the id, and its boolean
        // alone decides whether the manager reports success.
        val success = MarketplaceManager.removeItem(itemId, player.method_5667())
        
        // If the listing was not found before removal, the player gets remove_failed even when
        // removeItem returned true, and no stack is returned.
        if (success && marketItem != null) {
            // Give item back to player
            val itemStack = MarketplaceManager.deserializeItemStack(marketItem.itemData)
            // Unlike buying, a stack that cannot be deserialized here is skipped without an error,
            // and item_removed is still sent.
            if (itemStack != null && !itemStack.method_7960()) {
                if (!player.method_31548().method_7394(itemStack)) {
                    // If inventory is full, drop the item
                    player.method_7328(itemStack, false)
                }
            }
            
            sendMarketplaceResponse(true, "message.majestic-economy.marketplace.item_removed", player)
        } else {
            sendMarketplaceResponse(false, "error.majestic-economy.marketplace.remove_failed", player)
        }
    }
    
    private fun sendMarketplaceResponse(success: Boolean, messageKey: String, player: class_3222, 
                                      newBalance: Int = 0, 
                                      vararg args: Any) {
        // Every argument is sent as its toString form, so numbers such as a price of 50 travel as
        // "50".
        val stringArgs = args.map { it.toString() }.toTypedArray()
        val response = MarketplaceResponsePacket(success, messageKey, newBalance, stringArgs)
        ServerPlayNetworking.send(player, response)
        
        // Also send updated marketplace list
        if (success) {
            // Only successful responses trigger the listing update, so the player's view is
            // refreshed after each change that went through.
            sendMarketplaceUpdate(player)
        }
    }
    
    private fun sendMarketplaceUpdate(player: class_3222) {
        // Each listing is copied with an empty itemData, so the entries held by MarketplaceManager
        // keep their stored data.
        val allItems = MarketplaceManager.getAllItems().map { marketItem ->
            // Item data is not sent to the client
            marketItem.copy(itemData = "")
        }
        val update = MarketplaceUpdatePacket(allItems)
        ServerPlayNetworking.send(player, update)
    }
}
