/*
 * Handles bank requests from clients on the server. initialize registers a receiver for
 * BankOperationPacket.TYPE, and each incoming packet is routed by its operation to a deposit,
 * withdraw or transfer handler. Deposits move coins from the player's inventory into
 * BankDataManager, withdrawals turn balance back into coin stacks, and transfers are left entirely
 * to BankDataManager.transfer. Every outcome is reported back as a BankOperationResponsePacket
 * with a message key, a balance and string arguments. The inventory helpers scan slots 0 until
 * method_5439 and match stacks against CustomItems.MAJESTIC_COIN. No request is handled until
 * initialize has run.
 */
package majestic.hud.network

import majestic.hud.data.BankDataManager
import majestic.hud.data.TransferResult
import majestic.hud.item.CustomItems
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222

/**
 * Серверный обработчик сетевых RPC запросов для банковских операций.
 *
 * Использует Fabric Networking API для обработки пакетов операций.
 */
object BankNetworkHandler {

    /**
     * Регистрация обработчика пакетов банковских операций
     */
    fun initialize() {
        // The sender argument is ignored, and replies go out through ServerPlayNetworking.send
        // with the player instead.
        ServerPlayNetworking.registerGlobalReceiver(BankOperationPacket.TYPE) { packet, player, sender ->
            handleBankOperation(packet, player)
        }
    }

    /**
     * Обработка банковской операции
     */
    private fun handleBankOperation(packet: BankOperationPacket, player: class_3222) {
        // The when covers all three BankOperation values, so each decoded packet reaches exactly
        // one handler; targetPlayer is read only for TRANSFER.
        when (packet.operation) {
            BankOperation.DEPOSIT -> handleDeposit(packet.amount, player)
            BankOperation.WITHDRAW -> handleWithdraw(packet.amount, player)
            BankOperation.TRANSFER -> handleTransfer(packet.amount, packet.targetPlayer, player)
        }
    }

    /**
     * Обработка операции пополнения баланса
     */
    private fun handleDeposit(amount: Int, player: class_3222) {
        // Zero and negative amounts are rejected before any inventory slot or balance is touched.
        if (amount <= 0) {
            sendErrorResponse("error.majestic-economy.bank.invalid_amount", player)
            return
        }

        // Removal is attempted only when the total across all slots is enough, e.g. stacks of 40
        // and 64 cover a deposit of 100.
        val coinsInInventory = countCoinsInInventory(player)
        if (coinsInInventory < amount) {
            sendErrorResponse("error.majestic-economy.bank.insufficient_coins", player)
            return
        }

        // Удаляем монеты из инвентаря
        if (removeCoinsFromInventory(player, amount)) {
            // Coins leave the inventory before the balance is credited, so the failure branch
            // below has to give them back.
            val success = BankDataManager.deposit(player.method_5667(), player.method_5477().string, amount)
            if (success) {
                // The balance reported to the client is read back from BankDataManager, not
                // computed here; a missing record gives 0.
                val newBalance = BankDataManager.getBankData(player.method_5667())?.balance ?: 0
                sendSuccessResponse("message.majestic-economy.bank.deposit_success", newBalance, player, amount)
            } else {
                // Откатываем изменения, если не удалось добавить на счет
                addCoinsToInventory(player, amount)
                // The rollback hands back the same number of coins as new stacks, not the original
                // stacks.
                sendErrorResponse("error.majestic-economy.bank.deposit_failed", player)
            }
        } else {
            sendErrorResponse("error.majestic-economy.bank.inventory_error", player)
        }
    }

    /**
     * Обработка операции снятия наличных
     */
    private fun handleWithdraw(amount: Int, player: class_3222) {
        if (amount <= 0) {
            sendErrorResponse("error.majestic-economy.bank.invalid_amount", player)
            return
        }

        // A player with no bank record gets the same reply as one whose balance is too low.
        val bankData = BankDataManager.getBankData(player.method_5667())
        if (bankData == null || bankData.balance < amount) {
            sendErrorResponse("error.majestic-economy.bank.insufficient_funds", player)
            return
        }

        // Проверяем место в инвентаре
        val freeSlots = getFreeInventorySlots(player)
        // This is ceiling division: 130 coins gives (130 + 63) / 64 = 3 slots, and 64 coins gives
        // exactly 1.
        val slotsNeeded = (amount + 63) / 64 // Округляем вверх для стаков по 64
        if (freeSlots < slotsNeeded) {
            sendErrorResponse("error.majestic-economy.bank.no_inventory_space", player)
            return
        }

        // Снимаем со счета
        if (BankDataManager.withdraw(player.method_5667(), player.method_5477().string, amount)) {
            // Добавляем монеты в инвентарь
            addCoinsToInventory(player, amount)
            // As with deposit, the reported balance is read back after the withdrawal.
            val newBalance = BankDataManager.getBankData(player.method_5667())?.balance ?: 0
            sendSuccessResponse("message.majestic-economy.bank.withdraw_success", newBalance, player, amount)
        } else {
            sendErrorResponse("error.majestic-economy.bank.withdraw_failed", player)
        }
    }

