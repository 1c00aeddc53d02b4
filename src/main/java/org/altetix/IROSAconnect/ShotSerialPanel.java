/*
 * Builds one row for a biathlon shot series: the series number, a small target drawing of the
 * series' shots, and a hits-over-shots score. Counts and label texts are computed once in the
 * constructor from the given serial, and nothing in this class updates them later. The target kind
 * depends on targetType: 0 selects the junior-plus target and 1 selects the pro-flash target.
 */
package org.altetix.IROSAconnect;

import java.awt.Font;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.altetix.irosaConnect.common.model.BiathlonShotSerial;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.altetix.irosaConnect.common.receiver.target.IrosaJuniorPlusBiathlonTarget;
import org.altetix.irosaConnect.common.receiver.target.IrosaProFlashBiathlonTarget;

final class ShotSerialPanel extends JPanel {			// Start ShotSerialPanel

	/** Creates new form ShotSerialPanel */
	public ShotSerialPanel(int seriesNumber, BiathlonShotSerial shotSerial, int targetType) {
		/* save serial */
		this.shotSerial = shotSerial;
		/* save series number */
		this.seriesNumber = seriesNumber;
		/* find shots of this serial */
		shotCount = shotSerial.getShots().size();
		// Counts the shots whose isHit is true; shotCount counts all shots of the series.
		hitCount = 0;
		/* count hits */
		for (Shot shot : shotSerial.getShots()) {
			if (shot.isHit()) {
				hitCount++;
			}
		}
		this.numberLabel = new JLabel();
		this.scoreLabel = new JLabel();
		this.numberLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
		this.numberLabel.setText(String.valueOf(seriesNumber));
		// With 3 hits out of 5 shots the score reads "3 / 5".
		this.scoreLabel.setFont(new Font("Tahoma", Font.BOLD, 20));
		this.scoreLabel.setText(hitCount + " / " + shotCount);
		// targetType chooses the target geometry the panel draws on.
		switch (targetType) {
		case 0:
			/* create target panel */
			this.targetPanel = new TargetPanel(new IrosaJuniorPlusBiathlonTarget());
			break;
		case 1:
			/* create target panel */
			this.targetPanel = new TargetPanel(new IrosaProFlashBiathlonTarget());
		}
		// The target panel is cleared of any last shot and result, so it shows just this series.
		this.targetPanel.lastShot = null;
		this.targetPanel.shots = null;
		this.targetPanel.result = null;
		this.targetPanel.shotSerial = this.shotSerial;
		this.targetPanel.revalidate();
		if (this.targetPanel.getParent() != null) {
			this.targetPanel.getParent().repaint();
		}
		// The Vector is a copy of the series' shots, so the panel's list is separate from the
		// serial's collection.
		this.targetPanel.shots = new Vector<Shot>(this.shotSerial.getShots());
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The preferred sizes around 186 fix the target panel at 186 pixels wide.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.numberLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.targetPanel, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.scoreLabel)));
		// The labels can grow tall. The target panel is never shorter than 39 pixels.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.scoreLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.numberLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.targetPanel, GroupLayout.Alignment.LEADING, 39, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	JLabel numberLabel;

	JLabel scoreLabel;

	TargetPanel targetPanel;

	BiathlonShotSerial shotSerial;

	/**
	 * hitCount and shotCount feed the score label and are not recomputed.
	 */
	int hitCount;

	int shotCount;

	/**
	 * The displayed series number, stored as passed in.
	 */
	int seriesNumber;
}	// End ShotSerialPanel
