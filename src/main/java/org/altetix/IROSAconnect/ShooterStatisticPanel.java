/*
 * Shows the current shooter's name, club, last shot, total rings, shot count and average, and
 * offers buttons that forward commands to the root-frame listener. As a ShootingListener it gets a
 * result through showResult, which stores it, fills in name and club and computes the figures;
 * update later refreshes the figures from the stored result. Which figures appear depends on the
 * result's shooting status: sums and average in the running phases, last shot and trial-shot count
 * in trial phases, "--" when no result is held. onStopped and onPrepared only drop the stored
 * result, so the labels keep their text until the next update or showResult.
 */
package org.altetix.IROSAconnect;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Panel showing the actual shooter-data
 */
public final class ShooterStatisticPanel extends JPanel implements ShootingListener {
    /**
     * The number-format
     */
    private NumberFormat numberFormat;
    /**
     * Title label of the shooters name (auxiliary access)
     */
    private JLabel shooterLabel;
    /**
     * The Shooter-counter (auxiliary access)
     */
    private JLabel shotCountLabel;
    /**
     * Caption above the average value.
     */
    private JLabel averageTitleLabel;
    /**
     * The Shooters Average (auxiliary access)
     */
    private JLabel averageLabel;
    /**
     * Shooter's full name, set only by showResult.
     */
    private JLabel shooterNameLabel;
    /**
     * Caption above the club name.
     */
    private JLabel clubTitleLabel;
    /**
     * The shooters clubs name (auxiliary access)
     */
    private JLabel clubNameLabel;
    /**
     * Caption above the last shot's rings.
     */
    private JLabel lastShotTitleLabel;
    /**
     * The last shots rings (auxiliary access)
     */
    private JLabel lastShotLabel;
    /**
     * Caption above the total rings.
     */
    private JLabel totalRingsTitleLabel;
    /**
     * The actual shots sum (auxiliary access)
     */
    private JLabel totalRingsLabel;
    /**
     * Caption above the shot count.
     */
    private JLabel shotCountTitleLabel;
    /**
     * The actual shooter average (auxiliary access)
     */
    private double average = 0;
    /**
     * The actual shooters sum (auxiliary access)
     */
    private double sum = 0;
    /**
     * The actual shooters count (auxiliary access)
     */
    private int shotCount = 0;
    /**
     * Button to show the full-screen-target (auxiliary access)
     */
    private JButton fullScreenButton;
    /**
     * Button to zoom in the shot-image
     */
    private JButton zoomInButton;
    /**
     * Button to zoom out the shot-image
     */
    private JButton zoomOutButton;
    /**
     * Sends "openCloseSerialWindow" to the shared listener.
     */
    private JButton seriesButton;
    /**
     * Button to switch the shot image on
     */
    public  JButton shotImageButton;
    /**
     * The shooting result shown
     */
    private ShootingResult shootingResult;

    /**
     * Loaded from the classpath at /img/bg.jpg and painted at the panel's top-left corner.
     */
    private ImageIcon backgroundIcon;

    /**
     * Listener for the button actions
     */
    private ActionListener listener;
    
    /**
     * Constructor for Statistic-Panel
     * @param listener root-frame-listener
     * @param mode unused
     */
	public ShooterStatisticPanel(ActionListener listener, byte mode) {
		// mode is ignored; this only delegates to the private constructor.
		this( listener);
	}

    /**
     * Constructor for Statistic-Panel
     * @param listener root-frame-listener
     */
	private ShooterStatisticPanel(ActionListener listener) {
		this.listener = listener;
		// One decimal place; the separator follows the default locale, so 9.5 may show as "9,5".
		numberFormat = new DecimalFormat("0.0");
		// Loaded before initGUI so it is ready for the first paint.
		backgroundIcon = new ImageIcon(this.getClass().getResource("/img/bg.jpg"));
		initGUI();
	}
	
