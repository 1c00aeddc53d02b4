package org.altetix.IROSAconnect;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import org.apache.log4j.Logger;

/**
 * Starts the animation for the runner on the splash screen.
 */
public final class SplashAnimator extends Thread implements
		ImageObserver {
	// The splash screen
	private SplashScreen splash;

	// The graphics context
	private Graphics2D graphics;

	// The running man
	private Image animationImage;

	// States whether any error occurs loading the animation
	private boolean loadFailed;

	// Image and media tracker related
	private MediaTracker tracker;

	// The field positions
	private int firstImageX;

	private int secondImageX;

	// Messages issued from outside the splash animator
	public volatile String message;

	/**
	 * Blocks until the runner image has loaded or loading has failed.
	 */
	public SplashAnimator() {
		super("SplashController");
	    splash = SplashScreen.getSplashScreen();
	    // Get the graphics context
		if (splash!=null) {
	        // Without a splash screen, graphics stays null and run's loop never starts.
	        graphics = splash.createGraphics();	
		}
        // Load the running man
		animationImage = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/img/splashRunner.gif"));
		// MediaTracker needs a component. This panel serves only that purpose.
		tracker = new MediaTracker(new Panel());
		tracker.addImage(animationImage, 0);
		try {
			tracker.waitForAll();
			loadFailed = false;
		} catch (Exception e) {
			loadFailed = true;
			e.printStackTrace();
		}

		// Set the message
		message = "";
		// The two runners start 550 pixels apart.
		firstImageX = -280;
		secondImageX = -830;
	}

	/**
	 * Constantly updates the splash screen with a new animation depending on
	 * state.
	 */
	public final void run() {
		// The loop ends once the splash screen is closed, and the thread ends with it.
		while (SplashScreen.getSplashScreen()!=null) {
			// Reset the graphics context
			graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
			graphics.fillRect(0, 0, 550, 350);
			graphics.setPaintMode();
			// Draw the white box
			graphics.setColor(Color.WHITE);
			graphics.fillRect(0,335,550,15);
			// Draw the image - use observers for each of the position
			graphics.drawImage(animationImage, firstImageX, 335, this);
			graphics.drawImage(animationImage, secondImageX, 335, this);
			// Set message
			graphics.setColor(Color.BLACK);
			graphics.setFont(new Font("Arial", Font.BOLD, 10));
			graphics.drawString(message, 155, 327);
			// Draw the whole thing on the screen
			splash.update();
			// Update the coordinates of image position
			firstImageX = firstImageX + 5;
			secondImageX = secondImageX + 5;
			// At 5 pixels every 50 ms a runner moves 100 pixels per second. Once past x 550 it
			// restarts at -550.
			if (firstImageX > 550) {
				firstImageX = -550;
			}
			if (secondImageX > 550) {
				secondImageX = -550;
			}
			// Wait 50 milliseconds
			try {
				// An interrupt is only logged. The loop carries on.
				sleep(50);
			} catch (InterruptedException e) {
				if (Logger.getRootLogger().isDebugEnabled()) {
					Logger.getRootLogger().debug("Can't wait.",e);
				}
			}
		}
	}

	/**
	 * Implemented image observer.
	 *
	 * @param img  the image
	 * @param infoflags the flags which have been set
	 * @param x    the x position
	 * @param y    the y position
	 * @param width  the width
	 * @param height the height
	 * @return  boolean <code>true</code> if loading the animation failed.
	 */
	public final boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height) {
		// Under ImageObserver, true asks for further updates. Here that happens only if loading
		// failed.
		return loadFailed;
	}
}
