// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Player implements HumanEntity {
    private final String name;
    private final List<String> permissions;
    /** Set by the host: the item the player is using, e.g. the book being edited. */
    public ItemStack itemInUse;

    /** A player holding the given permissions; "op" holds every permission. */
    public Player(String name, List<String> permissions){
        this.name = name;
        this.permissions = permissions;
    }

    public void sendMessage(String message){
        // Prints to standard output, while Bukkit sends the message to the player's client.
        System.out.println("[to " + name + "] " + message);
    }

    public boolean hasPermission(String permission){
        return permissions.contains("op") || permissions.contains(permission);
    }

    public String getName(){
        return name;
    }

    public ItemStack getItemInUse(){
        return itemInUse;
    }
}
