/*
 * Delivers an alert text in game to each loaded profile that has alerts enabled, with "&" turned
 * into the section-sign colour prefix. When webhooks are enabled, it also posts the text to the
 * configured webhook as an embed titled "PowerControl", with the listed colour codes removed.
 */
package me.bbb908.Managers;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;

import me.bbb908.PowerControl;
import me.bbb908.Profiles.Profile;

public class AlertManager {
    private final PowerControl plugin;
    public AlertManager(PowerControl plugin) {
        this.plugin = plugin;
    }

    /**
     * Removed from webhook text by plain replacement, so an "&" followed by any other character
     * stays in the text.
     */
    String[] colourCodes = {"&0", "&1", "&2", "&3", "&4", "&5", "&6", "&7", "&8", "&9", "&a", "&b", "&c", "&d", "&e", "&f", "&g", "&l", "&k", "&m", "&u", "&r", "&o"};

    public void alert(String alertMessage) {
        for (Profile profile : plugin.getProfiles()) {
            if (profile.alertsEnabled) {
                // Every "&" is converted, including ones inside player names or typed commands
                // that callers pass in.
                profile.getPlayer().sendMessage("§5§l[§5PowerControl§5§l]§c " + alertMessage.replace("&", "§"));
            }
        }

        if (plugin.getConfigManager().WH_Enabled) {
            String webhookAlert = alertMessage;
            for (String code : colourCodes) {
                webhookAlert = webhookAlert.replace(code, "");
            }
            // A new client is built for each alert from the configured URL, and closed once it has sent.
            WebhookClient client = WebhookClient.withUrl(plugin.getConfigManager().WH_URL);
            WebhookEmbedBuilder embedBuilder = new WebhookEmbedBuilder();
            embedBuilder.setTitle(new WebhookEmbed.EmbedTitle("PowerControl", null));
            embedBuilder.setDescription(webhookAlert);
            client.send(embedBuilder.build());
            client.close();
        }
    }

}
