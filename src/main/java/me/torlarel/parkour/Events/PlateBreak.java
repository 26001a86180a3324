/*
 * Stops players from breaking parkour plates and the blocks beneath them. onBreak first works out
 * a plate type from the broken block or, failing that, the block above it. Iron and gold plates
 * are then matched against every parkour's stored plate coordinates in parkours.yml. Stone plates
 * are matched against every checkpoint of every parkour in checkpoints.yml. Any match cancels the
 * break and tells the player.
 */
package me.torlarel.parkour.Events;

import static me.torlarel.parkour.Utils.Utils.chat;
import static me.torlarel.parkour.Utils.Utils.prefix;

import me.torlarel.parkour.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlateBreak implements Listener {

    /**
     * Scratch values overwritten on each loop pass with the plate coordinates being compared, read
     * as ints so they can match block coordinates exactly.
     */
    double x;
    double y;
    double z;
    boolean plateBreak = false;

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        if(event.getAction().equals(Action.PHYSICAL)) {
            if(event.getClickedBlock().getType() == Material.IRON_PLATE) {
                plateBreak = true;
            }
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Main plugin = Main.getPlugin(Main.class);
        Player player = event.getPlayer();
        // The block under a plate is checked by the plate on top of it, so it is protected too.
        Material type = event.getBlock().getType();
        // A block that is not itself a plate takes the type of the block above it; breaking stone
        // under a gold plate gives GOLD_PLATE, which brings in the one-below match further down.
        if(type != Material.IRON_PLATE && type != Material.GOLD_PLATE && type != Material.STONE_PLATE) {
            type = event.getBlock().getRelative(0, 1, 0).getType();
        }

        if((type.equals(Material.IRON_PLATE) || type.equals(Material.GOLD_PLATE))
                && plugin.cfgn.getParkours().getString("Parkours") != null) {
            for(String parkour : plugin.cfgn.getParkours().getConfigurationSection("Parkours").getKeys(false)) {
                if(type.equals(Material.IRON_PLATE)) {
                    x = plugin.cfgn.getParkours().getInt("Parkours." + parkour + ".IronPlateX");
                    y = plugin.cfgn.getParkours().getInt("Parkours." + parkour + ".IronPlateY");
                    z = plugin.cfgn.getParkours().getInt("Parkours." + parkour + ".IronPlateZ");
                } else if(type.equals(Material.GOLD_PLATE)) {
                    x = plugin.cfgn.getParkours().getInt("Parkours." + parkour + ".GoldPlateX");
                    y = plugin.cfgn.getParkours().getInt("Parkours." + parkour + ".GoldPlateY");
                    z = plugin.cfgn.getParkours().getInt("Parkours." + parkour + ".GoldPlateZ");
                }
                double eventX = event.getBlock().getLocation().getX();
                double eventY = event.getBlock().getLocation().getY();
                double eventZ = event.getBlock().getLocation().getZ();
                // Matches the plate block itself or the block directly under it: with GoldPlateY
                // 64, breaking the block at Y 63 with the same X and Z is cancelled.
                if((eventX == x && eventY == y && eventZ == z) || (eventY == y - 1 && eventX == x && eventZ == z)) {
                    event.setCancelled(true);
                    player.sendMessage(chat(prefix() + "&cYou cannot break parkour pressure plates!"));
                }
            }
        }

        // The "X minus 1" case for checkpoints matches only when that block is a stone plate or
        // lies under one.
        if(type.equals(Material.STONE_PLATE)) {
            // Without this check, getConfigurationSection would be walked on a file that has no
            // Checkpoints section.
            if(plugin.cfgn.getCheckpoints().getString("Checkpoints") != null) {
                for(String parkour : plugin.cfgn.getCheckpoints().getConfigurationSection("Checkpoints").getKeys(false)) {
                    for(String checkpoint : plugin.cfgn.getCheckpoints().getConfigurationSection("Checkpoints." + parkour).getKeys(false)) {
                        x = plugin.cfgn.getCheckpoints().getInt("Checkpoints." + parkour + "." + checkpoint + ".X");
                        y = plugin.cfgn.getCheckpoints().getInt("Checkpoints." + parkour + "." + checkpoint + ".Y");
                        z = plugin.cfgn.getCheckpoints().getInt("Checkpoints." + parkour + "." + checkpoint + ".Z");
                        double eventX = event.getBlock().getLocation().getX();
                        double eventY = event.getBlock().getLocation().getY();
                        double eventZ = event.getBlock().getLocation().getZ();
                        // A checkpoint stored at 10, 64, 20 protects the block at 10, 64, 20, the
                        // block at 10, 63, 20 and the block at 9, 64, 20.
                        if((eventX == x && eventY == y && eventZ == z) || (eventY == y - 1 && eventX == x && eventZ == z) || (eventY == y && eventX == x - 1 && eventZ == z)) {
                            event.setCancelled(true);
                            player.sendMessage(chat(prefix() + "&cYou cannot break parkour pressure plates!"));
                        }
                    }
                }
            }
        }
    }

}
