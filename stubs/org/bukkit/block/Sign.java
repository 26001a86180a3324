// Stand-in for the Minecraft server's API (see README.md): the four lines of a sign block.
package org.bukkit.block;

public class Sign {

    private final String[] lines;

    Sign(String[] lines) {
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public String[] getLines() {
        return lines;
    }
}
