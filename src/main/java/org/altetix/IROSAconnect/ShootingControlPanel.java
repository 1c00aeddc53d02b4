/*
 * Control panel for a shooting session: a toolbar of commands above a table of results. Every
 * button and the table's selection model report to the rules object given to the constructor; the
 * panel itself does nothing on a click. As a ShootingListener it switches the buttons between
 * three phases and has the table model redraw. When prepared, add and remove are on and start is
 * off. When running after showResult, pause and stop are on while start, add and remove are off.
 * When stopped, start, add and remove are on. setRemoveEnabled and setStartEnabled toggle two of
 * these buttons between phase changes.
 */
package org.altetix.IROSAconnect;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;

import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.rules.AbstractShootingRules;

/**
 * Of the listener callbacks, only onStarting is empty.
 */
public final class ShootingControlPanel extends JPanel implements ShootingListener {

    private JScrollPane tableScrollPane;
    /**
     * Public, as are the add, pause and stop buttons, so code outside the panel can reach them
     * directly.
     */
    public JTable shooterTable;
    private JToolBar toolBar;
    public JButton addShooterButton;
    private JButton removeShooterButton;
    public JButton pauseButton;
    public JButton stopButton;
    private JButton startButton;
    private JButton closeButton;
    private JButton printButton;
    private JToolBar.Separator beforePrintSeparator;
    private JToolBar.Separator leadingSeparator;
    private JToolBar.Separator afterRemoveSeparator;
    private JToolBar.Separator beforeCloseSeparator;
    /**
     * Receives every button click and each table selection change, so it must be both an
     * ActionListener and a ListSelectionListener.
     */
    private AbstractShootingRules shootingRules;
    /**
     * Model behind the table. addResult writes to its results list directly.
     */
    private TrainingResultTableModel tableModel;

