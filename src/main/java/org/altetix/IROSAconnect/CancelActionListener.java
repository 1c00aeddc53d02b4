/*
 * Clears the owner's connected flag, then hides, disposes and drops the owner's connect dialog, so
 * the connection attempt ends as cancelled.
 */
package org.altetix.IROSAconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener
{
	private BiathlonDisplayController owner;
	
	
	CancelActionListener(BiathlonDisplayController owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		owner.connected = false;
		owner.connectDialog.setVisible(false);
		owner.connectDialog.dispose();
		owner.connectDialog = null;
	}
}
