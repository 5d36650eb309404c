/*
 * Checks the plug-in through the Server from the stubs by joining players, typing commands with
 * dispatch and advancing the clock with tick. Assertions read the last message a player received,
 * their game mode, flight and invulnerability flags, the world's weather and files on disk. The
 * Server runs scheduled tasks by tick count at twenty a second, so 1200 ticks stand for one minute
 * of timer. Seeding data.yml or config.yml before start lets a test begin from a chosen cooldown
 * or setting.
 */
package jallanor.fun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the stand-in server in a new folder, which loads the plug-in by its plugin.yml.
class FUNTest {
    /**
     * JUnit makes a new temporary folder for each test, so files written by one test never reach
     * another.
     */
    @TempDir
    File folder;
    private Server server;

    /**
     * The seed file is written before start so the plug-in sees it when enabled; the folder FUN
     * must match the plugin.yml name, since the Server puts the data folder at plugins/<name>.
     */
    private void start(String dataFile, String text) throws Exception {
        File file = new File(folder, "plugins/FUN/" + dataFile);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        start();
    }

    private void start() throws Exception {
        server = new Server(folder);
        // plugin.yml is found on the test class path, so the plug-in built in this module is the
        // one loaded.
        server.loadPlugin(getClass().getClassLoader());
    }

    private Player join(String name, boolean op, String... permissions) {
        Player player = new Player(name, server.getWorld(), op, permissions);
        // Joining fires the join event, so the plug-in's join handling has run before the test
        // continues.
        server.join(player);
        return player;
    }

