// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class InventoryCreativeEvent extends InventoryClickEvent {
    public InventoryCreativeEvent(HumanEntity whoClicked, ItemStack currentItem){
        super(whoClicked, currentItem);
    }
}
