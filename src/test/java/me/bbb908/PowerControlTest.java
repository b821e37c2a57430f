/*
 * Runs the PowerControl plug-in end to end inside an in-process Server. Each test first calls
 * start, which may write an edited config, captures standard output and loads the plug-in with
 * Admin and Bob online. The test then sends chat lines, commands and events, and asserts on the
 * captured text and the players' profiles. Player messages, server reports and webhook posts all
 * arrive as printed lines, so output() is the one shared record of what happened. start may run
 * twice in one test: each call clears that record and builds a new Server, which Bukkit's static
 * methods then use.
 */
package me.bbb908;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpsServer;
import discord.WebhookServer;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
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
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads PowerControl into the stand-in server as the host does, then acts as players and the console. */
class PowerControlTest {
    /**
     * JUnit gives every test a fresh empty folder, and load uses it as the plugins folder, so no
     * config carries over from one test to the next.
     */
    @TempDir
    File plugins;
    /**
     * Everything printed while a test runs collects here until the next start resets it.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real standard output, kept so restoreOutput can put it back.
     */
    final PrintStream stdout = System.out;
    Server server;
    PowerControl plugin;
    Player admin;
    /**
     * Admin joins with the op entry and Bob with none; the first test shows alerts start on only
     * for Admin.
     */
    Player bob;

    /** Starts with the jar's config.yml, each "old => new" replaced in it first. */
    void start(String... changes) throws Exception {
        // With no changes the data folder stays empty, and the plug-in saves its own default
        // config, which the first test compares byte for byte with the jar's.
        if(changes.length > 0){
            String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
            for(String change : changes){
                // Limit -1 keeps an empty right side, so "config-version: 4 => " gives parts
                // ["config-version: 4", ""] and deletes the text; with the default limit, parts[1]
                // would be missing and throw.
                String[] parts = change.split(" => ", -1);
                // The test fails, naming the text, when the jar's config does not contain it, so
                // an edit that matches nothing cannot pass unnoticed.
                assertTrue(config.contains(parts[0]), parts[0]);
                // replace rewrites every occurrence, so an edit aimed at one section must carry
                // enough nearby text to be unique, as in "enabled: true\n  logged".
                config = config.replace(parts[0], parts[1]);
            }
            // The folder name must equal the name in plugin.yml, since load gives the plug-in
            // pluginsFolder/name as its data folder.
            new File(plugins, "PowerControl").mkdirs();
            Files.writeString(new File(plugins, "PowerControl/config.yml").toPath(), config);
        }
        // Clearing here means that after a second start in one test, the assertions see only what
        // the new plug-in instance printed.
        out.reset();
        // UTF-8 keeps the § colour codes intact, and autoflush makes each println visible to
        // output() at once.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        // The Server constructor repoints Bukkit's static server, so a server from an earlier
        // start gets no further calls through Bukkit.
        server = new Server();
        // The test class loader holds plugin.yml and the plug-in classes; load registers the
        // commands and enables the plug-in before it returns.
        plugin = (PowerControl) server.load(getClass().getClassLoader(), plugins);
        // Both joins fire PlayerJoinEvent after the plug-in is enabled, so its join handling has
        // run for both players before any test acts.
        admin = server.join("Admin", List.of("op"));
        bob = server.join("Bob", List.of());
    }

    @AfterEach
    void restoreOutput(){
        // @AfterEach runs even when a test fails, so later tests and the runner print to the
        // console again.
        System.setOut(stdout);
    }

    String output(){
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Returns the plug-in's verdict. A line starting with / goes through the command preprocess
     * event and is dispatched only if that event was not cancelled; other lines are broadcast only
     * if the chat event was not cancelled.
     */
    boolean chat(Player player, String text){
        return server.chat(player, text).isCancelled();
    }

    /**
     * Reads the field straight away, which works because every command and event in these tests
     * completes synchronously.
     */
    boolean quarantined(Player player){
        return plugin.getProfile(player).isQuarantined;
    }

    /**
     * Counts live threads whose names end with the webhook id 123 set by the Discord test, which
     * waits for the count to fall to 0.
     */
    long webhookThreads(){
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().endsWith("WebhookID: 123")).count();
    }

