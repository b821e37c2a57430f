// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Extends PlayerEvent here, while in Bukkit it is a BlockEvent.
 */
public class BlockBreakEvent extends PlayerEvent {
    public BlockBreakEvent(Player player){
        super(player);
    }
}
