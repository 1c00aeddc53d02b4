package org.altetix.IROSAconnect;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

import org.altetix.irosaConnect.common.model.ShootingResult;

/**
 * Frame for Shows Rounds and Status. This Frame is shown "Always on Top"
 */
public final class ShootingResultFrame extends JFrame implements ShootingListener {
    /**
     * Content of the Frame
     */
    private ResultViewPanel contentPanel;
	/**
	 * The Shooting result to show
	 */
	private ShootingResult shootingResult;
	/**
	 * Typ of the Content-Panel:<br>
	 *   - 0 or 1: ShotSerialsPanel <br>
	 *   - 2: ResultPanel
	 */
	private int panelType = 2;

	/**
	 * Constructor
	 * @param actionListener control-actionlistener
	 */
	public ShootingResultFrame(ActionListener actionListener) {
		super("Ringe");

		this.setAlwaysOnTop(true);
		// Closing the window sends the same command as the series button in ShooterStatisticPanel.
		this.addWindowListener(
				new CancelWindowListener(
						actionListener,
						"openCloseSerialWindow"
				)
		);
		buildContent();
	}
	
	/**
	 * Constructor
	 * @param actionListener control-actionlistener
	 * @param panelType panel-type, 0 or 1 for a ShotSerialsPanel, 2 for a ResultPanel
	 */
	public ShootingResultFrame(ActionListener actionListener, int panelType) {
		super("Ringe");

		this.panelType = panelType;
		
		this.setAlwaysOnTop(true);
		this.addWindowListener(
				new CancelWindowListener(
						actionListener,
						"openCloseSerialWindow"
				)
		);
		buildContent();
	}

	/**
	 * Build the content frame and panel
	 */
	private void buildContent() {
		setResizable(false);
		// A panel type other than 0, 1 or 2 leaves contentPanel null, and setContentPane(null)
		// then throws.
		if (panelType == 2) {
			contentPanel = new ResultPanel();
		} else if (panelType == 0 || panelType == 1) {
			contentPanel = new ShotSerialsPanel(panelType);
		}
		setContentPane(contentPanel);
		pack();
		// The packed width is reduced by 11 px, and the height is fixed at 210 px regardless of
		// the content.
		this.setSize( getWidth() - 11, 210 );
	}

	/**
	 * Not used
	 * @param shootingResult
	 */
	@Override
	public void addResult(final ShootingResult shootingResult) {
	}

	/**
	 * Show the shooting-result in the panels
	 * @param shootingResult
	 */
	@Override
	public void showResult(ShootingResult shootingResult) {
		this.shootingResult = shootingResult;
		// The panel is repainted explicitly after it receives the new result.
		contentPanel.showResult( this.shootingResult );
		contentPanel.repaint();
	}

	@Override
	public void onStopped() {
	}

	/**
	 * Not used
	 * @param shootingResult
	 */
	@Override
	public void updateResult(ShootingResult shootingResult) {	}

	@Override
	public void onStarting() {
	}

	@Override
	public void onPrepared() {
	}

    /**
     * Resets the content panel
     */
	@Override
	public void update() {
		// Unlike ShooterStatisticPanel, update() here resets the panel rather than redrawing the
		// current result.
		contentPanel.reset();
	}

}
