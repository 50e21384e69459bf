/*
 * Keeps each player's bank account in a concurrent map keyed by UUID and mirrors it to a JSON file
 * in a subfolder of the directory the server returns. initialize must run first: it sets the file
 * and reloads the map, and until then loadData and saveData return early. Every successful balance
 * change updates the record, appends a transaction and then rewrites the whole file.
 */
package majestic.hud.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.minecraft.class_5218
import net.minecraft.server.MinecraftServer

object BankDataManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * loadData fills this map and saveData writes all of its values, so it is the only copy the
     * file is built from.
     */
    private val bankData = ConcurrentHashMap<UUID, PlayerBankData>()
    private var dataFile: File? = null
    private var server: MinecraftServer? = null

    fun initialize(server: MinecraftServer) {
        // The stop handler is registered on the first server start only; another world opened in
        // the same game reuses it.
        val firstStart = this.server == null
        this.server = server
        val worldDir = server.method_27050(class_5218.field_24188)
        val dataDir = worldDir.resolve("majestic-economy")
        dataFile = dataDir.resolve("bank_data.json").toFile()
        // Clearing first stops accounts from a previously opened world from mixing into this one.
        bankData.clear()
        loadData()
        if (firstStart) ServerLifecycleEvents.SERVER_STOPPING.register { saveData() }
    }

    fun getOrCreateBankData(playerId: UUID, playerName: String): PlayerBankData {
        // computeIfAbsent creates the record at most once per UUID; the name is then overwritten
        // on every call, so findPlayerByName matches the latest name. Nothing is saved here.
        return bankData.computeIfAbsent(playerId) {
            PlayerBankData(playerId = playerId, playerName = playerName)
        }.also { it.playerName = playerName }
    }

    fun getBankData(playerId: UUID): PlayerBankData? = bankData[playerId]

    fun findPlayerByName(playerName: String): PlayerBankData? {
        // Linear, case-insensitive scan returning the first match, so "steve" finds a record
        // stored as "Steve".
        return bankData.values.find { it.playerName.equals(playerName, ignoreCase = true) }
    }

    fun deposit(playerId: UUID, playerName: String, amount: Int): Boolean {
        if (amount <= 0) return false
        // Unlike withdraw, deposit opens an account for an unknown player.
        val data = getOrCreateBankData(playerId, playerName)
        data.balance += amount
        data.addTransaction(Transaction(type = TransactionType.DEPOSIT, amount = amount, description = "Account deposit"))
        saveData()
        return true
    }

    fun withdraw(playerId: UUID, playerName: String, amount: Int): Boolean {
        if (amount <= 0) return false
        val data = getBankData(playerId) ?: return false
        if (data.balance < amount) return false
        data.balance -= amount
        data.addTransaction(Transaction(type = TransactionType.WITHDRAW, amount = amount, description = "Account withdrawal"))
        saveData()
        return true
    }

    fun transfer(fromPlayerId: UUID, fromPlayerName: String, toPlayerName: String, amount: Int): TransferResult {
        // The first failing check wins: sending 50 from a balance of 20 to an unknown name reports
        // INSUFFICIENT_FUNDS, not RECIPIENT_NOT_FOUND.
        if (amount <= 0) return TransferResult.INVALID_AMOUNT
        val fromData = getBankData(fromPlayerId) ?: return TransferResult.SENDER_NOT_FOUND
        if (fromData.balance < amount) return TransferResult.INSUFFICIENT_FUNDS
        val toData = findPlayerByName(toPlayerName) ?: return TransferResult.RECIPIENT_NOT_FOUND
        // The recipient is found by name, so entering one's own name is caught here by comparing
        // UUIDs.
        if (fromData.playerId == toData.playerId) return TransferResult.SAME_PLAYER

        fromData.balance -= amount
        toData.balance += amount
        fromData.addTransaction(Transaction(type = TransactionType.TRANSFER_OUT, amount = amount, description = "Transfer to ${toData.playerName}", toPlayer = toData.playerName))
        toData.addTransaction(Transaction(type = TransactionType.TRANSFER_IN, amount = amount, description = "Transfer from ${fromData.playerName}", fromPlayer = fromData.playerName))
        saveData()
        return TransferResult.SUCCESS
    }

    fun marketplacePurchase(buyerUuid: UUID, buyerName: String, sellerUuid: UUID, sellerName: String, amount: Int, itemName: String): Boolean {
        if (amount <= 0) return false
        val buyerData = getBankData(buyerUuid) ?: return false
        if (buyerData.balance < amount) return false
        // The seller's account is created if missing, whereas the buyer must already have one.
        val sellerData = getOrCreateBankData(sellerUuid, sellerName)

        buyerData.balance -= amount
        // Here toPlayer and fromPlayer hold the item name.
        buyerData.addTransaction(Transaction(type = TransactionType.MARKETPLACE_PURCHASE, amount = amount, description = "Purchase: $itemName", toPlayer = itemName))
        sellerData.balance += amount
        sellerData.addTransaction(Transaction(type = TransactionType.MARKETPLACE_SALE, amount = amount, description = "Sale: $itemName", fromPlayer = itemName))
        saveData()
        return true
    }

    private fun loadData() {
        val file = dataFile ?: return
        try {
            if (file.exists()) {
                // The whole array is parsed before any entry is stored, so a malformed file leaves
                // the map empty. Duplicate UUIDs keep the last entry.
                FileReader(file).use { reader ->
                    gson.fromJson(reader, Array<PlayerBankData>::class.java)?.forEach { data ->
                        bankData[data.playerId] = data
                    }
                }
            }
        } catch (e: Exception) {
            println("Error loading bank data: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun saveData() {
        val file = dataFile ?: return
        try {
            // Creates the subfolder on the first save. Write errors are only printed, so the
            // in-memory balances can get ahead of the file.
            file.parentFile?.mkdirs()
            FileWriter(file).use { writer -> gson.toJson(bankData.values.toTypedArray(), writer) }
        } catch (e: Exception) {
            println("Error saving bank data: ${e.message}")
            e.printStackTrace()
        }
    }
}
