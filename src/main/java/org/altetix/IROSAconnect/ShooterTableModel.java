/*
 * Table model over a list of Shooter rows with fixed column names; subclasses supply getValueAt,
 * and every add or remove fires a full data-changed event so any attached table redraws
 * everything.
 */
package org.altetix.IROSAconnect;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.altetix.irosaConnect.common.model.Shooter;

public abstract class ShooterTableModel extends AbstractTableModel {

    public Vector rows;
    private String[] columnNames;

    protected ShooterTableModel(String[] columnNames) {
        this.columnNames = columnNames;
        rows = new Vector();
    } // ShooterTableModel

    /**
     * The column type is taken from the value in row 0; e.g. an Integer there makes the whole
     * column Integer. An empty model or a null value falls back to String.
     */
    public Class getColumnClass(int column) {
        Object value;
        if (rows.size() > 0) {
            value = getValueAt(0, column);
            if (value != null)
                return value.getClass();
        } // if
        return String.class;
    } // getColumnClass

    public String getColumnName(int column) {
        return columnNames[column];
    } // getColumnName

    public int getColumnCount() {
        return columnNames.length;
    } // getColumnCount

    public int getRowCount() {
        return rows.size();
    } // getRowCount

    public void addShooter(Shooter shooter) {
        rows.add(shooter);
        fireTableDataChanged();
    } // addShooter

    public final Shooter getShooter(int index) {
        Shooter shooter = (Shooter)rows.get(index);
        return shooter;
    } // getShooter

    /**
     * Vector.remove drops only the first equal element, and the change event fires even when
     * nothing was removed.
     */
    public void removeShooter(Shooter shooter) {
        rows.remove(shooter);
        fireTableDataChanged();
    } // removeShooter

    public final void removeShooterAt(int index) {
        rows.remove(index);
        fireTableDataChanged();
    } // removeShooterAt
} // ShooterTableModel
