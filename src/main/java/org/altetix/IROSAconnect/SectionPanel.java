package org.altetix.IROSAconnect;

import javax.swing.JPanel;

// an abstract base for section panels
public abstract class SectionPanel extends JPanel
{
	// add a panel to the section panel 
	public abstract void addPanel (JPanel p, String sPanelName);
}
