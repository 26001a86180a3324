// Stand-in for the Minecraft server's API (see README.md): a spawned firework; the server prints it when its meta is set.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework implements Entity {

    private final Location location;
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        this.location = location;
    }

    public FireworkMeta getFireworkMeta() {
        // Returns the live meta; Bukkit hands out a copy.
        return meta;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
        Bukkit.getServer().print("firework at " + location + ": " + meta.getEffects().size() + " effects, power " + meta.getPower());
    }
}
