@file:JvmName("CustomBlocksKt")

package majestic.hud.block

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Logger under the shared "MajesticEconomy" name; the blocks of this package log through it.
 */
val LOGGER: Logger = LoggerFactory.getLogger("MajesticEconomy")