    /**
     * Обработка операции перевода
     */
    private fun handleTransfer(amount: Int, targetPlayerName: String, player: class_3222) {
        if (amount <= 0) {
            sendErrorResponse("error.majestic-economy.bank.invalid_amount", player)
            return
        }

        // A blank name is caught here, so BankDataManager.transfer is only called with a non-blank
        // recipient.
        if (targetPlayerName.isBlank()) {
            sendErrorResponse("error.majestic-economy.bank.no_recipient", player)
            return
        }

        // The remaining checks happen inside transfer, and this method only maps each
        // TransferResult to a reply key.
        val result = BankDataManager.transfer(player.method_5667(), player.method_5477().string, targetPlayerName, amount)
        when (result) {
            TransferResult.SUCCESS -> {
                val newBalance = BankDataManager.getBankData(player.method_5667())?.balance ?: 0
                // The sender's reply carries the amount and the recipient name as string
                // arguments, in that order.
                sendSuccessResponse("message.majestic-economy.bank.transfer_success", newBalance, player, amount, targetPlayerName)

                // Уведомляем получателя, если он онлайн
                val targetPlayer = player.field_13995.method_3760().method_14566(targetPlayerName)
                if (targetPlayer != null) {
                    targetPlayer.method_43496(
                        class_2561.method_43469("message.majestic-economy.bank.transfer_received", amount, player.method_5477())
                    )

                    // Отправляем обновление данных банка получателю через сетевой пакет
                    val targetBalance = BankDataManager.getBankData(targetPlayer.method_5667())?.balance ?: 0
                    // This reply has no message key, only the recipient's updated balance, because
                    // the readable notice was already sent just above.
                    val responsePacket = BankOperationResponsePacket(
                        success = true,
                        messageKey = "",
                        newBalance = targetBalance
                    )
                    ServerPlayNetworking.send(targetPlayer, responsePacket)
                }
            }
            TransferResult.INVALID_AMOUNT -> {
                sendErrorResponse("error.majestic-economy.bank.invalid_amount", player)
            }
            TransferResult.SENDER_NOT_FOUND -> {
                sendErrorResponse("error.majestic-economy.bank.sender_not_found", player)
            }
            TransferResult.RECIPIENT_NOT_FOUND -> {
                sendErrorResponse("error.majestic-economy.bank.player_not_found", player)
            }
            TransferResult.INSUFFICIENT_FUNDS -> {
                sendErrorResponse("error.majestic-economy.bank.insufficient_funds", player)
            }
            TransferResult.SAME_PLAYER -> {
                sendErrorResponse("error.majestic-economy.bank.same_player", player)
            }
        }
    }

    /**
     * Подсчёт монет в инвентаре игрока
     */
    private fun countCoinsInInventory(player: class_3222): Int {
        var count = 0
        // Stack counts of every matching slot are summed, so coins spread over several stacks all
        // count.
        for (i in 0 until player.method_31548().method_5439()) {
            val stack = player.method_31548().method_5438(i)
            if (stack.method_7909() == CustomItems.MAJESTIC_COIN) {
                count += stack.method_7947()
            }
        }
        return count
    }

    /**
     * Удаление монет из инвентаря игрока
     */
    private fun removeCoinsFromInventory(player: class_3222, amount: Int): Boolean {
        var remaining = amount
        for (i in 0 until player.method_31548().method_5439()) {
            if (remaining <= 0) break

            val stack = player.method_31548().method_5438(i)
            if (stack.method_7909() == CustomItems.MAJESTIC_COIN) {
                val toTake = minOf(remaining, stack.method_7947())
                // Stacks are shrunk in place in slot order, e.g. taking 50 from stacks of 40 and
                // 64 empties the first and leaves 54 in the second.
                stack.method_7934(toTake)
                remaining -= toTake
            }
        }
        // Returns true only when the full amount was taken; running out of matching stacks leaves
        // remaining above 0.
        return remaining == 0
    }

    /**
     * Добавление монет в инвентарь игрока
     */
    private fun addCoinsToInventory(player: class_3222, amount: Int) {
        var remaining = amount

        while (remaining > 0) {
            // Coins are created in stacks of at most 64, so 130 becomes 64, 64 and 2.
            val stackSize = minOf(remaining, 64)
            val coinStack = class_1799(CustomItems.MAJESTIC_COIN, stackSize)

            // When method_7394 returns false, the same stack goes to player.method_7328, and the
            // loop moves on without retrying.
            if (!player.method_31548().method_7394(coinStack)) {
                player.method_7328(coinStack, false)
            }

            remaining -= stackSize
        }
    }

    /**
     * Получение количества свободных слотов в инвентаре
     */
    private fun getFreeInventorySlots(player: class_3222): Int {
        var freeSlots = 0
        for (i in 0 until player.method_31548().method_5439()) {
            // Only slots whose stack reports method_7960 are counted, so a partly filled coin
            // stack adds no room to the withdrawal check.
            if (player.method_31548().method_5438(i).method_7960()) {
                freeSlots++
            }
        }
        return freeSlots
    }

    /**
     * Отправка ответа об успехе операции
     */
    private fun sendSuccessResponse(messageKey: String, newBalance: Int, player: class_3222, vararg args: Any) {
        // Arguments of any type are turned into strings with toString, so numbers reach the client
        // as text.
        val responsePacket = BankOperationResponsePacket(
            success = true,
            messageKey = messageKey,
            newBalance = newBalance,
            args = args.map { it.toString() }.toTypedArray()
        )
        ServerPlayNetworking.send(player, responsePacket)
    }

    /**
     * Отправка ответа об ошибке операции
     */
    private fun sendErrorResponse(messageKey: String, player: class_3222, vararg args: Any) {
        // Error replies always carry a balance of 0, not the player's real balance.
        val responsePacket = BankOperationResponsePacket(
            success = false,
            messageKey = messageKey,
            newBalance = 0,
            args = args.map { it.toString() }.toTypedArray()
        )
        ServerPlayNetworking.send(player, responsePacket)
    }
}
