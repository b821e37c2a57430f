// The stand-in server's console (the host's part, not the Bukkit API): loads the plug-in jar named
// on the command line and turns each line typed on standard input into a player's or the console's action.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Console {
    static final String HINT = "[server] lines: join NAME [op | PERMISSION ...] | NAME chat TEXT | NAME tab TEXT | NAME move|place|break|book|quit"
            + " | NAME click|creative|craft|drop|use MATERIAL | console COMMAND";

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        URLClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        JavaPlugin plugin = server.load(loader, new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line = in.readLine(); line != null; line = in.readLine()){
            try{
                run(server, line);
            }catch(RuntimeException e){
                e.printStackTrace();
            }
        }
        plugin.onDisable();
        System.exit(0);
    }

    static void run(Server server, String line){
        String[] words = line.split(" ", 3);
        if(words[0].equals("join") && words.length > 1){
            String[] all = line.split(" ");
            server.join(all[1], Arrays.asList(all).subList(2, all.length));
            return;
        }
        if(words[0].equals("console") && words.length > 1){
            // Console lines go straight to dispatch here; a Bukkit server first fires a
            // ServerCommandEvent that plug-ins may cancel or change.
            server.dispatch(Bukkit.getConsoleSender(), line.substring("console ".length()));
            return;
        }
        Player player = Bukkit.getPlayer(words[0]);
        if(player == null){
            System.out.println("[server] no player named " + words[0] + " is online. " + HINT);
            return;
        }
        String verb = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        ItemStack stack = verb.equals("book") ? player.itemInUse = new ItemStack(Material.WRITABLE_BOOK, 1) : null;
        Event event = switch(verb){
            case "chat" -> server.chat(player, rest);
            case "quit" -> server.quit(player);
            case "move" -> server.call(new PlayerMoveEvent(player));
            case "place" -> server.call(new BlockPlaceEvent(player));
            case "break" -> server.call(new BlockBreakEvent(player));
            case "book" -> server.call(new PlayerEditBookEvent(player));
            default -> null;
        };
        Material material = Material.getMaterial(rest.toUpperCase());
        if(event == null && material != null){
            stack = new ItemStack(material, 1);
            event = switch(verb){
                case "click" -> server.call(new InventoryClickEvent(player, stack));
                case "creative" -> server.call(new InventoryCreativeEvent(player, stack));
                case "craft" -> server.call(new CraftItemEvent(player, stack));
                case "drop" -> server.call(new PlayerDropItemEvent(player, new Item(stack)));
                case "use" -> server.call(new PlayerInteractEvent(player, stack));
                default -> null;
            };
        }
        if(verb.equals("tab")){
            System.out.println("[server] completions: " + server.tab(player, rest));
        }else if(event == null){
            System.out.println(HINT);
        }else{
            System.out.println("[server] cancelled: " + event.isCancelled() + (stack == null ? "" : ", amount left: " + stack.getAmount()));
        }
    }
}
