package me.bbb908.Commands.SubCommands;

import me.bbb908.PowerControl;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public abstract class SubCommand {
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

}
