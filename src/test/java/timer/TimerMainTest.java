/*
 * Drives the plug-in's timer, bctimer and timerstop commands through the stub Server and checks
 * what each sender receives. The constructor points System.out at a buffer before building the
 * Server, so each message lands there as a "name: text" line. Each test types its commands in
 * order, and expect then polls until the buffer holds the whole transcript, giving scheduled ticks
 * time to arrive.
 */
package timer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.bukkit.Server;
import org.junit.Test;

public class TimerMainTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Server server;

	public TimerMainTest() throws Exception {
		System.setOut(new PrintStream(out, true));
		server = new Server();
	}

	private void expect(String... lines) throws Exception {
		// Each println line ends in a newline, the last one too.
		String all = String.join("\n", lines) + "\n";
		// Polls every 20 ms for up to five seconds, and the assert then shows any mismatch.
		for (long end = System.currentTimeMillis() + 5000; !out.toString()
				.equals(all) && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertEquals(all, out.toString());
	}

	@Test
	public void timerCountsDownForItsSenderAlone() throws Exception {
		server.type("Bob timer 0 1");
		server.type("Bob timer 0 0 0");
		server.type("Alex timer 0 0 2");
		// Refused while Alex's countdown runs, even though Bob's own has finished.
		server.type("Bob timer 0 0 5");
		server.type("Bob timer");
		expect("Bob: [Timer] /timer <hours> <minutes> <seconds>",
				"Bob: [Timer] 0:0:0", "Bob: [Timer] Your timer is finished!",
				"Alex: [Timer] 0:0:2", "Bob: [Timer] Your timer isn't finished yet!",
				"Bob: [Timer] /timer <hours> <minutes> <seconds>",
				"Alex: [Timer] 0:0:1", "Alex: [Timer] Your timer is finished!");
	}

	@Test
	public void bctimerNeedsPermissionAndReachesEveryone() throws Exception {
		server.type("Alex bctimer");
		server.type("Alex bctimer 0 0 1");
		server.type("console bctimer 0 0 -1");
		server.type("console bctimer 0 0 0");
		server.type("console bctimer 0 0 1");
		// Broadcasts reach senders in the order they first typed, and only the starter hears the
		// finish.
		expect("Alex: [Timer] /bctimer <hours> <minutes> <seconds>",
				"Alex: [Timer] You don't have permission!",
				"console: [Timer] /bctimer <hours> <minutes> <seconds>",
				"Alex: [Timer] 0:0:0", "console: [Timer] 0:0:0",
				"console: [Timer] Your timer is finished!", "Alex: [Timer] 0:0:1",
				"console: [Timer] 0:0:1", "console: [Timer] Your timer is finished!");
	}

	@Test
	public void timerstopStopsTheCountdownAndFreesTheTimer() throws Exception {
		server.type("Alex timer 1 0 0");
		expect("Alex: [Timer] 1:0:0", "Alex: [Timer] 0:59:59");
		server.type("Alex timerstop");
		server.type("Alex timer 0 0 1");
		// The buffer is never cleared, so the earlier lines are listed again.
		expect("Alex: [Timer] 1:0:0", "Alex: [Timer] 0:59:59",
				"Alex: [Timer] You stopped your timer!", "Alex: [Timer] 0:0:1",
				"Alex: [Timer] Your timer is finished!");
	}
}