    /**
     * Fires the event through the registered listeners and reports whether it ended up cancelled.
     */
    boolean cancelled(Event event){
        return server.call(event).isCancelled();
    }

    @Test
    void startSavesConfigRegistersAndGivesProfiles() throws Exception {
        start();
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8),
                Files.readString(new File(plugins, "PowerControl/config.yml").toPath()));
        // Only the player joined with op starts with alerts on.
        assertTrue(plugin.getProfile(admin).alertsEnabled);
        assertFalse(plugin.getProfile(bob).alertsEnabled);
        // Bob has no permissions, yet the bare /pc still reaches the sub command check and gets
        // its reply.
        chat(bob, "/pc");
        assertTrue(output().contains("[to Bob] §cYou must use a sub command"));
        assertFalse(output().contains("out of date"));
    }

    @Test
    void anOldOrMissingConfigVersionAlertsOnEveryJoin() throws Exception {
        // Version 3 is below the jar's 4 and counts as old: Carl's later join re-sends the notice
        // to Admin.
        start("config-version: 4 => config-version: 3");
        server.join("Carl", List.of());
        assertTrue(output().contains("[to Admin] §5§l[§5PowerControl§5§l]§c config is out of date!"));
        // The second start clears the output and deletes the version line, so this alert must come
        // from the missing key alone.
        start("config-version: 4 => ");
        server.join("Carl", List.of());
        assertTrue(output().contains("[to Admin] §5§l[§5PowerControl§5§l]§c config is out of date!"));
    }

    @Test
    void mainCommandNeedsAKnownSubcommandAndCompletesThem() throws Exception {
        start();
        chat(admin, "/powercontrol");
        assertTrue(output().contains("[to Admin] §cYou must use a sub command"));
        chat(admin, "/pc jump");
        assertTrue(output().contains("[to Admin] §cYou must use a valid sub command"));
        // Completing "pc " offers all four sub commands, in this order.
        assertEquals(List.of("alerts", "quarantine", "unquarantine", "reload"), server.tab(admin, "pc "));
    }

    @Test
    void alertsTurnOffAndOn() throws Exception {
        start();
        // The first toggle turns Admin's default on to off. Bob's /me is refused either way; only
        // the alert to Admin depends on the flag.
        chat(admin, "/pc alerts");
        assertTrue(output().contains("[to Admin] §bYour alerts are now off"));
        chat(bob, "/me hi");
        assertFalse(output().contains("[to Admin] §5§l[§5PowerControl§5§l]§c Bob tried"));
        chat(admin, "/pc alerts");
        assertTrue(output().contains("[to Admin] §bYour alerts are now on"));
        chat(bob, "/me hi");
        assertTrue(output().contains("[to Admin] §5§l[§5PowerControl§5§l]§c Bob tried to use the command me!"));
        // No toggle reply reaches Bob, who joined without permissions.
        chat(bob, "/pc alerts");
        assertFalse(output().contains("[to Bob] §bYour alerts"));
    }

    @Test
    void quarantineNeedsAnOnlinePlayerAndSparesProtectedOps() throws Exception {
        start();
        chat(admin, "/pc quarantine");
        assertTrue(output().contains("[to Admin] §cYou must provide a player argument."));
        // An unknown name gets a different reply from a missing one; the lowercase "bob" below
        // still finds Bob.
        chat(admin, "/pc quarantine Nobody");
        assertTrue(output().contains("[to Admin] §cYou must provide a valid player argument."));
        chat(admin, "/pc quarantine bob");
        assertTrue(quarantined(bob));
        assertTrue(output().contains("[to Bob] §cYou have been quarantined."));
        assertTrue(output().contains("[to Admin] §5§l[§5PowerControl§5§l]§c Bob has been §4quarantined."));
        assertTrue(output().contains("[to Admin] §bRequested to quarantine user: Bob"));

        // Mod holds only pc.quarantine.undo. Targeting the protected Owner quarantines Mod
        // instead, and the attempt is alerted.
        Player owner = server.join("Owner", List.of("op"));
        Player mod = server.join("Mod", List.of("pc.quarantine.undo"));
        chat(mod, "/pc quarantine Owner");
        assertFalse(quarantined(owner));
        assertTrue(quarantined(mod));
        assertTrue(output().contains("Mod just tried to quarantine a protected user!"));
        // dispatch skips the preprocess event, so Bob's attempt on Admin reaches the sub command
        // itself and is refused there.
        server.dispatch(bob, "pc quarantine Admin");
        assertFalse(quarantined(admin));
    }

    @Test
    void unquarantineReleasesThePlayer() throws Exception {
        start();
        chat(admin, "/pc quarantine Bob");
        chat(admin, "/pc unquarantine");
        assertTrue(output().contains("[to Admin] §cYou must provide a player argument."));
        // Bob, without permissions, cannot lift his own quarantine through the command.
        server.dispatch(bob, "pc unquarantine Bob");
        assertTrue(quarantined(bob));
        // The console sender is not a Player, yet it may unquarantine.
        server.dispatch(Bukkit.getConsoleSender(), "pc unquarantine Bob");
        assertFalse(quarantined(bob));
        assertTrue(output().contains("[to Bob] You've been unquarantined."));
        assertTrue(output().contains("[to CONSOLE] §bRequested to unquarantine user: Bob"));
        // After release, movement, chat and commands all pass, and /give reaches the server's own
        // command report.
        assertFalse(cancelled(new PlayerMoveEvent(bob)));
        assertFalse(chat(bob, "hello"));
        assertFalse(chat(bob, "/give Bob stone"));
        assertTrue(output().contains("[server] Bob ran: give Bob stone"));
    }

    @Test
    void reloadPutsTheNewSettingsInForce() throws Exception {
        start();
        // With the shipped list, /kill passes. The edit replaces the "plugins" entry with "kill"
        // in the file on disk only.
        assertFalse(chat(bob, "/kill Admin"));
        File config = new File(plugins, "PowerControl/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("  - plugins", "  - kill"));
        // Bob's reload leaves the loaded settings as they were. Only the console's reload below
        // puts the edit in force, after which /kill is refused and /plugins is let through.
        chat(bob, "/pc reload");
        assertFalse(chat(bob, "/kill Admin"));
        server.dispatch(Bukkit.getConsoleSender(), "pc reload");
        assertTrue(output().contains("[to CONSOLE] §aReloaded!"));
        assertTrue(chat(bob, "/kill Admin"));
        assertFalse(chat(bob, "/plugins"));
    }

    @Test
    void quarantineBlocksChatCommandsMovesBlocksAndCreativeAndRunsCommandsOnQuit() throws Exception {
        start();
        chat(admin, "/pc quarantine Bob");
        // The cancelled chat event stops Server.chat before its broadcast loop, so no "<Bob>
        // hello" is printed.
        assertTrue(chat(bob, "hello"));
        assertTrue(output().contains("[to Bob] You can't talk while quarantined."));
        assertFalse(output().contains("<Bob> hello"));
        // A quarantined player's commands are refused by the preprocess event, so they are never
        // dispatched.
        assertTrue(chat(bob, "/spawn"));
        assertTrue(output().contains("[to Bob] Under quarantine you may not run any commands."));
        assertTrue(cancelled(new PlayerMoveEvent(bob)));
        assertTrue(cancelled(new BlockPlaceEvent(bob)));
        assertTrue(cancelled(new BlockBreakEvent(bob)));
        // pc.unrestricted.gm does not open the creative menu to a player who is quarantined.
        Player builder = server.join("Builder", List.of("pc.unrestricted.gm"));
        server.dispatch(admin, "pc quarantine Builder");
        assertTrue(cancelled(new InventoryCreativeEvent(builder, new ItemStack(Material.STONE, 1))));
        assertFalse(cancelled(new PlayerMoveEvent(admin)));
        // Quitting while quarantined makes the plug-in run a ban from the console; Admin is not
        // quarantined, so his quit bans no one.
        server.quit(bob);
        assertTrue(output().contains("[server] CONSOLE ran: ban Bob Quarantined by PowerControl"));
        server.quit(admin);
        assertFalse(output().contains("ran: ban Admin"));
    }

    @Test
    void chatStaysOpenToQuarantinedPlayersWithoutBlockChat() throws Exception {
        // The quarantine still holds, but chat is let through and broadcast to every player.
        start("block-chat: true => block-chat: false");
        chat(admin, "/pc quarantine Bob");
        assertFalse(chat(bob, "hello"));
        assertTrue(output().contains("[to Admin] <Bob> hello"));
    }

    @Test
    void staffWatcherQuarantinesAtTheLimitAndRollsBackAsThePlayer() throws Exception {
        start();
        // /tp is not counted with /give: after two gives Bob is still free, and the third give
        // reaches the limit of three, as the loop in the next test also shows.
        chat(bob, "/give Bob diamond 64");
        chat(bob, "/give Bob stone");
        chat(bob, "/tp Admin");
        assertFalse(quarantined(bob));
        chat(bob, "/give Carl dirt 1");
        assertTrue(quarantined(bob));
        assertTrue(output().contains("Bob was caught abusing the command: give"));
        // Rollback runs as Bob, in the order given, and clears each given item by its first two
        // arguments, player and item, dropping the amount.
        String rollback = "[server] Bob ran: clear Bob diamond\n[server] Bob ran: clear Bob stone\n[server] Bob ran: clear Carl dirt\n";
        // Carriage returns are stripped so the expected \n-joined lines also match where println
        // writes \r\n.
        assertTrue(output().replace("\r", "").contains(rollback), output());
    }

    @Test
    void staffWatcherWithoutRollbackKeepsTheCommands() throws Exception {
        start("rollback-actions: true => rollback-actions: false");
        // Three gives still quarantine Bob, but without rollback no clear command runs.
        for(int i = 0; i < 3; i++) chat(bob, "/give Bob diamond");
        assertTrue(quarantined(bob));
        assertFalse(output().contains("ran: clear"));
    }

    @Test
    void staffWatcherCountsAreReset() throws Exception {
        // With resetMaxRunEvery at 0, the counts are cleared during the 300 ms pause, so the third
        // give counts as a first and the limit is never reached.
        start("resetMaxRunEvery: 5 => resetMaxRunEvery: 0");
        chat(bob, "/give Bob diamond");
        chat(bob, "/give Bob diamond");
        Thread.sleep(300);
        chat(bob, "/give Bob diamond");
        assertFalse(quarantined(bob));
    }

    @Test
    void opControlRefusesDeopOfProtectedOpsAndAtSelectors() throws Exception {
        start();
        // Op and deop of names that are not protected pass through.
        assertFalse(chat(bob, "/op Bob"));
        assertFalse(chat(bob, "/deop Admin"));
        // Owner never joins in this test, so the protection goes by name, not by who is online.
        assertTrue(chat(bob, "/deop Owner"));
        assertTrue(output().contains("[to Bob] That user is protected."));
        assertTrue(output().contains("Bob just tried to deop the protected user: Owner!"));
        assertTrue(quarantined(bob));
        Player carl = server.join("Carl", List.of());
        // An @ selector in op or deop is refused and quarantines the sender.
        assertTrue(chat(carl, "/op @a"));
        assertTrue(output().contains("Carl just tried to op using @!"));
        assertTrue(quarantined(carl));
        Player dan = server.join("Dan", List.of());
        assertTrue(chat(dan, "/deop @p"));
        assertTrue(output().contains("Dan just tried to deop using @!"));
        // Matching ignores the case of both the command and the name, and also looks inside
        // execute run.
        assertTrue(chat(server.join("Eve", List.of()), "/DEOP OWNER"));
        assertTrue(chat(server.join("Fay", List.of()), "/Op @a"));
        assertTrue(chat(server.join("Gus", List.of()), "/execute run Deop owner"));
    }

    @Test
    void worldEditWatchAlertsAndRefusesBlacklistedBlocks() throws Exception {
        start();
        Player builder = server.join("Builder", List.of("worldedit.*"));
        // With worldedit.*, //set passes with an alert; a blacklisted block in the line refuses
        // the command and quarantines the player.
        assertFalse(chat(builder, "//set stone"));
        assertTrue(output().contains("Builder is using worldedit! §bCommand: //set stone"));
        assertFalse(quarantined(builder));
        assertTrue(chat(builder, "//replacenear 5 dirt tnt"));
        assertTrue(output().contains("Builder is abusing worldedit with blacklisted blocks! §bCommand: //replacenear 5 dirt tnt"));
        assertTrue(quarantined(builder));

        // Without WorldEdit permissions, Bob's //set is neither alerted nor checked, but a vanilla
        // setblock with the numeric block argument 46 still quarantines him.
        assertFalse(chat(bob, "//set tnt"));
        assertFalse(output().contains("Bob is using worldedit"));
        assertTrue(chat(bob, "/setblock 1 2 3 46"));
        assertTrue(quarantined(bob));
    }

    @Test
    void worldEditWatchSkipsFillAndSetblockWithoutIncludeDefault() throws Exception {
        start("IncludeDefault: true => IncludeDefault: false");
        // With IncludeDefault off, fill is not inspected at all and gives no worldedit alert.
        assertFalse(chat(bob, "/fill 1 1 1 2 2 2 bedrock"));
        assertFalse(output().contains("worldedit"));
    }

    @Test
    void blockedCommandsAreRefused() throws Exception {
        start();
        // "me" is blocked but "message", which shares its prefix, is not, so matching is on the
        // whole command word; the bukkit: prefixed plugins is blocked too.
        assertTrue(chat(bob, "/me waves"));
        assertTrue(output().contains("[to Bob] §cThis command has been disabled."));
        assertTrue(output().contains("Bob tried to use the command me!"));
        assertFalse(chat(bob, "/message Admin hi"));
        assertTrue(chat(bob, "/bukkit:plugins"));
        // A refused command is never dispatched, so no "ran" report appears.
        assertFalse(output().contains("ran: me waves"));
    }

    @Test
    void loggedCommandsAreAlertedWithTheirWholeLine() throws Exception {
        start();
        chat(bob, "/gamemode creative Bob");
        assertTrue(output().contains("[to Admin] §5§l[§5PowerControl§5§l]§c Bob used the command /gamemode creative Bob"));
        // /gamemodes is not logged, though it starts with gamemode.
        chat(bob, "/gamemodes");
        assertFalse(output().contains("used the command /gamemodes"));
        // The two-line key ties the edit to the logged section, because other sections also
        // contain "enabled: true".
        start("enabled: true\n  logged => enabled: false\n  logged");
        chat(bob, "/gamemode creative");
        assertFalse(output().contains("Bob used the command /gamemode creative\n"));
    }

    @Test
    void executeRunChecksTheNestedCommand() throws Exception {
        start();
        // The command after run is judged as if typed directly: a blocked me, a logged gamemode, a
        // blacklisted fill and a protected deop each act as at top level, and the log alert quotes
        // the whole execute line.
        assertTrue(chat(bob, "/execute as Bob run me hi"));
        assertTrue(output().contains("Bob tried to use the command me!"));
        chat(bob, "/execute run gamemode creative");
        assertTrue(output().contains("Bob used the command /execute run gamemode creative"));
        assertTrue(chat(bob, "/execute run fill 1 1 1 2 2 2 tnt"));
        assertTrue(quarantined(bob));
        Player carl = server.join("Carl", List.of());
        assertTrue(chat(carl, "/execute run deop Owner"));
        assertTrue(output().contains("Carl just tried to deop the protected user: Owner!"));
    }

    @Test
    void restrictGmcRefusesTheCreativeMenuAndSpawnEggs() throws Exception {
        start();
        // Without pc.unrestricted.gm, any take from the creative menu is cancelled and alerted.
        assertTrue(cancelled(new InventoryCreativeEvent(bob, new ItemStack(Material.STONE, 1))));
        assertTrue(output().contains("Bob just tried to use gmc without permissions!"));
        Player builder = server.join("Builder", List.of("pc.unrestricted.gm"));
        assertFalse(cancelled(new InventoryCreativeEvent(builder, new ItemStack(Material.STONE, 1))));
        ItemStack egg = new ItemStack(Material.ZOMBIE_SPAWN_EGG, 1);
        // The permission does not cover spawn eggs: the egg stack is emptied to 0 and its holder
        // is quarantined.
        assertTrue(cancelled(new InventoryCreativeEvent(builder, egg)));
        assertTrue(quarantined(builder));
        assertEquals(0, egg.getAmount());
        ItemStack clicked = new ItemStack(Material.ZOMBIE_SPAWN_EGG, 1);
        // Even the op Admin cannot click or use eggs; both stacks end at 0.
        assertTrue(cancelled(new InventoryClickEvent(admin, clicked)));
        ItemStack used = new ItemStack(Material.ZOMBIE_SPAWN_EGG, 1);
        assertTrue(cancelled(new PlayerInteractEvent(admin, used)));
        assertEquals(0, clicked.getAmount() + used.getAmount());
        assertTrue(output().contains("[to Admin] §cYou can't obtain spawn eggs."));
    }

    @Test
    void restrictGmcOffLeavesTheMenuAndEggsAlone() throws Exception {
        start("enabled: true\n  block-spawneggs: true => enabled: false\n  block-spawneggs: false");
        // With both keys off, eggs pass in the creative menu and in use.
        assertFalse(cancelled(new InventoryCreativeEvent(bob, new ItemStack(Material.ZOMBIE_SPAWN_EGG, 1))));
        assertFalse(cancelled(new PlayerInteractEvent(bob, new ItemStack(Material.ZOMBIE_SPAWN_EGG, 1))));
    }

    @Test
    void dupeHelperEmptiesDisabledItemsWhereverTheyAreUsed() throws Exception {
        start();
        // Each path (click, craft, drop, interact and book edit) must cancel the event and empty
        // its own WRITABLE_BOOK stack.
        ItemStack[] books = new ItemStack[4];
        for(int i = 0; i < books.length; i++) books[i] = new ItemStack(Material.WRITABLE_BOOK, 1);
        assertTrue(cancelled(new InventoryClickEvent(bob, books[0])));
        assertTrue(cancelled(new CraftItemEvent(bob, books[1])));
        assertTrue(cancelled(new PlayerDropItemEvent(bob, new Item(books[2]))));
        assertTrue(cancelled(new PlayerInteractEvent(bob, books[3])));
        // The edit event carries no stack, so the book to empty is set as Bob's item in use.
        bob.itemInUse = new ItemStack(Material.WRITABLE_BOOK, 1);
        assertTrue(cancelled(new PlayerEditBookEvent(bob)));
        for(ItemStack book : books) assertEquals(0, book.getAmount());
        assertEquals(0, bob.itemInUse.getAmount());
        assertTrue(output().contains("[to Bob] §cThis item has been disabled by DupeHelper"));
        assertTrue(output().contains("Bob attempted to use the item writable book"));
        // Items not on the list are left alone: stone keeps its amount of 1.
        ItemStack stone = new ItemStack(Material.STONE, 1);
        assertFalse(cancelled(new InventoryClickEvent(bob, stone)));
        assertEquals(1, stone.getAmount());
    }

    @Test
    void dupeHelperNamesAreCaseSensitive() throws Exception {
        // A lowercase list entry does not match the upper-case material name, so the edit is not
        // refused.
        start("- WRITABLE_BOOK => - writable_book");
        assertFalse(cancelled(new PlayerEditBookEvent(bob)));
    }

    @Test
    void alertsReachTheDiscordWebhookWithoutColourCodes() throws Exception {
        // Turns the webhook on and sets its id to 123, which WebhookServer prints with each post.
        start("enabled: false => enabled: true", "webhooks/ID/TOKEN => webhooks/123/abc");
        HttpsServer discord = WebhookServer.start();
        try{
            chat(admin, "/pc quarantine Bob");
            assertTrue(output().contains("[to Admin] §5§l[§5PowerControl§5§l]§c Bob has been §4quarantined."));
            // The send happens off the test thread, so the test waits up to 10 seconds (100 × 100
            // ms) for the printed post.
            for(int i = 0; i < 100 && !output().contains("[discord] webhook 123"); i++) Thread.sleep(100);
            // The embed text has no § codes, unlike the in-game alert above.
            assertTrue(output().contains("[discord] webhook 123: PowerControl | Bob has been quarantined."), output());
            // The test then waits up to 5 seconds for every thread named for webhook 123 to end.
            for(int i = 0; i < 50 && webhookThreads() > 0; i++) Thread.sleep(100);
            assertEquals(0, webhookThreads());
        }finally{
            // A stop delay of 0 frees port 443 at once, even when an assertion failed.
            discord.stop(0);
        }
    }
}
