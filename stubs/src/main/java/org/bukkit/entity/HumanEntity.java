// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity extends CommandSender {
    ItemStack getItemInUse();
}
