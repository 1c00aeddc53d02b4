/*
 * Shows one shooting result as a table of shots and rings with a bold total below it. The table
 * reads the result from a ResultTableModel held by this panel; showResult swaps the model's
 * result, and reset makes the table reload and recomputes the total, which calculateTotal sums
 * over every shot of every serial.
 */
package org.altetix.IROSAconnect;

import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * Panel to display the result of a shooting serie in a table.
 */
public final class ResultPanel extends ResultViewPanel {
    private JScrollPane tableScroll;
    /**
     * Shooting result table; displays shots and rings
     */
    public JTable resultTable;
    private JLabel totalLabel;
    /**
     * Created in initComponents before the table and total label use it; its result field is the
     * only state showResult changes.
     */
    private ResultTableModel tableModel;
    
    /**
     * Creates new form ResultPanel
     */
    public ResultPanel() {
        initComponents();
    } // end constructor

    /**
     * Creates the panel and shows the given result
     *
     * @param result result for shooting series
     */
    public ResultPanel(ShootingResult result) {
        // initComponents must run first, since showResult writes into tableModel, which it
        // creates.
        initComponents();
        this.showResult(result);
    } // end constructor ResultPanel()

    private void initComponents() {
        tableScroll = new JScrollPane();
        resultTable = new JTable();
        totalLabel = new JLabel();
        tableModel = new ResultTableModel();

	//Table setup and column widths
        resultTable.setModel(tableModel);
        resultTable.setColumnSelectionAllowed(true);
        resultTable.getTableHeader().setReorderingAllowed(false);
        tableScroll.setViewportView(resultTable);
        resultTable.setRowSelectionAllowed(true);
        resultTable.setColumnSelectionAllowed(true);
        resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns 0 to 9 are pinned at 25 pixels and column 10 prefers 50, so the model must
        // supply at least 11 columns or getColumn throws.
        resultTable.getColumnModel().getColumn(0).setMinWidth(25);
        resultTable.getColumnModel().getColumn(0).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(0).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(1).setMinWidth(25);
        resultTable.getColumnModel().getColumn(1).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(1).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(2).setMinWidth(25);
        resultTable.getColumnModel().getColumn(2).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(2).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(3).setMinWidth(25);
        resultTable.getColumnModel().getColumn(3).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(3).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(4).setMinWidth(25);
        resultTable.getColumnModel().getColumn(4).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(4).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(5).setMinWidth(25);
        resultTable.getColumnModel().getColumn(5).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(5).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(6).setMinWidth(25);
        resultTable.getColumnModel().getColumn(6).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(6).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(7).setMinWidth(25);
        resultTable.getColumnModel().getColumn(7).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(7).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(8).setMinWidth(25);
        resultTable.getColumnModel().getColumn(8).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(8).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(9).setMinWidth(25);
        resultTable.getColumnModel().getColumn(9).setPreferredWidth(25);
        resultTable.getColumnModel().getColumn(9).setMaxWidth(25);
        resultTable.getColumnModel().getColumn(10).setPreferredWidth(50);

	//Label for result sum
        totalLabel.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        // No result is set yet here, so the label reads Gesamt: 0 until showResult is called.
        totalLabel.setText("Gesamt: " + calculateTotal());

	//Layout
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table's scroll pane keeps a fixed 367 pixel width; vertically it prefers 264 pixels
        // and takes any extra height, with the total label beneath it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(totalLabel)
            .addComponent(tableScroll, GroupLayout.PREFERRED_SIZE, 367, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,layout.createSequentialGroup()
                .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(totalLabel))
        );
    } // end method initComponents()

    /**
     * Final serials add each shot's getRingFinal, all others getRingRound; for example a round
     * serial with 9.0 and 10.0 plus a final serial with 10.4 gives 29.4, formatted as 29.40 with
     * at least one integer digit and exactly two decimals, using the default locale's decimal
     * separator. Every shot must be a Shot or the cast throws.
     */
    private String calculateTotal() {
        // Without a model or result the text is a bare 0, not the 0.00 an empty result would give.
        if ((tableModel == null) || (tableModel.result == null)) {
            return "0";
        } else {
            double sum = 0D;
            for (AbstractShotSerial serial : tableModel.result.getShotSerials()) {
                for (Object shot : serial.getShots()) {
                    if (serial.getCountType() == AbstractShotSerial.FINALE) {
                        sum = sum + ((Shot) shot).getRingFinal();
                    } else {
                        sum = sum + ((Shot) shot).getRingRound();
                    }
                }
            } // end for
	    //Formatting sum
            DecimalFormat format = new DecimalFormat("###0.00");
            return format.format(sum);
        } // end if
    } // end method calculateTotal()

    /**
     * Display calculated result
     *
     * @param result shootingResult result
     */
    @Override
    public final void showResult(ShootingResult result) {
        // Setting the result alone does not repaint the table; reset fires the change and
        // recomputes the total.
        tableModel.result = result;
        totalLabel.setText("Gesamt: " + calculateTotal());
        this.reset();
    } // end method showResult()

    /**
     * Refresh table and total
     */
    @Override
    public final void reset() {
        // fireTableDataChanged makes the table re-query its row count and all cells from the
        // model, so the table also follows a result whose shots changed in place.
        tableModel.fireTableDataChanged();
        totalLabel.setText("Gesamt: " + this.calculateTotal());
    } // end method reset()
}
