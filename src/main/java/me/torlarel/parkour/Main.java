package me.torlarel.parkour;

import me.torlarel.parkour.Events.Checkpoint;
import me.torlarel.parkour.Events.Damage;
import me.torlarel.parkour.Events.End;
import me.torlarel.parkour.Events.Food;
import me.torlarel.parkour.Events.PlateBreak;
import me.torlarel.parkour.Events.Respawn;
import me.torlarel.parkour.Events.Signs;
import me.torlarel.parkour.Events.Start;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's start: loads the config and the data files, then registers the commands and the
 * listeners.
 */
public class Main extends JavaPlugin {

    public ConfigManager cfgn;

    @Override
    public void onEnable() {
        // Writes config.yml from the jar only when none exists, so edited settings survive a
        // restart.
        saveDefaultConfig();
        // ConfigManager and Start look the plugin up when they are created, so they are made here.
        cfgn = new ConfigManager();
        cfgn.setup();

        Commands commands = new Commands();
        // Both names must be declared in plugin.yml; getCommand gives null for any other name, and
        // setExecutor would then throw.
        getCommand(commands.cmd1).setExecutor(commands);
        getCommand(commands.cmd2).setExecutor(commands);

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new Start(), this);
        pm.registerEvents(new Checkpoint(), this);
        pm.registerEvents(new End(), this);
        pm.registerEvents(new Respawn(), this);
        pm.registerEvents(new Damage(), this);
        pm.registerEvents(new Food(), this);
        pm.registerEvents(new PlateBreak(), this);
        pm.registerEvents(new Signs(), this);
    }
}
