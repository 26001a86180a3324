// Stand-in for the Minecraft server's API (see README.md): how a player interacted with a block.
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit also has the left-click and air actions.
     */
    PHYSICAL, RIGHT_CLICK_BLOCK
}
