/* Stand-in for the NetBeans example TimerBean's listener
 * (org.netbeans.examples.lib.timerbean.TimerListener), which no registry serves. */
package org.netbeans.examples.lib.timerbean;

import java.awt.event.ActionEvent;

public interface TimerListener {
	void onTime(ActionEvent evt);
}
