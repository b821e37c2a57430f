/*
 * Tracks one player's use of rate-limited commands and quarantines the player once a configured
 * count is reached. registerCommand records only commands that have an entry in the configured
 * limits, bumps a per-command counter, and calls quarantine when that counter reaches the limit.
 * quarantine may then call rollbackActions, which replays configured undo commands over the
 * recorded history. Counters persist until resetRunAmounts is called, and the history is emptied
 * after a rollback or once it holds 25 entries.
 */
package me.bbb908.Profiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.bbb908.DataHolders.CommandInfo;
import me.bbb908.Managers.ConfigManager;
import me.bbb908.PowerControl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Profile {
    private Player player;
    private PowerControl plugin;

    public boolean isQuarantined = false;
    public boolean alertsEnabled = false;

    /**
     * Limited commands in the order they ran, which serves as the rollback history.
     */
    List<CommandInfo> lastCommands = new ArrayList<>();

    public Profile(PowerControl pl, Player plr){
        plugin = pl;
        player = plr;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Runs per command name since the last resetRunAmounts; the only keys are names found in the
     * limit map.
     */
    HashMap<String, Integer> cmdRunAmounts = new HashMap<>();

    public void resetRunAmounts(){
        cmdRunAmounts.clear();
    }

    public void registerCommand(CommandInfo commandInfo){
        plugin.getLogger().info(plugin.getConfigManager().Staff_CommandLimits.toString());
        if(!plugin.getConfigManager().Staff_CommandLimits.containsKey(commandInfo.getCommandName())){
            return;
        }

        lastCommands.add(commandInfo);

        cmdRunAmounts.put(commandInfo.getCommandName(), cmdRunAmounts.getOrDefault(commandInfo.getCommandName(), 0) + 1);

        // Reaching the limit is enough: with a limit of 3 the third run triggers, and later runs
        // keep triggering until the counters are reset.
        if(cmdRunAmounts.get(commandInfo.getCommandName()) >= plugin.getConfigManager().Staff_CommandLimits.get(commandInfo.getCommandName())){
            plugin.getAlertManager().alert(player.getName() + " was caught abusing the command: " + commandInfo.getCommandName());

            quarantine();
        }

        plugin.getLogger().info("Registered command: " + commandInfo.getCommandName() + " Cmds of this type run: " + cmdRunAmounts.get(commandInfo.getCommandName()) + " Limit of this type: " + plugin.getConfigManager().Staff_CommandLimits.get(commandInfo.getCommandName()));

        // The history is capped only after the limit check, so a rollback can replay up to 25
        // entries.
        if(lastCommands.size() >= 25) lastCommands.clear();
    }

    public void quarantine(){
        // Protected ops are only warned: no flag is set, no quarantine message is sent and nothing
        // is rolled back.
        if(plugin.getConfigManager().specialPerms_ProtectedOps.contains(player.getName())) {
            player.sendMessage("You would've just been quarantined! As a protected OP if this is a mistake, if you can, change our config.yml to fix these mistakes for staff if they'll do something similar!");
            return;
        }

        isQuarantined = true;
        if(plugin.getConfigManager().Quarantine_SendMessage) player.sendMessage(plugin.getConfigManager().Quarantine_Message.replace("&", "§"));
        if(plugin.getConfigManager().Quarantine_Rollback) rollbackActions();

        plugin.getAlertManager().alert(player.getName() + " has been &4quarantined.");
    }

    public void unquarantine(){
        isQuarantined = false;
        if(plugin.getConfigManager().Quarantine_SendMessage) player.sendMessage("You've been unquarantined.");
    }

    public void rollbackActions(){
        ConfigManager configManager = plugin.getConfigManager();

        plugin.getLogger().info("Rolling back");

        for(CommandInfo commandInfo : lastCommands){
            String rollbackCommand = configManager.Staff_RollbackCommands.get(commandInfo.getCommandName());
            // Commands with no configured rollback are skipped.
            if(rollbackCommand == null) continue;

            // Substitute $argN$ placeholders with the original command's arguments
            int argNum = 0;
            for(String arg : commandInfo.getArgs()){
                // With args [x, y], $arg0$ becomes x and $arg1$ becomes y; placeholders past the
                // argument count stay literal.
                rollbackCommand = rollbackCommand.replace("$arg" + argNum + "$", arg);
                argNum += 1;
            }

            // The undo is dispatched as the player, so it runs with that player's permissions.
            Bukkit.dispatchCommand(player, rollbackCommand);
        }

        // Clearing the history stops a later quarantine from replaying the same undos.
        lastCommands = new ArrayList<>();
    }
}
