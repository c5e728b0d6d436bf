/*
 * Drives the jvideo window end to end: each test calls jvideo's main on the event thread through
 * start(), then reads and presses its private fields by reflection. It checks the results on
 * screen, in jvideo.properties and in the images directory. onEdt runs any Swing work on the event
 * thread and hands back its result. waitFor polls conditions that settle later, such as timer
 * ticks, dialogs, captured pixels and written files. tearDown closes the players and disposes the
 * window after each test. Tests that change the settings file or add screenshots undo this in a
 * finally block.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Player;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.netbeans.examples.lib.timerbean.Timer;

/** Drives jvideo as its main builds it, on the display in DISPLAY (xvfb-run in CI). */
public class JvideoTest {
	/**
	 * A relative path, so it resolves against the working directory; tests that rewrite it keep
	 * the old bytes and write them back in finally.
	 */
	private static final Path PROPERTIES = Paths.get( "jvideo.properties");
	private jvideo frame;

	/**
	 * frame stays null when a test fails before start(); null player slots are skipped, and
	 * players are closed before the window is disposed.
	 */
	@After
	public void tearDown() throws Exception {
		if( frame != null) {
			for( Player player : frame.myPlayer)
				if( player != null)
					player.close();
			onEdt(() -> { frame.dispose(); return null; });
		}
	}

	@Test
	public void startReadsSettingsAndTicksFourClocks() throws Exception {
		frame = start();
		// The test expects delay index 5 to give lngDelay 60000 and duration index 3 to give
		// intDuration 120.
		assertEquals( 5, this.<JComboBox>field( "cmbDelay").getSelectedIndex());
		assertEquals( 3, this.<JComboBox>field( "cmbDuration").getSelectedIndex());
		assertEquals( 60000, frame.lngDelay);
		assertEquals( 120, frame.intDuration);
		assertArrayEquals( new String[] { "vfw://0", "vfw://1", "vfw://2", "vfw://3"}, frame.mediaFile);
		String today = new SimpleDateFormat( "yyyy-M-d").format( new Date());
		for( int i = 0; i < 4; i++) {
			JLabel label = field( "lblTime" + i);
			// yyyy-M-d writes months and days without a leading zero, and " +" allows one or more
			// spaces; the 2500 ms wait leaves time for the clock's first tick.
			String clock = "CAMERA " + i + " +" + today + " +\\d\\d:\\d\\d:\\d\\d";
			assertTrue( label.getText(), waitFor( 2500, () -> label.getText().matches( clock)));
		}
	}

	@Test
	public void startWithoutSavedChoicesKeepsTheShownDefaults() throws Exception {
		byte[] settings = Files.readAllBytes( PROPERTIES);
		try {
			Files.delete( PROPERTIES); // the first run
			frame = start();
			assertArrayEquals( new String[] { "vfw://0", "vfw://1", "vfw://2", "vfw://3"}, frame.mediaFile);
			// Called directly to close the first window before a second start() reads the
			// rewritten file; with only mf1 saved, the other three locators and both combo values
			// must keep their defaults.
			tearDown();
			Files.write( PROPERTIES, Arrays.asList( "mf1=file:/cam.avi"));
			frame = start();
			assertEquals( 60000, frame.lngDelay);
			assertEquals( 120, frame.intDuration);
			assertArrayEquals( new String[] { "vfw://0", "file:/cam.avi", "vfw://2", "vfw://3"}, frame.mediaFile);
		}
		finally {
			Files.write( PROPERTIES, settings);
		}
	}

	@Test
	public void startCameraShowsLivePictureAndMovesControlPanel() throws Exception {
		frame = start();
		JInternalFrame control = field( "frmControl");
		click( "btnStart0");
		// A visual component parented to pnl0 shows the player was realized and placed; after
		// camera 0 starts, the control panel sits at (screenX/2, 0) at 240 by 230.
		assertSame( field( "pnl0"), frame.myPlayer[0].getVisualComponent().getParent());
		assertFalse( this.<AbstractButton>field( "btnStart0").isVisible());
		assertEquals( new Rectangle( frame.screenX / 2, 0, 240, 230), control.getBounds());
		// Camera 0's quarter of the screen: the top-left half-width by half-height area, less 20
		// pixels of height.
		Rectangle quadrant = new Rectangle( 0, 0, frame.screenX / 2, frame.screenY / 2 - 20);
		BufferedImage before = waitForPicture( quadrant);
		Thread.sleep( 500);
		BufferedImage after = new Robot().createScreenCapture( quadrant);
		// The vfw source pushes bands that shift four pixels a frame, so two captures 500 ms apart
		// differ only if the feed is live.
		assertFalse( "the picture does not move", Arrays.equals( pixels( before), pixels( after)));
		click( "btnStart1");
		click( "btnStart2");
		// With cameras 0, 1 and 2 running, the panel has moved down to the bottom-right quarter; a
		// fourth start hides it.
		assertEquals( new Rectangle( frame.screenX / 2, frame.screenY / 2, 240, 230), control.getBounds());
		click( "btnStart3");
		assertFalse( control.isVisible());
	}