    /**
     * Updates the displayed values
     * @see ShootingListener#update()
     */
	@Override
	public void update() {
        // Running phase: only the two started statuses show sums and average; every other status,
        // and a null result, takes the trial branch below.
        if ((shootingResult != null) &&
				((shootingResult.getShootingStatus() == ShootingResult.QUALI_STARTED ) ||
                (shootingResult.getShootingStatus() == ShootingResult.FINAL_STARTED  ))) {
			// Example: 10 final shots with a sum of 90 give average 9 and show "9,0" or "9.0"
			// depending on locale.
			if (shootingResult.getShootingStatus() >= ShootingResult.FINAL_STARTED) {
				shotCount = shootingResult.getNumberOfShotsFinal();
				// With zero shots the average is forced to 0 instead of dividing by the shot
				// count.
				if (shotCount == 0) {
					average = 0;
				}
				else {
					average = shootingResult.getSumFinal() / shootingResult.getNumberOfShotsFinal();
				}
				sum = shootingResult.getSumFinal();
				shotCount = shootingResult.getNumberOfShotsFinal();
			} else if (shootingResult.getShootingStatus() >= ShootingResult.QUALI_STARTED) {
				shotCount = shootingResult.getNumberOfShotsQuali();
				if (shotCount == 0) {
					average = 0;
				}
				else {
					average = shootingResult.getSumQuali() / shootingResult.getNumberOfShotsQuali();
				}
				sum = shootingResult.getSumQuali();
				shotCount = shootingResult.getNumberOfShotsQuali();
			} else {
                Logger.getRootLogger().warn("Can't show Shooterstatisitc");
            }
			// If reading the last shot or its rings throws SimpleException, "---" is shown instead
			// of a number.
			try {
				Shot shot = shootingResult.getLastShot();
				double value = 0;
				// Count type 0 shows getRingFinal and 1 shows getRingRound. Any other value, or no
				// active serial, leaves 0 and shows "0,0".
				switch (shootingResult.getActiveShotSerial() == null ? -1 : shootingResult.getActiveShotSerial().getCountType()) {
				case 0:
					value = shot.getRingFinal();
					break;
				case 1:
					value = shot.getRingRound();
					break;
				}
				lastShotLabel.setText(numberFormat.format(value));
			} catch (SimpleException e) {
				lastShotLabel.setText("---");
			}
			// Sum, count and average come from the fields just computed, so they match the chosen
			// phase.
			totalRingsLabel.setText(numberFormat.format(sum));
			shotCountLabel.setText(String.valueOf(shotCount));
			averageLabel.setText(numberFormat.format(average));
		} else {
            // Trial phase: only the last shot is shown, as round rings in qualification trial and
            // final rings in final trial; sum and average show "--".
            if (shootingResult != null) {
                try {
                    Shot shot = shootingResult.getLastShot();
                    if (shootingResult.getShootingStatus() == ShootingResult.TRIAL_SHOTS_STARTED) {
                        lastShotLabel.setText(numberFormat.format(shot.getRingRound()));
                    } else if (shootingResult.getShootingStatus() == ShootingResult.FINAL_TRIAL_SHOTS_STARTED) {
                        lastShotLabel.setText(numberFormat.format(shot.getRingFinal()));
                    } else {
                        Logger.getRootLogger().warn("DefaultShooterStatistic: " + "Can't identify a trial status for rings.");
                    }
                } catch (SimpleException e) {
                    lastShotLabel.setText("---");
                }
            } else {
                // No result held: the last shot shows "--" (two dashes, unlike "---" for an
                // unreadable shot).
                lastShotLabel.setText("--");
            }
            totalRingsLabel.setText("--");
            // The count shows the trial shots of the current trial phase; for any other status the
            // label keeps its old text and a warning is logged.
            if (shootingResult == null) {
                shotCountLabel.setText("--");
            } else if (shootingResult.getShootingStatus() == ShootingResult.TRIAL_SHOTS_STARTED) {
                shotCountLabel.setText(String.valueOf(shootingResult.getNumberOfShotsQualiTest()));
            } else if (shootingResult.getShootingStatus() == ShootingResult.FINAL_TRIAL_SHOTS_STARTED) {
                shotCountLabel.setText(String.valueOf(shootingResult.getNumberOfShotsFinalTest()));
            } else {
                Logger.getRootLogger().warn("DefaultShooterStatistic: " + "Can't identify a trial status.");
            }
            averageLabel.setText("--");
		}
	}
	
