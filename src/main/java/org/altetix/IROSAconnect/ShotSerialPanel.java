package org.altetix.IROSAconnect;

import java.awt.Font;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.altetix.irosaConnect.common.model.BiathlonShotSerial;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.altetix.irosaConnect.common.receiver.target.IrosaJuniorPlusBiathlonTarget;
import org.altetix.irosaConnect.common.receiver.target.IrosaProFlashBiathlonTarget;

/**
 * Shows one biathlon shot series as a row: the series number, a target picture of its shots, and
 * the hit score.
 */
final class ShotSerialPanel extends JPanel {			// Start ShotSerialPanel

	/** Creates new form ShotSerialPanel */
	public ShotSerialPanel(int seriesNumber, BiathlonShotSerial shotSerial, int targetType) {
		/* save serial */
		this.shotSerial = shotSerial;
		/* save series number */
		this.seriesNumber = seriesNumber;
		/* find shots of this serial */
		shotCount = shotSerial.getShots().size();
		// Every shot counts toward shotCount, but only shots with isHit() count toward hitCount.
		hitCount = 0;
		/* count hits */
		for (Shot shot : (List<Shot>) shotSerial.getShots()) {
			if (shot.isHit()) {
				hitCount++;
			}
		}
		ShotSerialPanel that = this;
		this.numberLabel = new JLabel();
		that.scoreLabel = new JLabel();
		that.numberLabel.setFont(new Font("Tahoma", 0, 12));
		that.numberLabel.setText(String.valueOf(seriesNumber));
		// Font style 1 is bold and 0 is plain. With 3 hits out of 5 shots the score reads "3 / 5".
		that.scoreLabel.setFont(new Font("Tahoma", 1, 20));
		that.scoreLabel.setText(hitCount + " / " + shotCount);
		// targetType must be 0 or 1. Any other value leaves targetPanel null, and the block below
		// throws a NullPointerException.
		switch (targetType) {
		case 0:
			/* create target panel */
			that.targetPanel = new TargetPanel(new IrosaJuniorPlusBiathlonTarget());
			break;
		case 1:
			/* create target panel */
			that.targetPanel = new TargetPanel(new IrosaProFlashBiathlonTarget());
		}
		{
			TargetPanel targetPanel = that.targetPanel;
			BiathlonShotSerial serial = that.shotSerial;
			targetPanel.lastShot = null;
			targetPanel.shots = null;
			targetPanel.result = null;
			targetPanel.shotSerial = serial;
			targetPanel.revalidate();
			if (targetPanel.getParent() != null) {
				targetPanel.getParent().repaint();
			}
		}
		// The panel gets its own Vector holding the serial's shots. Adding to or removing from it
		// leaves the serial's list unchanged.
		that.targetPanel.shots = new Vector<Shot>(that.shotSerial.getShots());
		GroupLayout layout;
		that.setLayout(layout = new GroupLayout(that));
		// The sizes -2 (PREFERRED_SIZE) around 186 fix the target panel at 186 pixels wide.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(that.numberLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(that.targetPanel, -2, 186, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(that.scoreLabel)));
		// -1 is DEFAULT_SIZE and 32767 is Short.MAX_VALUE, so the labels can grow tall. The target
		// panel is never shorter than 39 pixels.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(that.scoreLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addComponent(that.numberLabel, GroupLayout.Alignment.LEADING, -1, -1, 32767).addComponent(that.targetPanel, GroupLayout.Alignment.LEADING, 39, -1, 32767)).addContainerGap(-1, 32767)));
	}

	JLabel numberLabel;

	JLabel scoreLabel;

	TargetPanel targetPanel;

	BiathlonShotSerial shotSerial;

	int hitCount;

	int shotCount;

	int seriesNumber;
}	// End ShotSerialPanel
