/*
 * Handles the plugin's root command by passing its first argument to one of four sub-commands, and
 * offers those names for tab completion. onCommand builds new sub-command objects on every call
 * and picks the one whose name equals args[0]. It then passes that object the full argument array
 * without removing the first element, so each sub-command reads its own parameters from args[1]
 * on. The completion names are kept apart from the dispatch objects.
 */
package me.bbb908.Commands;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.bbb908.Commands.SubCommands.SubCommand;
import me.bbb908.Commands.SubCommands.impl.alerts;
import me.bbb908.Commands.SubCommands.impl.quarantine;
import me.bbb908.Commands.SubCommands.impl.reload;
import me.bbb908.Commands.SubCommands.impl.unquarantine;
import me.bbb908.PowerControl;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MainCommand implements CommandExecutor, TabCompleter {

    private final PowerControl plugin;
    public MainCommand(PowerControl plugin) {
        this.plugin = plugin;
    }


    /**
     * Must list the same names the objects in onCommand are built with, or completion will suggest
     * words that dispatch rejects.
     */
    String[] subcmdNames = { "alerts", "quarantine", "unquarantine", "reload" };

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        SubCommand[] subCommands = {new alerts(plugin, "alerts"), new quarantine(plugin, "quarantine"), new unquarantine(plugin, "unquarantine"), new reload(plugin, "reload")};


        // Returning false also makes Bukkit show the command's usage text after this message.
        if(args.length < 1){
            commandSender.sendMessage("§cYou must use a sub command do /pc and use tab complete to choose a sub command.");
            return false;
        }

        SubCommand subCommand = null;

        // The match is exact and case-sensitive, so "Alerts" finds nothing and reaches the error
        // below.
        for(SubCommand sub : subCommands){
            if(Objects.equals(sub.getName(), args[0])){
                subCommand = sub;
            }
        }
        if(subCommand == null){
            commandSender.sendMessage("§cYou must use a valid sub command do /pc and use tab complete to choose a sub command.");
            return false;
        }

        subCommand.run(commandSender, command, label, args);

        return true;

    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Only the first word is completed. Returning null for later words leaves Bukkit to its
        // default completion, which suggests online player names.
        if(args.length == 1){
            return Arrays.asList(subcmdNames);
        }

        return null;
    }
}
