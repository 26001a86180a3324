/*
 * Handles the /parkour command (also reachable as /pa) for players only. The first argument and
 * the argument count pick a subcommand, and each subcommand checks its own permission node before
 * it acts. Parkours are stored under "Parkours.<name>", the block list under "Blocks.<MATERIAL>",
 * and checkpoints under "Checkpoints.<parkour>.<checkpoint>", all reached through plugin.cfgn and
 * saved after each change. Setting a start, end or checkpoint also places a pressure plate in the
 * block the player stands in, and delete turns those blocks back to air using the stored
 * coordinates. A parkour needs a start before setend and setspawn accept it, and a spawn before go
 * works.
 */
package me.torlarel.parkour;

import java.util.ArrayList;

import me.torlarel.parkour.Events.Checkpoint;
import me.torlarel.parkour.Events.Start;
import me.torlarel.parkour.Events.Stopwatch;
import me.torlarel.parkour.Utils.Utils;

import net.minecraft.server.v1_12_R1.CommandExecute;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * The server calls onCommand for every command routed to this executor, so every branch below must
 * return a boolean that tells the server whether the input was handled.
 */
public class Commands extends CommandExecute implements Listener, CommandExecutor {

    /**
     * Compared case-insensitively with the command's name, so "parkour", "PARKOUR" and "pa" all
     * enter the subcommand branches.
     */
    public String cmd1 = "parkour";
    public String cmd2 = "pa";

    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {

        // JavaPlugin.getPlugin returns the loaded instance of Main, which gives access to its
        // config (for the no-permission message) and to cfgn, where parkour data lives.
        Main plugin = Main.getPlugin(Main.class);
        // Every subcommand reads the sender's location or teleports them, so console and
        // command-block senders are turned away in the else branch.
        if (sender instanceof Player) {
            if (cmd.getName().equalsIgnoreCase(cmd1) || cmd.getName().equalsIgnoreCase(cmd2)) {
                Player player = (Player) sender;
                // With no arguments, the method shows a short usage line and reports the command
                // as handled, so the server prints no usage text of its own.
                if (args.length == 0) {
                    player.sendMessage(Utils.chat(Utils.prefix() + "&c/parkour <setstart|setspawn|setend|list|go|delete> ..."));
                    return true;
                }
                // Each branch matches both the subcommand name and an exact argument count, so
                // "setstart" without a name falls through every branch to the final return false.
                if (args.length == 2 && args[0].equalsIgnoreCase("setstart")) {
                    if (!player.hasPermission("set.start")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    Location loc = player.getLocation();

                    // Running setstart again under an existing name overwrites World and the start
                    // coordinates and resets Finished to 0. Other keys under that name, such as
                    // End or Spawn, keep their values.
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".Finished", 0);

                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".World", player.getWorld().getName());

                    // The raw player position is stored with its fractions, for example 10.7,
                    // 64.0, -3.2.
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".StartX", loc.getX());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".StartY", loc.getY());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".StartZ", loc.getZ());
                    plugin.cfgn.saveParkours();

                    // getRelative(0, 0, 0) is the same block as loc.getBlock(), the block whose
                    // integer coordinates are the floors of the position. For 10.7, 64.0, -3.2
                    // this is block 10, 64, -4, and the iron plate is placed there.
                    Block block = loc.getBlock().getRelative(0, 0, 0);
                    block.setType(Material.IRON_PLATE);

