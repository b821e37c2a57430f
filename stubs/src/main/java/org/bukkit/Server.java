// Stand-in for the Minecraft server that hosts the plug-in (a host program, not rebuilt): loads it,
// keeps the online players, fires their events and runs commands, one at a time as on its main
// thread. The server's own commands are only reported.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    final BukkitScheduler scheduler = new BukkitScheduler(this);
    final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    public Server(){
        Bukkit.server = this;
    }

    public PluginManager getPluginManager(){
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name){
        return commands.get(name);
    }

    /** Loads the plug-in whose plugin.yml the class loader holds, with its data folder in pluginsFolder, and enables it. */
    public synchronized JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try(InputStream in = loader.getResourceAsStream("plugin.yml")){
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        for(Map.Entry<?, ?> entry : declared.entrySet()){
            PluginCommand command = new PluginCommand();
            // Only bare names and aliases are keyed here; Bukkit also registers each command under
            // the lowercase plug-in name plus a colon as prefix.
            commands.put(String.valueOf(entry.getKey()), command);
            if(entry.getValue() instanceof Map<?, ?> options && options.get("aliases") instanceof List<?> aliases){
                for(Object alias : aliases) commands.put(String.valueOf(alias), command);
            }
        }
        System.out.println("[server] Enabling " + name);
        plugin.onEnable();
        return plugin;
    }

    public synchronized <E extends Event> E call(E event){
        return pluginManager.callEvent(event);
    }

    public synchronized Player join(String name, List<String> permissions){
        Player player = new Player(name, permissions);
        players.put(name.toLowerCase(), player);
        call(new PlayerJoinEvent(player));
        return player;
    }

    public synchronized PlayerQuitEvent quit(Player player){
        PlayerQuitEvent event = call(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        return event;
    }

    /** A line typed in chat: a command when it starts with /, else a message to every player. */
    public synchronized Event chat(Player player, String text){
        if(text.startsWith("/")){
            Event event = call(new PlayerCommandPreprocessEvent(player, text));
            if(!event.isCancelled()) dispatch(player, text.substring(1));
            return event;
        }
        Event event = call(new PlayerChatEvent(player));
        if(!event.isCancelled()){
            for(Player online : players.values()) online.sendMessage("<" + player.getName() + "> " + text);
        }
        return event;
    }

    /** Runs a command line without its slash: a plug-in's command goes to its executor. */
    public synchronized boolean dispatch(CommandSender sender, String commandLine){
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if(command == null){
            System.out.println("[server] " + sender.getName() + " ran: " + commandLine);
            return true;
        }
        // The executor runs with no permission check, and false is simply returned. Bukkit first
        // tests the command's permission, and on false sends the usage text from plugin.yml.
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions of a typed command line, e.g. "pc ". */
    public synchronized List<String> tab(CommandSender sender, String commandLine){
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if(command == null || !(command.getExecutor() instanceof TabCompleter completer)) return List.of();
        return completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
