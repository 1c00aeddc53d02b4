package org.altetix.IROSAconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Turns the close box of a window into an action command, so that closing the window does the
 * same as the window's own cancel or close button.
 */
public final class CancelWindowListener extends WindowAdapter
{
	private ActionListener listener;
	private String command;

	public CancelWindowListener(ActionListener listener, String command)
	{
		this.listener = listener;
		this.command = command;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		listener.actionPerformed(new ActionEvent(e.getWindow(), ActionEvent.ACTION_PERFORMED, command));
	}
}