                    // Block.getX/Y/Z are integers, so IronPlateX/Y/Z hold whole block coordinates,
                    // unlike StartX/Y/Z. Delete reads these values back to clear the plate.
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".IronPlateX", block.getX());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".IronPlateY", block.getY());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".IronPlateZ", block.getZ());
                    plugin.cfgn.saveParkours();
                    sender.sendMessage(Utils.chat(Utils.prefix() + "&7Start point of " + Utils.accentColor() + args[1] + "&7 is now set!"));
                    return true;
                }
                if (args.length == 2 && args[0].equalsIgnoreCase("setend")) {
                    if (!player.hasPermission("set.end")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    Location loc = player.getLocation();

                    // getDouble returns 0 for a missing key, so an unknown name reads as 0, 0, 0.
                    double x = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".StartX");
                    double y = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".StartY");
                    double z = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".StartZ");

                    // The all-zero start acts as the existence test: setend is accepted only for a
                    // name whose start is already stored.
                    if (x == 0 && y == 0 && z == 0) {
                        player.sendMessage(Utils.prefix() + Utils.chat(Utils.accentColor() + args[1] + " &7is not a valid parkour name!"));
                        return true;
                    }
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".EndX", loc.getX());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".EndY", loc.getY());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".EndZ", loc.getZ());
                    plugin.cfgn.saveParkours();

                    // The gold plate goes in the floored block of the player's position, in the
                    // same way as the iron plate in setstart.
                    Block block = loc.getBlock().getRelative(0, 0, 0);
                    block.setType(Material.GOLD_PLATE);

                    // These keys are what delete checks for, through GoldPlateX, to decide whether
                    // there is a gold plate to clear.
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".GoldPlateX", block.getX());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".GoldPlateY", block.getY());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".GoldPlateZ", block.getZ());
                    plugin.cfgn.saveParkours();
                    player.sendMessage(Utils.prefix() + Utils.chat("&7End point of " + Utils.accentColor() + args[1] + "&7 is now set!"));
                    return true;
                }
                if (args.length == 2 && args[0].equalsIgnoreCase("setspawn")) {
                    if (!player.hasPermission("set.spawn")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    Location loc = player.getLocation();

                    // Like setend, setspawn checks the start coordinates, not any spawn entry, to
                    // decide whether the name is a parkour.
                    double x = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".StartX");
                    double y = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".StartY");
                    double z = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".StartZ");

                    if (x == 0 && y == 0 && z == 0) {
                        player.sendMessage(Utils.prefix() + Utils.chat(Utils.accentColor() + args[1] + " &7is not a valid parkour name!"));
                        return true;
                    }
                    // Yaw and pitch are saved so that go and stop can teleport the player facing
                    // the same way the admin faced.
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".SpawnYaw", loc.getYaw());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".SpawnPitch", loc.getPitch());

                    // Spawn keeps the exact position with fractions, so the teleport does not snap
                    // to a block corner.
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".SpawnX", loc.getX());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".SpawnY", loc.getY());
                    plugin.cfgn.getParkours().set("Parkours." + args[1] + ".SpawnZ", loc.getZ());
                    plugin.cfgn.saveParkours();
                    player.sendMessage(Utils.prefix() + Utils.chat("&7Spawn point of " + Utils.accentColor() + args[1] + "&7 is now set!"));
                    return true;
                }
                if (args.length == 2 && args[0].equalsIgnoreCase("go")) {
                    if (!player.hasPermission("go")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    // Yaw and pitch are stored as decimals and read back with their fractions, so a
                    // stored yaw of 93.7 teleports the player facing 93.7.
                    float yaw = (float) plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".SpawnYaw");
                    float pitch = (float) plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".SpawnPitch");
                    double x = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".SpawnX");
                    double y = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".SpawnY");
                    double z = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".SpawnZ");

                    // This check reads the spawn, not the start, so a parkour that has a start but
                    // no setspawn yet is also reported as not a valid parkour name.
                    if (x == 0 && y == 0 && z == 0) {
                        player.sendMessage(Utils.prefix() + Utils.chat(Utils.accentColor() + args[1] + " &7is not a valid parkour name!"));
                        return true;
                    }
                    // The stored "World" entry is used, so the teleport lands in the parkour's
                    // world from any world.
                    Location parkour = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + args[1] + ".World")), x, y, z, yaw, pitch);
                    player.teleport(parkour);
                    player.sendMessage(Utils.chat(Utils.prefix() + "You have been teleported to " + Utils.accentColor() + args[1]));
                    return true;
                }
                if (args.length == 1 && args[0].equalsIgnoreCase("stop")) {
                    if (!player.hasPermission("stop")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    // The run state is held in static fields on Start, Stopwatch and Checkpoint.
                    // It is one global state, and stop ends it only for the player who runs it.
                    if (Start.parkourStarted && player.getUniqueId().equals(Start.currentPlayer)) {
                        Start.parkourStarted = false;
                        Start.pressurePlate = false;
                        // This cancels this plugin's tasks, the stopwatch timer; other plugins'
                        // tasks keep running.
                        Bukkit.getScheduler().cancelTasks(plugin);
                        // The stopwatch and checkpoint flags are reset together with Start's
                        // flags, so the next run begins with no elapsed time and no reached
                        // checkpoint.
                        Stopwatch.stopwatch = 0;
                        Checkpoint.checkpointPlate = false;
                        Checkpoint.checkpointReached = false;
                        sender.sendMessage(Utils.chat(Utils.prefix() + "Stopped playing parkour!"));

                        // The spawn is looked up under Start.currentParkour rather than a command
                        // argument, because stop takes no parkour name.
                        float yaw = (float) plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnYaw");
                        float pitch = (float) plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnPitch");
                        double x = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnX");
                        double y = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnY");
                        double z = plugin.cfgn.getParkours().getDouble("Parkours." + Start.currentParkour + ".SpawnZ");
                        // The location is built in the world stored for that parkour, so the
                        // player returns to its spawn even from another world.
                        Location spawn = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + Start.currentParkour + ".World")), x, y, z, yaw, pitch);
                        player.teleport(spawn);

                    } else {
                        sender.sendMessage(Utils.chat(Utils.prefix() + "You are not playing parkour!"));
                    }
                    return true;
                }
                if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
                    if (!player.hasPermission("list")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    ArrayList<String> parkours = new ArrayList<String>();

                    // With no "Parkours" section the list stays empty. The false argument lists
                    // only the top-level parkour names.
                    if (plugin.cfgn.getParkours().getConfigurationSection("Parkours") != null) {
                        for (String key : plugin.cfgn.getParkours().getConfigurationSection("Parkours").getKeys(false)) {
                            parkours.add(key);
                        }
                    }
                    // ArrayList.toString gives "[a, b]", and stripping the brackets leaves "a, b".
                    // With no parkours the list is empty and the message is only the prefix and
                    // colour code.
                    String list = parkours.toString().replace("[", "").replace("]", "").trim();
                    sender.sendMessage(Utils.chat(Utils.prefix() + "&7" + list));
                    return true;
                }
                if (args.length == 2 && args[0].equalsIgnoreCase("delete")) {
                    if (!player.hasPermission("delete")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    // The string lookup on the parkour's own path is the existence check for the
                    // whole entry; for an unknown name it returns null and the else branch
                    // answers.
                    if (plugin.cfgn.getParkours().getString("Parkours." + args[1]) != null) {
                        // The iron plate coordinates were stored as block integers; they are read
                        // with getInt into doubles only to build the Location.
                        double X = plugin.cfgn.getParkours().getInt("Parkours." + args[1] + ".IronPlateX");
                        double Y = plugin.cfgn.getParkours().getInt("Parkours." + args[1] + ".IronPlateY");
                        double Z = plugin.cfgn.getParkours().getInt("Parkours." + args[1] + ".IronPlateZ");

                        // The world comes from the stored World name, so plates are cleared in the
                        // parkour's world wherever the admin stands.
                        Location locationIronPlate = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + args[1] + ".World")), X, Y, Z);
                        locationIronPlate.getBlock().setType(Material.AIR);

                        X = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".GoldPlateX");
                        Y = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".GoldPlateY");
                        Z = plugin.cfgn.getParkours().getDouble("Parkours." + args[1] + ".GoldPlateZ");

                        Location locationGoldPlate = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + args[1] + ".World")), X, Y, Z);
                        // A parkour without an end has no gold plate to clear.
                        if (plugin.cfgn.getParkours().getString("Parkours." + args[1] + ".GoldPlateX") != null) {
                            locationGoldPlate.getBlock().setType(Material.AIR);
                        }

                        // Checkpoints live in a separate configuration under the parkour's name,
                        // so they are cleared and saved apart from the parkour entry.
                        if (plugin.cfgn.getCheckpoints().getString("Checkpoints." + args[1]) != null) {
                            for (String key : plugin.cfgn.getCheckpoints().getConfigurationSection("Checkpoints." + args[1]).getKeys(false)) {
                                // Checkpoints keep the player's raw position, and getBlock floors
                                // it back to the block where setcheckpoint placed the stone plate.
                                X = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + args[1] + "." + key + ".X");
                                Y = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + args[1] + "." + key + ".Y");
                                Z = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + args[1] + "." + key + ".Z");

                                // Checkpoint plates use the parkour's World entry, which is still
                                // present here because the parkour section is removed only
                                // afterwards.
                                Location locationPlate = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + args[1] + ".World")), X, Y, Z);
                                locationPlate.getBlock().setType(Material.AIR);
                            }
                            // Remove the checkpoint data only after every plate has been cleared
                            plugin.cfgn.getCheckpoints().set("Checkpoints." + args[1], null);
                            plugin.cfgn.saveCheckpoints();
                        }

                        // The parkour entry is removed last, because every step above reads its
                        // World and plate keys.
                        plugin.cfgn.getParkours().getConfigurationSection("Parkours").set(args[1], null);
                        plugin.cfgn.saveParkours();
                        sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + "&7 deleted!"));
                    } else {
                        sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + "&7 is not a parkour!"));
                    }
                    return true;
                }
                if (args.length == 2 && args[0].equalsIgnoreCase("addblock")) {
                    if (!player.hasPermission("add.block")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    // Material.getMaterial needs the exact enum name, so the argument is
                    // upper-cased first: "stone" becomes STONE, while a name that is not a
                    // material gives null and the "not a block" reply.
                    Material material = Material.getMaterial(args[1].toUpperCase());
                    if (material != null) {
                        // The upper-cased name is both the key and the value, so "stone" and
                        // "STONE" count as the same entry and a second add reports a duplicate.
                        if (plugin.cfgn.getParkours().getString("Blocks." + args[1].toUpperCase()) == null) {
                            plugin.cfgn.getParkours().set("Blocks." + args[1].toUpperCase(), args[1].toUpperCase());
                            plugin.cfgn.saveParkours();
                            sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + " &7is added to the block list!"));
                        } else {
                            sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + " &7is already on the block list!"));
                        }
                    } else {
                        sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + " &7is not a block!"));
                    }
                    return true;
                }
                if (args.length == 1 && args[0].equalsIgnoreCase("blocklist")) {
                    if (!player.hasPermission("list.block")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    if (plugin.cfgn.getParkours().getString("Blocks.") != null) {
                        ArrayList<String> blocks = new ArrayList<String>();

                        // Only the top-level keys under Blocks, the material names, are listed.
                        // They come out comma-joined, in the same way as the parkour list.
                        for (String key : plugin.cfgn.getParkours().getConfigurationSection("Blocks").getKeys(false)) {
                            blocks.add(key);
                        }
                        String list = blocks.toString().replace("[", "").replace("]", "").trim();
                        sender.sendMessage(Utils.chat(Utils.prefix() + "&7" + list));
                    } else {
                        sender.sendMessage(Utils.chat(Utils.prefix() + "&7There are no blocks on the block list!"));
                    }
                    return true;
                }
                if (args.length == 2 && args[0].equalsIgnoreCase("deleteblock")) {
                    if (!player.hasPermission("delete.block")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    // The lookup uses the upper-cased name, matching how addblock stored it, so
                    // the removal is case-insensitive.
                    if (plugin.cfgn.getParkours().getString("Blocks." + args[1].toUpperCase()) != null) {

                        plugin.cfgn.getParkours().getConfigurationSection("Blocks").set(args[1].toUpperCase(), null);
                        plugin.cfgn.saveParkours();

                        // The remaining block keys are counted after the removal. When none
                        // remain, the empty Blocks section itself is removed at 292 and saved.
                        int blocks = 0;
                        for (String key : plugin.cfgn.getParkours().getConfigurationSection("Blocks").getKeys(false)) {
                            plugin.cfgn.getParkours().getString("Blocks." + key);
                            blocks = blocks + 1;
                        }
                        if (blocks == 0) {
                            plugin.cfgn.getParkours().set("Blocks", null);
                            plugin.cfgn.saveParkours();
                        }
                        sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + " &7is deleted from block list!"));
                    } else {
                        sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + " &7is not on the block list!"));
                    }
                    return true;
                }
                // This branch takes three arguments: the parkour name, then the checkpoint name.
                // Reusing a checkpoint name overwrites its stored position.
                if (args.length == 3 && args[0].equalsIgnoreCase("setcheckpoint")) {
                    if (!player.hasPermission("set.checkpoint")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    Location loc = player.getLocation();
                    // A checkpoint is accepted only for an existing parkour entry. The check is
                    // done before any data is written or any plate placed.
                    if (plugin.cfgn.getParkours().getString("Parkours." + args[1]) != null) {
                        double yaw = loc.getYaw();
                        double pitch = loc.getPitch();
                        double x = loc.getX();
                        double y = loc.getY();
                        double z = loc.getZ();

                        plugin.cfgn.getCheckpoints().set("Checkpoints." + args[1] + "." + args[2] + ".Yaw", yaw);
                        plugin.cfgn.getCheckpoints().set("Checkpoints." + args[1] + "." + args[2] + ".Pitch", pitch);

                        plugin.cfgn.getCheckpoints().set("Checkpoints." + args[1] + "." + args[2] + ".X", x);
                        plugin.cfgn.getCheckpoints().set("Checkpoints." + args[1] + "." + args[2] + ".Y", y);
                        plugin.cfgn.getCheckpoints().set("Checkpoints." + args[1] + "." + args[2] + ".Z", z);
                        plugin.cfgn.saveCheckpoints();

                        // The stone plate goes in the floored block of the player's position; only
                        // the raw position is saved, and delete and deletecheckpoint floor it
                        // again to find the plate.
                        Block block = loc.getBlock().getRelative(0, 0, 0);
                        block.setType(Material.STONE_PLATE);

                        sender.sendMessage(Utils.chat(Utils.prefix() + "You have created checkpoint " + Utils.accentColor() + args[2]));
                    } else {
                        sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + "&7 is not a parkour!"));
                    }
                    return true;
                }    
                if (args.length == 3 && args[0].equalsIgnoreCase("deletecheckpoint")) {
                    if (!player.hasPermission("delete.checkpoint")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    // An unknown parkour is rejected before the checkpoint lookup, so the two
                    // errors give different messages.
                    if (plugin.cfgn.getParkours().getString("Parkours." + args[1]) == null) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + "&7 is not a parkour!"));
                        return true;
                    }
                    if (plugin.cfgn.getCheckpoints().getString("Checkpoints." + args[1] + "." + args[2]) != null) {
                        double x = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + args[1] + "." + args[2] + ".X");
                        double y = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + args[1] + "." + args[2] + ".Y");
                        double z = plugin.cfgn.getCheckpoints().getDouble("Checkpoints." + args[1] + "." + args[2] + ".Z");

                        // The plate block is found from the stored raw position in the parkour's
                        // world and cleared before the checkpoint entry is removed.
                        Location loc = new Location(Bukkit.getWorld(plugin.cfgn.getParkours().getString("Parkours." + args[1] + ".World")), x, y, z);
                        loc.getBlock().setType(Material.AIR);

                        plugin.cfgn.getCheckpoints().set("Checkpoints." + args[1] + "." + args[2], null);
                        plugin.cfgn.saveCheckpoints();

                        // The checkpoints left under this parkour are counted. When none remain,
                        // the parkour's empty section under Checkpoints is removed at 357 and
                        // saved.
                        int checkpoints = 0;
                        for (String key : plugin.cfgn.getCheckpoints().getConfigurationSection("Checkpoints." + args[1]).getKeys(false)) {
                            plugin.cfgn.getCheckpoints().getString("Checkpoints." + key);
                            checkpoints = checkpoints + 1;
                        }
                        if (checkpoints == 0) {
                            plugin.cfgn.getCheckpoints().set("Checkpoints." + args[1], null);
                            plugin.cfgn.saveCheckpoints();
                        }
                        sender.sendMessage(Utils.chat(Utils.prefix() + "You deleted checkpoint " + Utils.accentColor() + args[2] + " &7from " + Utils.accentColor() + args[1] + "&7!"));
                    } else {
                        sender.sendMessage(Utils.chat(Utils.prefix() + "Checkpoint " + Utils.accentColor() + args[2] + "&7 doesn't exist!"));
                    }
                    return true;
                }
                if (args.length == 2 && args[0].equalsIgnoreCase("checkpointlist")) {
                    if (!player.hasPermission("list.checkpoint")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    // The first check tells apart "no checkpoints at all" from "this parkour has
                    // none", and each case gets its own message.
                    if (plugin.cfgn.getCheckpoints().getString("Checkpoints") != null) {
                        if (plugin.cfgn.getCheckpoints().getString("Checkpoints." + args[1]) != null) {
                            ArrayList<String> checkpoints = new ArrayList<String>();

                            // Only the checkpoint names directly under the parkour are listed,
                            // comma-joined as in the other lists.
                            for (String key : plugin.cfgn.getCheckpoints().getConfigurationSection("Checkpoints." + args[1]).getKeys(false)) {
                                checkpoints.add(key);
                            }
                            String list = checkpoints.toString().replace("[", "").replace("]", "").trim();
                            sender.sendMessage(Utils.chat(Utils.prefix() + "&7" + list));
                        } else {
                            sender.sendMessage(Utils.chat(Utils.prefix() + Utils.accentColor() + args[1] + "&7 has no checkpoints!"));
                        }
                    } else {
                        sender.sendMessage(Utils.chat(Utils.prefix() + "&7There are no checkpoints!"));
                    }
                    return true;
                }
                if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
                    if (!player.hasPermission("help")) {
                        sender.sendMessage(Utils.chat(Utils.prefix() + plugin.getConfig().getString("Messages.NoPermissionMessage")));
                        return true;
                    }
                    // Each line passes through Utils.chat, which the other messages also use for
                    // the &-codes, before being sent.
                    sender.sendMessage(Utils.chat("&f--------- " + Utils.accentColor() + "&lParkour Help &f---------"));
                    sender.sendMessage(Utils.chat("&7Use these commands to make a parkour:"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7setstart [name] &f- Set the start of the parkour"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7setend [name] &f- Set the end of the parkour"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7setspawn [name] &f- Set the spawn of the parkour"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7delete [name] &f- Delete a parkour"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7addblock [Block name] &f- Add parkour blocks, players will not respawn if they are on these blocks"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7blocklist &f- List of all parkour blocks"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7deleteblock [Block name] &f- Delete the block from block list"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7go [name] &f- Go to the spawn of a parkour"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7stop &f- Stop playing parkour"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7setcheckpoint [parkour] [name] &f- Set a checkpoint"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7deletecheckpoint [parkour] [name] &f- Delete a checkpoint"));
                    sender.sendMessage(Utils.chat(Utils.accentColor() + "/parkour &7checkpointlist [parkour] &f- List of all checkpoints"));
                    return true;
                }
            }
            // It is reached when the command name matches neither field, or when no subcommand
            // matches the arguments. Returning false lets the server show the command's usage
            // text.
            return false;
        } else {
            // Non-players get a reply and true, so the server adds no usage text of its own.
            sender.sendMessage(Utils.prefix() + "Only players can use this command!");
            return true;
        }
    }
}
