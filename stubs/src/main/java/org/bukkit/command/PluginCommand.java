// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor){
        this.executor = executor;
    }

    /**
     * Stays null until it is set, while Bukkit falls back to the owning plugin.
     */
    public CommandExecutor getExecutor(){
        return executor;
    }
}
