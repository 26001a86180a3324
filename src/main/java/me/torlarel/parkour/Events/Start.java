/*
 * Starts a timed parkour run when a player steps on the iron pressure plate at a parkour's start
 * point. onInteract raises the shared pressurePlate flag on a physical press of an iron plate.
 * onMove then checks the mover against each parkour's StartX, StartY and StartZ, and if the flag
 * is set and they stand on an iron plate, it records the parkour and the player in static fields
 * and starts the Stopwatch. Respawn reads and clears these static fields, and End and Checkpoint
 * share them.
 */
package me.torlarel.parkour.Events;

import java.util.UUID;

import me.torlarel.parkour.Main;
import me.torlarel.parkour.Utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Start implements Listener {

    /**
     * Stays true from the start of a run until it is cleared elsewhere, as Respawn does. While it
     * is true no new run can start.
     */
    public static boolean parkourStarted = false;

    public static String currentParkour;

    /**
     * The player who runs the current parkour; only this player's events act on the run.
     */
    public static UUID currentPlayer;

    /**
     * Set by any player's physical press of an iron plate, not only the runner's.
     */
    public static boolean pressurePlate = false;

    Main plugin = Main.getPlugin(Main.class);

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction().equals(Action.PHYSICAL)) {
            if (e.getClickedBlock().getType() == Material.IRON_PLATE) {
                pressurePlate = true;
            }
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();

        // Moves inside the same block, including turning the head, return early so the config is
        // not read on every small step.
        if (e.getTo().getBlockX() == e.getFrom().getBlockX() && e.getTo().getBlockY() == e.getFrom().getBlockY() && e.getTo().getBlockZ() == e.getFrom().getBlockZ()) {
            return;
        }

        if (plugin.cfgn.getParkours().getString("Parkours") == null) {
            return;
        }

        double playerX = (float) p.getLocation().getX();
        double playerY = (float) p.getLocation().getY();
        double playerZ = (float) p.getLocation().getZ();

        // Compare the player's position with the start point of every parkour
        for (String key : plugin.cfgn.getParkours().getConfigurationSection("Parkours").getKeys(false)) {
            double StartX = plugin.cfgn.getParkours().getDouble("Parkours." + key + ".StartX");
            double StartY = plugin.cfgn.getParkours().getDouble("Parkours." + key + ".StartY");
            double StartZ = plugin.cfgn.getParkours().getDouble("Parkours." + key + ".StartZ");

            // Example: a player at X 101.5 with StartX 100 gives 1.5 and is inside; at 102 the
            // distance is 2 and, as the bounds are strict, outside.
            double distanceX = playerX - StartX;
            double distanceY = playerY - StartY;
            double distanceZ = playerZ - StartZ;

            // Checking if the player stands within a specific radius
            if (distanceX < 2 && distanceX > -2 && distanceY < 2 && distanceY > -2 && distanceZ < 2 && distanceZ > -2) {
                // Checking if the parkour is not started yet
                if (!parkourStarted) {
                    // Checking if the player stands on the pressure plate
                    if (pressurePlate && p.getLocation().getBlock().getType() == Material.IRON_PLATE) {
                        String endPoint = plugin.cfgn.getParkours().getString("Parkours." + key + ".EndX");

                        if (endPoint == null) {
                            p.sendMessage(Utils.chat(Utils.prefix() + "&cYou need to set an end point for " + key + "!"));
                            // Clearing the flag means the player must press the plate again once
                            // the missing point is set.
                            pressurePlate = false;
                            return;
                        }

                        String spawnPoint = plugin.cfgn.getParkours().getString("Parkours." + key + ".SpawnX");

                        if (spawnPoint == null) {
                            p.sendMessage(Utils.chat(Utils.prefix() + "&cYou need to set a spawn point for " + key + "!" ));
                            pressurePlate = false;
                            return;
                        }

                        parkourStarted = true;
                        currentParkour = key;
                        currentPlayer = p.getUniqueId();
                        End.pressurePlateEnd = false;

                        Stopwatch.stopwatch(p);

                        p.sendMessage(Utils.chat(Utils.prefix() +  plugin.getConfig().getString("Messages.startMessage")));
                    }
                }
            }
        }
   }
}
