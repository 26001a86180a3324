/*
 * Runs the Parkour plugin end to end through the Server class and checks what it printed, wrote
 * and built. Each test places blocks with block(), moves the acting player with walk(), types
 * commands with command(), and then reads the log, the YAML files under plugins/Parkour and the
 * world's blocks. walk() presses a pressure plate at the destination before it sends the move, so
 * stepping onto a plate is what starts, checkpoints and finishes a run. Every test gets a new
 * Server and folder, but Stopwatch and the run state are static, so stopRun has to end any run the
 * test left going. waitSeconds runs 20 scheduler ticks a second, and these ticks drive both the
 * plugin's stopwatch and another plugin's counter.
 */
package me.torlarel.parkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import me.torlarel.parkour.Events.Stopwatch;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plays each job through the stand-in server, which loads the plugin from plugin.yml.
 */
public class ParkourTest {

    /**
     * Each test gets an empty root, so the plugin's files start absent; file() reads them back
     * from plugins/Parkour inside it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced before every test; its constructor also sets the static Bukkit.server, so the
     * plugin's lookups reach this instance.
     */
    private Server server;

    /**
     * Raised only by the other plugin's timer, so it moves only when the scheduler ticks.
     */
    private int otherPluginTicks;

    /**
     * Another plugin on the server has a task that counts the ticks.
     */
    @Before
    public void start() throws Exception {
        // Building the Server loads and enables the plugin, so every test begins with the plugin's
        // files made and Player online at 0 64 0.
        server = new Server(folder.getRoot());
        // Registered with delay 0 and period 1, so from then on each scheduler tick adds one to
        // otherPluginTicks.
        new BukkitRunnable() {
            @Override
            public void run() {
                otherPluginTicks++;
            }
        }.runTaskTimerAsynchronously(new JavaPlugin() {
            @Override
            public void onEnable() {
            }
        }, 0, 1);
    }

    /**
     * The run state is static, so a run left going is ended the plugin's own way.
     */
    @After
    public void stopRun() {
        // A test may leave Other acting or Player without op, and the stop would then be refused;
        // the static run would then carry into the next test.
        server.online("Player");
        server.player.setOp(true);
        server.command("/parkour stop");
    }

    /**
     * Newest printed line, with colour codes already stripped by Server.print.
     */
    private String last() {
        return server.log.get(server.log.size() - 1);
    }

    /**
     * Searches the whole log, so it proves a message came at some point, not its order or how many
     * times.
     */
    private boolean said(String line) {
        return server.log.contains("[Player] [Parkour] " + line);
    }

