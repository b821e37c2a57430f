/*
 * Loads the plugin's configuration into public fields that other classes read directly; RunCommand
 * and AlertManager both use them. load has to run before those fields are read, and until then
 * they hold null, false or zero. Calling it again replaces each field with freshly read values.
 * Two helpers turn a section's direct keys into maps, and material names are resolved through
 * Bukkit's Material lookup.
 */
package me.bbb908.Managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.bbb908.PowerControl;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class ConfigManager {
    private final PowerControl plugin;
    public ConfigManager(PowerControl plugin) {
        this.plugin = plugin;
    }

    // Actions when quarantined
    public boolean Quarantine_BlockChat;
    public boolean Quarantine_SendMessage;
    public boolean Quarantine_Rollback;
    public String Quarantine_Message;
    public List<String> Quarantine_Commands;

    // Staff Watching
    public HashMap<String, Integer> Staff_CommandLimits;
    public int Staff_LimitResetDelayMins;
    /**
     * Keys are read as command names, and each value is the configured rollback string for that
     * key.
     */
    public HashMap<String, String> Staff_RollbackCommands;
    public String Staff_RequiredWEPerm;

    // Restrict GMC
    public boolean GMC_EnableBlock;
    public boolean GMC_BlockSE;

    // Dupe Helper
    public List<Material> DH_blockedItems;
    public boolean DH_DoUniqueIDing;
    public boolean DH_UIDupeDoQuarantine;

    // Special Perms Control (Op Control)
    public List<String> specialPerms_ProtectedOps;

    // Blocked Commands
    public List<String> CMDS_blockedCommands;


    /**
     * Reads only the section's direct keys, because getKeys(false) skips nested paths. A missing
     * section gives an empty map, not null.
     */
    public HashMap<String, String> getCnfSectionStr(String path) {
        HashMap<String, String> values = new HashMap<>();

        ConfigurationSection section = plugin.getConfig().getConfigurationSection(path);
        if (section != null) {
            Set<String> keys = section.getKeys(false);
            for (String key : keys) {
                String value = section.getString(key);
                values.put(key, value);
            }
        }
        return values;
    }
    /**
     * Same as getCnfSectionStr, but Bukkit's getInt gives 0 for values that are not integers.
     */
    public HashMap<String, Integer> getCnfSectionInt(String path) {
        HashMap<String, Integer> values = new HashMap<>();

        ConfigurationSection section = plugin.getConfig().getConfigurationSection(path);
        if (section != null) {
            Set<String> keys = section.getKeys(false);
            for (String key : keys) {
                int value = section.getInt(key);
                values.put(key, value);
            }
        }
        return values;
    }

    /**
     * Defaults to 0 when the config has no config-version key.
     */
    public int configVersion;

    /**
     * A fixed value that is not read from the config.
     */
    public int newestVersion = 4;

    /**
     * Holds the configured names as written plus the numeric ids appended in load. RunCommand
     * uppercases arguments before comparing, so a lowercase entry only matches through its id.
     */
    public List<String> WE_BlacklistedBlocks;

    public boolean WE_IncludeDefault;

    public boolean WH_Enabled;
    public String WH_URL;

    public boolean CL_enabled;
    public List<String> CL_LogCmds;

    /**
     * Fields are assigned in sequence with no validation. Missing booleans read as false, missing
     * lists as empty and missing strings as null.
     */
    public void load() {
        // Staff-Watch
        Staff_CommandLimits = getCnfSectionInt("staff-watcher.watch-commands");
        Staff_RollbackCommands = getCnfSectionStr("staff-watcher.rollback");

        // Quarantine
        Quarantine_BlockChat = plugin.getConfig().getBoolean("Quarantine.block-chat");
        Quarantine_SendMessage = plugin.getConfig().getBoolean("Quarantine.send-message");
        Quarantine_Message = plugin.getConfig().getString("Quarantine.message");
        Quarantine_Rollback = plugin.getConfig().getBoolean("Quarantine.rollback-actions");
        Quarantine_Commands = plugin.getConfig().getStringList("Quarantine.commands");
        Staff_LimitResetDelayMins = plugin.getConfig().getInt("staff-watcher.resetMaxRunEvery");

        // RestrictGMC
        GMC_EnableBlock = plugin.getConfig().getBoolean("RestrictGMC.enabled");

        // Special Perms Control
        specialPerms_ProtectedOps = plugin.getConfig().getStringList("staff-watcher.OperatorControl.ProtectedOps");

        // DupeHelper
        DH_blockedItems = new ArrayList<>();
        // Names must match a Material constant exactly; unknown names are silently dropped.
        for (String matName : plugin.getConfig().getStringList("DupeHelper.Disabled-Items")) {
            if (Material.getMaterial(matName) != null) {
                DH_blockedItems.add(Material.getMaterial(matName));
            }
        }
        Staff_RequiredWEPerm = plugin.getConfig().getString("WorldEdit.RequiredPermissionToLogUser");

        CMDS_blockedCommands = plugin.getConfig().getStringList("Blocked-Commands");

        configVersion = plugin.getConfig().getInt("config-version", 0);

        WE_BlacklistedBlocks = plugin.getConfig().getStringList("WorldEdit.Blacklisted-Blocks");
        // Iterates a separate read of the same list and uppercases each name before lookup. An
        // entry "stone" therefore adds the id of STONE as a string.
        for (String blacklisted : plugin.getConfig().getStringList("WorldEdit.Blacklisted-Blocks")) {
            Material mat = Material.getMaterial(blacklisted.toUpperCase());
            if (mat != null) {
                try {
                    WE_BlacklistedBlocks.add(mat.getId() + "");
                } catch (IllegalArgumentException e) {
                    // materials without a numeric id are skipped
                }
            }
        }

        GMC_BlockSE = plugin.getConfig().getBoolean("RestrictGMC.block-spawneggs");

        WE_IncludeDefault = plugin.getConfig().getBoolean("WorldEdit.IncludeDefault");

        DH_DoUniqueIDing = plugin.getConfig().getBoolean("DupeHelper.UID-ItemStack-Repeated.enabled");
        DH_UIDupeDoQuarantine = plugin.getConfig().getBoolean("DupeHelper.UID-ItemStack-Repeated.quarantineOffender");

        WH_Enabled = plugin.getConfig().getBoolean("Webhooks.enabled");
        // AlertManager builds a new client from this URL for every alert.
        WH_URL = plugin.getConfig().getString("Webhooks.URL");

        CL_enabled = plugin.getConfig().getBoolean("Command-Logging.enabled");
        // Compared exactly against lowercased names without the slash, so entries need that form
        // to match.
        CL_LogCmds = plugin.getConfig().getStringList("Command-Logging.logged");
    }
}
