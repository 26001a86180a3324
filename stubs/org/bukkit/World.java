// Stand-in for the Minecraft server's API (see README.md): a named world of blocks, AIR where none was set.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Firework;

public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
    }

    /**
     * Fireworks are the only entities that the plugin spawns.
     */
    public <T> T spawn(Location location, Class<T> type) {
        // Other types throw ClassCastException here; Bukkit spawns the entity asked for.
        return type.cast(new Firework(location));
    }
}
