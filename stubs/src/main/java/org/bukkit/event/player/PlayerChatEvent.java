// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends PlayerEvent {
    public PlayerChatEvent(Player player){
        super(player);
    }
}
