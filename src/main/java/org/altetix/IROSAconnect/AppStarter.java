package org.altetix.IROSAconnect;

import org.altetix.irosaConnect.single.bin.IROSAconnect;

/**
 * Baut das Hauptfenster auf dem Swing-Thread auf.
 */
public final class AppStarter implements Runnable
{
	@Override
	public final void run()
	{
		new MainController(IROSAconnect.boxConnection);
	}
}
