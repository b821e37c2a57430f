// Stand-in for the Bukkit server API (no registry serves it): only what PowerControl calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A YAML mapping read by dotted paths; a missing key reads as false, 0, null or an empty list. */
public class ConfigurationSection {
    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values){
        this.values = values == null ? new LinkedHashMap<>() : values;
    }

    private Object get(String path){
        Object value = values;
        for(String key : path.split("\\.")){
            if(!(value instanceof Map)) return null;
            // Keys are matched as YAML loaded them, so a numeric key such as 5 is not found by the
            // path "5". Bukkit stores every key as a string.
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /** The direct children only: nothing here asks for deep keys. */
    public Set<String> getKeys(boolean deep){
        Set<String> keys = new LinkedHashSet<>();
        for(Object key : values.keySet()) keys.add(String.valueOf(key));
        return keys;
    }

    public String getString(String path){
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path){
        return getInt(path, 0);
    }

    public int getInt(String path, int def){
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path){
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path){
        List<String> list = new ArrayList<>();
        if(get(path) instanceof List<?> values){
            // Keeps every element, and a null becomes "null". Bukkit keeps only strings and
            // primitive wrappers.
            for(Object value : values) list.add(String.valueOf(value));
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path){
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection(section) : null;
    }
}
