/*
 * Reloads the plugin configuration for senders holding pc.reload. Anyone else is ignored without a
 * message.
 */
package me.bbb908.Commands.SubCommands.impl;

import me.bbb908.Commands.SubCommands.SubCommand;
import me.bbb908.PowerControl;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class reload extends SubCommand {
    public reload(PowerControl plugin, String name) {
        super(plugin, name);
    }

    @Override
    public boolean run(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if(!commandSender.hasPermission("pc.reload")){

            return true;
        }
        commandSender.sendMessage("§aReloading...");
        // Writing the default file first recreates a deleted config.yml before it is re-read. The
        // config manager's load runs last so it sees the freshly reloaded values.
        getPlugin().saveDefaultConfig();
        getPlugin().reloadConfig();
        getPlugin().getConfigManager().load();
        commandSender.sendMessage("§aReloaded!");

        return true;
    }
}
