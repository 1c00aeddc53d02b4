package org.altetix.IROSAconnect;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.BiathlonShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.IrosaProFlashPistoleShot;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

/**
 * <p>Tabellenmodel für die Schützenergebnisse.</p>
 * <p>Stellt alle Daten bereit, die für das das Dartstellen des Schützen
 * notwendig sind. Zusätzlich bietet es Methoden um Ergebnisobjekte zu
 * entfernen, oder ihren Index zu ermitteln.
 * Es werden die Anzahl der genutzten Serien, der Durchschnitt und das
 * Gesamtergebnis bereitgestellt.
 */
public final class ShootingResultTableModel extends AbstractTableModel{
    /**
     * The column indexes 0 to 7 must match the cases in getValueAt.
     */
    private String[] columnNames = {"Rang","Status","Name","Verein","Anschlag","Serien","Durchschnitt","Gesamt"};
    /**
     * This list holds ShootingResult objects. It is public, so code that changes it directly must
     * fire the table events itself, as removeResult does.
     */
    public Vector rows = new Vector();
    
    /**
     * <p>Anzahl der Spalten.</p>
     *
     * @return Anzahl der Spalte als Integer
     */
    public final int getColumnCount() {
        return columnNames.length;
    }
    
    
    /**
     * <p>Anzahl der Zeilen.</p>
     *
     * @return Anzahl der Zeilen als Integer
     */
    public final int getRowCount() {
        return (rows.size());
    }
    
    
    /**
     * <p>Ermittelt den Spaltenname für den Spaltenindex.</p>
     *
     * @param column Spaltenindex als Integer
     * @return Name der Spalte
     */
    public final String getColumnName(int column) {
        return (columnNames[column]);
    }
    
    
    /**
     * <p>Inhalt an Indexposition.</p>
     *
     * @param row Zeile
     * @param column Spalte
     * @return Inhalt an Indexposition als Object
     */
    public final Object getValueAt(int row, int column) {
        // A row past the end returns null instead of throwing an exception.
        if (rows.size() <= row) return null;
        ShootingResult result = (ShootingResult)rows.get(row);

        int shots=0,hits=0,serials=0;
        // wenn Ergebis, Schussanzahl oder Serienanzahl angefordert, dann
        // Treffer und Schüsse ermitteln
        if (column==5 || column==6 || column==7) {
            Iterator iter = result.getShotSerials().iterator();
            while (iter.hasNext()) {
                AbstractShotSerial serial = (AbstractShotSerial)iter.next();
                // nur fertige oder aktuell geschossene Serien zählen
                if (serial.isFinnished() || serial==result.getActiveShotSerial()) {
                    serials++;
                    Iterator iter2 = serial.getShots().iterator();
                    while (iter2.hasNext()) {
                        Shot shot = (Shot)iter2.next();
                        // IROSA Pro zählt Teffer, ansonsten wird ein Ringergebnis zurückgegeben
                        if (shot instanceof IrosaProFlashPistoleShot) {
                            if (shot.isHit()) hits++;
                            shots++;
                        } else {
                            // For other shot types "hits" adds up ring values, so columns 6 and 7
                            // show rings rather than a hit count.
                            hits +=shot.getRingRound();
                            shots++;
                        }
                    }
                }
            }
        }

        switch (column) {
            case 0:
                // The rank is shown only once the status reaches 100.
                if (result.getShootingStatus()>=ShootingResult.COMPLETLY_FINISHED) return String.valueOf(result.getRank());
                return "k.A.";    
            case 1:
                // The thresholds are checked from high to low, so each status falls into the first
                // band it reaches. For example, 40 gives "Unterbrochen".
                if (result.getShootingStatus()>=ShootingResult.COMPLETLY_FINISHED) return "Beendet";
                if (result.getShootingStatus()>=ShootingResult.QUALI_BREAKED)return "Unterbrochen";
                if (result.getShootingStatus()>=ShootingResult.QUALI_STARTED) return "Läuft";
                if (result.getShootingStatus()>=ShootingResult.NOT_STARTED)  return "Bereit";
                break;
            case 2:
                return result.getShooter().getFullName();
            case 3:
                return result.getShooter().getClub();
            case 4:
                if (result.getShotSerials()==null || result.getShotSerials().size()<=0) return "...";
                
                // The position comes from the first series only: STANDING means standing, any
                // other value means prone.
                if (result.getShotSerials().get(0)!=null && result.getShotSerials().get(0).getCountType()==BiathlonShotSerial.STANDING) return "stehend";
                else return "liegend";
            // Anzahl der Serien
            case 5:
                return new Integer(serials);
            // Average
            case 6:
                double average;
                // This scales the result to five shots. For example, 12 hits in 20 shots give
                // 5/20*12 = 3.0. Without a shot the average is 0.
                if (shots==0) average=0;
                else average =(5f/shots*hits);
                return new Double(average);
            // X von Y als String
            case 7:
                // Without qualification shots the column shows "0 von 0", even if series were
                // counted.
                if (result.getNumberOfShotsQuali()>0) {
                    return new String(String.valueOf(hits)+" von "+String.valueOf(shots));
                } else
                    return "0 von 0";   
            default:
                return "???";
        }
        return result.getShooter().getFullName();
    }
    
    
    /**
     * <p>Ermittelt die Klasse einer bestimmten Spalte.</p>
     *
     * @param column Spaltenindex als Integer
     * @return Klasse der Spalte
     */
    public final Class getColumnClass(int column) {
        // With no rows, every column reports Object. Otherwise the class of the value in row 0
        // decides the renderer for the whole column.
        if (rows.size()==0) return (new Object().getClass());
        return getValueAt(0, column).getClass();
    }
    
    
    /**
     * <p>Fordert das Ergebnisobjekt für den Index an.</p>
     *
     * @param index Index des Objekts
     * @return ShootingResult
     */
    public final ShootingResult getResult(int index) {
        return (ShootingResult)rows.get(index);
    }
    
    
    /**
     * <p>Entfernt ein bestimmtes Ergebnisobjekt aus der Verwaltung
     * und informiert das Model über die Datenänderungen.</p>
     *
     * @param result zu entfernendes Ergebnisobjekt
     */
    public final void removeResult(ShootingResult result) {
        // This fires a full data change rather than a row deletion, so listeners redraw every row.
        // It fires even when the result was not in the list.
        rows.remove(result);
        fireTableDataChanged();
    }
    
    
    /**
     * <p>Fordert den Index für ein bestimmtes Ergebnisobjekt an.</p>
     *
     * @param result ShootingResult dessen Index wichtig ist
     * @return Index des Objekts als Integer
     */
    public final int indexOfResult(ShootingResult result) {
        return rows.indexOf(result);
    }
    
}
