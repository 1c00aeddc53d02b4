/*
 * Fills a white panel with a logo image loaded from the classpath, centred in a border layout, and
 * accepts no sub-panels.
 */
package org.altetix.IROSAconnect;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Zeigt das IROSA-Logo, solange kein Wettbewerb läuft.
 */
public final class LogoPanel extends SectionPanel
{
	public LogoPanel()
	{
		super();
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		add(new JLabel(new ImageIcon(getClass().getResource("/img/IROSA-Logo.gif"))), BorderLayout.CENTER);
	}

	/**
	 * Panels passed in are dropped, so nothing can replace the logo.
	 */
	@Override
	public void addPanel(JPanel p, String sPanelName)
	{
	}
}
