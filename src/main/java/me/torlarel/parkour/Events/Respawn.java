/*
 * Sends the current parkour runner back when they step off the course. On each move by the player
 * recorded in Start, the block under their feet is compared with the materials listed under Blocks
 * in the parkour config, and air and the three pressure plate types also count as on course. Off
 * course with no checkpoint, the run ends: the shared flags in Start, End and Checkpoint are
 * cleared, this plugin's scheduled tasks are cancelled and the player goes to the parkour spawn.
 * With a checkpoint, the player goes to the stored checkpoint and the stopwatch resumes from its
 * saved value.
 */
package me.torlarel.parkour.Events;

import java.util.ArrayList;
import java.util.List;

import me.torlarel.parkour.Main;
import me.torlarel.parkour.Utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class Respawn implements Listener {

    @EventHandler
    public void respawn(PlayerMoveEvent e) {
        Main plugin = Main.getPlugin(Main.class);

        Player p = e.getPlayer();

        // Acts only while a run is on, its start plate was pressed and the mover is the runner, so
        // other players' moves never trigger a respawn.
        if (Start.parkourStarted && Start.pressurePlate && p.getUniqueId().equals(Start.currentPlayer)) {
            // The block below the feet is tested, not the block the player stands in.
            Block b = p.getLocation().getBlock().getRelative(BlockFace.DOWN);

            List<String> validBlocks = new ArrayList<>();

            if (plugin.cfgn.getParkours().getString("Blocks") != null) {
                for (String key : plugin.cfgn.getParkours().getConfigurationSection("Blocks").getKeys(false)) {
                    Material m = Material.getMaterial(plugin.cfgn.getParkours().getString("Blocks." + key));

                    // Each listed material adds one entry. With keys for STONE and WOOL, a player
                    // on grass yields two "No!" entries and is sent back, while a player in
                    // mid-air between jumps yields "Yes" entries and stays.
                    if (b.getType() == m || b.getType() == Material.AIR || b.getType() == Material.IRON_PLATE || b.getType() == Material.GOLD_PLATE || b.getType() == Material.STONE_PLATE) {
                        validBlocks.add("Yes");
                    } else {
                        validBlocks.add("No!");
                    }
                }

                if (!validBlocks.contains("Yes")) {
                    if (!(Checkpoint.checkpointReached)) {
                        // Yaw and pitch are read with their fractions, as the config holds them.
                        float SpawnYaw = (float) plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnYaw");
                        float SpawnPitch = (float) plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnPitch");
                        double SpawnX = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnX");
                        double SpawnY = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnY");
                        double SpawnZ = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnZ");

                        Location spawn = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + Start.currentParkour + ".World")), SpawnX, SpawnY, SpawnZ, SpawnYaw, SpawnPitch);

                        // Clearing these lets Start begin a new run and stops End and Checkpoint
                        // from acting on the ended one.
                        Start.parkourStarted = false;
                        Start.pressurePlate = false;
                        End.pressurePlateEnd = false;
                        Checkpoint.checkpointPlate = false;
                        Checkpoint.checkpointReached = false;

                        p.teleport(spawn);
                        p.setHealth(20);

                        if (plugin.getConfig().getBoolean("clear_chat_at_respawn", true)) {
                            for (int i = 0; i < 5; i++) {
                                p.sendMessage(" ");
                            }
                        }

                        // This cancels this plugin's tasks, the stopwatch timer, and leaves other
                        // plugins' tasks running.
                        Bukkit.getScheduler().cancelTasks(plugin);
                        // Reset after the timer task is cancelled, so a later run counts from
                        // zero.
                        Stopwatch.stopwatch = 0.0;

                        if (plugin.getConfig().getBoolean("respawn_message", true)) {
                            p.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.respawnMessage")));
                        }

                        if (plugin.getConfig().getString("clear_chat_at_respawn").equalsIgnoreCase("true")) {
                            for (int i = 0; i < 5; i++) {
                                p.sendMessage(" ");
                            }
                        }
                    } else {
                        Location spawn = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + Start.currentParkour + ".World")), Checkpoint.checkpointX, Checkpoint.checkpointY, Checkpoint.checkpointZ, Checkpoint.checkpointYaw, Checkpoint.checkpointPitch);

                        p.teleport(spawn);

                        // The timer task keeps running here, so the run goes on from the time
                        // saved when the checkpoint was reached.
                        Stopwatch.stopwatch = Checkpoint.stopwatch;

                        p.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.respawnCheckpointMessage")));
                    }
                }
            } else {
                p.sendMessage(Utils.chat(Utils.prefix() + "You need to set blocks in the block list!"));
            }
        }
    }
}
