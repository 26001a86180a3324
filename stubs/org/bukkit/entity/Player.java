// Stand-in for the Minecraft server's API (see README.md): the one online player; an operator has every permission.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {

    private final String name;
    private Location location;
    private double health = 20;
    private boolean op = true;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    /**
     * The offline-mode id, derived from the name.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * The player's own step, which the server reports as a move, not as a teleport.
     */
    public void moveTo(Location location) {
        this.location = location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        Bukkit.getServer().print(name + " teleported to " + location);
        return true;
    }

    public void setHealth(double health) {
        // No range check here; Bukkit throws outside zero to the maximum health.
        this.health = health;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * plugin.yml declares no permissions, so each one is an operator's.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }
}
