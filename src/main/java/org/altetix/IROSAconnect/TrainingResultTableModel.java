package org.altetix.IROSAconnect;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.altetix.irosaConnect.common.model.ShootingResult;

/**
 * Table model for shooting results.
 *
 */

public final class TrainingResultTableModel extends AbstractTableModel {
    // The names of columns shown

    private String columnNames[]={
       "Rang",      // 0
       "Status",    // 1
       "Name",      // 2
       "Verein",    // 3
       "Schüsse",   // 4
       "Durchschnitt", // 5
       "Gesamt"     // 6
    };

    // The array of data hold by this model
    public Vector results;

public TrainingResultTableModel() {
    results=new Vector();
}

/**
 * Returns the fixed value of columns.
 *
 * @return  column count as int.
 */

public final int getColumnCount() {
    return columnNames.length;
}
/**
 * Returns the fixed value of rows.
 *
 * @return  row count as int.
 */

public final int getRowCount() {
    // One table row per result in the vector.
    return results.size();
}
/**
 * Returns the name of a column.
 *
 * @param   column the index of the column
 * @return  <code>String</code> value representing the name of the column.
 */

public final String getColumnName(int column) {
    return columnNames[column];
}

/**
 * Returns the value of a cell.
 *
 * @param   row the row index of the cell
 * @param   column the column index of the cell
 * @return  <code>Object</code> value of the cell.
 */

public final Object getValueAt(int row, int column) {
    // A row past the end returns null instead of throwing.
    if (results.size()<=row) return null;
    final ShootingResult res =(ShootingResult)results.get(row);
    switch (column) {
        // Rang
        case 0: return (res.getShootingStatus()>=ShootingResult.COMPLETLY_FINISHED?String.valueOf(res.getRank()):"k.A.");
        // Status
        case 1: if (res.getShootingStatus()>=ShootingResult.COMPLETLY_FINISHED) return "Beendet";
                else if (res.getShootingStatus()>=ShootingResult.QUALI_BREAKED) return "Unterbrochen";
                else if (res.getShootingStatus()>=ShootingResult.QUALI_STARTED) return "Läuft";
                else if (res.getShootingStatus()>=ShootingResult.NOT_STARTED) return "Bereit";
        // Name/Fullname
        case 2: return res.getShooter().getFullName();
        // Club
        case 3: return res.getShooter().getClub();
        // Shots
        case 4:  return new Integer(res.getNumberOfShotsQuali());
        // Avg
        case 5: return (res.getNumberOfShotsQuali()>0?new Double(res.getSumQuali()/res.getNumberOfShotsQuali()):new Double(0));
        // Total score
        case 6: return new Double(res.getSumQuali());
     }
     // Any column outside 0 to 6 shows "???".
     return "???";
}
/**
 * Returns the class of a column.
 *
 * @param   column the column index of the cell
 * @return  <code>Class</code> containing the java class.
 */

public final Class getColumnClass(int column) {
    // If we have an empty table - we need an empty object to identify
    if (results.size()==0) return (new Object()).getClass();
    // In case we have results - get them for identification
    return getValueAt(0,column).getClass();
}
/**
 * Returns the requested object.
 *
 * @param   index the index of the object
 * @return  <code>ShootingResult</code> object
 */

public final ShootingResult getResult(int index) {
    // An index outside the vector throws, unlike getValueAt.
    return (ShootingResult)results.get(index);
}
/**
 * Redraws the row of the given result.
 */

public final void updateResult(ShootingResult res) {
    // Only the row of the given result is redrawn, so the selection is kept.
    int row = results.indexOf(res);
    if (row >= 0) fireTableRowsUpdated(row, row);
}
/**
 * Removes the given result and refreshes the table.
 */

public final void removeResult(ShootingResult res) {
    // Removes the first result equal to res, then tells all listeners that the whole table
    // changed.
    results.remove(res);
    fireTableDataChanged();
}
}
