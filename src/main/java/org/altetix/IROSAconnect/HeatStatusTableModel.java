package org.altetix.IROSAconnect;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;

/**
 * Das Tabellemodel für die Darstellung des Wettkampfprotokoll
 * Es wird von {@link javax.swing.table.AbstractTableModel} abgeleitet
 *
 */
public final class HeatStatusTableModel extends AbstractTableModel {			// Start HeatStatusTableModel
	/**
	 * Spaltennamen
	 */
	private String[] columnNames = { "Datum", "Name", "Type", "Runden-Nr.", "Wett.-Name", "Status", "Sportgerät", "Zielbox" };
	/**
	 * Zeilenliste
	 */
	public List rows;

	/**
	 * Erzeugt ein leeres {@link HeatStatusTableModel}.
	 */
	public HeatStatusTableModel() {
		// Each row is one AbstractHeatStatus. The eight columns follow columnNames in order.
		super();
		this.rows = new LinkedList();
	}

	/**
	 * Erzeugt ein {@link HeatStatusTableModel} aus der gegebenen Liste.
	 *
	 * @param rows
	 *            Liste der {@link AbstractHeatStatus}.
	 */
	public HeatStatusTableModel(final List rows) {
		super();
		// The given list itself is stored, not copied. A JTable only notices later changes to rows
		// through the fire methods.
		this.rows = rows;
	}

	/**
	 * Ermittelt den Spaltennamen an der gegebenen Spaltenposition.
	 *
	 * @param columnIndex
	 *            Position der Spalte.
	 * @return Spaltenname.
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public final String getColumnName(final int columnIndex) {
		return this.columnNames[columnIndex];
	}

	/**
	 * Ermittelt die Anzahl der Spalten der {@link HeatStatusTableModel}.
	 *
	 * @return Anzahl der Spalten.
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public final int getColumnCount() {
		return this.columnNames.length;
	}

	/**
	 * Ermittelt die Anzahl der Zeilen der {@link HeatStatusTableModel}.
	 *
	 * @return Anzahl der Zeilen.
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public final int getRowCount() {
		// A null list shows as an empty table.
		if (this.rows != null) {
			return this.rows.size();
		} else {
			return 0;
		}
	}

	/**
	 * Holt das an der gegebenen Position stehende Objekt.
	 *
	 * @param row Zeile.
	 * @param col Spalte.
	 * @return erwähnt Objekt oder null wenn keine Liste vorliegt bzw. feherhafte
	 * Position.
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public final Object getValueAt(final int row, final int col) {
		// The row must lie within the list. Otherwise List.get throws IndexOutOfBoundsException.
		// With the default LinkedList, each get walks the list from one end.
		if (this.rows == null) {
			return null;
		}
		switch (col) {
		case 0:
			return ((AbstractHeatStatus) this.rows.get(row)).getGameDate();
		case 1:
			return ((AbstractHeatStatus) this.rows.get(row)).getName();
		case 2:
			return ((AbstractHeatStatus) this.rows.get(row)).getGame().getType();
		case 3:
			// The round number is shown 1-based, so getNumber 0 displays as 1. Only the game type
			// "Runden" (exact, case-sensitive) fills columns 3 and 4.
			if (((AbstractHeatStatus) this.rows.get(row)).getGame().getType().equals("Runden")) {
				return new Integer(((AbstractHeatStatus) this.rows.get(row)).getGame().getNumber((AbstractHeatStatus) this.rows.get(row)) + 1);
			} else {
				return "";
			}
		case 4:
			if (((AbstractHeatStatus) this.rows.get(row)).getGame().getType().equals("Runden")) {
				return ((AbstractHeatStatus) this.rows.get(row)).getGame().getName();
			} else {
				return "";
			}
		case 5:
			// Finished takes precedence over running. A heat that is running but not finished
			// shows "Unterbrochen".
			if (((AbstractHeatStatus) this.rows.get(row)).isFinished()) {
				return "Fertig";
			} else if (((AbstractHeatStatus) this.rows.get(row)).isRunning()) {
				return "Unterbrochen";
			} else {
				return "Bereit";
			}
		case 6:
			return ((AbstractHeatStatus) this.rows.get(row)).getDummy().getName();
		case 7:
			return ((AbstractHeatStatus) this.rows.get(row)).getTargetBox().getTargetName();
		}
		// Column indexes outside 0 to 7 yield null.
		return null;
	}
}	// End HeatStatusTableModel
