/*
 * Shows up to four live camera feeds in a full-screen window split into quadrants, with a small
 * internal control frame for starting each feed, taking timed JPEG screenshots and closing. The
 * constructor builds all widgets for a fixed 1024x768 layout, loads saved settings, switches to
 * full-screen, and then re-sizes the quadrants to the real display mode. Each Start button creates
 * a player in its quadrant, marks that camera started and moves the control frame to the next free
 * quadrant. Three timers share state: one refreshes the time labels, one writes a screenshot every
 * lngDelay milliseconds, and one counts minutes and stops capture once intDuration is reached.
 * Both exit paths stop every started player before ending the process.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.netbeans.examples.lib.timerbean.Timer;
import org.netbeans.examples.lib.timerbean.TimerListener;

public class jvideo extends JFrame {
	Player[] myPlayer = new Player[4];
	/**
	 * Locators for cameras 0 to 3, indexed by quadrant; readProperties may replace each one from
	 * keys mf0 to mf3, and writeProperties saves them back.
	 */
	String[] mediaFile = new String[] {"vfw://0", "vfw://1", "vfw://2", "vfw://3"};
	/**
	 * Counts Start clicks; each button hides itself after one click, so the count reaches at most
	 * four.
	 */
	int clickedCams = 0;
	int screenX;
	int screenY;
	/**
	 * Minutes elapsed since capture was started. It is reset to 1 on each start and compared with
	 * intDuration on every minute tick.
	 */
	int timerInt = 1; //for tmrPrintScreen
	/**
	 * Milliseconds between screenshots; the default of 60000 matches the delay combo's initial
	 * index 5, which shows "60" seconds.
	 */
	long lngDelay = 60000; //for tmrPrintScreen
	String strDelay;
	/**
	 * Likewise matches the duration combo's initial index 3, which shows "120".
	 */
	int intDuration = 120; //how many minutes to print screen
	/**
	 * Set by checkClicked and read by relocateFrmControl to find a free quadrant, and by the exit
	 * paths so that only started players are stopped.
	 */
	boolean[] started = new boolean[] {false, false, false, false};  //for relocating frmControl
	private JButton btnAbout;
	private JButton btnControlClose;
	private JButton btnStart0;
	private JButton btnStart1;
	private JButton btnStart2;
	private JButton btnStart3;
	private JCheckBox chkPrintScreen;
	private JComboBox cmbDelay;
	private JComboBox cmbDuration;
	private JInternalFrame frmControl;
	private JLabel lblDuration;
	private JLabel lblSeconds;
	private JLabel lblTime0;
	private JLabel lblTime1;
	private JLabel lblTime2;
	private JLabel lblTime3;
	private JPanel pnl0;
	private JPanel pnl1;
	private JPanel pnl2;
	private JPanel pnl3;
	private JPanel pnlBg;
	private JPanel pnlBtns;
	private JPanel pnlChkPrintScreen;
	private JPanel pnlControl;
	private Timer tmr;
	private Timer tmrMinute;
	private Timer tmrPrintScreen;

	/**
	 * The order matters: readProperties needs the combos built by initComponents, and the quadrant
	 * bounds need screenX and screenY, which are known only after fullScreen. With a 1280x1024
	 * display mode each quadrant becomes 640x512, and pnl3 starts at (640, 512).
	 */
	public jvideo() {
		super();
		System.gc();
		initComponents();
		readProperties();
		fullScreen(); //find resolution for centering all components
		pnlBg.setBounds( 0, 0, screenX, screenY);
		pnl0.setBounds( 0, 0, screenX/2, screenY/2);
		pnl1.setBounds( screenX/2, 0, screenX/2, screenY/2);
		pnl2.setBounds( 0, (screenY/2), screenX/2, screenY/2);
		pnl3.setBounds( (screenX/2), (screenY/2), screenX/2, screenY/2);
	}

	/** This method is called from within the constructor to
	 * initialize the frame.
	 */
	private void initComponents() {
		// The clock timer starts at once and refreshes all four labels on each tick; the other two
		// timers run only while screen printing is on.
		tmr = new Timer();
		tmr.start();
		tmrPrintScreen = new Timer();
		tmrMinute = new Timer();
		frmControl = new JInternalFrame();
		pnlControl = new JPanel();
		pnlChkPrintScreen = new JPanel();
		chkPrintScreen = new JCheckBox();
		lblDuration = new JLabel();
		lblSeconds = new JLabel();
		cmbDuration = new JComboBox();
		cmbDelay = new JComboBox();
		btnControlClose = new JButton();
		btnAbout = new JButton();
		pnlBtns = new JPanel();
		btnStart0 = new JButton();
		btnStart1 = new JButton();
		btnStart3 = new JButton();
		btnStart2 = new JButton();
		pnl0 = new JPanel();
		lblTime0 = new JLabel();
		pnl1 = new JPanel();
		lblTime1 = new JLabel();
		pnl2 = new JPanel();
		lblTime2 = new JLabel();
		pnl3 = new JPanel();
		lblTime3 = new JLabel();
		pnlBg = new JPanel();

		tmr.addTimerListener(new TimerListener() {
			public void onTime(ActionEvent evt) {
				tmrOnTime(evt);
			}
		});

		tmrPrintScreen.addTimerListener(new TimerListener() {
			public void onTime(ActionEvent evt) {
				tmrPrintScreenOnTime(evt);
			}
		});

		// One tick per minute, so tmrMinuteOnTime counts whole minutes against intDuration.
		tmrMinute.setDelay( 60000);
		tmrMinute.addTimerListener(new TimerListener() {
			public void onTime(ActionEvent evt) {
				tmrMinuteOnTime(evt);
			}
		});

		// With a null layout every component is placed by setBounds. The sizes set here assume a
		// 1024x768 screen until the constructor re-sizes the quadrants.
		getContentPane().setLayout( null);

		setTitle( "JVIDEO");
		setBackground( new Color(0, 0, 0));
		setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
		setForeground( Color.red);
		setMaximizedBounds( new Rectangle( 0, 0, 1024, 768));
		// Undecorated, so the full-screen window shows no title bar.
		setUndecorated( true);
		addWindowListener(new JvideoWindowAdapter(this));

		frmControl.setBorder( new CompoundBorder());
		frmControl.setTitle( "Control Cameras");
		frmControl.setToolTipText( "Control Panel for webcams");
		frmControl.setFont( new Font("Dialog", Font.PLAIN, 11));
		try {
			// Selecting the internal frame can be vetoed; the veto is only logged, and the frame
			// is still made visible.
			frmControl.setSelected( true);
		}
		catch ( PropertyVetoException e1) {
			e1.printStackTrace();
		}
		frmControl.setVisible( true);
		frmControl.setLayer( 1);
		frmControl.setOpaque( false);
		pnlControl.setLayout( null);

		pnlControl.setForeground( new Color(255, 255, 255));
		pnlChkPrintScreen.setLayout( null);

		pnlChkPrintScreen.setBorder( new TitledBorder("Print Screen to File"));
		pnlChkPrintScreen.setOpaque( false);
		chkPrintScreen.setFont( new Font("Dialog", Font.PLAIN, 10));
		chkPrintScreen.setText( "Print Screen (*.jpeg) every:");
		chkPrintScreen.setOpaque( false);
		chkPrintScreen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chkPrintScreenActionPerformed(evt);
			}
		});

		pnlChkPrintScreen.add( chkPrintScreen);
		chkPrintScreen.setBounds( 10, 17, 180, 20);
		lblDuration.setFont( new Font("Dialog", Font.PLAIN, 10));
		lblDuration.setText( " minutes");
		pnlChkPrintScreen.add( lblDuration);
		lblDuration.setBounds( 170, 40, 50, 20);
		lblSeconds.setFont( new Font("Dialog", Font.PLAIN, 10));
		lblSeconds.setText( "    seconds for  ");
		pnlChkPrintScreen.add( lblSeconds);
		lblSeconds.setBounds( 50, 40, 80, 20);
		cmbDuration.setBackground( new Color(255, 255, 255));
		cmbDuration.setModel( new DefaultComboBoxModel( new String[] {
			"30",
			"60",
			"90",
			"120",
			"150",
			"180",
			"210",
			"240"
		}
		));
		// Index 3 shows "120", matching the default intDuration, so the two agree before the user
		// makes any selection.
		cmbDuration.setSelectedIndex( 3);
		// The listener is added after setSelectedIndex, so the initial selection fires no handler.
		cmbDuration.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbDurationActionPerformed(evt);
			}
		});

		pnlChkPrintScreen.add( cmbDuration);
		cmbDuration.setBounds( 120, 40, 50, 20);
		cmbDelay.setBackground( new Color(255, 255, 255));
		cmbDelay.setModel( new DefaultComboBoxModel( new String[] {
			"3",
			"5",
			"10",
			"15",
			"30",
			"60",
			"90",
			"120"
		}
		));
		// Index 5 shows "60", matching the default lngDelay of 60000.
		cmbDelay.setSelectedIndex( 5);
		cmbDelay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbDelayActionPerformed(evt);
			}
		});

		pnlChkPrintScreen.add( cmbDelay);
		cmbDelay.setBounds( 10, 40, 50, 20);
		pnlControl.add( pnlChkPrintScreen);
		pnlChkPrintScreen.setBounds( 10, 90, 220, 70);
		btnControlClose.setFont( new Font("Dialog", Font.PLAIN, 11));
		btnControlClose.setMnemonic( 'c');
		btnControlClose.setText( "Close");
		btnControlClose.setToolTipText( "Close application");
		btnControlClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnControlCloseActionPerformed(evt);
			}
		});

		pnlControl.add( btnControlClose);
		btnControlClose.setBounds( 130, 170, 100, 25);
		btnAbout.setFont( new Font("Dialog", Font.PLAIN, 11));
		btnAbout.setText( "About");
		btnAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAboutActionPerformed(evt);
			}
		});

		pnlControl.add( btnAbout);
		btnAbout.setBounds( 10, 170, 100, 25);
		pnlBtns.setLayout( null);

		pnlBtns.setBorder( new TitledBorder("Camera buttons"));
		btnStart0.setFont( new Font("Dialog", Font.PLAIN, 11));
		btnStart0.setText( "Start 0");
		btnStart0.setToolTipText( "Starts Camera 0: upper-left");
		btnStart0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnStart0ActionPerformed(evt);
			}
		});

		pnlBtns.add( btnStart0);
		btnStart0.setBounds( 10, 20, 90, 25);
		btnStart1.setFont( new Font("Dialog", Font.PLAIN, 11));
		btnStart1.setText( "Start 1");
		btnStart1.setToolTipText( "Starts Camera 1: upper-right");
		btnStart1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnStart1ActionPerformed(evt);
			}
		});

		pnlBtns.add( btnStart1);
		btnStart1.setBounds( 120, 20, 90, 25);
		btnStart3.setFont( new Font("Dialog", Font.PLAIN, 11));
		btnStart3.setText( "Start 3");
		btnStart3.setToolTipText( "Starts Camera 3: lower-right");
		btnStart3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnStart3ActionPerformed(evt);
			}
		});

		pnlBtns.add( btnStart3);
		btnStart3.setBounds( 120, 55, 90, 25);
		btnStart2.setFont( new Font("Dialog", Font.PLAIN, 11));
		btnStart2.setText( "Start 2");
		btnStart2.setToolTipText( "Starts Camera 2: lower-left");
		btnStart2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnStart2ActionPerformed(evt);
			}
		});

		pnlBtns.add( btnStart2);
		btnStart2.setBounds( 10, 55, 90, 25);
		pnlControl.add( pnlBtns);
		pnlBtns.setBounds( 10, 0, 220, 90);
		frmControl.getContentPane().add( pnlControl, BorderLayout.CENTER);
		// Components added earlier are painted above those added later. The control frame, added
		// first, therefore sits over the quadrants, and pnlBg, added last, stays behind them.
		getContentPane().add( frmControl);
		frmControl.setBounds( 0, 0, 240, 230);
		pnl0.setLayout( new BorderLayout());
		pnl0.setName( "");
		pnl0.setOpaque( false);
		lblTime0.setBackground( new Color(255, 51, 204));
		lblTime0.setFont( new Font("Dialog", Font.BOLD, 10));
		lblTime0.setForeground( new Color(255, 255, 255));
		lblTime0.setHorizontalAlignment( SwingConstants.CENTER);
		lblTime0.setText( "CAMERA 0");
		lblTime0.setName( "lbl");
		// The time label sits at SOUTH, so the video component later added to CENTER leaves it
		// visible.
		pnl0.add( lblTime0, BorderLayout.SOUTH);
		getContentPane().add( pnl0);
		pnl0.setBounds( 0, 0, 512, 384);
		pnl1.setLayout( new BorderLayout());
		pnl1.setOpaque( false);
		lblTime1.setBackground( new Color(255, 51, 204));
		lblTime1.setFont( new Font("Dialog", Font.BOLD, 10));
		lblTime1.setForeground( new Color(255, 255, 255));
		lblTime1.setHorizontalAlignment( SwingConstants.CENTER);
		lblTime1.setText( "CAMERA 1");
		lblTime1.setName( "lbl");
		pnl1.add( lblTime1, BorderLayout.SOUTH);
		getContentPane().add( pnl1);
		pnl1.setBounds( 512, 0, 512, 384);
		pnl2.setLayout( new BorderLayout());
		pnl2.setOpaque( false);
		lblTime2.setBackground( new Color(255, 51, 204));
		lblTime2.setFont( new Font("Dialog", Font.BOLD, 10));
		lblTime2.setForeground( new Color(255, 255, 255));
		lblTime2.setHorizontalAlignment( SwingConstants.CENTER);
		lblTime2.setText( "CAMERA 2");
		lblTime2.setName( "lbl");
		pnl2.add( lblTime2, BorderLayout.SOUTH);
		getContentPane().add( pnl2);
		pnl2.setBounds( 0, 384, 512, 384);
		pnl3.setLayout( new BorderLayout());
		pnl3.setOpaque( false);
		lblTime3.setBackground( new Color(255, 51, 204));
		lblTime3.setFont( new Font("Dialog", Font.BOLD, 10));
		lblTime3.setForeground( new Color(255, 255, 255));
		lblTime3.setHorizontalAlignment( SwingConstants.CENTER);
		lblTime3.setText( "CAMERA 3");
		lblTime3.setName( "lbl");
		pnl3.add( lblTime3, BorderLayout.SOUTH);
		getContentPane().add( pnl3);
		pnl3.setBounds( 512, 384, 512, 384);
		pnlBg.setBackground( new Color(0, 0, 0));
		getContentPane().add( pnlBg);
		// Black full-screen backdrop behind the transparent quadrant panels; the constructor
		// re-sizes it to the display mode.
		pnlBg.setBounds( 0, 0, 1024, 768);
		pack();
	}

	/**
	 * Maps the selected index to minutes with a fixed table that repeats the combo's labels; for
	 * example, index 4 gives 150. Any other index leaves intDuration unchanged. Only
	 * tmrMinuteOnTime reads the value.
	 */
	private void cmbDurationActionPerformed(ActionEvent evt) {
		switch( cmbDuration.getSelectedIndex()) {
			case 0:
				intDuration = 30;
				break;
			case 1:
				intDuration = 60;
				break;
			case 2:
				intDuration = 90;
				break;
			case 3:
				intDuration = 120;
				break;
			case 4:
				intDuration = 150;
				break;
			case 5:
				intDuration = 180;
				break;
			case 6:
				intDuration = 210;
				break;
			case 7:
				intDuration = 240;
				break;
		}
	}

	/**
	 * Maps the index to milliseconds, which is the shown number of seconds times 1000; for
	 * example, index 2 ("10") gives 10000. The delay reaches tmrPrintScreen only when the checkbox
	 * is ticked, and the combos are disabled during capture, so a new value takes effect from the
	 * next start.
	 */
	private void cmbDelayActionPerformed(ActionEvent evt) {
		switch( cmbDelay.getSelectedIndex()) {
			case 0:

				lngDelay = 3000;
				break;
			case 1:
				lngDelay = 5000;
				break;
			case 2:
				lngDelay = 10000;
				break;
			case 3:
				lngDelay = 15000;
				break;
			case 4:
				lngDelay = 30000;
				break;
			case 5:
				lngDelay = 60000;
				break;
			case 6:
				lngDelay = 90000;
				break;
			case 7:
				lngDelay = 120000;
				break;
		}
	}

	/**
	 * Ticking applies the current delay, restarts the minute count at 1, locks the settings and
	 * saves them to the properties file. Unticking stops both timers and unlocks the settings.
	 */
	private void chkPrintScreenActionPerformed(ActionEvent evt) {
		if( chkPrintScreen.isSelected()) {
			tmrPrintScreen.setDelay( lngDelay);
			tmrPrintScreen.start();
			timerInt = 1;
			tmrMinute.start();
			cmbDelay.setEnabled( false);
			cmbDuration.setEnabled( false);
			lblSeconds.setEnabled( false);
			lblDuration.setEnabled( false);
			writeProperties();
			chkPrintScreen.setText( "Printing screen...");
		}
		else {
			tmrPrintScreen.stop();
			tmrMinute.stop();
			cmbDelay.setEnabled( true);
			cmbDuration.setEnabled( true);
			lblSeconds.setEnabled( true);
			lblDuration.setEnabled( true);
			chkPrintScreen.setText( "Print Screen (*.jpeg) per");
		}
	}

	/**
	 * Called once a minute. With intDuration 30, the 30th tick finds timerInt equal to 30 and
	 * stops both timers; the count is still printed and incremented after the stop.
	 */
	private void tmrMinuteOnTime(ActionEvent evt) {
		if( timerInt == intDuration) {
			tmrPrintScreen.stop();
			tmrMinute.stop();
		}
		System.out.println( timerInt + " minutes elapsed");
		timerInt++;
	}

	/**CREATE SCREENSHOTS **/
	private void tmrPrintScreenOnTime(ActionEvent evt) {
		// Date counts the year from 1900 and the month from 0, hence the corrections below.
		Date myDate = new Date();
		String timeDate; //file name built from the current date and time
		// Fields are joined with underscores and are not zero-padded, so minute 5 appears as
		// "_5_".
		timeDate = Integer.toString( myDate.getYear() + 1900) + "_";
		timeDate = timeDate + Integer.toString( myDate.getMonth() + 1) + "_";
		timeDate = timeDate + Integer.toString( myDate.getDate()) + "_";
		timeDate = timeDate + Integer.toString( myDate.getHours()) + "_";
		timeDate = timeDate + Integer.toString( myDate.getMinutes()) + "_";
		timeDate = timeDate + Integer.toString( myDate.getSeconds());
		// The path is relative to the working directory. printScreen prints any exception instead
		// of throwing it, so this handler always goes on to the log line.
		printScreen( "images/" + timeDate + ".jpg");
		System.out.println( "Writing Screen to images/" + timeDate + ".jpg" );
	}

	/**
	 * Shows fixed product text in a modal message dialog.
	 */
	private void btnAboutActionPerformed(ActionEvent evt) {
		String aboutText = "::JVIDEO::\n";
		aboutText = aboutText + "Control up to 4 webcams in various fullscreen resolutions.\n";
		aboutText = aboutText + "All cameras must be set on the JMFRegistry\n";
		aboutText = aboutText + "Requirements: JVM>1.4, JMF>2.0\n";
		aboutText = aboutText + "\n";
		aboutText = aboutText + "Software: Alex Sample\n";
		aboutText = aboutText + "Contact:  asample[AT]mail[DOT]example";
		JOptionPane.showMessageDialog(this, aboutText);
	}

	/**
	 * Stops each started player, then ends the process; windowClosing runs the same steps.
	 */
	private void btnControlCloseActionPerformed(ActionEvent evt) {
		for( int i = 0; i <= 3; i++) {
			if( started[i]) {
				stopPlayer( myPlayer, i);
			}
		}
		System.gc();
		System.exit(0);
	}

	/**
	 * Rewrites all four labels on each tick of the clock timer.
	 */
	private void tmrOnTime(ActionEvent evt) {
		timeToLabel(0,  lblTime0);
		timeToLabel(1,  lblTime1);
		timeToLabel(2,  lblTime2);
		timeToLabel(3,  lblTime3);
	}

	/**
	 * The button hides itself before the player is built, so each camera can be started only once.
	 * checkClicked then marks the camera started even if videoToPanel failed, and the control
	 * frame moves on.
	 */
	private void btnStart3ActionPerformed(ActionEvent evt) {
		btnStart3.setVisible( false);
		videoToPanel(pnl3, myPlayer, 3, mediaFile[3]);
		checkClicked( 3);
		relocateFrmControl();
	}

	/**
	 * Same steps as camera 3, for the lower-left quadrant.
	 */
	private void btnStart2ActionPerformed(ActionEvent evt) {
		btnStart2.setVisible( false);
		videoToPanel(pnl2, myPlayer, 2, mediaFile[2]);
		checkClicked( 2);
		relocateFrmControl();
	}

	/**
	 * Same steps, for the upper-right quadrant.
	 */
	private void btnStart1ActionPerformed(ActionEvent evt) {
		btnStart1.setVisible( false);
		videoToPanel(pnl1, myPlayer, 1, mediaFile[1]);
		checkClicked( 1);
		relocateFrmControl();
	}

	/**
	 * Same steps, for the upper-left quadrant.
	 */
	private void btnStart0ActionPerformed(ActionEvent evt) {
		btnStart0.setVisible( false);
		videoToPanel(pnl0, myPlayer, 0, mediaFile[0]);
		checkClicked( 0);
		relocateFrmControl();
	}

	/**
	 * Same shutdown as the Close button, run for a window-closing event.
	 */
	final void windowClosing(WindowEvent evt) {
		for( int i = 0; i <= 3; i++) {
			if( started[i]) {
				stopPlayer( myPlayer, i);
			}
		}
		System.gc();
		System.exit(0);
	}

	/**
	 * show() makes the frame visible after the constructor has already switched it to full-screen.
	 */
	public static void main(String[] args) {
		System.gc();
		jvideo frmMain = new jvideo();
		frmMain.show();
	}

	/**
	 * createRealizedPlayer blocks until the player is realized, so its visual component exists
	 * before it is placed in the CENTER of the quadrant panel. Any failure shows a dialog naming
	 * the camera and locator, and leaves player[index] as it was.
	 */
	void videoToPanel( JPanel panel, Player[] player, int index, String mediaFile) {
		try {
			MediaLocator mlr = new MediaLocator( mediaFile);
			player[ index] = Manager.createRealizedPlayer( mlr);
			panel.add( BorderLayout.CENTER, player[ index].getVisualComponent());
			player[ index].start();
		}
		catch( Exception e) {
			javax.swing.JOptionPane.showMessageDialog( this, "Problem realizing CAM:" + index + " on MediaLocator: \"" + mediaFile + "\"");
		}
	}

	/**
	 * Stops, frees and closes the player, in that order. If the camera was marked started but its
	 * player was never created, the resulting exception is caught and shown in a dialog, and the
	 * exit still goes ahead.
	 */
	void stopPlayer( Player[] player, int index) {
		try {
			myPlayer[index].stop();
			myPlayer[index].deallocate();
			myPlayer[index].close();
		}
		catch( Exception e) {
			javax.swing.JOptionPane.showMessageDialog( this, "Problem closing CAM:" + index + "\nPlayer Exception: " + e );
		}
	}

	//for relocating frmControl
	void checkClicked( int i) {
		// After the fourth click every quadrant holds a camera, so the control frame is hidden.
		clickedCams = clickedCams + 1;
		if( clickedCams > 3)
			frmControl.setVisible( false);
		started[i] = true;
	}

	/**
	 * Hours, minutes and seconds are padded to two digits, but month and day are not, so 9 seconds
	 * shows as "09" while month 3 stays "3".
	 */
	void timeToLabel( int camID, JLabel label) {
		Date myDate = new Date();
		String year = Integer.toString( myDate.getYear() + 1900);
		String month = Integer.toString( myDate.getMonth() + 1);
		String day = Integer.toString( myDate.getDate());
		String hours = Integer.toString( myDate.getHours());
		String minutes = Integer.toString( myDate.getMinutes());
		String seconds = Integer.toString( myDate.getSeconds());
		if( hours.length() == 1)
			hours = "0" + hours; //makes it two digits
		if( minutes.length() == 1)
			minutes = "0" + minutes;
		if( seconds.length() == 1)
			seconds = "0" + seconds;
		// The label is first reset to the camera name followed by a fixed run of spaces, and the
		// date and time are then appended.
		label.setText( "CAMERA " + camID + "                                              ");
		label.setText( label.getText() + year + "-" + month + "-" + day + "   " + hours + ":" + minutes + ":" + seconds);
	}

	/**
	 * Moves the control frame to the first quadrant, checked in order 0 to 3, whose camera has not
	 * started, which keeps it off running video. With cameras 0 and 2 started, it moves to
	 * (screenX/2, 0). When all four are started nothing matches, and checkClicked has already
	 * hidden the frame.
	 */
	void relocateFrmControl() {
		if( started[0] == false)
			frmControl.setBounds( 0, 0, frmControl.getWidth(), frmControl.getHeight());
		else if( started[1] == false)
			frmControl.setBounds( (screenX / 2), 0, frmControl.getWidth(), frmControl.getHeight());
		else if( started[2] == false)
			frmControl.setBounds( 0, (screenY / 2), frmControl.getWidth(), frmControl.getHeight());
		else if( started[3] == false)
			frmControl.setBounds( (screenX / 2), (screenY / 2), frmControl.getWidth(), frmControl.getHeight());
	}

	/**
	 * The size is read from the display mode after the window has been made full-screen. It feeds
	 * the quadrant bounds in the constructor and the positions in relocateFrmControl.
	 */
	void fullScreen() {
		GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow( this); //fullscreen
		screenX = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getWidth();
		screenY = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getHeight();
	}

	/**
	 * sync flushes pending drawing so the capture shows the current screen. The Robot then grabs a
	 * rectangle the size of the whole screen, and ImageIO encodes it as JPEG. Any exception is
	 * printed to standard output and not rethrown.
	 */
	void printScreen( String jpegFile) {
		try {
			Toolkit tk = Toolkit.getDefaultToolkit();
			tk.sync();
			Rectangle ecran = new Rectangle( tk.getScreenSize());
			Robot robot = new Robot();
			robot.setAutoDelay( 0);
			robot.setAutoWaitForIdle( false);
			BufferedImage image = robot.createScreenCapture( ecran);
			File file = new File( jpegFile);
			ImageIO.write( image,  "JPEG", file);
		}
		catch ( Exception e) {
			System.out.println( e);
		}
	}

	/**
	 * Reads jvideo.properties from the working directory, and a missing file keeps every default.
	 * The locators are read first, so they survive when a later key is absent: getProperty returns
	 * null, parseInt throws, and the catch leaves the remaining settings at their defaults.
	 */
	void readProperties() {
		try {
			Properties propsIn = new Properties();
			propsIn.load( new FileInputStream( "jvideo.properties"));
			mediaFile[0] = propsIn.getProperty( "mf0", mediaFile[0]);
			mediaFile[1] = propsIn.getProperty( "mf1", mediaFile[1]);
			mediaFile[2] = propsIn.getProperty( "mf2", mediaFile[2]);
			mediaFile[3] = propsIn.getProperty( "mf3", mediaFile[3]);
			// setSelectedIndex fires the combo's action listener, so cmbDelayActionPerformed sets
			// lngDelay from the restored index.
			cmbDelay.setSelectedIndex( Integer.parseInt( propsIn.getProperty( "cmbDelay")));
			cmbDuration.setSelectedIndex( Integer.parseInt( propsIn.getProperty( "cmbDuration")));
			// Parses the shown text; for example, index 3 gives "120", the same value the duration
			// handler would set.
			intDuration = Integer.parseInt( cmbDuration.getSelectedItem().toString());
		}
		catch( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the combo indexes rather than their values, together with the four locators, each time
	 * capture starts. The file is overwritten with only these six keys.
	 */
	void writeProperties() {
		try {
			Properties propsOut = new Properties();
			propsOut.setProperty( "cmbDelay", Integer.toString( cmbDelay.getSelectedIndex()));
			propsOut.setProperty( "cmbDuration", Integer.toString( cmbDuration.getSelectedIndex()));
			propsOut.setProperty( "mf0", mediaFile[0]);
			propsOut.setProperty( "mf1", mediaFile[1]);
			propsOut.setProperty( "mf2", mediaFile[2]);
			propsOut.setProperty( "mf3", mediaFile[3]);
			propsOut.store( new FileOutputStream("jvideo.properties"), null);
		}
		catch( IOException e) {
			e.printStackTrace();
		}
	}
}
