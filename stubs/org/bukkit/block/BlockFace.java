// Stand-in for the Minecraft server's API (see README.md): the direction to a neighbouring block.
package org.bukkit.block;

public enum BlockFace {
    /**
     * Only DOWN; Bukkit defines every face.
     */
    DOWN(0, -1, 0);

    final int dx;
    final int dy;
    final int dz;

    BlockFace(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
