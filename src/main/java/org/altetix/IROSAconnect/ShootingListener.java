package org.altetix.IROSAconnect;

import org.altetix.irosaConnect.common.model.ShootingResult;

/**
 * Callbacks for the competition flow and the active shooter's result; each panel reacts to the
 * events it needs.
 */
public interface ShootingListener {

    /**
     * Die Daten des aktiven Schützen ist neu gesetzt worden
     */
    public void showResult(ShootingResult result);

    public void onStarting();

    public void addResult(ShootingResult result);

    public void updateResult(ShootingResult result);

    public void onStopped();

    /**
     * Wettbewerb ist vorbereitet.
     */
    public void onPrepared();

    public void update();
}