    /**
     * Override from ShootingListener, update values at trigger
     * @see ShootingListener#showResult(ShootingResult)
     * @param result determine object with updated data
     */
	@Override
	public void showResult(ShootingResult result) {
		// The result is stored first, so a later update works on the same object; null switches
		// the panel to the free-training text.
		shootingResult = result;
		if (shootingResult != null) {
			// The >= tests treat statuses as ordered values: at or above FINAL_TRIAL_SHOTS_STARTED
			// the final figures are used, at or above TRIAL_SHOTS_STARTED the qualification
			// figures; below both the fields keep their previous values and an error is logged.
			if (shootingResult.getShootingStatus() >= ShootingResult.FINAL_TRIAL_SHOTS_STARTED) {
				if (shootingResult.getNumberOfShotsFinal() > 0) {
					average = shootingResult.getSumFinal() / shootingResult.getNumberOfShotsFinal();
				} else {
					average = 0;
				}
				sum = shootingResult.getSumFinal();
				shotCount = shootingResult.getNumberOfShotsFinal();
			} else if (shootingResult.getShootingStatus() >= ShootingResult.TRIAL_SHOTS_STARTED) {
				if (shootingResult.getNumberOfShotsQuali() > 0) {
					average = shootingResult.getSumQuali() / shootingResult.getNumberOfShotsQuali();
				} else {
					average = 0;
				}
				sum = shootingResult.getSumQuali();
				shotCount = shootingResult.getNumberOfShotsQuali();
			} else {
                Logger.getRootLogger().error("Shooter status error. can't show values in ShooterStatisticPanel");
            }
			
			try {
                // Here the last shot comes from the active serial, not from the result; without an
                // active serial the literal "0.0" is shown.
                if (shootingResult.getActiveShotSerial() != null) {
                    double value = 0;
                    Shot shot = shootingResult.getActiveShotSerial().getLastShot();
                    // Count type 0 shows final rings, 1 round rings; any other type leaves value
                    // at 0.
                    switch (shootingResult.getActiveShotSerial().getCountType()) {
                    case 0:
                        value = shot.getRingFinal();
                        break;
                    case 1:
                        value = shot.getRingRound();
                        break;
                    }
                    lastShotLabel.setText(numberFormat.format(value));
                } else {
                    lastShotLabel.setText("0.0");
                }
			} catch (SimpleException e) {
				lastShotLabel.setText("--");
			}
			// Name and club are read only here, never in update, so they change only when a new
			// result is shown.
			shooterNameLabel.setText(shootingResult.getShooter().getFullName());
			clubNameLabel.setText(shootingResult.getShooter().getClub().getName());
			
			totalRingsLabel.setText(numberFormat.format(sum));
			shotCountLabel.setText(String.valueOf(shotCount));
			averageLabel.setText(numberFormat.format(average));
		} else {

			shooterNameLabel.setText("Kein Schütze");
			clubNameLabel.setText("Freies Training");
			lastShotLabel.setText("--");
			totalRingsLabel.setText("--");
			shotCountLabel.setText("--");
			averageLabel.setText("--");
		}
	}
	
	/**
	 * No reaction is needed to these events.
	 */
	@Override
	public void onStarting() {}

	@Override
	public void addResult(ShootingResult result) {}

	@Override
	public void updateResult(ShootingResult result) {}

    /**
     * Clear Statistics
     * @see ShootingListener#onStopped()
     */
	@Override
	public void onStopped() {
        // Only the stored result is cleared; the labels are not touched until the next update or
        // showResult.
        shootingResult = null;
	}
	
    /**
     * Reset statistics
     * @see ShootingListener#onPrepared()
     */
	@Override
	public void onPrepared() {
        shootingResult = null;
	}
	
	/**
	 * Zeichnet das JPanel neu.<br>
	 * Das Hintergrundbild wird im oberen Teil des JPanels angezeigt.
	 * @param graphics Grafikkontext für das platzieren der Bild
	 */
	@Override
	protected void paintComponent(Graphics graphics) {
		// Super paints the background first, then the image is drawn at its natural size over it;
		// child components are painted afterwards on top.
		super.paintComponent(graphics);
		if (backgroundIcon != null) {
			graphics.drawImage(backgroundIcon.getImage(), 0, 0, this);
		}
	}
	
