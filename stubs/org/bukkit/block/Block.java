// Stand-in for the Minecraft server's API (see README.md): one block of a world; a sign block keeps its lines.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private final String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        Bukkit.getServer().print("block " + x + " " + y + " " + z + " " + type);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.dx, face.dy, face.dz);
    }

    /**
     * Only sign blocks have a state that the plugin reads.
     */
    public Sign getState() {
        // Any block returns a Sign here; Bukkit's state matches the block's type.
        return new Sign(lines);
    }
}
