// Stand-in for Mojang's Brigadier: a displayable message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
