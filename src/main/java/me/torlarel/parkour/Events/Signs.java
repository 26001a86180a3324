/*
 * Turns signs into teleport buttons for parkours. When a sign is written with [parkour] on its
 * first line, changeSign checks the second line against the Parkours config and rewrites the text
 * either as a teleport label or as an error. Right-clicking a sign whose first line reads Parkour
 * once colours are stripped makes startSign read the spawn stored for the name on the third line
 * and teleport the player there.
 */
package me.torlarel.parkour.Events;

import me.torlarel.parkour.Main;
import me.torlarel.parkour.Utils.Utils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Signs implements Listener {

    @EventHandler
    public void changeSign(SignChangeEvent e) {
        Main plugin = Main.getPlugin(Main.class);

       if (e.getLine(0).equalsIgnoreCase("[parkour]")) {
            String parkourName = e.getLine(1);

            // A name with no entry under Parkours gets the red error text instead of the teleport
            // label.
            if (plugin.cfgn.getParkours().getString("Parkours." + parkourName) != null) {
                e.setLine(0, Utils.chat("&lParkour"));
                e.setLine(1, Utils.chat("&2Teleport to"));
                e.setLine(2, Utils.chat("&n" + parkourName));
            } else {
                e.setLine(0, Utils.chat("&lParkour"));
                e.setLine(1, Utils.chat("&4" + parkourName));
                e.setLine(2, Utils.chat("&4is not a valid"));
                e.setLine(3, Utils.chat("&4parkour name!"));
            }
        }
    }

    @EventHandler
    public void startSign(PlayerInteractEvent e) {
        Main plugin = Main.getPlugin(Main.class);

        Player p = e.getPlayer();

        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block b = e.getClickedBlock();
            Material m = b.getType();

            if (m != Material.WALL_SIGN && m != Material.SIGN_POST) {
                return;
            }

            Sign s = (Sign) b.getState();

            // Colours are stripped so text formatted by changeSign, such as &lParkour, compares as
            // plain words.
            String line1 = ChatColor.stripColor(s.getLine(0));
            String line2 = ChatColor.stripColor(s.getLine(1));
            String line3 = ChatColor.stripColor(s.getLine(2));

            // Error signs also pass this test. Their third line, is not a valid, has no spawn in
            // the config, so they end in the message branch.
            if (line1.equalsIgnoreCase("Parkour")) {
                float SpawnYaw = (float) plugin.cfgn.getParkours().getDouble("Parkours." + line3 + ".SpawnYaw");
                float SpawnPitch = (float) plugin.cfgn.getParkours().getDouble("Parkours." + line3 + ".SpawnPitch");
                double SpawnX = plugin.cfgn.getParkours().getDouble("Parkours." + line3 + ".SpawnX");
                double SpawnY = plugin.cfgn.getParkours().getDouble("Parkours." + line3 + ".SpawnY");
                double SpawnZ = plugin.cfgn.getParkours().getDouble("Parkours." + line3 + ".SpawnZ");

                // getDouble gives 0 for a missing path, so all three at zero is read as an unknown
                // parkour; a spawn set exactly at 0, 0, 0 is reported the same way.
                if (SpawnX == 0 && SpawnY == 0 && SpawnZ == 0) {
                    // On an invalid sign line 2 holds the name, on a once valid one line 3.
                    p.sendMessage(Utils.prefix() + Utils.chat(Utils.accentColor() + (line2.equalsIgnoreCase("Teleport to") ? line3 : line2) + " &7is not a valid parkour name!"));
                } else {
                    Location spawn = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + line3 + ".World")), SpawnX, SpawnY, SpawnZ, SpawnYaw, SpawnPitch);

                    p.teleport(spawn);

                    p.sendMessage(Utils.chat(Utils.prefix() + "You have been teleported to " + Utils.accentColor() + line3));
                }
            }
        }
    }
}
