/*
 * Loads the daily reward settings from a pretty-printed JSON file in the mod's folder under the
 * Fabric config directory, and caches the result. Reading config loads the file on first access,
 * and later reads return the cached object. If the file is missing, loadConfig writes the defaults
 * so there is a file to edit. If reading fails, the defaults are used in memory. reloadConfig
 * clears the cache and reads the file again.
 */
package majestic.hud.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.FileReader
import java.io.FileWriter

import net.fabricmc.loader.api.FabricLoader

/**
 * Управление конфигурацией мода
 */
object ConfigManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val configDir = FabricLoader.getInstance().configDir.resolve("majestic-economy")
    private val configFile = configDir.resolve("daily_rewards.json")
    
    /**
     * Null means nothing has been loaded yet. Every path through loadConfig sets this field.
     */
    private var _config: DailyRewardConfig? = null
    
    val config: DailyRewardConfig
        get() = _config ?: loadConfig()
    
    /**
     * Загрузка конфигурации
     */
    fun loadConfig(): DailyRewardConfig {
        try {
            // The directory has to exist before saveConfig opens a FileWriter inside it.
            if (!configDir.toFile().exists()) {
                configDir.toFile().mkdirs()
            }
            
            if (configFile.toFile().exists()) {
                FileReader(configFile.toFile()).use { reader ->
                    val loadedConfig = gson.fromJson(reader, DailyRewardConfig::class.java)
                    _config = loadedConfig
                    return loadedConfig
                }
            } else {
                // Сохраняем конфигурацию по умолчанию
                val defaultConfig = DailyRewardConfig()
                saveConfig(defaultConfig)
                _config = defaultConfig
                return defaultConfig
            }
        } catch (e: Exception) {
            println("Error loading configuration: ${e.message}")
            val defaultConfig = DailyRewardConfig()
            // A file that could not be read is kept for the user to mend; the defaults are used.
            if (!configFile.toFile().exists()) saveConfig(defaultConfig)
            _config = defaultConfig
            return defaultConfig
        }
    }
    
    /**
     * Сохранение конфигурации
     */
    private fun saveConfig(config: DailyRewardConfig) {
        try {
            // FileWriter replaces the whole file, and use closes it even when serialisation
            // throws.
            FileWriter(configFile.toFile()).use { writer ->
                gson.toJson(config, writer)
            }
        } catch (e: Exception) {
            // A failed save is only printed, and the caller keeps using the in-memory config.
            println("Error saving configuration: ${e.message}")
        }
    }
    
    /**
     * Перезагрузка конфигурации
     */
    fun reloadConfig() {
        _config = null
        loadConfig()
    }
}
