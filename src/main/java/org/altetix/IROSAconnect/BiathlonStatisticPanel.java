/*
 * Shows statistics for the result currently on display: shooter name, club, position, current
 * series, finished series, totals and a per-series average, drawn over a background image.
 * showResult stores the result and fills every label. update then recounts from that stored
 * result, so showResult must come first or update changes nothing. onStopped and onPrepared drop
 * the stored result, which freezes the labels at their last values. The two counting passes
 * differ: showResult sums each shot's ring value, while update counts hits and shots.
 */
package org.altetix.IROSAconnect;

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
import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.BiathlonShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Acts as a ShootingListener. Of its seven callbacks, only showResult, update, onStopped and
 * onPrepared do anything.
 */
public final class BiathlonStatisticPanel extends JPanel implements ShootingListener {

    private JLabel currentSeriesLabel;
    private JLabel currentSeriesValueLabel;
    private JLabel finishedSeriesLabel;
    private JLabel finishedSeriesValueLabel;
    private JLabel hitsTitleLabel;
    private JLabel hitsValueLabel;
    private JLabel averageLabel;
    private JLabel averageValueLabel;
    private JLabel shooterLabel;
    private JLabel clubLabel;
    private JLabel shooterNameLabel;
    private JLabel clubNameLabel;
    private JLabel positionTitleLabel;
    private JLabel positionLabel;
    /**
     * Holds the average scaled to a five-shot series. It is recomputed together with the three
     * counters, and kept between calls so the labels can be rewritten without recounting.
     */
    private double averageHits = 0;
    /**
     * The pattern "0.0" gives exactly one decimal place. The decimal separator comes from the
     * default locale's format symbols.
     */
    private NumberFormat averageFormat;
    /**
     * Counts series marked finished. Like hitCount and shotCount, it is zeroed and rebuilt on each
     * recount, never carried across calls.
     */
    private int completedSeries = 0;
    /**
     * Holds the number of hits after update(), but the summed ring values after showResult().
     */
    private int hitCount = 0;
    /**
     * Set by showResult and cleared by onStopped and onPrepared. While it is null, update()
     * changes nothing.
     */
    private ShootingResult shootingResult;
    private ImageIcon background;
    public JButton showSeriesButton;
    public JButton connectScoreBoardButton;
    /**
     * Counts shots over all finished series plus the active one.
     */
    private int shotCount;
    /**
     * Receives clicks from both buttons, which it tells apart by their action commands.
     */
    private ActionListener actionListener;

