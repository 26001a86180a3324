// Stand-in for the Minecraft server's API (see README.md): a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
