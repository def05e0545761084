/*
 * Checks the DragonFly plug-in end to end by passing console lines to a Console on a fresh
 * temporary folder and comparing what it prints to standard output. run captures System.out around
 * each batch of lines and creates the Console on its first call, so each later run call in a test
 * continues with the same players, entities, tick count and enabled plug-in. Tests that need
 * settings call config before anything starts the server. riding gives Steve every permission and
 * mounts him first. Many tests call run() with no lines so that the enable messages stay out of
 * the asserted output.
 */
package BravaRel;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.craftbukkit.Console;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** The jobs of ../shared/JOBS.md, typed at the stand-in server's console. */
public class MainTest {
	/**
	 * The exact reply a rider gets on mounting, ending in the line break println adds, so it can
	 * be joined with DISMISSED to match a whole session.
	 */
	static final String MOUNTED = "[Steve] §bDragonFly > §7You have mounted §bDragon\n";
	static final String DISMISSED = "[Steve] §bDragonFly > §7You have dismissed §bDragon\n";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Null until the first run call. JUnit 4 makes a new MainTest for each test method, so every
	 * test gets its own server.
	 */
	private Console console;

	/** Starts the server on the first call; returns what the lines print. */
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream standard = System.out;
		// Autoflush and UTF-8 keep the § signs intact, and out.toString decodes them with the same
		// charset.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			if (console == null) console = new Console(folder.getRoot());
			for (String line : lines) console.handle(line);
		} finally {
			// Restored in finally so that a failing line or a failing constructor cannot leave
			// System.out pointing at the buffer for later tests.
			System.setOut(standard);
		}
		return out.toString("UTF-8");
	}

	/** Steve, who may do all, joins and mounts; returns what the lines then print. */
	private String riding(String... lines) throws Exception {
		// When this is the first call, it also starts the server, so the enable messages and
		// Steve's mount reply go to this discarded output.
		run("join Steve DragonFly.*", "Steve /df");
		return run(lines);
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("plugins/DragonFly/config.yml");
	}

	private void config(String text) throws Exception {
		// newFolder throws if plugins/DragonFly already exists, so this must run once, before the
		// server starts.
		folder.newFolder("plugins", "DragonFly");
		Files.write(config(), text.getBytes());
	}

	@Test
	public void enableWritesDefaultConfig() throws Exception {
		// With no lines, the output is only what enabling prints, and the plug-in reports creating
		// a config because none existed.
		assertEquals("[DragonFly] Creating Config File...\n[DragonFly] DragonFly Enabled!\n", run());
		// Both settings are saved as false, one per line, in block style.
		assertEquals("Block Damage: false\nBlock Collision: false\n", new String(Files.readAllBytes(config())));
	}

	@Test
	public void existingConfigIsKeptAndBlockDamageAllowsExplosions() throws Exception {
		config("Block Damage: true\n");
		// Only Block Damage is set. The explosion of Steve's dragon is then not cancelled, the
		// opposite of explosionOfARiddenDragonIsCancelled.
		assertTrue(riding("explode").endsWith(" cancelled=false\n"));
		// The file is left as written, so the missing Block Collision default is not saved into
		// it.
		assertEquals("Block Damage: true\n", new String(Files.readAllBytes(config())));
	}

	@Test
	public void announcementOnTick200() throws Exception {
		run("tick 199");
		// The first tick line brings the count to 200 and tick 400 takes it to 600. The two lines
		// appear once, and nothing more is printed up to tick 600.
		assertEquals("[Broadcast] §lDragonFly 1.4v\n[Broadcast] §lBy: Example Studio\n", run("tick", "tick 400"));
	}

	@Test
	public void help() throws Exception {
		run("join Steve DragonFly.*");
		String help = run("Steve /df ?");
		assertTrue(help.startsWith("[Steve] §b----------<DragonFly>----------\n[Steve] §7/dismiss or /dm - Dismiss your dragon\n"));
		// split drops the trailing empty string, so eight lines each ending in a break give a
		// length of 8.
		assertEquals(8, help.split("\n").length);
	}

	@Test
	public void mountYourselfOnce() throws Exception {
		run();
		// /DF works because labels are looked up in lower case. The second /df prints nothing, and
		// entities lists a single dragon.
		assertEquals(MOUNTED + "ENDER_DRAGON name=§bDragon visible=false rider=Steve velocity=0.0,0.0,0.0 yaw=0.0\n",
				run("join Steve DragonFly.MountYou", "Steve /DF", "Steve /df", "entities"));
	}

	@Test
	public void permissionRefusals() throws Exception {
		// Steve mounts first, so /dm Steve and /dm * have a dragon to act on and can only be
		// refused for Alex's lack of permission.
		run("join Alex", "join Steve DragonFly.*", "Steve /df");
		for (String line : new String[] {"Alex /df", "Alex /df Steve", "Alex /dm", "Alex /dm Steve", "Alex /dm *"}) {
			// The line itself is the assertion message, which names the command that failed.
			assertEquals(line, "[Alex] §bDragonFly > §7You do not have permission to do that\n", run(line));
		}
	}

	@Test
	public void mountAnotherPlayer() throws Exception {
		run();
		// Alex's lowercase steve finds Steve because player lookup ignores case. Only Steve gets a
		// reply, and the console's /df Nobody prints nothing.
		assertEquals(MOUNTED, run("join Steve", "join Alex DragonFly.MountOthers", "Alex /dragonfly steve", "/df Nobody"));
	}

	@Test
	public void mountAnotherPlayerWithDragonName() throws Exception {
		run();
		// The console needs no permission. The words after the name become the dragon's name with
		// & turned into §, keeping a trailing space, so the entity line shows two spaces before
		// visible=true.
		assertTrue(run("join Steve", "/df Steve &cRex the Red", "entities")
				.startsWith("[Steve] §bDragonFly > §7You have mounted §b§cRex the Red \nENDER_DRAGON name=§cRex the Red  visible=true"));
	}

	@Test
	public void dismissYourOwn() throws Exception {
		run();
		// entities prints nothing, so dismissing removed the dragon from the world.
		assertEquals(MOUNTED + DISMISSED, run("join Steve DragonFly.MountYou DragonFly.DismissYou", "Steve /df", "Steve /dismiss", "entities"));
	}

	@Test
	public void dismissAnothers() throws Exception {
		run();
		// The console mounts Steve, who holds no permissions himself.
		assertEquals(MOUNTED + DISMISSED, run("join Steve", "join Alex DragonFly.DismissOthers", "/df Steve", "Alex /dm Steve", "entities"));
	}

	@Test
	public void dismissFailures() throws Exception {
		run();
		// Each failure goes to the sender: Steve rides nothing, Alex rides nothing, and Nobody is
		// not online.
		assertEquals("[Steve] §bDragonFly > §7You are not riding a dragon\n[Steve] §bDragonFly > §7That player is not riding a dragon\n"
				+ "[Steve] §bDragonFly > §7That player is not online\n",
				run("join Steve DragonFly.*", "join Alex", "Steve /dm", "Steve /dm Alex", "Steve /dm Nobody"));
	}

	@Test
	public void dismissAll() throws Exception {
		run("join Steve", "join Boss DragonFly.DismissAll", "/df Steve");
		// /dm * tells Boss, then sends the rider the usual dismiss reply, and no dragon is left.
		assertEquals("[Boss] §bDragonFly > §7You have dismissed ALL dragons\n" + DISMISSED, run("Boss /dm *", "entities"));
	}

	@Test
	public void steeringFollowsTheLookWithPitchClamped() throws Exception {
		// Pitch 60 and yaw 90 give a look of (-0.5, -0.866, 0.0), and the expected velocity keeps
		// x and z but has y -0.75 and a body yaw of -90. Pitch -45 gives a y of 0.707 yet expects
		// 0.75. Pitch 90 gives -1 and expects -0.75. In all three cases the expected vertical
		// speed is 0.75 in the look's direction.
		assertTrue(riding("look Steve 60 90", "tick", "entities").endsWith("velocity=-0.5,-0.75,0.0 yaw=-90.0\n"));
		assertTrue(run("look Steve -45 0", "tick", "entities").contains("velocity=0.0,0.75,0.707 "));
		assertTrue(run("look Steve 90 0", "tick", "entities").contains("velocity=0.0,-0.75,0.0 "));
	}

	@Test
	public void gettingOffDismissesOnTheNextTick() throws Exception {
		// Dismounting prints nothing until the next tick. Steve then gets the dismiss reply with
		// one extra §b before the name, and the dragon is gone.
		assertEquals(DISMISSED.replace("§bDragon\n", "§b§bDragon\n"), riding("dismount Steve", "tick", "entities"));
		run("join Alex", "/df Alex");
		// A rider who quits loses the dragon at once, with no tick and no message.
		assertEquals("", run("quit Alex", "entities"));
	}

	@Test
	public void collisionBouncesOffSolidBlocksOnly() throws Exception {
		config("Block Collision: true\n");
		// The expected stone velocity is -2 times the torch case's (0.0, 0.75, 1.0), while a torch
		// at the same place leaves that velocity as it is.
		assertTrue(riding("tick", "block 0 66 0 STONE", "tick", "entities").contains("velocity=0.0,-1.5,-2.0 "));
		assertTrue(run("block 0 66 0 TORCH", "tick", "entities").contains("velocity=0.0,0.75,1.0 "));
	}

	@Test
	public void explosionOfARiddenDragonIsCancelled() throws Exception {
		// With the default Block Damage of false, the explosion of a dragon Steve rides is
		// cancelled.
		assertTrue(riding("explode").endsWith(" cancelled=true\n"));
	}
}