    private static String told(Player player) {
        // Throws if the player has received nothing yet, so call it only after a message is
        // expected.
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    @Test
    void jallanorGivesCreativeModeForTheTimeLimitThenTheCooldown() throws Exception {
        start("data.yml", "Steve: 0\n"); // a cooldown long over
        Player steve = join("Steve", false, "jallanor.group", "jallanor.artefact.fun");
        server.dispatch(steve, "/jallanor");
        assertEquals(GameMode.CREATIVE, steve.getGameMode());
        // 1 minutes comes from the default time limit of 1, as no config.yml was seeded.
        assertEquals("You have been put in creative mode for 1 minutes.", told(steve));
        assertTrue(new File(folder, "plugins/FUN/config.yml").exists());
        assertTrue(Files.readString(new File(folder, "plugins/FUN/data.yml").toPath()).contains("Steve"));
        // The first warning is expected only once the clock has moved, as it is sent from a
        // scheduled task.
        server.tick(1);
        assertEquals("CREAFUN | Time left in creative : 1 minutes.", told(steve));
        server.dispatch(steve, "/jallanor");
        // Steve is already creative here yet gets the cooldown text, not the already-creative text
        // Builder gets below, so the cooldown is checked first.
        assertEquals("You must wait before using this command again.", told(steve));
        // 1200 more ticks make one minute, the default limit, so creative ends and survival
        // returns.
        server.tick(1200);
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertEquals("CREAFUN | Your creative mode time is up.", told(steve));

        // Alex lacks jallanor.artefact.fun, so only the permission message comes back.
        Player alex = join("Alex", false, "jallanor.group");
        server.dispatch(alex, "/jallanor");
        assertEquals("You do not have permission to use this command.", told(alex));
        assertEquals(GameMode.SURVIVAL, alex.getGameMode());
        Player builder = join("Builder", false, "jallanor.group", "jallanor.artefact.fun");
        // Builder has never used the command, so no cooldown applies and the already-creative
        // check is reached.
        builder.setGameMode(GameMode.CREATIVE);
        server.dispatch(builder, "/jallanor");
        assertEquals("CREAFUN | You are already in creative mode.", told(builder));
    }

    @Test
    void invincibleIsRefusedWhileTheSettingIsOff() throws Exception {
        start();
        Player steve = join("Steve", false);
        // With no config.yml seeded, the invincibility switch reads false and the command changes
        // nothing.
        server.dispatch(steve, "/creafun invincible on");
        assertEquals("This command has been forbidden by the administrator.", told(steve));
        assertFalse(steve.isInvulnerable());
    }

    @Test
    void invincibleLastsTheTimeLimitThenTheCooldown() throws Exception {
        // Seeds a 2-minute limit; the cooldown stays at its default 750, which appears later in
        // the refusal.
        start("config.yml", "invincibility: true\ntimelimite_invincibility: 2\n");
        Player steve = join("Steve", false);
        server.dispatch(steve, "/creafun invincible on");
        assertTrue(steve.isInvulnerable());
        assertEquals("You have been put in invincibility mode for 2 minutes.", told(steve));
        server.tick(1);
        assertEquals("CREAFUN | Time left in invincible : 2 minutes.", told(steve));
        // After 1201 ticks the countdown shows 1 minute and invulnerability holds; the next 1200
        // ticks finish the 2 minutes.
        server.tick(1200);
        assertEquals("CREAFUN | Time left in invincible : 1 minutes.", told(steve));
        assertTrue(steve.isInvulnerable());
        server.tick(1200);
        assertFalse(steve.isInvulnerable());
        assertEquals("CREAFUN | Your invincibility mode time is up.", told(steve));
        server.dispatch(steve, "/creafun invincible on");
        assertEquals("You must wait 750 hour before using this command again.", told(steve));
        assertFalse(steve.isInvulnerable());
    }

    @Test
    void invincibleOffEndsItAndOtherWordsAreErrors() throws Exception {
        start("config.yml", "invincibility: true\n");
        Player steve = join("Steve", false);
        server.dispatch(steve, "/creafun invincible on");
        server.dispatch(steve, "/creafun invincible off");
        assertFalse(steve.isInvulnerable());
        assertEquals("Invincibility turned off!", told(steve));
        // A missing word gets the plural "arguments" text and an unknown word the singular one, so
        // the two expected messages differ by one letter.
        server.dispatch(steve, "/creafun invincible");
        assertEquals("Invalid arguments! Please specify 'on' or 'off'.", told(steve));
        server.dispatch(steve, "/creafun invincible maybe");
        assertEquals("Invalid argument! Please specify 'on' or 'off'.", told(steve));
    }

    @Test
    void theTimersEndOnThePlayerWhoLeftAndRejoined() throws Exception {
        start("config.yml", "invincibility: true\n");
        Player steve = join("Steve", false, "jallanor.group", "jallanor.artefact.fun");
        server.dispatch(steve, "/creafun invincible on");
        server.dispatch(steve, "/jallanor");
        // quit only drops Steve from the online list; no quit event reaches the plug-in.
        server.quit(steve);
        // The one who rejoins is a new Player, with the game mode and invulnerability saved when they left.
        Player rejoined = new Player("Steve", server.getWorld(), false);
        rejoined.setGameMode(GameMode.CREATIVE);
        rejoined.setInvulnerable(true);
        server.join(rejoined);
        // 1201 ticks pass both one-minute defaults, and the timers are expected to act on the
        // rejoined Player object, not the one that quit.
        server.tick(1201);
        assertEquals(GameMode.SURVIVAL, rejoined.getGameMode());
        assertFalse(rejoined.isInvulnerable());
        assertEquals("CREAFUN | Your creative mode time is up.", told(rejoined));
    }

    @Test
    void weatherSetsStormAndThunder() throws Exception {
        start();
        Player steve = join("Steve", false);
        World world = steve.getWorld();
        server.dispatch(steve, "/creafun weather thunder");
        // Thunder needs both storm and thundering; rain then keeps the storm but clears
        // thundering.
        assertTrue(world.hasStorm() && world.isThundering());
        server.dispatch(steve, "/creafun weather rain");
        assertTrue(world.hasStorm() && !world.isThundering());
        assertEquals("The weather has been set to rain.", told(steve));
        server.dispatch(steve, "/creafun weather clear");
        assertFalse(world.hasStorm() || world.isThundering());
        server.dispatch(steve, "/creafun weather snow");
        assertEquals("Usage: /creafun weather <clear|rain|thunder>", told(steve));
    }

    @Test
    void travelTeleportsBackToTheStoredLocation() throws Exception {
        start();
        Player steve = join("Steve", false);
        server.dispatch(steve, "/creafun travel back");
        assertEquals("No location stored! Use /creafun travel set to set a location.", told(steve));
        // assertSame below requires the plug-in to restore this very object, not an equal copy.
        Location home = steve.getLocation();
        server.dispatch(steve, "/creafun travel set");
        steve.teleport(new Location(steve.getWorld(), 100, 70, -20));
        server.dispatch(steve, "/creafun travel back");
        assertSame(home, steve.getLocation());
        assertEquals("Teleported back to stored location!", told(steve));
        server.dispatch(steve, "/creafun travel home");
        assertEquals("Invalid action! Use 'set' or 'back'.", told(steve));
    }

    @Test
    void joinResetsSurvivalPlayersAndLetsOpsFly() throws Exception {
        start();
        // Made and altered before joining so the join handler must reset each of these values.
        Player steve = new Player("Steve", server.getWorld(), false);
        steve.setGameMode(GameMode.ADVENTURE);
        steve.setWalkSpeed(0.4f);
        steve.setAllowFlight(true);
        steve.setInvulnerable(true);
        server.join(steve);
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertEquals(0.2f, steve.getWalkSpeed());
        assertFalse(steve.getAllowFlight() || steve.isInvulnerable());
        Player admin = join("Admin", true);
        assertTrue(admin.getAllowFlight() && admin.isFlying() && admin.isInvulnerable());
    }

    @Test
    void creafunAloneGivesTheUsageAndTheConsoleIsRefused() throws Exception {
        start();
        Player steve = join("Steve", false);
        server.dispatch(steve, "/creafun");
        assertEquals("Usage: /creafun <invisible | invincible | afk | weather | fly | road | Travel>", told(steve));
        List<String> console = new ArrayList<>();
        // A method reference to the list's add acts as a console sender and records every message;
        // dispatch strips a leading slash only when present.
        server.dispatch(console::add, "creafun weather rain");
        assertEquals(List.of("This command can only be run by a player."), console);
        // The refusal comes before any weather change, so the storm stays off.
        assertFalse(steve.getWorld().hasStorm());
    }

    @Test
    void invisibleToggles() throws Exception {
        start();
        Player steve = join("Steve", false);
        server.dispatch(steve, "/creafun invisible");
        assertTrue(steve.isInvisible());
        assertEquals("Invisibility turned on!", told(steve));
        server.dispatch(steve, "/creafun invisible");
        assertFalse(steve.isInvisible());
        assertEquals("Invisibility turned off!", told(steve));
    }

    @Test
    void flyTurnsFlightOnAndOff() throws Exception {
        start();
        Player steve = join("Steve", false);
        server.dispatch(steve, "/creafun fly on");
        assertTrue(steve.getAllowFlight() && steve.isFlying());
        server.dispatch(steve, "/creafun fly off");
        assertFalse(steve.getAllowFlight() || steve.isFlying());
        assertEquals("Fly turned off!", told(steve));
    }

    @Test
    void afkIsToldToEveryPlayerOnline() throws Exception {
        start();
        Player steve = join("Steve", false);
        Player alex = join("Alex", false);
        server.dispatch(steve, "/creafun afk");
        // The broadcast reaches every online player, so Alex sees it without typing the command.
        assertEquals("Steve is now AFK.", told(alex));
        server.dispatch(steve, "/creafun afk");
        assertEquals("Steve is no longer AFK.", told(alex));
        assertEquals("Steve is no longer AFK.", told(steve));
    }

    @Test
    void roadSetsTheWalkSpeed() throws Exception {
        start();
        Player steve = join("Steve", false);
        server.dispatch(steve, "/creafun road on");
        assertEquals(0.4f, steve.getWalkSpeed());
        server.dispatch(steve, "/creafun road off");
        assertEquals(0.2f, steve.getWalkSpeed());
        assertEquals("Road mode turned off!", told(steve));
        server.dispatch(steve, "/creafun road fast");
        assertEquals("Usage: /creafun road <on|off>", told(steve));
    }
}
