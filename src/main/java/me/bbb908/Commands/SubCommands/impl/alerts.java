/*
 * Flips alertsEnabled on the sending player's profile and reports the new state to them.
 */
package me.bbb908.Commands.SubCommands.impl;

import java.util.Objects;

import me.bbb908.Commands.SubCommands.SubCommand;
import me.bbb908.PowerControl;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class alerts extends SubCommand {
    public alerts(PowerControl plugin, String name) {
        super(plugin, name);
    }

    @Override
    public boolean run(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // The console and players without pc.alerts are ignored with no message. Returning true
        // stops Bukkit from printing usage text.
        if(!(commandSender instanceof Player) || !commandSender.hasPermission("pc.alerts")){
            return true;
        }

        // The profile is looked up again for each read. requireNonNull throws if the player has no
        // entry in the plugin's profile list.
        Objects.requireNonNull(getPlugin().getProfile((Player) commandSender)).alertsEnabled = !Objects.requireNonNull(getPlugin().getProfile((Player) commandSender)).alertsEnabled;
        commandSender.sendMessage("§bYour alerts are now " + ((Objects.requireNonNull(getPlugin().getProfile((Player) commandSender)).alertsEnabled) ? "on" : "off"));

        return true;
    }
}