	@Test
	public void startCameraReportsLocatorJmfCannotOpen() throws Exception {
		frame = start();
		frame.mediaFile[0] = "file:/no/such.avi";
		// invokeLater rather than click(), because the error dialog is modal and would block
		// invokeAndWait until closed.
		SwingUtilities.invokeLater(() -> this.<AbstractButton>field( "btnStart0").doClick());
		assertEquals( "Problem realizing CAM:0 on MediaLocator: \"file:/no/such.avi\"", closeDialog());
		// A failed start must leave the panel where it was, and camera 1 must still start
		// afterwards.
		assertTrue( waitFor( 2000, () -> this.<JInternalFrame>field( "frmControl").getX() == frame.screenX / 2));
		click( "btnStart1");
		assertNotNull( frame.myPlayer[1].getVisualComponent().getParent());
	}

	@Test
	public void printScreenWritesJpegsUntilUncheckedOrTheMinutesEnd() throws Exception {
		byte[] settings = Files.readAllBytes( PROPERTIES);
		List<String> before = Arrays.asList( new File( "images").list());
		try {
			Files.write( PROPERTIES, Arrays.asList( "mf0=file:/cam.avi", "cmbDelay=5", "cmbDuration=3"));
			frame = start();
			JComboBox delay = field( "cmbDelay");
			// Delay index 0 and a 100 ms minute timer let the run finish in seconds; both are set
			// on the event thread because they touch Swing state.
			onEdt(() -> { delay.setSelectedIndex( 0); this.<Timer>field( "tmrMinute").setDelay( 100); return null; });
			click( "chkPrintScreen");
			// Checking the box saves the settings; Properties.store escapes ':' as "\:", so the
			// escaped form is expected.
			assertTrue( Files.readAllLines( PROPERTIES).containsAll( Arrays.asList( "cmbDelay=0", "cmbDuration=3", "mf0=file\\:/cam.avi", "mf1=vfw\\://1")));
			assertFalse( delay.isEnabled() || this.<JComboBox>field( "cmbDuration").isEnabled());
			BufferedImage[] image = new BufferedImage[1];
			// get(0) throws while no new file exists yet, and waitFor treats a throw as not yet
			// true.
			assertTrue( waitFor( 5000, () -> ( image[0] = ImageIO.read( new File( "images", newScreenshots( before).get( 0)))) != null));
			String shot = newScreenshots( before).get( 0);
			// The name reads as year, month, day, hour, minute and second joined by underscores.
			assertTrue( shot, shot.matches( "\\d{4}_\\d{1,2}_\\d{1,2}_\\d{1,2}_\\d{1,2}_\\d{1,2}\\.jpg"));
			assertEquals( Toolkit.getDefaultToolkit().getScreenSize().width, image[0].getWidth());
			assertEquals( Toolkit.getDefaultToolkit().getScreenSize().height, image[0].getHeight());
			click( "chkPrintScreen");
			assertTrue( delay.isEnabled() && this.<JComboBox>field( "cmbDuration").isEnabled());
			int written = newScreenshots( before).size();
			// timerInt is read on the event thread, where the timer updates it.
			int minutes = onEdt(() -> frame.timerInt);
			// At 100 ms a tick, 4 seconds would give about 40 ticks, so an unchanged count and
			// file total show the timer is idle while unchecked.
			Thread.sleep( 4000);
			assertEquals( written, newScreenshots( before).size());
			assertEquals( "minutes counted while unchecked", minutes, (int) onEdt(() -> frame.timerInt));
			java.lang.reflect.Method minute = jvideo.class.getDeclaredMethod( "tmrMinuteOnTime", java.awt.event.ActionEvent.class);
			minute.setAccessible( true);
			// Invokes the private minute handler intDuration times (120 here) in one event-thread
			// job, standing for a whole chosen run without waiting for real minutes.
			Callable<Object> chosenMinutes = () -> { for( int i = 0; i < frame.intDuration; i++) minute.invoke( frame, (Object) null); return null; };
			click( "chkPrintScreen");
			onEdt( chosenMinutes); // a whole run
			click( "chkPrintScreen");
			click( "chkPrintScreen");
			onEdt( chosenMinutes); // and a second one
			Thread.sleep( 4000);
			assertEquals( written, newScreenshots( before).size());
		}
		finally {
			for( String shot : newScreenshots( before))
				new File( "images", shot).delete();
			Files.write( PROPERTIES, settings);
		}
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		frame = start();
		SwingUtilities.invokeLater(() -> this.<AbstractButton>field( "btnAbout").doClick());
		String text = closeDialog();
		assertTrue( text, text.startsWith( "::JVIDEO::\nControl up to 4 webcams"));
		assertTrue( text, text.contains( "Software: Alex Sample"));
	}

