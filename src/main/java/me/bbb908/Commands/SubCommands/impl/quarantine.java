/*
 * Quarantines the online player named in args[1] through that player's profile. If the name is on
 * the configured protected list, an alert is raised instead, and a sender who is a player is
 * quarantined in place of the target.
 */
package me.bbb908.Commands.SubCommands.impl;

import java.util.Objects;

import me.bbb908.Commands.SubCommands.SubCommand;
import me.bbb908.PowerControl;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class quarantine extends SubCommand{
    public quarantine(PowerControl plugin, String name) {
        super(plugin, name);

    }

    @Override
    public boolean run(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        Player player = getTarget(commandSender, args);
        // getTarget has already told the sender why it failed, except a player missing
        // pc.quarantine.undo, who gets no message.
        if(player == null){
            return false;
        }

        // Matched with contains against the target's current name, so each configured entry must
        // equal that name exactly.
        if(getPlugin().getConfigManager().specialPerms_ProtectedOps.contains(player.getName())){
            getPlugin().getAlertManager().alert(commandSender.getName() + " just tried to quarantine a protected user!");
            if(commandSender instanceof Player){
                getPlugin().getProfile((Player) commandSender).quarantine();
            }
            return false;
        }

        Objects.requireNonNull(getPlugin().getProfile(player)).quarantine();

        commandSender.sendMessage("§bRequested to quarantine user: " + player.getName());

        return true;
    }
}
