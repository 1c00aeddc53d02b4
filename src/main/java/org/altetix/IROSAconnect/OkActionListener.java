/*
 * Marks the owner as connected and stores the port identifier that portMap holds for the combo
 * box's current selection. It then hides, disposes and drops the owner's connect dialog.
 */
package org.altetix.IROSAconnect;

import gnu.io.CommPortIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener
{
	private BiathlonDisplayController owner;
	
	
	OkActionListener(BiathlonDisplayController owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		owner.connected = true;
		owner.portIdentifier = (CommPortIdentifier) owner.portMap.get(owner.portComboBox.getSelectedItem());
		owner.connectDialog.setVisible(false);
		owner.connectDialog.dispose();
		owner.connectDialog = null;
	}
}
