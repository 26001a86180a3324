/*
 * Translates '&' color codes into chat formatting, and reads the plugin config's prefix and accent
 * color entries through the same translation.
 */
package me.torlarel.parkour.Utils;

import me.torlarel.parkour.Main;

import net.md_5.bungee.api.ChatColor;

public class Utils {
    public static String chat(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

    public static String prefix() {
        // Each call looks up the plugin instance by its class instead of keeping a stored
        // reference.
        @SuppressWarnings("deprecation")
        Main plugin = Main.getPlugin(Main.class);
        return chat(plugin.getConfig().getString("prefix"));
    }

    public static String accentColor() {
        @SuppressWarnings("deprecation")
        Main plugin = Main.getPlugin(Main.class);
        return chat(plugin.getConfig().getString("accent_color"));
    }
}
