// Stand-in for the Minecraft server's API (see README.md): the firework colours the plugin names.
package org.bukkit;

/**
 * Bukkit's Color is a class of RGB values, not an enum.
 */
public enum Color {
    BLUE, ORANGE, LIME, RED, GREEN
}
