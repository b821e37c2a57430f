// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
