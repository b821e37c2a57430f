// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static Collection<Player> getOnlinePlayers(){
        return server.players.values();
    }

    public static BukkitScheduler getScheduler(){
        return server.scheduler;
    }

    public static Player getPlayer(String name){
        // Exact name only, any case; Bukkit also accepts the closest online name starting with it.
        return server.players.get(name.toLowerCase());
    }

    /** Runs the command directly, without a PlayerCommandPreprocessEvent. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine){
        return server.dispatch(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender(){
        return server.console;
    }
}