    /**
     * Builds the labels with placeholder values, wires both buttons to the given listener and lays
     * everything out in one left-aligned column.
     */
    public BiathlonStatisticPanel(ActionListener actionListener) {
        this.actionListener = actionListener;
        averageFormat = new DecimalFormat("0.0");
        // The leading slash makes getResource look the path up from the classpath root rather than
        // from this class's package.
        background = new ImageIcon(getClass().getResource("/img/bg.jpg"));
        currentSeriesLabel = new JLabel();
        currentSeriesValueLabel = new JLabel();
        finishedSeriesLabel = new JLabel();
        finishedSeriesValueLabel = new JLabel();
        hitsTitleLabel = new JLabel();
        hitsValueLabel = new JLabel();
        averageLabel = new JLabel();
        averageValueLabel = new JLabel();
        shooterLabel = new JLabel();
        clubLabel = new JLabel();
        shooterNameLabel = new JLabel();
        clubNameLabel = new JLabel();
        positionTitleLabel = new JLabel();
        positionLabel = new JLabel();
        showSeriesButton = new JButton();
        connectScoreBoardButton = new JButton();


        // Each statistic is a plain caption label followed by a bold 18-point value label. Only
        // the value labels change later.
        currentSeriesLabel.setText("Aktuelle Serie:");

        currentSeriesValueLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        currentSeriesValueLabel.setText("0 von 0");

        finishedSeriesLabel.setText("Abgeschlossenen Serien:");

        finishedSeriesValueLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        finishedSeriesValueLabel.setText("0");

        hitsTitleLabel.setText("Anzahl Treffer / Schüsse:");

        hitsValueLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        hitsValueLabel.setText("0 / 0");

        averageLabel.setText("Durschnitt (Treffer pro Serie):");

        averageValueLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        averageValueLabel.setText("0,00");

        shooterLabel.setText("Schütze:");

        clubLabel.setText("Verein:");

        shooterNameLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        shooterNameLabel.setText("--");

        clubNameLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        clubNameLabel.setText("--");

        positionTitleLabel.setText("Anschlag:");

        positionLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
        positionLabel.setText("--");

        showSeriesButton.setText("Serien anzeigen");
        // The listener receives "openCloseSerialWindow" as the action command of this button's
        // events.
        showSeriesButton.setActionCommand("openCloseSerialWindow");
        showSeriesButton.setToolTipText("Öffnet zeigt alle Schüsse");
        showSeriesButton.addActionListener(actionListener);

        connectScoreBoardButton.setText("Anzeige verbinden");
        connectScoreBoardButton.setActionCommand("connectToScoreBoard");
        connectScoreBoardButton.setToolTipText("Mit Biathlon-Anzeige verbinden");
        connectScoreBoardButton.addActionListener(actionListener);
        // Starts hidden. While it is hidden, GroupLayout by default leaves no space for it.
        connectScoreBoardButton.setVisible(false);
        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All components sit in one horizontal parallel group, so they stack in a single column
        // between container gaps. The buttons stretch with the panel from a preferred width of
        // 193, while labels keep their preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(showSeriesButton, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                .addComponent(connectScoreBoardButton, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                .addComponent(shooterLabel)
                .addComponent(shooterNameLabel)
                .addComponent(clubLabel)
                .addComponent(clubNameLabel)
                .addComponent(positionTitleLabel)
                .addComponent(positionLabel)
                .addComponent(currentSeriesLabel)
                .addComponent(currentSeriesValueLabel)
                .addComponent(finishedSeriesLabel)
                .addComponent(finishedSeriesValueLabel)
                .addComponent(hitsTitleLabel)
                .addComponent(hitsValueLabel)
                .addComponent(averageLabel)
                .addComponent(averageValueLabel))
                .addContainerGap()));
        // A small RELATED gap separates caption and value, and a larger UNRELATED gap separates
        // one pair from the next. The gap before the buttons prefers 140 and can grow without
        // limit, which pushes the buttons to the bottom with 10 pixels below.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(shooterLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(shooterNameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(clubLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clubNameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(positionTitleLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(positionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(currentSeriesLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(currentSeriesValueLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(finishedSeriesLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(finishedSeriesValueLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(hitsTitleLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hitsValueLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(averageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(averageValueLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 140, Short.MAX_VALUE)
                .addComponent(showSeriesButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(connectScoreBoardButton)
                .addGap(10, 10, 10)));
    }

    /**
     * Recounts from the stored result and refreshes the labels. The statistic labels change only
     * while the status is QUALI_STARTED or FINAL_STARTED, but the position label changes for any
     * status.
     */
    @Override
    public final void update() {
        if ((shootingResult != null) && ((shootingResult.getShootingStatus() == ShootingResult.QUALI_STARTED) || (shootingResult.getShootingStatus() == ShootingResult.FINAL_STARTED))) {
            // Of the two statuses let through above, only one that is below FINAL_STARTED and at
            // least QUALI_STARTED is recounted. With FINAL_STARTED, the totals from the last count
            // are written again unchanged.
            if (shootingResult.getShootingStatus() < ShootingResult.FINAL_STARTED) {
                if (shootingResult.getShootingStatus() >= ShootingResult.QUALI_STARTED) {
                    completedSeries = 0;
                    hitCount = 0;
                    shotCount = 0;
                    // The shots of finished series and of the active one are counted; only
                    // finished series count as completed.
                    for (Object shotSerialObj : shootingResult.getShotSerials()) {
                        AbstractShotSerial shotSerial = (AbstractShotSerial) shotSerialObj;
                        // The active series is matched by identity, so an unfinished series counts
                        // only if it is that same object.
                        if ((shotSerial.isFinnished()) || (shotSerial == shootingResult.getActiveShotSerial())) {
                            completedSeries += shotSerial.isFinnished() ? 1 : 0;
                            for (Object shotItem : shotSerial.getShots()) {
                                Shot shot = (Shot) shotItem;
                                if (shot.isHit()) {
                                    hitCount++;
                                }
                                shotCount++;
                            }
                        }
                    }
                    // Scales hits to a five-shot series: 12 hits in 15 shots gives 5 / 15 × 12 =
                    // 4.0. With no shots the result is 0, where the float expression would
                    // otherwise yield NaN.
                    averageHits = shotCount == 0 ? 0 : ((float) 5 / shotCount) * hitCount;
                } else {
                    Logger.getRootLogger().warn("Can't show Shooterstatisitc");
                }
            }
            // The current-series label is counted from the active series alone, apart from the
            // totals. For example, 3 hits in 4 shots reads "3 von 4".
            if (shootingResult.getActiveShotSerial() != null) {
                int hits = 0,  shots = 0;
                for (Object o : shootingResult.getActiveShotSerial().getShots()) {
                    if (((Shot) o).isHit()) {
                        hits++;
                    }
                    shots++;
                }
                currentSeriesValueLabel.setText(hits + " von " + shots);
            } else {
                currentSeriesValueLabel.setText("0 von 0");
            }

            // These are written even when no recount ran, so they show the last computed values.
            finishedSeriesValueLabel.setText(String.valueOf(completedSeries));
            hitsValueLabel.setText(String.valueOf(hitCount) + " / " + String.valueOf(shotCount));
            averageValueLabel.setText(averageFormat.format(averageHits));
        }

        // The position check below reads the stored result, so the method must stop here when none
        // is set.
        if (shootingResult == null) {
            return;
        }
        // A standing first series shows "stehend". Any other value, or a null first
        // entry, shows "liegend".
        if ((shootingResult.getShotSerials().get(0) != null) && (shootingResult.getShotSerials().get(0).getCountType() == BiathlonShotSerial.STANDING)) {
            positionLabel.setText("stehend");
        } else {
            positionLabel.setText("liegend");
        }
    }

    /**
     * Zeigt den Verlauf des aufgerufenen Shooters
     */
    @Override
    public final void showResult(ShootingResult result) {
        this.shootingResult = result;
        if (result != null) {
            // Totals are recomputed for a status from 10 to 100 (finished). Below 10 an error is
            // logged.
            if (result.getShootingStatus() <= ShootingResult.COMPLETLY_FINISHED) {
                if (result.getShootingStatus() >= ShootingResult.TRIAL_SHOTS_STARTED) {
                    completedSeries = 0;
                    hitCount = 0;
                    shotCount = 0;
                    for (Object shotSerialObj : result.getShotSerials()) {
                        AbstractShotSerial shotSerial = (AbstractShotSerial) shotSerialObj;
                        if ((shotSerial.isFinnished()) || (shotSerial == result.getActiveShotSerial())) {
                            completedSeries += shotSerial.isFinnished() ? 1 : 0;
                            for (Object shotItem : shotSerial.getShots()) {
                                // Adds the shot's ring value rather than 1 per hit, so hitCount
                                // becomes a ring total here: shots scoring 9, 10 and 8 give 27.
                                hitCount += ((Shot) shotItem).getRingRound();
                                shotCount++;
                            }
                        }
                    }
                    // Applies the same five-shot scaling as update(), but to rings: 10 shots
                    // totalling 80 rings give 5 / 10 × 80 = 40.0.
                    averageHits = shotCount == 0 ? 0 : ((float) 5 / shotCount) * hitCount;
                } else {
                    // Reached only for a status below TRIAL_SHOTS_STARTED. A status above
                    // COMPLETLY_FINISHED skips both the recount and this log, so the old totals
                    // stay.
                    Logger.getRootLogger().error("Shooter status error. can't show values in ShooterStatisticPanel");
                }
            }

            if (result.getActiveShotSerial() != null) {
                int hits = 0,  shots = 0;
                for (Object o : result.getActiveShotSerial().getShots()) {
                    // Also sums ring values, so two shots of 9 and 10 read "19 von 2".
                    hits += ((Shot) o).getRingRound();
                    shots++;
                }
                currentSeriesValueLabel.setText(hits + " von " + shots);
            } else {
                currentSeriesValueLabel.setText("0 von 0");
            }
            // getShooter() and its club are used without a null check, so a non-null result must
            // carry both.
            shooterNameLabel.setText(result.getShooter().getFullName());
            clubNameLabel.setText(result.getShooter().getClub().getName());


            finishedSeriesValueLabel.setText(String.valueOf(completedSeries));
            // Shows only the total, without the " / shots" part that update() writes.
            hitsValueLabel.setText(String.valueOf(hitCount));
            averageValueLabel.setText(averageFormat.format(averageHits));
            if ((result.getShotSerials().get(0) != null) && (result.getShotSerials().get(0).getCountType() == BiathlonShotSerial.STANDING)) {
                positionLabel.setText("stehend");
            } else {
                positionLabel.setText("liegend");
            }
        } else {
            // kein Shooter ausgewählt
            shooterNameLabel.setText("Kein Schütze");
            clubNameLabel.setText("Freies Training");
            currentSeriesValueLabel.setText("0 von 0");
            finishedSeriesValueLabel.setText("0");
            hitsValueLabel.setText("0 / 0");
            // The counter fields and the position label keep their values; the next recount zeroes
            // the counters.
            averageValueLabel.setText("0.0");
        }
    }

    /**
     * Changes to the list of results are not shown by this panel.
     */
    @Override
    public final void addResult(ShootingResult result) {
    }

    @Override
    public final void updateResult(ShootingResult result) {
    }

    @Override
    public final void onStarting() {
    }

    @Override
    public final void onStopped() {
        // With the result dropped, later update() calls return early and the labels keep their
        // last values.
        shootingResult = null;
    }

    @Override
    public final void onPrepared() {
        // Same effect as onStopped: the labels freeze until showResult stores a new result.
        shootingResult = null;
    }

    @Override
    protected final void paintComponent(Graphics g) {
        // The parent paints first, then the image is drawn unscaled at the top-left corner. Child
        // labels are painted after this method, so they appear on top of the image.
        super.paintComponent(g);
        if (background != null) {
            g.drawImage(background.getImage(), 0, 0, this);
        }
    }
}
