/*
 * Abstract panel type whose subclasses display a given shooting result and implement reset.
 */
package org.altetix.IROSAconnect;

import javax.swing.JPanel;

import org.altetix.irosaConnect.common.model.ShootingResult;

public abstract class ResultViewPanel extends JPanel {
    public abstract void showResult(ShootingResult shootingResult);

    public abstract void reset();
}