    /**
     * Reloaded from disk on each call, so the assertions see only what the plugin has saved.
     */
    private YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/Parkour/" + name));
    }

    /**
     * World gives AIR for a position never set, so both unset and cleared spots read AIR.
     */
    private Material blockAt(int x, int y, int z) {
        return server.world.getBlockAt(x, y, z).getType();
    }

    /**
     * The new world is not the server's world, so the tests can show that go, stop, delete and
     * signs work from another world.
     */
    private void toOtherWorld() {
        server.player.teleport(new Location(new World("nether"), 0, 64, 0));
    }

    /**
     * waitSeconds(0.05) gives 0.05 * 20 = 1.0, so the loop runs only tick 0 and the counter must
     * rise by exactly one. It is called after a run ends.
     */
    private void assertOtherPluginRuns() {
        int ticks = otherPluginTicks;
        server.waitSeconds(0.05);
        assertEquals(ticks + 1, otherPluginTicks);
    }

    /**
     * Course "a" along z on stone: spawn at z 0, start plate at z 1, checkpoint cp at z 3, end
     * plate at z 5; grass off the course at 3 60 3.
     */
    private void course() {
        // The stone floor at y 63 lies under the y 64 positions the player walks on.
        for (int z = 0; z <= 5; z++) {
            server.block(0, 63, z, Material.STONE);
        }
        // Stepping to 3.5 61 3.5 stands above this grass, which is never on the block list; that
        // is how tests leave the course.
        server.block(3, 60, 3, Material.GRASS);
        // Each set command stores the player's current position. For example, 0.5 64 1.5 gives
        // StartZ 1.5 and an iron plate at the floored block 0 64 1.
        server.walk(0.5, 64, 1.5);
        server.command("/parkour setstart a");
        server.walk(0.5, 64, 3.5);
        server.command("/parkour setcheckpoint a cp");
        server.walk(0.5, 64, 5.5);
        server.command("/parkour setend a");
        // The yaw 90 and pitch 10 kept here show up as "facing 90.0 10.0" in every teleport to the
        // spawn.
        server.walk(0.5, 64, 0.5, 90, 10);
        server.command("/parkour setspawn a");
        server.command("/parkour addblock stone");
    }

    /**
     * Stepping onto the spawn and then onto the plate means the plate press happens on the second
     * walk.
     */
    private void startRun() {
        server.walk(0.5, 64, 0.5);
        server.walk(0.5, 64, 1.5);
    }

    @Test
    public void enableCreatesTheFilesAndTheDefaultConfig() {
        for (String name : new String[] {"parkours.yml", "players.yml", "checkpoints.yml"}) {
            assertTrue(new File(folder.getRoot(), "plugins/Parkour/" + name).exists());
        }
        assertTrue(file("config.yml").getString("Messages.finishedMessage").contains("<stopwatch>"));
    }

    @Test
    public void setStartEndAndSpawnStorePositionsAndPlacePlates() {
        // No parkour exists yet, so both commands are refused and no Parkours section is written.
        server.command("/parkour setend a");
        server.command("/parkour setspawn a");
        assertEquals("[Player] [Parkour] a is not a valid parkour name!", last());
        assertNull(file("parkours.yml").getString("Parkours"));

        course();
        YamlConfiguration parkours = file("parkours.yml");
        assertEquals(0, parkours.getInt("Parkours.a.Finished"));
        assertEquals("world", parkours.getString("Parkours.a.World"));
        assertEquals(1.5, parkours.getDouble("Parkours.a.StartZ"), 0);
        assertEquals(1, parkours.getInt("Parkours.a.IronPlateZ"));
        assertEquals(5.5, parkours.getDouble("Parkours.a.EndZ"), 0);
        assertEquals(5, parkours.getInt("Parkours.a.GoldPlateZ"));
        assertEquals(0.5, parkours.getDouble("Parkours.a.SpawnZ"), 0);
        assertEquals(90, parkours.getInt("Parkours.a.SpawnYaw"));
        assertEquals(Material.IRON_PLATE, blockAt(0, 64, 1));
        assertEquals(Material.GOLD_PLATE, blockAt(0, 64, 5));
    }

    @Test
    public void goTeleportsToTheSpawn() {
        course();
        // b has only a start, and go still calls it not valid.
        server.command("/parkour setstart b");
        server.command("/parkour go b");
        assertTrue(said("b is not a valid parkour name!"));
        toOtherWorld();
        server.command("/parkour go a");
        // The teleport line is second to last because a message follows it.
        assertEquals("Player teleported to 0.5 64.0 0.5 facing 90.0 10.0", server.log.get(server.log.size() - 2));
        assertEquals("world", server.player.getWorld().getName());
    }

    @Test
    public void listNamesTheParkours() {
        server.command("/pa list");
        // With no parkours, only the prefix is printed.
        assertEquals("[Player] [Parkour] ", last());
        server.command("/parkour setstart a");
        // b's start moves to x 2 so its plate does not replace a's plate at 0 64 0.
        server.walk(2.5, 64, 0.5);
        server.command("/parkour setstart b");
        server.command("/pa list");
        assertEquals("[Player] [Parkour] a, b", last());
    }

    @Test
    public void deleteClearsThePlatesAndTheEntries() {
        // b has no end or spawn, so its missing coordinates would read as 0 from YAML; the stone
        // at 0 0 0 must survive deleting b.
        server.block(0, 0, 0, Material.STONE);
        server.command("/parkour setstart b");
        server.command("/parkour delete b");
        assertEquals(Material.STONE, blockAt(0, 0, 0));
        course();
        toOtherWorld();
        server.command("/parkour delete a");
        assertEquals(Material.AIR, blockAt(0, 64, 1));
        assertEquals(Material.AIR, blockAt(0, 64, 3));
        assertEquals(Material.AIR, blockAt(0, 64, 5));
        assertNull(file("parkours.yml").getString("Parkours.a"));
        assertNull(file("checkpoints.yml").getString("Checkpoints.a"));
        server.command("/parkour delete a");
        assertEquals("[Player] [Parkour] a is not a parkour!", last());
    }

    @Test
    public void blockList() {
        server.command("/parkour blocklist");
        assertEquals("[Player] [Parkour] There are no blocks on the block list!", last());
        server.command("/parkour addblock stone");
        // "stone" and "Stone" name the same material, and the reply echoes the text as typed.
        server.command("/parkour addblock Stone");
        assertEquals("[Player] [Parkour] Stone is already on the block list!", last());
        server.command("/parkour addblock floor");
        assertEquals("[Player] [Parkour] floor is not a block!", last());
        server.command("/parkour addblock dirt");
        assertEquals("STONE", file("parkours.yml").getString("Blocks.STONE"));
        server.command("/parkour blocklist");
        // The names are upper-cased and listed in the order they were added.
        assertEquals("[Player] [Parkour] STONE, DIRT", last());
        server.command("/parkour deleteblock stone");
        server.command("/parkour deleteblock dirt");
        assertNull(file("parkours.yml").getString("Blocks"));
        server.command("/parkour blocklist");
        assertEquals("[Player] [Parkour] There are no blocks on the block list!", last());
        server.command("/parkour deleteblock dirt");
        assertEquals("[Player] [Parkour] dirt is not on the block list!", last());
    }

    @Test
    public void checkpoints() {
        server.command("/parkour checkpointlist a");
        // With nothing set at all the message differs from the one at the end, after a's only
        // checkpoint is deleted.
        assertEquals("[Player] [Parkour] There are no checkpoints!", last());
        server.command("/parkour setcheckpoint a cp");
        assertEquals("[Player] [Parkour] a is not a parkour!", last());
        course();
        assertEquals(3.5, file("checkpoints.yml").getDouble("Checkpoints.a.cp.Z"), 0);
        assertEquals(Material.STONE_PLATE, blockAt(0, 64, 3));
        server.command("/parkour checkpointlist a");
        assertEquals("[Player] [Parkour] cp", last());
        server.command("/parkour deletecheckpoint a other");
        assertEquals("[Player] [Parkour] Checkpoint other doesn't exist!", last());
        toOtherWorld();
        server.command("/parkour deletecheckpoint a cp");
        assertEquals(Material.AIR, blockAt(0, 64, 3));
        assertNull(file("checkpoints.yml").getString("Checkpoints.a"));
        server.command("/parkour checkpointlist a");
        assertEquals("[Player] [Parkour] a has no checkpoints!", last());
    }

    @Test
    public void helpAndUsage() {
        server.command("/parkour help");
        assertEquals("[Player] /parkour checkpointlist [parkour] - List of all checkpoints", last());
        server.command("/parkour");
        assertEquals("[Player] [Parkour] /parkour <setstart|setspawn|setend|list|go|delete> ...", last());
        server.command("/pa setstart");
        assertEquals("[Player] /pa help", last());
    }

    @Test
    public void theStartPlateStartsARunAndTicksAdvanceTheStopwatch() {
        server.block(0, 63, 1, Material.STONE);
        server.walk(0.5, 64, 1.5);
        server.command("/parkour setstart a");
        server.walk(0.5, 64, 0.5);
        server.walk(0.5, 64, 1.5);
        // Missing parts are reported in order: the end first, then the spawn.
        assertEquals("[Player] [Parkour] You need to set an end point for a!", last());
        server.walk(0.5, 64, 5.5);
        server.command("/parkour setend a");
        server.walk(0.5, 64, 0.5);
        server.walk(0.5, 64, 1.5);
        assertEquals("[Player] [Parkour] You need to set a spawn point for a!", last());

        course();
        // An iron plate that is not a registered start; stepping on it and then on the spawn must
        // not start a run.
        server.block(5, 64, 9, Material.IRON_PLATE);
        server.walk(5.5, 64, 9.5);
        server.walk(0.5, 64, 0.5);
        assertFalse(said("You started the parkour!"));
        startRun();
        assertTrue(said("You started the parkour!"));
        server.waitSeconds(1);
        // 20 ticks read as 1.0 second.
        assertEquals(1.0, Stopwatch.stopwatch, 0);
    }

    @Test
    public void leavingTheBlocksSendsThePlayerBack() {
        course();
        server.command("/parkour deleteblock stone");
        startRun();
        // A run needs a non-empty block list; the stop then clears anything left before the next
        // start.
        assertTrue(said("You need to set blocks in the block list!"));
        server.command("/parkour stop");

        server.command("/parkour addblock stone");
        startRun();
        server.online("Other");
        server.walk(3.5, 61, 3.5);
        // Other has no run, so stepping off the course does nothing to them.
        assertFalse(server.log.contains("Other teleported to 0.5 64.0 0.5 facing 90.0 10.0"));
        server.online("Player");
        server.walk(3.5, 61, 3.5);
        assertTrue(server.log.contains("Player teleported to 0.5 64.0 0.5 facing 90.0 10.0"));
        assertTrue(said("You fell and have been sent back to the spawn!"));
        // A fall with no checkpoint reached sends the player to the spawn, sets the stopwatch to 0
        // and ends the run, as the stop that follows shows.
        assertEquals(0, Stopwatch.stopwatch, 0);
        assertOtherPluginRuns();
        server.command("/parkour stop");
        assertEquals("[Player] [Parkour] You are not playing parkour!", last());

        startRun();
        server.waitSeconds(1);
        server.walk(0.5, 64, 3.5);
        server.walk(0.5, 64, 4.5);
        server.waitSeconds(2);
        server.walk(3.5, 61, 3.5);
        // The checkpoint stores no facing, so the teleport faces 0.0 0.0 rather than the spawn's
        // 90 10. The stopwatch falls back from 3.0 to the 1.0 it had at the checkpoint.
        assertEquals("Player teleported to 0.5 64.0 3.5 facing 0.0 0.0", server.log.get(server.log.size() - 2));
        assertEquals("[Player] [Parkour] You fell and have been sent back to your checkpoint!", last());
        assertEquals(1.0, Stopwatch.stopwatch, 0);
    }

    @Test
    public void theEndPlateFinishesAndKeepsTheBestTime() {
        course();
        String time = "Players." + server.player.getUniqueId() + ".a.Time";
        startRun();
        server.online("Other");
        // Other steps on the end plate without a run and must not finish.
        server.walk(0.5, 64, 5.5);
        server.online("Player");
        server.waitSeconds(1);
        server.walk(0.5, 64, 5.5);
        assertTrue(said("You finished the parkour in 1.0 seconds!"));
        // The firework is spawned at the player's position with 6 effects and power 1.
        assertTrue(server.log.contains("firework at 0.5 64.0 5.5 facing 90.0 10.0: 6 effects, power 1"));
        assertEquals("Player teleported to 0.5 64.0 0.5 facing 90.0 10.0", last());
        assertEquals(1, file("parkours.yml").getInt("Parkours.a.Finished"));
        assertEquals(1.0, file("players.yml").getDouble(time), 0);
        assertOtherPluginRuns();

        startRun();
        // 40 ticks give 2.0, slower than the stored 1.0, so the best time stays and no record
        // message is sent.
        server.waitSeconds(2);
        server.walk(0.5, 64, 5.5);
        assertEquals(1.0, file("players.yml").getDouble(time), 0);
        assertFalse(said("You set a new record!"));

        startRun();
        // Finishing with no ticks gives 0.0, a new best. Finished counts all three finishes, the
        // slow one included.
        server.walk(0.5, 64, 5.5);
        assertEquals(0.0, file("players.yml").getDouble(time), 0);
        assertTrue(said("You set a new record!"));
        assertEquals(3, file("parkours.yml").getInt("Parkours.a.Finished"));
    }

    @Test
    public void stopEndsTheRun() {
        course();
        startRun();
        server.online("Other");
        server.command("/parkour stop");
        // Other has no run, so the stop is refused for them.
        assertEquals("[Other] [Parkour] You are not playing parkour!", last());
        server.online("Player");
        toOtherWorld();
        server.command("/parkour stop");
        // The stop from the nether returns Player to the spawn in "world".
        assertEquals("Player teleported to 0.5 64.0 0.5 facing 90.0 10.0", last());
        assertEquals("world", server.player.getWorld().getName());
        assertTrue(said("Stopped playing parkour!"));
        assertOtherPluginRuns();
        server.command("/parkour stop");
        assertEquals("[Player] [Parkour] You are not playing parkour!", last());
    }

    @Test
    public void noDamageAndNoHungerDuringARun() {
        // Outside a run nothing is cancelled; during Player's run their damage and hunger are
        // cancelled, but Other's are not.
        assertFalse(server.hurt());
        assertFalse(server.hunger());
        course();
        startRun();
        assertTrue(server.hurt());
        assertTrue(server.hunger());
        server.online("Other");
        assertFalse(server.hurt());
        assertFalse(server.hunger());
    }

    @Test
    public void platesAndTheBlocksUnderThemCannotBeBroken() {
        course();
        // Each plate and the stone under it are protected.
        int[][] protectedBlocks = {{0, 64, 1}, {0, 63, 1}, {0, 64, 3}, {0, 63, 3}, {0, 64, 5}, {0, 63, 5}};
        for (int[] b : protectedBlocks) {
            assertTrue(server.breakBlock(b[0], b[1], b[2]));
            // The break's "cancelled" line prints after the plugin's message, so the message is
            // second to last.
            assertEquals("[Player] [Parkour] You cannot break parkour pressure plates!", server.log.get(server.log.size() - 2));
        }
        assertEquals(Material.IRON_PLATE, blockAt(0, 64, 1));
        // Stone with no plate above it breaks normally.
        assertFalse(server.breakBlock(0, 63, 2));
        assertEquals(Material.AIR, blockAt(0, 63, 2));
    }

    @Test
    public void signsTeleportToTheParkour() {
        course();
        server.sign(2, 64, 2, "[parkour]", "b");
        // An unknown name turns the sign into an error text instead of a teleport sign.
        assertEquals("sign 2 64 2: Parkour | b | is not a valid | parkour name!", last());
        server.sign(2, 64, 2, "[parkour]", "a");
        assertEquals("sign 2 64 2: Parkour | Teleport to | a | ", last());
        toOtherWorld();
        server.click(2, 64, 2);
        // A right click on the sign teleports from the nether to a's spawn, then confirms.
        assertEquals("Player teleported to 0.5 64.0 0.5 facing 90.0 10.0", server.log.get(server.log.size() - 2));
        assertEquals("[Player] [Parkour] You have been teleported to a", last());
        assertEquals("world", server.player.getWorld().getName());
    }

    @Test
    public void everySubcommandChecksItsPermission() {
        server.player.setOp(false);
        for (String command : new String[] {"setstart a", "setend a", "setspawn a", "go a", "stop", "list", "delete a",
                "addblock stone", "blocklist", "deleteblock stone", "setcheckpoint a cp", "deletecheckpoint a cp",
                "checkpointlist a", "help"}) {
            server.command("/parkour " + command);
            // The command is the assertion message, so a failure names the subcommand; help is
            // refused too.
            assertEquals(command, "[Player] [Parkour] You do not have permission to do that!", last());
        }
        server.console("parkour list");
        // The console is refused as not a player.
        assertEquals("[console] [Parkour] Only players can use this command!", last());
    }
}