	@Test
	public void closeStopsStartedPlayersAndExits() throws Exception {
		// Runs this class's main in a separate JVM with the same classpath, because pressing Close
		// ends the process, which the exit code and log then show.
		String java = Paths.get( System.getProperty( "java.home"), "bin", "java").toString();
		File log = File.createTempFile( "jvideo-close", ".log");
		Process child = new ProcessBuilder( java, "-cp", System.getProperty( "java.class.path"), "JvideoTest")
			.redirectErrorStream( true).redirectOutput( log).start();
		try {
			assertTrue( "still running", child.waitFor( 60, TimeUnit.SECONDS));
		}
		finally {
			// Kills the child if it is still running after the wait; an exited child is left as it
			// is.
			child.destroyForcibly();
		}
		String output = new String( Files.readAllBytes( log.toPath()));
		log.delete();
		assertEquals( output, 0, child.exitValue());
		// The shutdown hook prints the events camera 0's player sent, and the list must end with
		// stop, deallocate and close in that order.
		assertTrue( output, output.contains( "StopByRequestEvent, DeallocateEvent, ControllerClosedEvent]"));
	}

	/** The child of closeStopsStartedPlayersAndExits: starts camera 0, then presses Close. */
	public static void main( String[] args) throws Exception {
		JvideoTest test = new JvideoTest();
		test.frame = start();
		test.click( "btnStart0");
		List<String> events = Collections.synchronizedList( new ArrayList<>());
		test.frame.myPlayer[0].addControllerListener( new ControllerListener() {
			public void controllerUpdate( ControllerEvent event) {
				events.add( event.getClass().getSimpleName());
			}
		});
		// Runs as the JVM exits after Close and waits up to 3 s for ControllerClosedEvent before
		// printing, so a late close event still appears.
		Runtime.getRuntime().addShutdownHook( new Thread(() -> {
			try {
				waitFor( 3000, () -> events.contains( "ControllerClosedEvent"));
			}
			catch( InterruptedException e) {
			}
			System.out.println( "events: " + events);
		}));
		test.click( "btnControlClose");
	}

	static jvideo start() throws Exception {
		// Frame.getFrames still lists windows disposed by earlier tests, so only a showing jvideo
		// counts as the new window.
		onEdt(() -> { jvideo.main( new String[0]); return null; });
		for( Frame each : Frame.getFrames())
			if( each instanceof jvideo && each.isShowing())
				return (jvideo) each;
		throw new AssertionError( "no jvideo window");
	}

	void click( String button) throws Exception {
		onEdt(() -> { this.<AbstractButton>field( button).doClick(); return null; });
	}

	@SuppressWarnings( "unchecked")
	<T> T field( String name) {
		try {
			java.lang.reflect.Field field = jvideo.class.getDeclaredField( name);
			field.setAccessible( true);
			return (T) field.get( frame);
		}
		catch( ReflectiveOperationException e) {
			throw new AssertionError( e);
		}
	}

	@SuppressWarnings( "unchecked")
	static <T> T onEdt( Callable<T> job) throws Exception {
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = job.call();
			}
			catch( Exception e) {
				throw new RuntimeException( e);
			}
		});
		return (T) result[0];
	}

	/** Whether the condition holds within the time; a condition that throws does not hold yet. */
	static boolean waitFor( long millis, Callable<Boolean> condition) throws InterruptedException {
		// Polls every 50 ms; a zero wait returns false without calling the condition, and a slow
		// condition can run past the limit.
		for( long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep( 50)) {
			try {
				if( condition.call())
					return true;
			}
			catch( Exception e) {
			}
		}
		return false;
	}

	/** Waits for a message dialog, returns its message and closes it. */
	static String closeDialog() throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		// Takes the content pane's first component as the JOptionPane, so when several dialogs
		// show, the last one found is used.
		assertTrue( "no dialog", waitFor( 10000, () -> {
			for( Window window : Window.getWindows())
				if( window instanceof JDialog && window.isShowing())
					pane[0] = (JOptionPane) ((JDialog) window).getContentPane().getComponent( 0);
			return pane[0] != null;
		}));
		onEdt(() -> { SwingUtilities.getWindowAncestor( pane[0]).dispose(); return null; });
		return pane[0].getMessage().toString();
	}

	static BufferedImage waitForPicture( Rectangle area) throws Exception {
		Robot robot = new Robot();
		BufferedImage[] image = new BufferedImage[1];
		assertTrue( "no picture", waitFor( 5000, () -> {
			image[0] = robot.createScreenCapture( area);
			// 0xFF000000 is opaque black; a centre pixel of any other colour counts as a picture.
			return image[0].getRGB( area.width / 2, area.height / 2) != 0xFF000000;
		}));
		return image[0];
	}

	static int[] pixels( BufferedImage image) {
		// Returns all pixels row by row in a new array, using the width as the scan length.
		return image.getRGB( 0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	static List<String> newScreenshots( List<String> before) {
		List<String> shots = new ArrayList<>();
		// Only .jpg names absent from the earlier listing count as new; the images directory must
		// exist, or list() returns null.
		for( String name : new File( "images").list())
			if( name.endsWith( ".jpg") && !before.contains( name))
				shots.add( name);
		return shots;
	}
}
