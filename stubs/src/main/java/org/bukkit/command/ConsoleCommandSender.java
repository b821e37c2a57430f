// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    /**
     * Prints to standard output with a prefix, while Bukkit's console sender writes to the server
     * console.
     */
    public void sendMessage(String message){
        System.out.println("[to CONSOLE] " + message);
    }

    public boolean hasPermission(String permission){
        return true;
    }

    public String getName(){
        return "CONSOLE";
    }
}
