package me.torlarel.parkour.Events;

import me.torlarel.parkour.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Records a checkpoint when a player reaches a stone plate saved for the current parkour; the
 * reached checkpoint is kept in static fields shared by all players.
 */
public class Checkpoint implements Listener {

    /**
     * Set by the interact handler and consumed by onMove, so a plate press counts once and only
     * near a saved checkpoint.
     */
    public static boolean checkpointPlate = false;
    public static boolean checkpointReached = false;
    public static boolean sentMessage = false;
    public static float checkpointYaw;
    public static float checkpointPitch;
    public static double checkpointX;
    public static double checkpointY;
    public static double checkpointZ;
    double distanceX;
    double distanceY;
    double distanceZ;
    /**
     * Stopwatch value copied when the checkpoint was reached, so the time can be restored from it.
     */
    public static double stopwatch;

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        if(event.getAction().equals(Action.PHYSICAL)) {
            // Only stone plates are checkpoints; gold plates end a run and iron plates are handled
            // in PlateBreak.
            if(event.getClickedBlock().getType() == Material.STONE_PLATE && event.getPlayer().getUniqueId().equals(Start.currentPlayer)) {
                checkpointPlate = true;
            }
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        // Walking within the same block is ignored, so the checks below run only when the block
        // coordinates change.
        Main plugin = Main.getPlugin(Main.class);
        Player player = event.getPlayer();

        // No need to run along code for useless player movements
        if(event.getTo().getBlockX() == event.getFrom().getBlockX() && event.getTo().getBlockY() == event.getFrom().getBlockY() && event.getTo().getBlockZ() == event.getFrom().getBlockZ()) {return;}
        // If there are no checkpoints made, return
        if(plugin.cfgn.getCheckpoints().getString("Checkpoints." + Start.currentParkour) == null) {return;}
        // If player does not have parkour started, return
        if(!Start.parkourStarted || !player.getUniqueId().equals(Start.currentPlayer)) {return;}

        // Get checkpoint location
        for(String checkpoints : plugin.cfgn.getCheckpoints().getConfigurationSection("Checkpoints." + Start.currentParkour).getKeys(false)) {
            // Yaw and pitch are read with their fractions, e.g. 45.7 stays 45.7.
            float checkpointYawF = (float) plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + Start.currentParkour + "." + checkpoints + ".Yaw");
            float checkpointPitchF = (float) plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + Start.currentParkour + "." + checkpoints + ".Pitch");
            double checkpointXD = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + Start.currentParkour + "." + checkpoints + ".X");
            double checkpointYD = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + Start.currentParkour + "." + checkpoints + ".Y");
            double checkpointZD = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + Start.currentParkour + "." + checkpoints + ".Z");
            // Get player location
            double playerX = player.getLocation().getX();
            double playerY = player.getLocation().getY();
            double playerZ = player.getLocation().getZ();

            // Calculate distance between player and checkpoint pressure plate
            distanceX = playerX - checkpointXD;
            // The Y window is -0.1 to 1, so the player must be at or just above the plate height;
            // 1.0 or more above it does not count.
            distanceY = playerY - checkpointYD;
            distanceZ = playerZ - checkpointZD;

            // If player is standing on a checkpoint pressure plate
            if(distanceX < 1 && distanceX > -1 && distanceY < 1 && distanceY > -0.1 && distanceZ < 1 && distanceZ > -1) {
                // Only continue when a checkpoint pressure plate was just pressed
                if(checkpointPlate) {
                    // Set checkpointPlate to false so this code will only run on pressure plate interact event
                    checkpointPlate = false;
                    // This condition can never be true, so the step below always runs.
                    if(checkpointReached && !checkpointReached) {continue;}
                    // Set values to the checkpoint values
                    checkpointReached = true;
                    checkpointYaw = checkpointYawF;
                    checkpointPitch = checkpointPitchF;
                    checkpointX = checkpointXD;
                    checkpointY = checkpointYD;
                    checkpointZ = checkpointZD;
                    // Saves the run time at this moment, e.g. 12.5 if the stopwatch shows 12.5.
                    stopwatch = Stopwatch.stopwatch;
                    if(!sentMessage) {
                        sentMessage = true;
                    }
                }
            }
        }
        // If player is close to the last checked checkpoint, set sentMessage to false
        if(distanceX < 0.5 && distanceX > -0.5 && distanceY < 2 && distanceY > -2 && distanceZ < 0.5 && distanceZ > -0.5) {
            sentMessage = false;
        }

    }

}
