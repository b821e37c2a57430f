// Stand-in for Discord's webhook endpoint (Discord can't be reached here): an HTTPS server on
// 127.0.0.1:443 with a self-signed certificate for discord.com, made with the JDK's keytool. It prints
// each posted embed and answers as Discord does when wait=true is asked: the created message as JSON.
package discord;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONObject;

public final class WebhookServer {
    /** The certificate and key; the plug-in's JVM names it as its trust store (password changeit). */
    static final File KEYSTORE = new File("stubs/target/discord.p12");
    static final char[] PASSWORD = "changeit".toCharArray();
    static final Pattern WEBHOOK = Pattern.compile("/api/v\\d+/webhooks/(\\d+)/[^/]+");
    static final AtomicLong ids = new AtomicLong(1000);

    public static void main(String[] args) throws Exception {
        start();
    }

    public static HttpsServer start() throws Exception {
        if(!KEYSTORE.exists()){
            KEYSTORE.getParentFile().mkdirs();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "discord", "-keyalg", "RSA",
                    "-dname", "CN=discord.com", "-ext", "SAN=dns:discord.com", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", KEYSTORE.getPath(), "-storepass", new String(PASSWORD)).inheritIO().start().waitFor();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(KEYSTORE, PASSWORD), PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", WebhookServer::post);
        server.start();
        System.out.println("[discord] webhooks answer on https://discord.com (127.0.0.1:443)");
        return server;
    }

    static void post(HttpExchange exchange) throws IOException {
        Matcher path = WEBHOOK.matcher(exchange.getRequestURI().getPath());
        // Only POST to a webhook path is answered. Discord also serves GET, PATCH and DELETE on
        // webhook paths, and those get 404 here.
        if(!exchange.getRequestMethod().equals("POST") || !path.matches()){
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JSONObject posted = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONArray embeds = posted.optJSONArray("embeds") == null ? new JSONArray() : posted.getJSONArray("embeds");
        for(int i = 0; i < embeds.length(); i++){
            JSONObject embed = embeds.getJSONObject(i);
            System.out.println("[discord] webhook " + path.group(1) + ": " + embed.optString("title") + " | " + embed.optString("description"));
        }
        JSONObject author = new JSONObject().put("id", path.group(1)).put("username", posted.optString("username", "Webhook"))
                .put("discriminator", "0000").put("bot", true);
        // The created message comes back with 200 whatever the query says; Discord answers a post
        // without wait=true with 204 and no body.
        JSONObject message = new JSONObject().put("id", String.valueOf(ids.incrementAndGet())).put("type", 0).put("channel_id", "1")
                .put("author", author).put("content", posted.optString("content", "")).put("embeds", embeds).put("tts", false).put("mention_everyone", false)
                .put("mentions", new JSONArray()).put("mention_roles", new JSONArray()).put("attachments", new JSONArray());
        byte[] body = message.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
