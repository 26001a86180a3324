/*
 * Stand-in for a Minecraft server (see README.md): it loads the plugin from plugin.yml as a server
 * does, keeps one world and its online players, and turns the console's typed lines into the
 * commands and events that a player causes. It prints what the players and the console get.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    /**
     * Every line printed, without colour codes.
     */
    public final List<String> log = new ArrayList<>();
    public final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    /**
     * The player who takes the actions.
     */
    public Player player = online("Player");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = message -> print("[console] " + message);
    private final Map<String, Command> commands = new HashMap<>();
    private final File pluginFolder;

    /**
     * Loads the plugin of plugin.yml with its data in plugins/ under the folder, and enables it.
     */
    @SuppressWarnings("unchecked")
    public Server(File folder) throws ReflectiveOperationException {
        // Set before the plugin is made, so Bukkit.getServer() answers during onEnable.
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        pluginFolder = new File(folder, "plugins/" + description.get("name"));
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
                commands.put(name, new Command(name, String.valueOf(command.get("usage")))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /**
     * Names the player who takes the next actions; one who is not online yet joins at 0 64 0.
     */
    public Player online(String name) {
        // A known name keeps its Player, so its location and op state carry over.
        player = players.computeIfAbsent(name, key -> new Player(key, new Location(world, 0, 64, 0)));
        return player;
    }

    public World getWorld(String name) {
        // Only this world is found. Any other name gives null, even the name of a World made
        // elsewhere.
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public File getPluginFolder() {
        return pluginFolder;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public void print(String line) {
        line = ChatColor.stripColor(line);
        System.out.println(line);
        log.add(line);
    }

    /**
     * The player types a chat command, such as "/parkour list".
     */
    public void command(String line) {
        dispatch(player, line.substring(1));
    }

    /**
     * The console types a command, such as "parkour list".
     */
    public void console(String line) {
        dispatch(console, line);
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void walk(double x, double y, double z) {
        walk(x, y, z, player.getLocation().getYaw(), player.getLocation().getPitch());
    }

    /**
     * The player steps there: a pressure plate there is pressed first, then the move is handed on.
     */
    public void walk(double x, double y, double z, float yaw, float pitch) {
        Location from = player.getLocation();
        Location to = new Location(world, x, y, z, yaw, pitch);
        player.moveTo(to);
        Block block = to.getBlock();
        Material type = block.getType();
        // Only these three plates are pressed here; Bukkit also fires PHYSICAL for other plates
        // and trampled farmland.
        if (type == Material.IRON_PLATE || type == Material.GOLD_PLATE || type == Material.STONE_PLATE) {
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.PHYSICAL, block));
        }
        // The player has already moved, so cancelling this event undoes nothing here, unlike
        // Bukkit.
        pluginManager.callEvent(new PlayerMoveEvent(player, from, to));
    }

    public void block(int x, int y, int z, Material type) {
        world.getBlockAt(x, y, z).setType(type);
    }

    /**
     * The player breaks the block; it turns to AIR unless a handler cancels that. Tells whether one did.
     */
    public boolean breakBlock(int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        boolean cancelled = pluginManager.callEvent(new BlockBreakEvent(block, player)).isCancelled();
        if (cancelled) {
            print("break " + x + " " + y + " " + z + ": cancelled");
        } else {
            block.setType(Material.AIR);
        }
        return cancelled;
    }

    /**
     * The player places a sign post and writes a word a line on it.
     */
    public void sign(int x, int y, int z, String... words) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(Material.SIGN_POST);
        String[] lines = block.getState().getLines();
        for (int i = 0; i < lines.length; i++) {
            lines[i] = i < words.length ? words[i] : "";
        }
        pluginManager.callEvent(new SignChangeEvent(lines));
        print("sign " + x + " " + y + " " + z + ": " + String.join(" | ", lines));
    }

    public void click(int x, int y, int z) {
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, y, z)));
    }

    /**
     * The player takes damage; tells whether a handler cancelled it.
     */
    public boolean hurt() {
        return report("hurt", new EntityDamageEvent(player));
    }

    /**
     * The player's food level drops; tells whether a handler cancelled it.
     */
    public boolean hunger() {
        return report("hunger", new FoodLevelChangeEvent(player));
    }

    private boolean report(String action, Event event) {
        boolean cancelled = pluginManager.callEvent(event).isCancelled();
        print(action + ": " + (cancelled ? "cancelled" : "taken"));
        return cancelled;
    }

    /**
     * Runs 20 ticks a second at once.
     */
    public void waitSeconds(double seconds) {
        // The count rounds up: 0.05 seconds gives 1 tick, and 1 second gives 20.
        for (int tick = 0; tick < seconds * 20; tick++) {
            scheduler.tick();
        }
    }

    /**
     * One typed line; see README.md for the lines.
     */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "console":
                console(line.trim().substring("console".length()));
                break;
            case "walk":
                if (w.length > 4) {
                    walk(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Float.parseFloat(w[4]), Float.parseFloat(w[5]));
                } else {
                    walk(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                }
                break;
            case "block":
                block(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.valueOf(w[4].toUpperCase()));
                break;
            case "break":
                breakBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                break;
            case "sign":
                sign(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Arrays.copyOfRange(w, 4, w.length));
                break;
            case "click":
                click(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                break;
            case "hurt":
                hurt();
                break;
            case "hunger":
                hunger();
                break;
            case "wait":
                waitSeconds(Double.parseDouble(w[1]));
                break;
            case "player":
                online(w[1]);
                break;
            case "op":
            case "deop":
                player.setOp(w[0].equals("op"));
                break;
            default:
                if (w[0].startsWith("/")) {
                    command(line.trim());
                } else {
                    print("Unknown action: " + w[0]);
                }
        }
    }

    /**
     * Starts the server in the current folder and reads one action a line until the input ends.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line);
                try {
                    server.run(line);
                } catch (RuntimeException e) {
                    server.print("Error: " + e);
                }
            }
        }
    }
}
