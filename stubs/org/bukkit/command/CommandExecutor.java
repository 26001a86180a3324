// Stand-in for the Minecraft server's API (see README.md): what the server calls for a command.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
