/*
 * Finishes a parkour run. onInteract records that the current runner stepped on a gold plate. end,
 * on that runner's next move into a new block within three blocks of the stored end point, clears
 * the run state shared with Start and Checkpoint and stops the plugin's scheduled tasks. It then
 * announces the time, counts the finish in parkours.yml and stores a best time in players.yml.
 * Last come an optional firework and an optional teleport back to the spawn.
 */
package me.torlarel.parkour.Events;

import static me.torlarel.parkour.Utils.Utils.accentColor;
import static me.torlarel.parkour.Utils.Utils.chat;
import static me.torlarel.parkour.Utils.Utils.prefix;

import me.torlarel.parkour.Main;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.meta.FireworkMeta;

public class End implements Listener {

    /**
     * Set by onInteract and cleared only when a finish completes, so it stays true across moves
     * until the runner is also near the end point.
     */
    public static boolean pressurePlateEnd = false;

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        // PHYSICAL is the action Bukkit reports when a player treads on a plate, not when a block
        // is clicked.
        if(event.getAction().equals(Action.PHYSICAL)) {
            if(event.getClickedBlock().getType() == Material.GOLD_PLATE && event.getPlayer().getUniqueId().equals(Start.currentPlayer)) {
                pressurePlateEnd = true;
            }
        }
    }

    /**
     * Moves within one block are ignored: going from X 10.2 to 10.8 keeps block X 10, so the
     * method returns before any lookup.
     */
    @EventHandler
    public void end(PlayerMoveEvent event) {
        Main plugin = Main.getPlugin(Main.class);
        Player player = event.getPlayer();

        // No need to run along code for useless player movements
        if(event.getTo().getBlockX() == event.getFrom().getBlockX() && event.getTo().getBlockY() == event.getFrom().getBlockY() && event.getTo().getBlockZ() == event.getFrom().getBlockZ()) {return;}
        // If player does not have parkour started, return
        if(!Start.parkourStarted || !player.getUniqueId().equals(Start.currentPlayer)) {return;}

        // Get end location
        double endXD = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".EndX");
        double endYD = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".EndY");
        double endZD = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".EndZ");
        // Get player location
        double playerX = (float) player.getLocation().getX();
        double playerY = (float) player.getLocation().getY();
        double playerZ = (float) player.getLocation().getZ();

        // Calculate distance between player and end pressure plate
        double distanceX = playerX - endXD;
        double distanceY = playerY - endYD;
        double distanceZ = playerZ - endZD;

        // If player is standing on an end pressure plate
        if(distanceX < 3 && distanceX > -3 && distanceY < 3 && distanceY > -3 && distanceZ < 3 && distanceZ > -3) {
            // Both checks must pass: with EndX 100 and player X 101.5 the distance 1.5 lies inside
            // the open range -3 to 3, but nothing happens unless the gold plate flag is also set.
            if(pressurePlateEnd) {
                // The run flags are cleared first, so later moves by this player stop at the
                // parkourStarted check; cancelTasks then stops every task this plugin has
                // scheduled.
                Start.parkourStarted = false;
                Start.pressurePlate = false;
                pressurePlateEnd = false;
                Checkpoint.checkpointPlate = false;
                Checkpoint.checkpointReached = false;
                Bukkit.getScheduler().cancelTasks(plugin);
                // The <stopwatch> placeholder in the configured message is replaced by the time in
                // the accent colour, followed by &7 to restore grey.
                player.sendMessage(chat(prefix() + plugin.getConfig().getString("Messages.finishedMessage").replace("<stopwatch>", chat(accentColor() + Stopwatch.stopwatch + "&7"))));

                // getInt gives 0 when the count is absent, so the first finish stores 1.
                int finished = plugin.cfgn.getParkours().getInt("Parkours." + Start.currentParkour + ".Finished");
                plugin.cfgn.getParkours().set("Parkours." + Start.currentParkour + ".Finished", finished + 1);
                plugin.cfgn.saveParkours();

                // A time is written outright when the Players section or this player's entry for
                // the parkour is missing. Otherwise only a strictly lower time replaces it: a
                // stored 42.5 against a new 38.1 saves 38.1 and sends the record message, while an
                // equal time keeps the old value.
                if(plugin.cfgn.getPlayers().getString("Players") != null) {
                    if(plugin.cfgn.getPlayers().getString("Players." + player.getUniqueId() + "." + Start.currentParkour + ".Time") != null) {
                        double time = plugin.cfgn.getPlayers().getDouble("Players." + player.getUniqueId() + "." + Start.currentParkour + ".Time");
                        if(time > Stopwatch.stopwatch) {
                            plugin.cfgn.getPlayers().set("Players." + player.getUniqueId() + "." + Start.currentParkour + ".Time", Stopwatch.stopwatch);
                            plugin.cfgn.savePlayers();
                            player.sendMessage(chat(prefix() + plugin.getConfig().getString("Messages.newRecordMessage")));

                        }
                    }else {
                        plugin.cfgn.getPlayers().set("Players." + player.getUniqueId() + "." + Start.currentParkour + ".Time", Stopwatch.stopwatch);
                        plugin.cfgn.savePlayers();
                    }
                }else {
                    plugin.cfgn.getPlayers().set("Players." + player.getUniqueId() + "." + Start.currentParkour + ".Time", Stopwatch.stopwatch);
                    plugin.cfgn.savePlayers();
                }

                // Reset only after the message and the record branches, since all of them read
                // Stopwatch.stopwatch.
                Stopwatch.stopwatch = 0;

                // A missing key counts as true, so fireworks and the teleport below are both on by
                // default.
                if(plugin.getConfig().getBoolean("firework_at_finish", true)) {
                    Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
                    FireworkMeta fireworkMeta = firework.getFireworkMeta();
                    // One builder is reused for all six effects, so each build keeps the flicker,
                    // trail, colours and fades added before it.
                    FireworkEffect.Builder builder = FireworkEffect.builder();

                    fireworkMeta.addEffect(builder.flicker(true).withColor(Color.BLUE).build());
                    fireworkMeta.addEffect(builder.flicker(true).withColor(Color.ORANGE).build());
                    fireworkMeta.addEffect(builder.flicker(true).withColor(Color.LIME).build());
                    fireworkMeta.addEffect(builder.trail(true).build());
                    fireworkMeta.addEffect(builder.withFade(Color.RED).build());
                    fireworkMeta.addEffect(builder.withFade(Color.GREEN).build());

                    fireworkMeta.setPower(1);

                    firework.setFireworkMeta(fireworkMeta);
                }

                if(plugin.getConfig().getBoolean("teleport_to_start_at_finish", true)) {
                    // Spawn angles are read with their fractional part.
                    float yaw = (float) plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnYaw");
                    float pitch = (float) plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnPitch");
                    double x = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnX");
                    double y = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnY");
                    double z = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnZ");
                    // Uses the parkour's stored world, which the spawn belongs to.
                    Location loc = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + Start.currentParkour + ".World")), x, y, z, yaw, pitch);

                    // Sends the runner to the parkour's stored spawn, facing with the stored yaw
                    // and pitch.
                    player.teleport(loc);
                }
            }
        }
    }

}
