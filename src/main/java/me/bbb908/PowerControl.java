/*
 * Plugin entry point that owns the shared state: the per-player profile list, the config manager
 * and the alert manager, which listeners and commands reach through getters. On enable it writes
 * the default config and loads it, then creates profiles for players already online. It then
 * starts a repeating task that resets each profile's run limits, registers the listeners and binds
 * the root command. Profiles are added on join and found by Player object identity.
 */
package me.bbb908;

import java.util.ArrayList;
import java.util.List;

import me.bbb908.Commands.MainCommand;
import me.bbb908.Events.Chat;
import me.bbb908.Events.Gmc;
import me.bbb908.Events.Inventory;
import me.bbb908.Events.Leave;
import me.bbb908.Events.RunCommand;
import me.bbb908.Managers.AlertManager;
import me.bbb908.Managers.ConfigManager;
import me.bbb908.Profiles.Profile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class PowerControl extends JavaPlugin implements Listener {

    /**
     * getProfile and addProfile search this list in order, and the reset task on the main thread
     * loops over it.
     */
    List<Profile> profiles = new ArrayList<>();
    ConfigManager configManager = new ConfigManager(this);
    AlertManager alertManager = new AlertManager(this);

    @Override
    public void onEnable() {
        // Plugin startup logic

        saveDefaultConfig();
        // Must run before the timer is scheduled, because the timer's delay reads
        // Staff_LimitResetDelayMins from the loaded config.
        configManager.load();

        // Players already online when the plugin is enabled get no join event, so they are covered
        // here.
        for(Player player : Bukkit.getOnlinePlayers()){
            addProfile(player);
        }

        // Periodically reset the per-profile run limits (1200 ticks = 1 minute)
        Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
            @Override
            public void run() {
                // With Staff_LimitResetDelayMins = 5, the first delay and the period are both 6000
                // ticks. The value is read once at enable, so a later reload does not change the
                // interval.
                for(Profile profile : profiles){
                    profile.resetRunAmounts();
                }
            }
        }, 1200L *  configManager.Staff_LimitResetDelayMins, 1200L *  configManager.Staff_LimitResetDelayMins);

        // Events
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new RunCommand(this), this);
        getServer().getPluginManager().registerEvents(new Chat(this), this);
        getServer().getPluginManager().registerEvents(new Leave(this), this);
        getServer().getPluginManager().registerEvents(new Gmc(this), this);
        getServer().getPluginManager().registerEvents(new Inventory(this), this);

        // Bukkit also uses this executor for tab completion, because MainCommand implements
        // TabCompleter and no separate completer is set.
        getCommand("powercontrol").setExecutor(new MainCommand(this));

    }

    @Override
    public void onDisable() {
    }

    @EventHandler
    public void join(PlayerJoinEvent e){
        addProfile(e.getPlayer());
    }

    public void addProfile(Player player){
        // Compared by reference, so one Player object never gets two profiles, for example when
        // the enable loop and a join event both reach the same player.
        boolean inUse = false;
        for(Profile profile : profiles){
            if(profile.getPlayer() == player){
                inUse = true;
            }
        }
        if(!inUse){
            Profile profile = new Profile(this, player);

            // Alerts start on only for players who hold pc.alerts when the profile is created; /pc
            // alerts can change this later.
            if(player.hasPermission("pc.alerts")){
                profile.alertsEnabled = true;
            }

            profiles.add(profile);
        }
        // Checked on every call, not only for new profiles, so every join repeats the warning
        // while the config is out of date. At enable it repeats once per online player.
        if(configManager.newestVersion > configManager.configVersion){
            alertManager.alert("config is out of date! Please update the config by deleting the current one and doing /pc reload or restarting. Otherwise you'll miss out on new features!");
        }
    }

    public List<Profile> getProfiles(){

        return profiles;
    }

    public Profile getProfile(Player player){
        for(Profile profile : profiles){
            // Compared by identity, so only the exact Player object registered in addProfile
            // matches. Returns null when there is no match.
            if(profile.getPlayer() == player){
                return profile;
            }
        }
        return null;
    }

    public ConfigManager getConfigManager(){
        return configManager;
    }

    public AlertManager getAlertManager(){
        return alertManager;
    }

}