	/**
	 * Initialisiert die GUI des JPanels
	 */
	private void initGUI() {
		this.lastShotTitleLabel = new JLabel();
		this.lastShotLabel = new JLabel();
		this.totalRingsTitleLabel = new JLabel();
		this.totalRingsLabel = new JLabel();
		this.shotCountTitleLabel = new JLabel();
		this.shotCountLabel = new JLabel();
		this.averageTitleLabel = new JLabel();
		this.averageLabel = new JLabel();
		this.shooterLabel = new JLabel();
		this.clubTitleLabel = new JLabel();
		this.shooterNameLabel = new JLabel();
		this.clubNameLabel = new JLabel();
        this.seriesButton = new JButton();
        this.zoomOutButton = new JButton();
		this.fullScreenButton = new JButton();
		this.zoomInButton = new JButton();
		
		this.lastShotTitleLabel.setText("Letzter Schuss:");
		
		this.lastShotLabel.setFont(new Font("Tahoma",1,18));
		// Literal starting text with a comma, replaced once figures are formatted.
		this.lastShotLabel.setText("0,0");
		
		this.totalRingsTitleLabel.setText("Gesamt-Ringe:");
		
		this.totalRingsLabel.setFont(new Font("Tahoma",1,18));
		this.totalRingsLabel.setText("0,0");
		
		this.shotCountTitleLabel.setText("Anzahl Schüsse:");
		
		this.shotCountLabel.setFont(new Font("Tahoma",1,18));
		this.shotCountLabel.setText("0");
		
		this.averageTitleLabel.setText("Durschnitt:");
		
		this.averageLabel.setFont(new Font("Tahoma",1,18));
		this.averageLabel.setText("0,00");
		
		this.shooterLabel.setText("Schütze:");
		
		this.clubTitleLabel.setText("Verein:");
		
		this.shooterNameLabel.setFont(new Font("Tahoma",1,18));
		this.shooterNameLabel.setText("--");
		
		this.clubNameLabel.setFont(new Font("Tahoma",1,18));
		this.clubNameLabel.setText("--");

		this.seriesButton.setText("Serien anzeigen");
		// The buttons only carry these command strings; the shared listener decides what they do.
		this.seriesButton.setActionCommand("openCloseSerialWindow");
		this.seriesButton.setToolTipText("Öffnet zeigt alle Schüsse");
		this.seriesButton.addActionListener(listener);
		
		this.zoomOutButton.setText("-");
		this.zoomOutButton.setActionCommand("zoomOutTarget");
		// Starts disabled; nothing in this class enables it.
		this.zoomOutButton.setEnabled(false);
		this.zoomOutButton.addActionListener(listener);
		
		this.fullScreenButton.setText("Vollbild");
		this.fullScreenButton.setActionCommand("showFullTarget");
		this.fullScreenButton.addActionListener(listener);
		
		this.zoomInButton.setText("+");
		this.zoomInButton.setActionCommand("zoomInTarget");
		this.zoomInButton.addActionListener(listener);

		// Public so code outside the panel can reach this button.
		this.shotImageButton = new JButton();
		shotImageButton.setText("Schussbild an");
		shotImageButton.setActionCommand("shootingPrintOn");
		shotImageButton.setToolTipText("Schalter das Schussbild an");
		shotImageButton.setEnabled(true);
		shotImageButton.addActionListener(this.listener);
		
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// All labels and the two buttons share one left-aligned column; the buttons prefer 193 px
		// width and may stretch.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
			addGroup(layout.createSequentialGroup().
				addContainerGap().
				addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).		
                        addComponent(seriesButton, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE).
                        addComponent(shotImageButton, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE).
					addComponent(shooterLabel).
					addComponent(shooterNameLabel).
					addComponent(clubTitleLabel).
					addComponent(clubNameLabel).
					addComponent(lastShotTitleLabel).
					addComponent(lastShotLabel).
					addComponent(totalRingsTitleLabel).
					addComponent(totalRingsLabel).
					addComponent(shotCountTitleLabel).
					addComponent(shotCountLabel).
					addComponent(averageTitleLabel).
					addComponent(averageLabel)
				).
				addContainerGap()
			)
		);
		// Captions sit close to their values, value groups are separated by larger gaps, and a
		// stretchable gap (preferred 197 px) pushes the two buttons to the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
			addGroup(layout.createSequentialGroup().
				addContainerGap().
				addComponent(shooterLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
				addComponent(shooterNameLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
				addComponent(clubTitleLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
				addComponent(clubNameLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
				addComponent(lastShotTitleLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
				addComponent(lastShotLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
				addComponent(totalRingsTitleLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
				addComponent(totalRingsLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
				addComponent(shotCountTitleLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
				addComponent(shotCountLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
				addComponent(averageTitleLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(averageLabel).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 197, Short.MAX_VALUE).
				addComponent(seriesButton).
				addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
				addComponent(shotImageButton).
				addContainerGap()
			)
		);
	}
	
}
