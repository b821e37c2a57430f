/*
 * Cancels chat from quarantined players while the config's chat-block flag is on, and tells the
 * player why.
 */
package me.bbb908.Events;

import me.bbb908.PowerControl;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class Chat implements Listener {

    private PowerControl plugin;

    public Chat(PowerControl plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void chat(PlayerChatEvent e){
        // The flag is checked first, so profiles are never consulted while chat blocking is off.
        if(plugin.getConfigManager().Quarantine_BlockChat){
            if(plugin.getProfile(e.getPlayer()).isQuarantined) {
                e.setCancelled(true);
                e.getPlayer().sendMessage("You can't talk while quarantined.");
            }
        }
    }
}
