package org.altetix.IROSAconnect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Enumeration;

import javax.swing.JTable;

/**
 * This is a table printer. It takes a table and prints out the data of its
 * model.
 * 
 */
public final class TablePrinter
{

    public SerialPortManager portManager;

    /**
     * Creates a new table printer.
     * 
     * @param portManager Manager of the serial ports.
     */
    public TablePrinter(SerialPortManager portManager)
    {
	this.portManager = portManager;
    }

    /**
     * Disconnects all connections of the port manager.
     */
    public void disconnectAll()
    {
	for (Enumeration<SerialPortConnection> portKeys =
	        portManager.connections.keys();
	        portKeys.hasMoreElements();)
	{
	    portKeys.nextElement().disconnect();
	}
    }

    /**
     * Null constructor.
     */
    public TablePrinter()
    {
    }

    /**
     * This method will print out a table.
     * 
     * @param table Table to print out.
     * @param g <code>Graphics</code> device to print out on.
     * @param size Available size for the table.
     * @param StartLine Start line to print out. Lines before must be printed
     *            out.
     * @param PageNumber Vertical position of the upper border of the table.
     * @param TableAlignments Alignments of every column (0 center, 1 left,
     *            2 right).
     * @return The first line to print out on the next page, or -1 if all lines
     *         are printed.
     */
    public static int printTable(JTable table, Graphics g,
            Dimension size, int StartLine, int PageNumber,
            int[] TableAlignments)
    {
	int[] TableColumns;
	Font CellFont;
	Font HeadFont;
	float TableWidth;
	int CellHeight;
	int HeadHeight;
	int TableHeight;
	int NumberOfColumns;
	int NumberOfRows;
	int PosXtext;
	int PosXline;
	int PosYtext;
	int PosYline;
	int RowTo;
	int FontSize;
	int i;
	int j;

	// Getting the content informations of the table.
	NumberOfColumns = table.getColumnCount();
	NumberOfRows = table.getRowCount();

	FontSize = 10;

	// Each pass shrinks the font by one point until the summed column widths fit size.width. A
	// column's width is its widest header (bold, one point larger) or cell text plus 10 px; a 40
	// px header and a 55 px longest cell give 65.
	do
	{
	    // Initiation of some counters.
	    TableWidth = 0;
	    // Widths are recomputed from zero on every pass because the font size changes.
	    TableColumns = new int[NumberOfColumns];

	    HeadFont = new Font("Tahoma", Font.BOLD, FontSize + 1);
	    FontMetrics HeadFontMetrics = g.getFontMetrics(HeadFont);

	    // Getting the length of all strings in header.
	    for (i = 0; i < NumberOfColumns; i++)
	    {
		String ColumnName = "";

		if (table.getModel().getColumnName(i) != null)
		{
		    ColumnName = table.getModel().getColumnName(i)
			    .toString();
		}

		int TextLength = HeadFontMetrics.stringWidth(ColumnName);

		if ((TextLength + 10) > TableColumns[i])
		{
		    TableColumns[i] = TextLength + 10;
		}
	    }

	    CellFont = new Font("Tahoma", Font.PLAIN, FontSize);
	    FontMetrics CellFontMetrics = g.getFontMetrics(CellFont);

	    // Getting the maximum length of all strings in every column.
	    for (i = 0; i < NumberOfColumns; i++)
	    {
		for (j = 0; j < NumberOfRows; j++)
		{
		    String CellText = "";

		    if (table.getModel().getValueAt(j, i) != null)
		    {
			CellText = table.getModel().getValueAt(j, i)
			        .toString();
		    }

		    int TextLength = CellFontMetrics.stringWidth(CellText);

		    if ((TextLength + 10) > TableColumns[i])
		    {
			TableColumns[i] = TextLength + 10;
		    }
		}

		TableWidth += TableColumns[i];
	    }

	    if (TableWidth > size.width)
	    {
		FontSize--;
	    }

	}
	while (TableWidth > size.width);

	// Row heights are the font height plus 10 px of padding.
	HeadHeight = g.getFontMetrics(HeadFont).getHeight() + 10;
	CellHeight = g.getFontMetrics(CellFont).getHeight() + 10;

	// Get the endline.
	if (Math.floor((int) (size.getHeight() - HeadHeight) / CellHeight) > (NumberOfRows - StartLine))
	{
	    RowTo = NumberOfRows;
	}
	else
	{
	    RowTo = StartLine
	            + (int) Math.floor((int) (size.getHeight() - HeadHeight)
	                    / CellHeight);
	}

	// The 0.25 matches the stroke width of the border lines.
	TableHeight = Math.round(HeadHeight
	        + 0.25F
	        + (CellHeight * (RowTo - StartLine)));

	PosYline = PosYtext = PageNumber;

	((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	        RenderingHints.VALUE_ANTIALIAS_ON);

	((Graphics2D) g)
	        .setStroke(new BasicStroke(0.25F));

	g.setColor(Color.BLACK);

	// Left border
	g.drawLine(80, PageNumber, 80, PageNumber + TableHeight);

	// Upper border
	g.drawLine(80, PageNumber, (int) (TableWidth + 80), PageNumber);

	// Printing the content.
	for (j = -1; j < RowTo; j++)
	{
	    PosXtext = PosXline = 80;

	    FontMetrics CurrentFontMetrics;

	    if (j == -1)
	    {
		CurrentFontMetrics = g.getFontMetrics(HeadFont);
	    }
	    else
	    {
		CurrentFontMetrics = g.getFontMetrics(CellFont);
	    }

	    // The text baseline sits 5 px plus one font height below the current row top.
	    PosYtext += 5 + CurrentFontMetrics.getHeight();

	    for (i = 0; i < NumberOfColumns; i++)
	    {
		int TextPosition = 0;
		if (j == -1)
		{
		    String CellText = "";

		    if (table.getModel().getColumnName(i) != null)
		    {
			CellText = table.getModel().getColumnName(i)
			        .toString();
		    }

		    // Headers are always centred, whatever TableAlignments says.
		    TextPosition = ((TableColumns[i]
		            - CurrentFontMetrics.stringWidth(CellText)) / 2)
		            + PosXtext;

		    g.setFont(HeadFont);
		    g.drawString(CellText, TextPosition, PosYtext);

		    PosXtext += TableColumns[i];

		    PosXline += TableColumns[i];
		    // Column separators are drawn once, in the header pass, over the full table height.
		    g.drawLine(PosXline, PageNumber, PosXline, PageNumber
		            + TableHeight);
		}
		else
		{
		    String CellText = "";

		    if (table.getModel().getValueAt(j, i) != null)
		    {
			CellText = table.getModel().getValueAt(j, i)
			        .toString();
		    }

		    int TextLength = CurrentFontMetrics.stringWidth(CellText);

		    if ((TableAlignments == null)
		            || (TableAlignments.length <= i)
		            || (TableAlignments[i] == 1))
		    {
			// Align to left
			TextPosition = PosXtext + 5;
		    }
		    else if (TableAlignments[i] == 0)
		    {
			// Center
			TextPosition = PosXtext
			        + ((TableColumns[i] - TextLength) / 2);
		    }
		    else if (TableAlignments[i] == 2)
		    {
			// Align to Right
			TextPosition = PosXtext
			        + (TableColumns[i] - TextLength) - 5;
		    }

		    g.setFont(CellFont);
		    g.drawString(CellText, TextPosition, PosYtext);

		    PosXtext += TableColumns[i];
		}
	    }

	    if (j == -1)
	    {
		PosYtext = PosYline = (int) (PageNumber
		        + (HeadHeight + 0.25F));

		((Graphics2D) g).setStroke(new BasicStroke((float) 1));

		// The line under the header is 1 px thick and inset by one pixel so it stays between the
		// border lines.
		g.drawLine(81, PosYline, (int) (TableWidth + 79.9), PosYline);

		((Graphics2D) g)
		        .setStroke(new BasicStroke(0.25F));
		j = StartLine - 1;
	    }
	    else
	    {
		PosYtext = PosYline = PosYline + CellHeight;

		g.drawLine(80, PosYline, (int) (TableWidth + 80), PosYline);
	    }
	}

	// -1 means the last row is printed; otherwise RowTo is the StartLine for the next page.
	if (RowTo == NumberOfRows)
	{
	    return -1;
	}

	return RowTo;
    }
}
