/*
 * Enforces the configured list of disabled materials and the spawn-egg block across clicks,
 * crafting, drops, interactions and book edits. Each handler checks the event's item against
 * DH_blockedItems. On a match it sends an alert, cancels the event, sets the stack's amount to 0
 * and tells the player. The click and interact handlers also apply the spawn-egg rule when
 * GMC_BlockSE is on: any material whose name contains "spawn" is treated the same way.
 */
package me.bbb908.Events;

import me.bbb908.PowerControl;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Inventory implements Listener {

    private PowerControl plugin;

    public Inventory(PowerControl plugin) {
        this.plugin = plugin;
    }


    @EventHandler
    public void click(InventoryClickEvent e) {
        // Clicks on empty slots have no item to check.
        if(e.getCurrentItem() == null){
            return;
        }
        if (plugin.getConfigManager().DH_blockedItems.contains(e.getCurrentItem().getType())) {
            // Makes the material name readable for the alert: DIAMOND_SWORD becomes "diamond
            // sword".
            plugin.getAlertManager().alert(e.getWhoClicked().getName() + " attempted to use the item " + e.getCurrentItem().getType().name().replace("_", " ").toLowerCase());
            e.setCancelled(true);
            // Cancelling stops only the action. Setting the amount to 0 also empties the stack the
            // event refers to.
            e.getCurrentItem().setAmount(0);
            e.getWhoClicked().sendMessage("§cThis item has been disabled by DupeHelper | Part of the PowerControl plugin.");
        }
        // Runs even after the blocked-item branch, so an item that is both blocked and a spawn egg
        // produces two alerts.
        if(plugin.getConfigManager().GMC_BlockSE){
            if(e.getCurrentItem().getType().name().toLowerCase().contains("spawn")){
                e.getWhoClicked().sendMessage("§cYou can't obtain spawn eggs.");
                plugin.getAlertManager().alert(e.getWhoClicked().getName() + " tried to obtain spawn eggs! (Could have dangerous nbt [scary])");
                e.setCancelled(true);
                e.getCurrentItem().setAmount(0);
            }
        }
    }

    @EventHandler
    public void craft(CraftItemEvent e) {
        // For a craft, the current item is the result slot being taken, so a blocked material is
        // stopped at the moment it would be made.
        if (plugin.getConfigManager().DH_blockedItems.contains(e.getCurrentItem().getType())) {
            plugin.getAlertManager().alert(e.getWhoClicked().getName() + " attempted to use the item " + e.getCurrentItem().getType().name().replace("_", " ").toLowerCase());
            e.setCancelled(true);
            e.getCurrentItem().setAmount(0);
            e.getWhoClicked().sendMessage("§cThis item has been disabled by DupeHelper | Part of the PowerControl plugin.");
        }
    }

    @EventHandler
    public void drop(PlayerDropItemEvent e) {
        // The stack checked is the one carried by the dropped item entity.
        if (plugin.getConfigManager().DH_blockedItems.contains(e.getItemDrop().getItemStack().getType())) {
            plugin.getAlertManager().alert(e.getPlayer().getName() + " attempted to use the item " + e.getItemDrop().getItemStack().getType().name().replace("_", " ").toLowerCase());
            e.setCancelled(true);
            e.getItemDrop().getItemStack().setAmount(0);
            e.getPlayer().sendMessage("§cThis item has been disabled by DupeHelper | Part of the PowerControl plugin.");
        }
    }

    @EventHandler
    public void use(PlayerInteractEvent e) {
        // An interaction with an empty hand has no item to check.
        if(e.getItem() == null){
            return;
        }
        if (plugin.getConfigManager().DH_blockedItems.contains(e.getItem().getType())) {
            plugin.getAlertManager().alert(e.getPlayer().getName() + " attempted to use the item " + e.getItem().getType().name().replace("_", " ").toLowerCase());
            e.setCancelled(true);
            e.getItem().setAmount(0);
            e.getPlayer().sendMessage("§cThis item has been disabled by DupeHelper | Part of the PowerControl plugin.");
        }
        if(plugin.getConfigManager().GMC_BlockSE){
            if(e.getItem() == null){
                return;
            }
            // The same name rule applies, so using an egg or placing a spawner is also caught
            // here.
            if(e.getItem().getType().name().toLowerCase().contains("spawn")){
                e.getPlayer().sendMessage("§cYou can't obtain spawn eggs.");
                plugin.getAlertManager().alert(e.getPlayer().getName() + " tried to obtain spawn eggs! (Could have dangerous nbt [scary])");
                e.setCancelled(true);
                e.getItem().setAmount(0);
            }
        }
    }

    @EventHandler
    public void signbook(PlayerEditBookEvent e) {
        // Checks whether WRITABLE_BOOK is in the config list, not what the player holds. Every
        // book edit is blocked while that material is listed.
        if (plugin.getConfigManager().DH_blockedItems.contains(Material.WRITABLE_BOOK)) {
            plugin.getAlertManager().alert(e.getPlayer().getName() + " attempted to use the item writable book");
            e.setCancelled(true);
            if(e.getPlayer().getItemInUse() != null)e.getPlayer().getItemInUse().setAmount(0);
            e.getPlayer().sendMessage("§cThis item has been disabled by DupeHelper | Part of the PowerControl plugin.");
        }
    }

}
