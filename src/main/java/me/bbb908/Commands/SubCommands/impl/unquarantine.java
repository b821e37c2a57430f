/*
 * Lifts a player's quarantine on request. The target comes from getTarget, which reads the sender
 * and the arguments. The plug-in's profile for that player clears the quarantine, and the sender
 * is told the request was made.
 */
package me.bbb908.Commands.SubCommands.impl;

import java.util.Objects;

import me.bbb908.Commands.SubCommands.SubCommand;
import me.bbb908.PowerControl;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class unquarantine extends SubCommand {
    public unquarantine(PowerControl plugin, String name) {
        super(plugin, name);
    }

    @Override
    public boolean run(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        Player player = getTarget(commandSender, args);
        // A null target ends the command with false before any profile is touched.
        if(player == null){
            return false;
        }

        // requireNonNull throws if the plug-in keeps no profile for this player, so the
        // confirmation below is then never sent.
        Objects.requireNonNull(getPlugin().getProfile(player)).unquarantine();

        commandSender.sendMessage("§bRequested to unquarantine user: " + player.getName());

        return true;
    }
}
