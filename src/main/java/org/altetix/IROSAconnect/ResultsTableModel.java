/*
 * Table model listing shooting results, one per row. The constructor copies the given set into a
 * vector in iteration order, and the row list never changes afterwards. getValueAt derives each of
 * the seven columns from the row's ShootingResult on every call. getResult maps a row index back
 * to its result.
 */
package org.altetix.IROSAconnect;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.altetix.irosaConnect.common.model.ShootingResult;

public final class ResultsTableModel extends AbstractTableModel {
    private String[] columnNames = {"Rang", "Schütze", "Verein", "Schüsse", "Durchschnitt", "Summe", "Status"};
    private Vector results = new Vector();

    /**
     * Row order is the set's iteration order. Later changes to the set do not show up, because its
     * elements are copied here.
     */
    public ResultsTableModel(Set rs) {
        Iterator i = rs.iterator();
        while (i.hasNext()) {
            this.results.add(i.next());
        }
    }

    @Override
    public final int getColumnCount() {
        return this.columnNames.length;
    }

    @Override
    public final int getRowCount() {
        return this.results.size();
    }

    @Override
    public final String getColumnName(int columnIndex) {
        return this.columnNames[columnIndex];
    }

    @Override
    public final Object getValueAt(int row, int column) {
        ShootingResult sr = (ShootingResult) this.results.get(row);
        switch (column) {
            case 0:
                // The rank is shown only for results at or above COMPLETLY_FINISHED; until then
                // the column reads "k.A.".
                if (sr.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                    return String.valueOf(sr.getRank());
                }
                return "k.A.";
            case 1:
                return sr.getShooter().getFullName();
            case 2:
                // Returns the Club object itself, which a default renderer displays through its
                // toString.
                return sr.getShooter().getClub();
            case 3:
                return new Integer(sr.getNumberOfShotsQuali());
            case 4:
                // The average is sum divided by shot count, for example a sum of 90 over 10 shots
                // gives 9.0. With no shots it is 0.0 and no division happens.
                if (sr.getNumberOfShotsQuali() > 0) {
                    return new Double(sr.getSumQuali() / sr.getNumberOfShotsQuali());
                }
                return new Double(0.0d);
            case 5:
                return new Double(sr.getSumQuali());
            case 6:
                // Checks run in the order COMPLETLY_FINISHED, QUALI_BREAKED, QUALI_STARTED,
                // NOT_STARTED, and the first match wins. A status that is at least QUALI_STARTED
                // but fails the two earlier checks reads "Läuft"; one below NOT_STARTED reads
                // "???".
                if (sr.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                    return "Beendet";
                }
                if (sr.getShootingStatus() >= ShootingResult.QUALI_BREAKED) {
                    return "Unterbrochen";
                }
                if (sr.getShootingStatus() >= ShootingResult.QUALI_STARTED) {
                    return "Läuft";
                }
                if (sr.getShootingStatus() >= ShootingResult.NOT_STARTED) {
                    return "Bereit";
                }
                return "???";
            default:
                return "???";
        }
    }

    /**
     * Uses the same vector and index as getValueAt, so a row index maps to the result shown in
     * that row.
     */
    public final ShootingResult getResult(int row) {
        return (ShootingResult) this.results.get(row);
    }
}
