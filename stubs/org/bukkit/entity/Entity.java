// Stand-in for the Minecraft server's API (see README.md): anything in a world that events are about.
package org.bukkit.entity;

public interface Entity {
}
