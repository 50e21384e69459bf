package majestic.hud.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2522
import net.minecraft.class_5218
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

/**
 * Manager class for handling marketplace operations
 */
object MarketplaceManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val marketItems = ConcurrentHashMap<String, MarketItem>()
    private var dataFile: File? = null
    private var server: MinecraftServer? = null
    /**
     * Listings sort by their parsed time, as the timestamp text puts the day first.
     */
    private val newestFirst = compareByDescending<MarketItem> { LocalDateTime.parse(it.timestamp, MarketItem.TIMESTAMP_FORMAT) }
    
    /**
     * Initialize the marketplace manager with the server instance
     */
    fun initialize(server: MinecraftServer) {
        val firstStart = this.server == null
        this.server = server
        // Data lives under the world's save directory in a "majestic-economy" folder, so each
        // world keeps its own marketplace.
        val dataDir = server.method_27050(class_5218.field_24188).resolve("majestic-economy")
        dataFile = dataDir.resolve("marketplace_data.json").toFile()
        
        // Loaded entries replace the previous world's listings; the stop handler is registered on
        // the first server start only, and another world opened in the same game reuses it.
        marketItems.clear()
        loadData()
        
        // Register server stopping event to save data
        if (firstStart) ServerLifecycleEvents.SERVER_STOPPING.register { 
            saveData()
        }
    }
    
    /**
     * List an item on the marketplace
     */
    fun listItem(sellerUuid: UUID, sellerName: String, itemStack: class_1799, price: Int): MarketItem? {
        // Empty stacks and non-positive prices are rejected with null, so every stored listing has
        // a positive price.
        if (itemStack.method_7960() || price <= 0) return null
        
        // Serialize ItemStack to NBT string  
        val itemData = itemStack.method_7953(class_2487()).toString()
        // The registry id is stored alongside the NBT so listings stay identifiable even if
        // itemData cannot be turned back into a stack.
        val itemId = class_7923.field_41178.method_10221(itemStack.method_7909()).toString()
        val itemName = itemStack.method_7954().string
        
        val marketItem = MarketItem(
            sellerUuid = sellerUuid,
            sellerName = sellerName,
            itemData = itemData,
            itemName = itemName,
            itemId = itemId,
            itemCount = itemStack.method_7947(),
            price = price
        )
        
        marketItems[marketItem.id] = marketItem
        saveData()
        return marketItem
    }
    
    /**
     * Buy an item from the marketplace
     */
    fun buyItem(itemId: String, buyerUuid: UUID, buyerName: String): BuyResult {
        // Lookup, checks, payment and removal are separate steps with no lock, so two concurrent
        // buyers can both pass the lookup before either removes the listing.
        val marketItem = marketItems[itemId] ?: return BuyResult.ITEM_NOT_FOUND
        
        // Check if buyer is not the seller
        if (marketItem.sellerUuid == buyerUuid) {
            return BuyResult.CANNOT_BUY_OWN_ITEM
        }
        
        // Check if buyer has enough money
        val buyerData = BankDataManager.getBankData(buyerUuid)
        // A buyer with no bank record is treated as having no funds rather than as an error.
        if (buyerData == null || buyerData.balance < marketItem.price) {
            return BuyResult.INSUFFICIENT_FUNDS
        }
        
        // Execute transaction
        val success = BankDataManager.marketplacePurchase(
            buyerUuid = buyerUuid,
            buyerName = buyerName,
            sellerUuid = marketItem.sellerUuid,
            sellerName = marketItem.sellerName,
            amount = marketItem.price,
            itemName = marketItem.itemName
        )
        
        // The listing stays up when the transfer fails, so the buyer may retry.
        if (!success) {
            return BuyResult.TRANSFER_FAILED
        }
        
        // Remove item from marketplace
        marketItems.remove(itemId)
        saveData()
        
        return BuyResult.SUCCESS
    }
    
    /**
     * Remove an item from the marketplace (only by seller)
     */
    fun removeItem(itemId: String, sellerUuid: UUID): Boolean {
        val marketItem = marketItems[itemId] ?: return false
        
        // Check if player is the seller
        if (marketItem.sellerUuid != sellerUuid) {
            return false
        }
        
        marketItems.remove(itemId)
        saveData()
        return true
    }
    
    /**
     * Get all items in the marketplace
     */
    fun getAllItems(): List<MarketItem> {
        // Newest listings come first; each call returns a fresh snapshot list.
        return marketItems.values.sortedWith(newestFirst)
    }
    
    /**
     * Get items by seller
     */
    fun getSellerItems(sellerUuid: UUID): List<MarketItem> {
        return marketItems.values.filter { it.sellerUuid == sellerUuid }.sortedWith(newestFirst)
    }
    
    /**
     * Search items by name
     */
    fun searchItems(query: String): List<MarketItem> {
        return marketItems.values.filter { 
            it.itemName.contains(query, ignoreCase = true) 
        }.sortedWith(newestFirst)
    }
    
    /**
     * Deserialize ItemStack from string
     */
    fun deserializeItemStack(itemData: String): class_1799? {
        return try {
            // Blank or "{}" data means no item and yields null without parsing.
            if (itemData.isEmpty() || itemData == "{}") {
                null
            } else {
                val nbtCompound = class_2522.method_10718(itemData)
                if (nbtCompound != null) {
                    val itemStack = class_1799.method_7915(nbtCompound)
                    // Parsed stacks that come out empty, such as an unknown item id, are reported
                    // as null.
                    if (itemStack.method_7960()) null else itemStack
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // Any parse failure is logged and swallowed; callers only see null.
            println("Error deserializing ItemStack: ${e.message}")
            null
        }
    }
    
    /**
     * Load marketplace data from file
     */
    private fun loadData() {
        val file = dataFile ?: return
        
        try {
            if (file.exists()) {
                FileReader(file).use { reader ->
                    val storage = gson.fromJson(reader, MarketplaceStorage::class.java)
                    // A file holding only "null" or lacking "items" loads nothing instead of
                    // failing.
                    storage?.items?.forEach { item ->
                        marketItems[item.id] = item
                    }
                }
            }
        } catch (e: Exception) {
            println("Error loading marketplace data: ${e.message}")
            e.printStackTrace()
        }
    }
    
    /**
     * Save marketplace data to file
     */
    private fun saveData() {
        val file = dataFile ?: return
        
        try {
            file.parentFile?.mkdirs()
            // FileWriter truncates first, so a failure mid-write leaves a partial file that the
            // next load will reject.
            FileWriter(file).use { writer ->
                val storage = MarketplaceStorage(marketItems.values.toMutableList())
                gson.toJson(storage, writer)
            }
        } catch (e: Exception) {
            println("Error saving marketplace data: ${e.message}")
            e.printStackTrace()
        }
    }
}
