package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer specified for numbers (doubles), integers and calendar. Works
 * with data, which the model returns directly. So it must not be converted to <code>String</code>
 * first.
 *
 */
public final class FormattedCellRenderer extends JLabel implements TableCellRenderer
{
    private DecimalFormat decimalFormat;

    /**
     * Creates new decimal cell renderer with specified format.
     *
     * @param Format Pattern of the decimal format.
     */
    public FormattedCellRenderer(String Format)
    {
	decimalFormat = new DecimalFormat(Format);

	// The label must be opaque for the background colours to be painted.
	setOpaque(true);
	setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Creates new decimal cell renderer with format 0.0
     */
    public FormattedCellRenderer()
    {
	this("0.0");
    }

    /**
     * Returns this label showing the formatted value.
     *
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     * @param table Table to render in.
     * @param value Value to render in.
     * @param isSelected This value is true, if the cell is selected.
     * @param hasFocus This value is true, if the cell has the current focus.
     * @param row Number of the row, where the cell is in.
     * @param column Number of the column, where the cell is in.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
	String resultString = null;

	// One label is reused for every cell, so font, colours and text are reset on each call.
	setFont(table.getFont());

	if (isSelected)
	{
	    setBackground(new Color(SystemColor.textHighlight.getRGB()));
	    setForeground(new Color(SystemColor.textHighlightText.getRGB()));
	}
	else
	{
	    setBackground(new Color(SystemColor.text.getRGB()));
	    setForeground(new Color(SystemColor.textText.getRGB()));
	}

	// Converts the values to a string.
	if (value instanceof Double)
	{
	    // Doubles use the pattern, so "0.00" turns 3.14159 into 3.14.
	    resultString = decimalFormat.format(value);
	}
	else if (value instanceof Integer)
	{
	    resultString = String.valueOf(value);
	}
	else if (value instanceof GregorianCalendar)
	{
	    if (value != null)
	    {
		// Dates are shown as day.month.four-digit year.
		SimpleDateFormat sdfPom = new SimpleDateFormat("dd.MM.yyyy");
		resultString = sdfPom.format(((GregorianCalendar) value).getTime());
	    }
	    else
	    {
		resultString = "";
	    }
	}

	// Other types fall back to toString, and null shows as empty text.
	if (value != null && resultString == null)
	{
	    resultString = value.toString();
	}
	else if (value == null)
	{
	    resultString = "";
	}

	// The trailing space keeps right-aligned text off the cell's right edge.
	setText(resultString + " ");
	return this;
    }
}
