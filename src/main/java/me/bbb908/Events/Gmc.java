/*
 * Guards the creative-mode inventory. Without pc.unrestricted.gm, every creative pick is cancelled
 * and reported in an alert. When spawn-egg blocking is on, any item whose material name contains
 * "spawn" is cancelled and reported, and the player who took it is quarantined. The two checks are
 * independent, so one event can trigger both.
 */
package me.bbb908.Events;

import me.bbb908.PowerControl;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCreativeEvent;

public class Gmc implements Listener {

    private PowerControl plugin;

    public Gmc(PowerControl plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void creative(InventoryCreativeEvent e){
        if(plugin.getConfigManager().GMC_EnableBlock){
            if(!e.getWhoClicked().hasPermission("pc.unrestricted.gm")){
                e.getWhoClicked().sendMessage("§cYou can't use the gmc menu. Missing permission pc.unrestricted.gm!");
                plugin.getAlertManager().alert(e.getWhoClicked().getName() + " just tried to use gmc without permissions!");
                e.setCancelled(true);
            }
        }
        if(plugin.getConfigManager().GMC_BlockSE){
            // This return only skips the egg check; the permission check above has already run.
            if(e.getCurrentItem() == null){
                return;
            }
            // Substring match on the lower-cased material name. ZOMBIE_SPAWN_EGG becomes
            // "zombie_spawn_egg" and matches, and so does SPAWNER.
            if(e.getCurrentItem().getType().name().toLowerCase().contains("spawn")){
                e.getWhoClicked().sendMessage("§cYou can't obtain spawn eggs.");
                plugin.getAlertManager().alert(e.getWhoClicked().getName() + " tried to obtain spawn eggs! (Could have dangerous nbt [scary])");
                e.setCancelled(true);
                plugin.getProfile((Player) e.getWhoClicked()).quarantine();
            }
        }
    }
}
