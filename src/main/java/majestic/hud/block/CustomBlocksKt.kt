@file:JvmName("CustomBlocksKt")

package majestic.hud.block

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Logger under the shared "MajesticEconomy" name; it is private to this file.
 */
private val LOGGER: Logger = LoggerFactory.getLogger("MajesticEconomy")