    public ShootingControlPanel(AbstractShootingRules shootingRules) {
        this.shootingRules = shootingRules;
        tableScrollPane = new JScrollPane();
        shooterTable = new JTable();
        toolBar = new JToolBar();
        leadingSeparator = new JToolBar.Separator();
        addShooterButton = new JButton();
        removeShooterButton = new JButton();
        afterRemoveSeparator = new JToolBar.Separator();
        startButton = new JButton();
        closeButton = new JButton();
        beforePrintSeparator = new JToolBar.Separator();
        printButton = new JButton();
        stopButton = new JButton();
        pauseButton = new JButton();
        beforeCloseSeparator = new JToolBar.Separator();
        JToolBar.Separator trailingSeparator = new JToolBar.Separator();

        // With the automatic row sorter, a header click re-sorts the view, so view row indices can
        // differ from model indices. A selected index must pass through convertRowIndexToModel
        // before it is used on tableModel.results.
        shooterTable.setAutoCreateRowSorter(true);
        tableModel = new TrainingResultTableModel();
        shooterTable.setModel(tableModel);
        shooterTable.setRowSelectionAllowed(true);
        shooterTable.setColumnSelectionAllowed(false);
        // At most one row can be selected at a time.
        shooterTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Columns keep the model's order, since dragging them is disabled.
        shooterTable.getTableHeader().setReorderingAllowed(false);
        // Selection changes go straight to the rules object; this panel does not inspect them.
        shooterTable.getSelectionModel().addListSelectionListener(shootingRules);
        tableScrollPane.setViewportView(shooterTable);

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        toolBar.add(leadingSeparator);

        addShooterButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        addShooterButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/schuetze_plus.gif")));
        addShooterButton.setEnabled(true);
        addShooterButton.setText("Hinzufügen");
        addShooterButton.setToolTipText("Einen weiteren Schützen hinzufügen");
        addShooterButton.setFocusable(false);
        addShooterButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addShooterButton.addActionListener(shootingRules);
        // All buttons share one listener, so the command string is what distinguishes this
        // button's events.
        addShooterButton.setActionCommand("addShooterToGame");
        toolBar.add(addShooterButton);

        removeShooterButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        removeShooterButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/schuetze_minus.gif")));
        removeShooterButton.setText("Entfernen");
        // Off at first. onStopped, onPrepared or setRemoveEnabled turn it on, and showResult turns
        // it off again.
        removeShooterButton.setEnabled(false);
        removeShooterButton.setToolTipText("Einen Schützen aus der Liste entfernen");
        removeShooterButton.setFocusable(false);
        removeShooterButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        removeShooterButton.addActionListener(shootingRules);
        removeShooterButton.setActionCommand("removeShooterToGame");
        toolBar.add(removeShooterButton);

        toolBar.add(afterRemoveSeparator);

        startButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/start.gif")));
        startButton.setText("Beginnen");
        startButton.setToolTipText("Runde beginnen");
        startButton.setFocusable(false);
        startButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Enabled by default. showResult and onPrepared turn it off; onStopped and setStartEnabled
        // turn it on.
        startButton.setActionCommand("startNextShooting");
        startButton.addActionListener(shootingRules);
        toolBar.add(startButton);

        pauseButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        pauseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pause.gif")));
        // Enabled only between showResult and the next onStopped or onPrepared, as is the stop
        // button.
        pauseButton.setEnabled(false);
        pauseButton.setText("Pause");
        pauseButton.setToolTipText("Wettbewerb pausieren");
        pauseButton.setFocusable(false);
        pauseButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        pauseButton.setActionCommand("breakGame");
        pauseButton.addActionListener(shootingRules);
        toolBar.add(pauseButton);

        stopButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        stopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/stop.gif")));
        stopButton.setEnabled(false);
        stopButton.setText("Beenden");
        stopButton.setToolTipText("Wettbewerb beenden");
        stopButton.setFocusable(false);
        stopButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        stopButton.setActionCommand("stopActiveShooting");
        stopButton.addActionListener(shootingRules);
        toolBar.add(stopButton);

        toolBar.add(beforePrintSeparator);

        printButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        printButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/print.gif")));
        printButton.setEnabled(true);
        printButton.setText("Drucken");
        printButton.setToolTipText("Ergebnisse drucken ist in dieser Version noch nicht verfügbar.");
        printButton.setFocusable(false);
        printButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        printButton.addActionListener(shootingRules);
        printButton.setActionCommand("print");
        toolBar.add(printButton);

         toolBar.add(beforeCloseSeparator);

        closeButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancel.gif")));
        // Print and close are never switched off by any listener callback.
        closeButton.setEnabled(true);
        closeButton.setText("Schließen");
        closeButton.setToolTipText("Wettbewerb schließen");
        closeButton.setFocusable(false);
        closeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        closeButton.setActionCommand("cancelGame");
        closeButton.addActionListener(shootingRules);
        toolBar.add(closeButton);

        
        // The table and toolbar span the full width. The toolbar is held at 25 pixels high, and
        // the table takes the rest of the height from a preferred 143.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE))
        );

    }

    /**
     * Switches to the running phase and redraws the table. The result argument is not read.
     */
    @Override
    public final void showResult(ShootingResult result) {
        startButton.setEnabled(false);
        pauseButton.setEnabled(true);
        stopButton.setEnabled(true);
        addShooterButton.setEnabled(false);
        removeShooterButton.setEnabled(false);
        tableModel.fireTableDataChanged();
    }

    @Override
    public final void update() {
        // Redraws the whole table from the model's current data.
        tableModel.fireTableDataChanged();
    }

    @Override
    public final void addResult(ShootingResult result) {
        // Inserting at index 0 puts the newest result first in model order. While a sort is
        // active, the view may still place it elsewhere.
        tableModel.results.add(0,result);
        tableModel.fireTableDataChanged();
    }

    @Override
    public final void updateResult(ShootingResult result) {
        // Handled by the model's updateResult. Unlike addResult, no full redraw is triggered here.
        tableModel.updateResult(result);
    }

    @Override
    public final void onStarting() {
    }

    @Override
    public final void onStopped() {
        // Returns to the idle phase, where a new round can be started and shooters can be changed.
        pauseButton.setEnabled(false);
        stopButton.setEnabled(false);
        startButton.setEnabled(true);
        addShooterButton.setEnabled(true);
        removeShooterButton.setEnabled(true);
        tableModel.fireTableDataChanged();
    }

    @Override
    public final void onPrepared() {
        // Like onStopped, except start stays off until setStartEnabled(true) is called.
        pauseButton.setEnabled(false);
        stopButton.setEnabled(false);
        startButton.setEnabled(false);
        addShooterButton.setEnabled(true);
        removeShooterButton.setEnabled(true);
    }

    public final void setRemoveEnabled(boolean enabled) {
        // Toggles removal between phase changes. The next showResult, onStopped or onPrepared call
        // overrides it.
        removeShooterButton.setEnabled(enabled);
    }

    public final void setStartEnabled(boolean enabled) {
        // Toggles start between phase changes. The next showResult, onStopped or onPrepared call
        // overrides it.
        startButton.setEnabled(enabled);
    }
}
