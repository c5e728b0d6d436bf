/* Stand-in for the NetBeans example TimerBean (org.netbeans.examples.lib.timerbean.Timer),
 * which no registry serves; it holds only what jvideo calls. The ticking is handed on to
 * javax.swing.Timer: the first onTime comes one delay after start(), then one every delay
 * until stop(), always on the event thread. The delay is in milliseconds, 1000 unless set. */
package org.netbeans.examples.lib.timerbean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Timer {
	private final javax.swing.Timer swingTimer = new javax.swing.Timer( 1000, null);

	public void setDelay( long delay) {
		swingTimer.setDelay( (int) delay);
		swingTimer.setInitialDelay( (int) delay);
	}

	public void start() {
		swingTimer.start();
	}

	public void stop() {
		swingTimer.stop();
	}

	public void addTimerListener( final TimerListener listener) {
		swingTimer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				listener.onTime(evt);
			}
		});
	}
}
