// Stand-in for Fabric API: the data generator handed to the datagen entrypoint.
package net.fabricmc.fabric.api.datagen.v1;

/**
 * Empty in this stub, while Fabric API's generator creates the packs that providers go into.
 */
public class FabricDataGenerator {
}
