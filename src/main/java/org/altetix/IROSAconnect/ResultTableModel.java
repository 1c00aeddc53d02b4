/*
 * Table model for one shooting result, with one row per shot serial. Columns 1 to 10 hold single
 * shot values as text, and Summe holds their total. The public result field is assigned from
 * outside and may be null, which shows an empty table. Nothing here fires a change event, so
 * whoever replaces the result must notify the table.
 */
package org.altetix.IROSAconnect;

import java.text.DecimalFormat;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

public final class ResultTableModel extends AbstractTableModel
{
    private String[] columnNames =
    {
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "Summe"
    };
    public ShootingResult result;
    private DecimalFormat ringFormat = new DecimalFormat("#0.0");
    private DecimalFormat totalFormat = new DecimalFormat("###0.00");

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public int getRowCount()
    {
        if (result != null)
        {
            return result.getShotSerials().size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // A null result, or a row past the current serial count, gives an empty string instead of
        // an exception.
        if (result != null && rowIndex < result.getShotSerials().size())
        {
            AbstractShotSerial serial = result.getShotSerials().get(rowIndex);

            // Column 10 sums every shot in the serial, including any beyond the tenth that have no
            // cell of their own. For example, shots of 9.5, 10.0 and 8.1 total 27.6, shown as
            // 27.60.
            if (columnIndex == 10)
            {
                double total = 0;

                Iterator it = serial.getShots().iterator();

                while (it.hasNext())
                {
                    // FINALE uses getRingFinal and any other type uses getRingRound, the
                    // same choice as for single cells.
                    if (serial.getCountType() == AbstractShotSerial.FINALE)
                    {
                        total += ((Shot) it.next()).getRingFinal();
                    }
                    else
                    {
                        total += ((Shot) it.next()).getRingRound();
                    }
                }

                return totalFormat.format(total);
            }
            else if (serial.getShots().size() > columnIndex)
            {
                if (serial.getCountType() == AbstractShotSerial.FINALE)
                {
                    return ringFormat.format(serial.getShots().get(columnIndex).getRingFinal());
                }
                else
                {
                    return ringFormat.format(serial.getShots().get(columnIndex).getRingRound());
                }
            }
        }

        return "";
    }
}
