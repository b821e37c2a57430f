/*
 * Base type for the /pc sub-commands. Each one holds the plugin and its dispatch name and
 * implements run. getTarget is a shared helper that finds the player named in the second argument.
 */
package me.bbb908.Commands.SubCommands;

import me.bbb908.PowerControl;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public abstract class SubCommand {
    /**
     * MainCommand compares this against args[0] to choose the sub-command.
     */
    public String name;
    private final PowerControl plugin;

    public SubCommand(PowerControl plugin, String name){
        this.name = name;
        this.plugin = plugin;
    }


    public abstract boolean run(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args);

    public PowerControl getPlugin() {
        return plugin;
    }

    public String getName(){
        return name;
    }

    /**
     * The online player named by args[1] for a sender holding pc.quarantine.undo (the console always
     * does); null when there is none, the sender told why unless the permission is missing.
     */
    public Player getTarget(CommandSender commandSender, String[] args){
        if(commandSender instanceof Player){
            if(!commandSender.hasPermission("pc.quarantine.undo")){
                return null;
            }
        }
        // args[0] is the sub-command name itself, so a player needs a second element. For example,
        // "/pc quarantine Steve" arrives as {"quarantine", "Steve"}.
        if(args.length < 2){
            commandSender.sendMessage("§cYou must provide a player argument.");
            return null;
        }
        // Looks up online players only, so an offline name gives null.
        Player player = Bukkit.getPlayer(args[1]);
        if(player == null){
            commandSender.sendMessage("§cYou must provide a valid player argument.");
            return null;
        }
        return player;
    }

}
