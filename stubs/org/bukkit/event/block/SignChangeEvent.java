// Stand-in for the Minecraft server's API (see README.md): a player writes a sign; the lines stay as the handlers leave them.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class SignChangeEvent extends Event {

    private final String[] lines;

    public SignChangeEvent(String[] lines) {
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }
}
