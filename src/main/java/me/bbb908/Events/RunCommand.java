/*
 * Screens each command a player types before the server runs it. The checks cover quarantine,
 * op/deop protection, WorldEdit-style use with blacklisted blocks, a blocked-command list and a
 * logged-command list. A check can cancel the event, quarantine the sender through their profile,
 * and send alerts through the plugin's alert manager. The command name and its arguments are
 * recorded on the sender's profile before any of these checks run. For commands whose name
 * contains "execute", every token from "run" onward is treated in turn as a command name, and the
 * same checks repeat on the tokens after it. A cancellation set by one check stays set while later
 * checks run, and among the checks only the op and deop branches return early.
 */
package me.bbb908.Events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.bbb908.DataHolders.CommandInfo;
import me.bbb908.PowerControl;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class RunCommand implements Listener {
    /**
     * Gives access to player profiles, the config manager and the alert manager.
     */
    private PowerControl plugin;
    public RunCommand(PowerControl plugin) {
        this.plugin = plugin;
    }

    /**
     * Vanilla commands that count as WorldEdit-style use when WorldEdit.IncludeDefault is on. They
     * are matched exactly against the lowercased name, so "fill" matches but "fillbiome" does not.
     */
    String[] WE_Defaults = {"fill", "setblock"};

    /**
     * Without ignoreCancelled, this handler still receives events cancelled by other listeners,
     * which lets the quarantine message go out before the cancelled check returns.
     */
    @EventHandler
    public void cmd(PlayerCommandPreprocessEvent event) {
        // Only the first slash is stripped, so "/fill" gives "fill" while a WorldEdit "//set"
        // keeps one slash as "/set"; the startsWith("/") checks below depend on this. The name is
        // lowercased, as the server runs "/DEOP" as "/deop".
        String command = event.getMessage().split(" ")[0].replaceFirst("/", "").toLowerCase();
        // Keeps the leading "/name" token and splits on single spaces, so two spaces in a row give
        // an empty token.
        List<String> args_Full = Arrays.asList(event.getMessage().split(" "));


        // Quarantined players have every command cancelled, even ones another listener already
        // cancelled.
        if (plugin.getProfile(event.getPlayer()).isQuarantined) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("Under quarantine you may not run any commands.");
            return;
        }

        // Commands cancelled elsewhere are neither recorded nor checked.
        if (event.isCancelled()) {
            return;
        }

        // aCount ends as the total token count including the name, so the later aCount >= 2 test
        // means "at least one argument". For "/fill 1 2 3", aCount is 4 and args is ["1","2","3"].
        int aCount = 0;
        List<String> args = new ArrayList<>();
        for (String arg : args_Full) {
            if (aCount >= 1) {
                args.add(arg);
            }
            aCount++;
        }
        // Recorded before any check, so commands that get blocked are still registered.
        plugin.getProfile(event.getPlayer()).registerCommand(new CommandInfo(command, args));

        // This is a substring match, so any command name containing "deop" is caught. A protected
        // first argument in any case, or an "@" anywhere in the message, quarantines the sender.
        if (command.contains("deop")) {
            if (!args.isEmpty() && plugin.getConfigManager().specialPerms_ProtectedOps.stream().anyMatch(args.get(0)::equalsIgnoreCase)) {
                Objects.requireNonNull(plugin.getProfile(event.getPlayer())).quarantine();
                event.setCancelled(true);
                event.getPlayer().sendMessage("That user is protected.");
                plugin.getAlertManager().alert(event.getPlayer().getName() + " just tried to deop the protected user: " + args.get(0) + "!");
                return;
            } else if (event.getMessage().contains("@")) {
                Objects.requireNonNull(plugin.getProfile(event.getPlayer())).quarantine();
                event.setCancelled(true);
                event.getPlayer().sendMessage("@ is protected.");
                plugin.getAlertManager().alert(event.getPlayer().getName() + " just tried to deop using @!");
                return;
            }
        }

        // A substring match, so "op", "minecraft:op" and "stop" all qualify when "@" appears
        // anywhere in the message. Names containing "deop" together with "@" have already returned
        // above.
        if (command.contains("op") && event.getMessage().contains("@")) {
            Objects.requireNonNull(plugin.getProfile(event.getPlayer())).quarantine();
            event.setCancelled(true);
            event.getPlayer().sendMessage("@ is protected.");
            plugin.getAlertManager().alert(event.getPlayer().getName() + " just tried to op using @!");
            return;
        }

        // Three routes count as WorldEdit use. The first is a name containing "replacenear" by a
        // player holding the configured permission. The second is a double-slash command, whose
        // name starts with "/", by such a player. The third is an exact vanilla default when
        // enabled, with no permission check.
        if ((command.contains("replacenear") && event.getPlayer().hasPermission(plugin.getConfigManager().Staff_RequiredWEPerm)) ||
                (command.startsWith("/") && event.getPlayer().hasPermission(plugin.getConfigManager().Staff_RequiredWEPerm)) ||
                (plugin.getConfigManager().WE_IncludeDefault && Arrays.asList(WE_Defaults).contains(command))) {
            plugin.getAlertManager().alert(event.getPlayer().getName() + " is using worldedit!" + " &bCommand: " + event.getMessage());
            // Each argument is uppercased and compared with the blacklist, so "//set stone"
            // matches an entry "STONE". Every matching argument repeats the cancel, alert and
            // quarantine, and nothing returns, so later checks still run.
            if (aCount >= 2) {
                for (String arg : args) {
                    if (plugin.getConfigManager().WE_BlacklistedBlocks.contains(arg.toUpperCase())) {
                        event.setCancelled(true);
                        plugin.getAlertManager().alert(event.getPlayer().getName() + " is abusing worldedit with blacklisted blocks!" + " &bCommand: " + event.getMessage());
                        plugin.getProfile(event.getPlayer()).quarantine();
                    }
                }
            }
        }

        // Substring match against each configured entry. The entry "me" is the exception: it
        // blocks only the exact name "me", so "home" is not caught by it. Every matching entry
        // sends its own message and alert.
        for (String cmd : plugin.getConfigManager().CMDS_blockedCommands) {
            if (command.contains(cmd)) {
                if (!cmd.equals("me") || command.equals("me")) {
                    plugin.getAlertManager().alert(event.getPlayer().getName() + " tried to use the command " + command + "!");
                    event.getPlayer().sendMessage("§cThis command has been disabled.");
                    event.setCancelled(true);
                }
            }
        }

        // Exact match on the lowercased name. This logs the command even if an earlier check
        // cancelled it.
        if (plugin.getConfigManager().CL_enabled && plugin.getConfigManager().CL_LogCmds.contains(command)) {
            plugin.getAlertManager().alert(event.getPlayer().getName() + " used the command " + event.getMessage());
        }




        // A substring match, so a namespaced form such as "minecraft:execute" also enters this
        // branch.
        if (command.contains("execute")) {
            // Once "run" is seen, cmdNext stays true. For "/execute as @a run op Bob" the names
            // checked are "run", "op" and "bob", with args ["op","Bob"], ["Bob"] and []. The "op"
            // pass then quarantines because the whole message contains "@".
            boolean cmdNext = false;
            int index = 0;
            for (String cmd : args_Full) {
                index += 1;
                if (cmd.equals("run")) {
                    cmdNext = true;
                }
                if (cmdNext) {
                    command = cmd.toLowerCase();
                    aCount = 0;
                    args = new ArrayList<>();
                    // index is the 1-based position of the current token, so this keeps only the
                    // tokens after it. aCount again ends as the whole message's token count.
                    for (String arg : args_Full) {
                        if (aCount >= index) {
                            args.add(arg);
                        }
                        aCount++;
                    }
                    // Each token after "run" is registered as a separate command.
                    plugin.getProfile(event.getPlayer()).registerCommand(new CommandInfo(command, args));



                    if (command.contains("deop")) {
                        if (!args.isEmpty() && plugin.getConfigManager().specialPerms_ProtectedOps.stream().anyMatch(args.get(0)::equalsIgnoreCase)) {
                            Objects.requireNonNull(plugin.getProfile(event.getPlayer())).quarantine();
                            event.setCancelled(true);
                            event.getPlayer().sendMessage("That user is protected.");
                            plugin.getAlertManager().alert(event.getPlayer().getName() + " just tried to deop the protected user: " + args.get(0) + "!");
                            return;
                        } else if (event.getMessage().contains("@")) {
                            Objects.requireNonNull(plugin.getProfile(event.getPlayer())).quarantine();
                            event.setCancelled(true);
                            event.getPlayer().sendMessage("@ is protected.");
                            plugin.getAlertManager().alert(event.getPlayer().getName() + " just tried to deop using @!");
                            return;
                        }
                    }

                    if (command.contains("op") && event.getMessage().contains("@")) {
                        Objects.requireNonNull(plugin.getProfile(event.getPlayer())).quarantine();
                        event.setCancelled(true);
                        event.getPlayer().sendMessage("@ is protected.");
                        plugin.getAlertManager().alert(event.getPlayer().getName() + " just tried to op using @!");
                        return;
                    }

                    // Same as the top-level WorldEdit check, but without the replacenear route.
                    if ((command.startsWith("/") && event.getPlayer().hasPermission(plugin.getConfigManager().Staff_RequiredWEPerm)) ||
                            (plugin.getConfigManager().WE_IncludeDefault && Arrays.asList(WE_Defaults).contains(command))) {
                        plugin.getAlertManager().alert(event.getPlayer().getName() + " is using worldedit!" + " &bCommand: " + event.getMessage());
                        if (aCount >= 2) {
                            for (String arg : args) {
                                if (plugin.getConfigManager().WE_BlacklistedBlocks.contains(arg.toUpperCase())) {
                                    event.setCancelled(true);
                                    plugin.getAlertManager().alert(event.getPlayer().getName() + " is abusing worldedit with blacklisted blocks!" + " &bCommand: " + event.getMessage());
                                    plugin.getProfile(event.getPlayer()).quarantine();
                                }
                            }
                        }
                    }

                    // Applies the blocked-command rules, including the exact-"me" rule, to each
                    // token after "run".
                    for (String cmd2 : plugin.getConfigManager().CMDS_blockedCommands) {
                        if (command.contains(cmd2)) {
                            if (!cmd2.equals("me") || command.equals("me")) {
                                plugin.getAlertManager().alert(event.getPlayer().getName() + " tried to use the command " + command + "!");
                                event.getPlayer().sendMessage("§cThis command has been disabled.");
                                event.setCancelled(true);
                            }
                        }
                    }

                    // The full original message is logged once for each logged name found after
                    // "run".
                    if (plugin.getConfigManager().CL_enabled && plugin.getConfigManager().CL_LogCmds.contains(command)) {
                        plugin.getAlertManager().alert(event.getPlayer().getName() + " used the command " + event.getMessage());
                    }
                }
            }
        }
    }
}
