/*
 * Applies quarantine restrictions. A quarantined player cannot move, place or break blocks, or use
 * the creative inventory. When they log out, the configured console commands run with their name
 * in place of $player$. Every handler reads isQuarantined from the player's profile, and
 * requireNonNull makes a missing profile throw instead of passing.
 */
package me.bbb908.Events;

import java.util.Objects;

import me.bbb908.PowerControl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Leave implements Listener {

    private PowerControl plugin;

    public Leave(PowerControl plugin){
        this.plugin = plugin;
    }


    @EventHandler
    public void leave(PlayerQuitEvent e){
        if(Objects.requireNonNull(plugin.getProfile(e.getPlayer())).isQuarantined){
            // Run the configured commands from console for a quarantined player who logs out
            for(String cmd : plugin.getConfigManager().Quarantine_Commands){
                // For example, "ban $player$" for Steve dispatches "ban Steve"; every occurrence
                // of the token is replaced.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("$player$",e.getPlayer().getName()));
            }
        }
    }
    @EventHandler
    public void move(PlayerMoveEvent e){
        if(Objects.requireNonNull(plugin.getProfile(e.getPlayer())).isQuarantined){
            // PlayerMoveEvent also fires when a player only turns their head, so looking around is
            // cancelled as well.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void place(BlockPlaceEvent e){
        if(Objects.requireNonNull(plugin.getProfile(e.getPlayer())).isQuarantined){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void breakBlock(BlockBreakEvent e){
        if(Objects.requireNonNull(plugin.getProfile(e.getPlayer())).isQuarantined){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void creative(InventoryCreativeEvent e){
        // getWhoClicked returns a HumanEntity, so the type is checked before the cast and profile
        // lookup.
        if(e.getWhoClicked() instanceof Player){
            if(Objects.requireNonNull(plugin.getProfile((Player) e.getWhoClicked())).isQuarantined){
                e.setCancelled(true);
            }
        }
    }
}
