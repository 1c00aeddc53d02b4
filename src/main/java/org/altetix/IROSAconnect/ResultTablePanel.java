/*
 * Wraps a ShootingControlPanel and gives its shooter table a new ShootingResultTableModel, then
 * relays shooting events. Button and state work goes to the control panel, and every change to the
 * results ends in a full data-changed event on the table model. Results are only added here,
 * newest first. updateResult and update just redraw, because the model's rows hold the same result
 * objects that change.
 */
package org.altetix.IROSAconnect;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.rules.AbstractShootingRules;

/**
 * Toolbar und Schützentabelle eines Biathlon-Trainings. Die Knöpfe sind die des
 * {@link ShootingControlPanel} und gehen an das Regelwerk; die Tabelle zeigt die Biathlon-Spalten
 * des {@link ShootingResultTableModel}.
 */
public final class ResultTablePanel extends JPanel implements ShootingListener {

    public JTable shooterTable;
    private ShootingControlPanel controlPanel;
    private ShootingResultTableModel tableModel;

    public ResultTablePanel(AbstractShootingRules shootingRules) {
        super(new BorderLayout());
        controlPanel = new ShootingControlPanel(shootingRules);
        tableModel = new ShootingResultTableModel();
        // This is the control panel's own table, so setting the model here changes what the
        // control panel displays.
        shooterTable = controlPanel.shooterTable;
        // The table creates its row sorter for the new model itself.
        shooterTable.setModel(tableModel);
        add(controlPanel, BorderLayout.CENTER);
    }

    @Override
    public final void showResult(ShootingResult result) {
        // The control panel handles the result first, and the table is redrawn afterwards.
        controlPanel.showResult(result);
        tableModel.fireTableDataChanged();
    }

    /**
     * A starting shooting needs no table change, so this is left empty.
     */
    @Override
    public final void onStarting() {
    }

    @Override
    public final void addResult(ShootingResult result) {
        // The newest result goes to the top, as in ShootingControlPanel.
        tableModel.rows.add(0, result);
        tableModel.fireTableDataChanged();
    }

    @Override
    public final void updateResult(ShootingResult result) {
        // The changed result is already an element of rows, so redrawing the whole table is
        // enough.
        tableModel.fireTableDataChanged();
    }

    @Override
    public final void onStopped() {
        controlPanel.onStopped();
        tableModel.fireTableDataChanged();
    }

    @Override
    public final void onPrepared() {
        controlPanel.onPrepared();
    }

    @Override
    public final void update() {
        tableModel.fireTableDataChanged();
    }

    public final void setRemoveEnabled(boolean enabled) {
        controlPanel.setRemoveEnabled(enabled);
    }

    public final void setStartEnabled(boolean enabled) {
        controlPanel.setStartEnabled(enabled);
    }

    public final void disableStopButton() {
        controlPanel.stopButton.setEnabled(false);
    }

    public final void disablePauseButton() {
        controlPanel.pauseButton.setEnabled(false);
    }

    public final void enableAddButton() {
        controlPanel.addShooterButton.setEnabled(true);
    }
}
