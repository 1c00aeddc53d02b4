package org.altetix.IROSAconnect;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.altetix.irosaConnect.common.model.BiathlonShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Displays the shot series of a biathlon competition.
 */

public final class ShotSerialsPanel extends ResultViewPanel {
    // The containing entries
    private Vector entries; //ShotSerialPanel

    // The scroller needed
    private JScrollPane scrollPane;

    private JPanel panel;

    // The shots per serial displayed in the target panel
    private int shotsPerSerial;

    // Constructor
    public ShotSerialsPanel(int shotsPerSerial) {
        // Every series panel created in showResult receives this value.
        this.shotsPerSerial = shotsPerSerial;
        entries = new Vector();
        initComponents();
    }

    /**
     * Initialize the scroll pane holding the panel of the series.
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        panel = new JPanel();
        // Five rows is only the initial grid. showResult replaces it with one row per series.
        panel.setLayout(new GridLayout(5,1));
        scrollPane.setViewportView(panel);
        GroupLayout mainPanelLayout = new GroupLayout(this);
        this.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
    }

    /**
     * Recomputes and redisplays all series from their shot data.
     */
    @Override
    public void reset() {
        // Counts are rebuilt from the shot data on every call, so nothing carries over from the
        // previous one.
        for (final Iterator it = entries.iterator(); it.hasNext();) {
            final ShotSerialPanel panel = (ShotSerialPanel) it.next();
            // With 5 shots of which 4 hit, the score label reads "4 / 5".
            panel.shotCount = panel.shotSerial.getShots().size();
            panel.hitCount = 0;
            for (final Iterator itShot = panel.shotSerial.getShots().iterator(); itShot.hasNext();) {
                final Shot shot = (Shot) itShot.next();
                if (shot.isHit())
                    panel.hitCount++;
            }
            panel.numberLabel.setText(String.valueOf(panel.seriesNumber));
            panel.scoreLabel.setText(panel.hitCount + " / " + panel.shotCount);
            // The target panel receives a new Vector holding the series' shots.
            panel.targetPanel.shots = new Vector(panel.shotSerial.getShots());
            panel.targetPanel.repaint();
        }
    }

    /**
     * Shows the data of the given result.
     * 
     * @param result
     *            The ShootingResult to be displayed.
     */
    @Override
    public void showResult(ShootingResult result) {
        // A null result changes nothing and keeps the current entries.
        if (result != null) {
            // The rows of the previous result are dropped first.
            entries.clear();
            panel.removeAll();
            int serial = 0;
            // One grid row per series.
            panel.setLayout(new GridLayout(result.getShotSerials().size(),1));
            for (final Iterator it = result.getShotSerials().iterator(); it.hasNext();) {
                final BiathlonShotSerial shots = (BiathlonShotSerial) it.next();
                // Series are numbered from 1 in list order.
                entries.add(new ShotSerialPanel(serial + 1, shots, shotsPerSerial));
                panel.add((Component) entries.get(serial++));
            }
        }
    }
}
