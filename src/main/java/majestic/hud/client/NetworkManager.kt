/*
 * Turns server packets about play time, daily rewards, bank operations and marketplace actions
 * into HUD updates, player messages, sounds and changes to an open SimpleAtmScreen. Receivers
 * exist only after initialize has run. requestReward is the one outbound path: it sends a
 * ClaimRewardPacket, and the answer comes back through the RewardClaimedPacket receiver. The only
 * state shared between handlers is the current screen. Balance, transaction and market updates
 * reach SimpleAtmScreen only while it is the current screen; otherwise they are dropped.
 */
package majestic.hud.client

import majestic.hud.data.Transaction
import majestic.hud.data.TransactionType
import majestic.hud.network.BankOperationResponsePacket
import majestic.hud.network.ClaimRewardPacket
import majestic.hud.network.MarketplaceResponsePacket
import majestic.hud.network.MarketplaceUpdatePacket
import majestic.hud.network.OpenAtmScreenPacket
import majestic.hud.network.PlayerTimeUpdatePacket
import majestic.hud.network.RewardClaimedPacket
import majestic.hud.screen.SimpleAtmScreen
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_3417
import net.minecraft.class_3419

@Environment(EnvType.CLIENT)
object NetworkManager {

    /**
     * Registers six global receivers. Each one reads its packet and calls into DailyRewardHud, the
     * current screen or the local player, and none of them keeps state in this object.
     */
    fun initialize() {
        // Passes the three packet values to DailyRewardHud unchanged.
        ClientPlayNetworking.registerGlobalReceiver(PlayerTimeUpdatePacket.TYPE) { packet, player, sender ->
            DailyRewardHud.updatePlayerTime(
                packet.playTimeToday,
                packet.requiredTime,
                packet.rewardClaimed
            )
        }

        ClientPlayNetworking.registerGlobalReceiver(RewardClaimedPacket.TYPE) { packet, player, sender ->
            // UI обработка сообщений о получении наград
            val client = class_310.method_1551()
            // On success the message is shown with a prefix and a sound is played; on failure only
            // the message is shown, with no sound.
            if (packet.success) {
                // The safe call means that when field_1724 is null, both the message and the sound
                // are skipped without error.
                client.field_1724?.method_7353(
                    class_2561.method_43470("§a§l${packet.message}"),
                    true
                )
                client.field_1724?.method_17356(
                    class_3417.field_14709,
                    class_3419.field_15248,
                    0.5f,
                    1.0f
                )
            } else {
                client.field_1724?.method_7353(
                    class_2561.method_43470("§c${packet.message}"),
                    true
                )
            }
        }

        ClientPlayNetworking.registerGlobalReceiver(BankOperationResponsePacket.TYPE) { packet, player, sender ->
            // UI обработка ответов банковских операций
            val client = class_310.method_1551()
            if (packet.success) {
                // The key is resolved with its args before the prefix is chosen. The prefix is
                // picked by substring match on the key, and the first matching branch wins.
                val localizedMessage = class_2561.method_43469(packet.messageKey, *packet.args).string
                val message = when {
                    packet.messageKey.contains("deposit") -> "§a✅ $localizedMessage"
                    packet.messageKey.contains("withdraw") -> "§a💸 $localizedMessage"
                    // The transfer checks come after deposit and withdraw, so a key containing
                    // both "deposit" and "transfer_received" is treated as a deposit.
                    packet.messageKey.contains("transfer_success") -> "§a📨 $localizedMessage"
                    packet.messageKey.contains("transfer_received") -> "§2💰 $localizedMessage"
                    else -> "§a✅ $localizedMessage"
                }
                client.field_1724?.method_7353(
                    class_2561.method_43470(message),
                    true
                )
                
                // Обновляем экран
                val currentScreen = client.field_1755
                // The balance, transaction list and history are touched only while the ATM screen
                // is open.
                if (currentScreen is SimpleAtmScreen) {
                    currentScreen.updateBalance(packet.newBalance)
                    
                    // Определяем тип транзакции
                    val transactionType = when {
                        packet.messageKey.contains("deposit") -> TransactionType.DEPOSIT
                        packet.messageKey.contains("withdraw") -> TransactionType.WITHDRAW
                        packet.messageKey.contains("transfer_success") -> TransactionType.TRANSFER_OUT
                        packet.messageKey.contains("transfer_received") -> TransactionType.TRANSFER_IN
                        else -> TransactionType.DEPOSIT
                    }
                    
                    // Извлекаем сумму из аргументов
                    val amount = packet.args.firstOrNull()?.toIntOrNull() ?: 0
                    // The amount is read from the first arg only. Args ["250", "name"] log 250.
                    // Args ["name", "250"] parse to null, then 0, so no transaction is added,
                    // although the balance was already updated above. Zero or negative amounts are
                    // also skipped.
                    if (amount > 0) {
                        val transaction = Transaction(
                            type = transactionType,
                            amount = amount,
                            description = localizedMessage
                        )
                        currentScreen.addTransaction(transaction)
                    }
                }
                
                // Звуковое подтверждение
                val sound = when {
                    packet.messageKey.contains("deposit") -> class_3417.field_14627
                    packet.messageKey.contains("withdraw") -> class_3417.field_15197
                    // Matches the broader "transfer", so transfer_success and transfer_received
                    // share field_14815.
                    packet.messageKey.contains("transfer") -> class_3417.field_14815
                    else -> class_3417.field_14627
                }
                client.field_1724?.method_17356(sound, class_3419.field_15248, 0.7f, 1.2f)
            } else {
                // The failure path shows the resolved error and plays a lower-pitched sound, and
                // it leaves the screen untouched.
                val localizedErrorMessage = class_2561.method_43469(packet.messageKey, *packet.args).string
                client.field_1724?.method_7353(
                    class_2561.method_43470("§c❌ $localizedErrorMessage"),
                    true
                )
                client.field_1724?.method_17356(
                    class_3417.field_15008,
                    class_3419.field_15248,
                    0.6f,
                    0.8f
                )
            }
        }

        ClientPlayNetworking.registerGlobalReceiver(OpenAtmScreenPacket.TYPE) { packet, player, sender ->
            val client = class_310.method_1551()
            // The screen is built and opened inside client.execute. toMutableList hands the screen
            // new lists, so the screen can change them without touching the packet's lists.
            client.execute {
                client.method_1507(SimpleAtmScreen(
                    packet.playerBalance,
                    packet.transactions.toMutableList(),
                    packet.marketItems.toMutableList()
                ))
            }
        }

        ClientPlayNetworking.registerGlobalReceiver(MarketplaceResponsePacket.TYPE) { packet, player, sender ->
            // UI обработка ответов маркетплейса
            val client = class_310.method_1551()
            if (packet.success) {
                val localizedMessage = class_2561.method_43469(packet.messageKey, *packet.args).string
                val message = when {
                    packet.messageKey.contains("listed") -> "§a🛒 $localizedMessage"
                    packet.messageKey.contains("bought") -> "§a💰 $localizedMessage"
                    packet.messageKey.contains("removed") -> "§a📤 $localizedMessage"
                    else -> "§a✅ $localizedMessage"
                }
                client.field_1724?.method_7353(class_2561.method_43470(message), true)
                
                // Обновляем баланс на экране банкомата
                val currentScreen = client.field_1755
                if (currentScreen is SimpleAtmScreen) {
                    // A newBalance of 0 or below leaves the shown balance as it was. For example,
                    // a result of exactly 0 is not written to the screen.
                    if (packet.newBalance > 0) {
                        currentScreen.updateBalance(packet.newBalance)
                    }
                }
                
                // Every marketplace success plays the same sound, whatever the key.
                client.field_1724?.method_17356(
                    class_3417.field_14815, 
                    class_3419.field_15248, 
                    0.7f, 
                    1.2f
                )
            } else {
                val localizedErrorMessage = class_2561.method_43469(packet.messageKey, *packet.args).string
                client.field_1724?.method_7353(class_2561.method_43470("§c❌ $localizedErrorMessage"), true)
                client.field_1724?.method_17356(
                    class_3417.field_15008, 
                    class_3419.field_15248, 
                    0.6f, 
                    0.8f
                )
            }
        }

        ClientPlayNetworking.registerGlobalReceiver(MarketplaceUpdatePacket.TYPE) { packet, player, sender ->
            val client = class_310.method_1551()
            val currentScreen = client.field_1755
            if (currentScreen is SimpleAtmScreen) {
                // The market list is replaced only while the ATM screen is open. Otherwise the
                // update is lost, and the screen gets its items from the next OpenAtmScreenPacket.
                currentScreen.updateMarketItems(packet.items)
            }
        }
    }

    fun requestReward() {
        // When canSend is false the claim is dropped silently, with no message to the player.
        if (ClientPlayNetworking.canSend(ClaimRewardPacket.TYPE)) {
            ClientPlayNetworking.send(ClaimRewardPacket())
        }
    }
}
