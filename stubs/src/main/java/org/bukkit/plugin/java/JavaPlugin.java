// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File configFile;
    private ConfigurationSection config;

    /** Called by the host when it loads the plug-in, before onEnable. */
    public void init(Server server, String name, File dataFolder){
        this.server = server;
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable(){
    }

    public void onDisable(){
    }

    public Server getServer(){
        return server;
    }

    public Logger getLogger(){
        // A plain named logger, while Bukkit's plugin logger prefixes messages with the plugin
        // name.
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name){
        return server.getPluginCommand(name);
    }

    /** Copies the jar's config.yml into the data folder when none is there. */
    public void saveDefaultConfig(){
        if(configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")){
            Files.copy(in, configFile.toPath());
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the data folder's config.yml again; keys missing from it do not fall back to the jar's. */
    public void reloadConfig(){
        config = new ConfigurationSection(null);
        if(!configFile.exists()) return;
        try(Reader reader = Files.newBufferedReader(configFile.toPath())){
            // Malformed YAML or a read failure throws here, while Bukkit logs it and keeps an
            // empty config.
            config = new ConfigurationSection(new Yaml().load(reader));
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig(){
        if(config == null) reloadConfig();
        return config;
    }
}
