/*
 * Opens the plugin's three YAML stores for parkours, players and checkpoints and hands them to the
 * rest of the plugin. setup creates the data folder and any missing file, then loads each file
 * into its config field. Callers edit those objects in memory, and the save and reload methods
 * write them back or replace them from disk, each reporting to the console. setup must run first,
 * since the six file and config fields stay null until it does.
 */
package me.torlarel.parkour;

import static me.torlarel.parkour.Utils.Utils.chat;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    /**
     * Looked up once when the manager is constructed; its data folder is the parent directory of
     * all three files.
     */
    Main plugin = Main.getPlugin(Main.class);
    public FileConfiguration Parkourscfg;
    public File Parkours;
    public FileConfiguration Playerscfg;
    public File Players;
    public FileConfiguration Checkpointscfg;
    public File Checkpoints;

    /**
     * Repeats one pattern per file: build the path, create an empty file if it is absent, then
     * load it. A failed create only prints a console message, and loading still goes ahead on the
     * same path.
     */
    public void setup() {
        if (!plugin.getDataFolder().exists()) {plugin.getDataFolder().mkdir();}
        Parkours = new File(plugin.getDataFolder(), "parkours.yml");
        if (!Parkours.exists()) {
            try {
                Parkours.createNewFile();
                Bukkit.getConsoleSender().sendMessage(chat("&2parkours.yml has been created!"));
            } catch (IOException e) {Bukkit.getConsoleSender().sendMessage(chat("&cCould not create the parkours.yml file!"));}
        }
        Parkourscfg = YamlConfiguration.loadConfiguration(Parkours);

        Players = new File(plugin.getDataFolder(), "players.yml");
        if (!Players.exists()) {
            try {
                Players.createNewFile();
                Bukkit.getConsoleSender().sendMessage(chat("&2players.yml has been created!"));
            } catch (IOException e) {Bukkit.getConsoleSender().sendMessage(chat("&cCould not create the players.yml file!"));}
        }
        Playerscfg = YamlConfiguration.loadConfiguration(Players);

        Checkpoints = new File(plugin.getDataFolder(), "checkpoints.yml");
        if (!Checkpoints.exists()) {
            try {
                Checkpoints.createNewFile();
                Bukkit.getConsoleSender().sendMessage(chat("&2checkpoints.yml has been created!"));
            } catch (IOException e) {Bukkit.getConsoleSender().sendMessage(chat("&cCould not create the checkpoints.yml file!"));}
        }
        Checkpointscfg = YamlConfiguration.loadConfiguration(Checkpoints);
    }

    // parkours.yml
    public FileConfiguration getParkours() {return Parkourscfg;}
    /**
     * Writes the in-memory config over the file, so edits made through getParkours are kept on
     * disk only once this runs; players and checkpoints follow the same path.
     */
    public void saveParkours() {
        try {Parkourscfg.save(Parkours);Bukkit.getConsoleSender().sendMessage(chat("&2parkours.yml has been saved!"));} 
        catch (IOException e) {Bukkit.getConsoleSender().sendMessage(chat("&cCould not save the parkours.yml file!"));}
    }
    /**
     * Replaces the field with a fresh object read from disk, so a reference obtained earlier from
     * getParkours keeps the old contents, and unsaved edits in it are dropped.
     */
    public void reloadParkours() {Parkourscfg = YamlConfiguration.loadConfiguration(Parkours);Bukkit.getConsoleSender().sendMessage(chat("&2parkours.yml has been reloaded!"));}

    // players.yml
    public FileConfiguration getPlayers() {return Playerscfg;}
    public void savePlayers() {
        try {Playerscfg.save(Players);Bukkit.getConsoleSender().sendMessage(chat("&2players.yml has been saved!"));} 
        catch (IOException e) {Bukkit.getConsoleSender().sendMessage(chat("&cCould not save the players.yml file!"));}
    }
    public void reloadPlayers() {Playerscfg = YamlConfiguration.loadConfiguration(Players);Bukkit.getConsoleSender().sendMessage(chat("&2players.yml has been reloaded!"));}

    // checkpoints.yml
    public FileConfiguration getCheckpoints() {return Checkpointscfg;}
    public void saveCheckpoints() {
        try {Checkpointscfg.save(Checkpoints);Bukkit.getConsoleSender().sendMessage(chat("&2checkpoints.yml has been saved!"));} 
        catch (IOException e) {Bukkit.getConsoleSender().sendMessage(chat("&cCould not save the checkpoints.yml file!"));}
    }
    public void reloadCheckpoints() {Checkpointscfg = YamlConfiguration.loadConfiguration(Checkpoints);Bukkit.getConsoleSender().sendMessage(chat("&2checkpoints.yml has been reloaded!"));}
}
