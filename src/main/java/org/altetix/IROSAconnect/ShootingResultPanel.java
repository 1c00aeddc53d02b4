/*
 * Builds the panel for one heat: a sortable, single-selection results table on top, with a detail
 * panel and a target chart below it for one result. The constructor stores the heat status and a
 * shared mouse listener, and then initComponents builds everything from them. It tries to create a
 * TargetPanel for the heat's target class, then preselects model row 0 so the detail panel and the
 * chart show that result. The same listener is attached to the results table and to the detail
 * panel's table. getSelectedResult maps the view selection back through the row sorter to the
 * model result.
 */
package org.altetix.IROSAconnect;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.altetix.irosaConnect.common.receiver.target.Target;

/**
 * Shows the results of a heat.
 *
 */
public final class ShootingResultPanel extends JPanel
{

    private JTable table;
    private AbstractHeatStatus heatStatus;
    /**
     * Shared with the detail panel's table, so one controller receives mouse events from both
     * tables.
     */
    private GameDetailsController mouseListener;
    /**
     * Panel showing the selected result.
     */
    public ResultPanel detailPanel;
    /**
     * Starts as a plain grey panel and is replaced by a TargetPanel only if the heat's target
     * class can be instantiated.
     */
    public JPanel chartPanel;

    /**
     * Creates new result panel.
     * 
     * @param h Heat status to show.
     * @param list Mouse listener of the tables.
     */
    public ShootingResultPanel(AbstractHeatStatus h, GameDetailsController list)
    {
	this.heatStatus = h;
	this.mouseListener = list;

	// Both fields must be assigned before this call, because initComponents reads heatStatus and
	// attaches mouseListener.
	initComponents();
    }

    private void initComponents()
    {
	setBackground(new java.awt.Color(255, 255, 255));

	table = new JTable();
	table.setModel(new ResultsTableModel(
	        heatStatus.getShootingResults()));
	// With the auto row sorter, view row indices can differ from model indices, so later code
	// converts between them.
	table.setAutoCreateRowSorter(true);
	table.setRowSelectionAllowed(true);
	table.setColumnSelectionAllowed(false);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.getTableHeader().setReorderingAllowed(false);
	table.addMouseListener(this.mouseListener);

	// Column 3 gets the default one-decimal format, column 4 two decimals, and column 5 one
	// decimal; only Double values are formatted this way.
	table.getColumnModel().
	        getColumn(3).
	        setCellRenderer(new FormattedCellRenderer());
	table.getColumnModel().
	        getColumn(4).
	        setCellRenderer(new FormattedCellRenderer("0.00"));
	table.getColumnModel().
	        getColumn(5).
	        setCellRenderer(new FormattedCellRenderer());

	// A value of -1 leaves the column free to stretch. Any other value fixes the width by setting
	// min, preferred and max to it. For example, column 0 is held at 40 pixels while columns 1 and
	// 2 share the rest. The loop reads columns 0 to 6, so the model must supply at least seven
	// columns or getColumn fails.
	int[] preferedWidth = new int[]
		{ 40, -1, -1, 70, 70, 70, 100 };

	for (int i = 0; i < 7; i++)
	{
	    if (preferedWidth[i] != -1)
	    {
		table.getColumnModel().getColumn(i)
		        .setMinWidth(preferedWidth[i]);
		table.getColumnModel().getColumn(i)
		        .setPreferredWidth(preferedWidth[i]);
		table.getColumnModel().getColumn(i)
		        .setMaxWidth(preferedWidth[i]);
	    }
	}

	javax.swing.JScrollPane resultScrollPane = new javax.swing.JScrollPane();
	resultScrollPane.setViewportView(table);

	// This grey placeholder stays in place if the target class cannot be loaded.
	chartPanel = new JPanel();
	chartPanel.setBackground(new java.awt.Color(204, 204, 204));

	try
	{
	    // The class named by the target box is loaded by name and created through its no-argument
	    // constructor. A missing class, a missing or inaccessible constructor, or a failed cast to
	    // Target all end in the catch block below.
	    Class<?> targetClass = Class.forName(heatStatus.getTargetBox()
		    .getTargetClass());

	    Target bt = (Target) targetClass.newInstance();

	    chartPanel = new TargetPanel(bt);
	}
	catch (Exception e)
	{
	    // The failure is logged and reported in a dialog, but construction goes on with the
	    // placeholder, so the table and details still appear.
	    String msg = "Das Schussbild kann nicht dargestellt werden.";

	    Logger.getRootLogger().error(msg, e);

	    JOptionPane.showMessageDialog(this, msg, "Fehler",
		    JOptionPane.ERROR_MESSAGE);
	}

	// An empty result list has no row 0 to select, so the detail panel is built without a result
	// instead.
	if (heatStatus.getShootingResults().size() > 0)
	{
	    // Selection is set in view coordinates, so model row 0 is converted through the sorter
	    // first.
	    int rowView = table.getRowSorter().convertRowIndexToView(0);

	    table.setRowSelectionInterval(rowView, rowView);

	    // Reads the same model row 0 that was just selected, keeping the table, the details and
	    // the chart in step.
	    ShootingResult sr = ((ResultsTableModel) table.getModel())
		    .getResult(0);

	    detailPanel = new ResultPanel(sr);
	    // Without a target class the grey panel stays and shows no shots.
	    if (chartPanel instanceof TargetPanel)
	    {
		((TargetPanel) chartPanel).showAllShots = true;
		((TargetPanel) chartPanel).showResult(sr);
	    }
	}
	else
	{
	    detailPanel = new ResultPanel();
	}

	// Both branches above assign detailPanel, so it is never null here.
	detailPanel.resultTable.addMouseListener(mouseListener);
	detailPanel.setBackground(new java.awt.Color(255, 255, 255));

	// The chart panel, whether placeholder or TargetPanel, gets its own layout with minimum 0,
	// preferred 259 by 203 and unbounded growth.
	GroupLayout chartPanelLayout = new GroupLayout(chartPanel);
	chartPanel.setLayout(chartPanelLayout);
	chartPanelLayout
	        .setHorizontalGroup(chartPanelLayout
	                .createParallelGroup(GroupLayout.Alignment.LEADING)
	                .addGap(0, 259, Short.MAX_VALUE));
	chartPanelLayout
	        .setVerticalGroup(chartPanelLayout.createParallelGroup(
	                GroupLayout.Alignment.LEADING).addGap(0, 203,
	                Short.MAX_VALUE));

	GroupLayout thisLayout = new GroupLayout(this);
	this.setLayout(thisLayout);
	// Horizontally: a 10-pixel left gap, then the table across the full width (preferred 636), and
	// under it the detail panel at its preferred width, followed by the chart, which takes the
	// remaining space.
	thisLayout
	        .setHorizontalGroup(thisLayout
	                .createParallelGroup(GroupLayout.Alignment.LEADING)
	                .addGroup(
	                        GroupLayout.Alignment.TRAILING,
	                        thisLayout
	                                .createSequentialGroup()
	                                .addGap(10, 10, 10)
	                                .addGroup(
	                                        thisLayout
	                                                .createParallelGroup(
	                                                        GroupLayout.Alignment.TRAILING)
	                                                .addGroup(
	                                                        GroupLayout.Alignment.LEADING,
	                                                        thisLayout
	                                                                .createSequentialGroup()
	                                                                .addPreferredGap(
	                                                                        LayoutStyle.ComponentPlacement.RELATED)
	                                                                .addComponent(
	                                                                        detailPanel,
	                                                                        GroupLayout.PREFERRED_SIZE,
	                                                                        GroupLayout.DEFAULT_SIZE,
	                                                                        GroupLayout.PREFERRED_SIZE)
	                                                                .addPreferredGap(
	                                                                        LayoutStyle.ComponentPlacement.UNRELATED)
	                                                                .addComponent(
	                                                                        chartPanel,
	                                                                        GroupLayout.DEFAULT_SIZE,
	                                                                        GroupLayout.DEFAULT_SIZE,
	                                                                        Short.MAX_VALUE))
	                                                .addComponent(
	                                                        resultScrollPane,
	                                                        GroupLayout.Alignment.LEADING,
	                                                        GroupLayout.DEFAULT_SIZE,
	                                                        636,
	                                                        Short.MAX_VALUE))
	                                .addContainerGap()));
	// Vertically: the table is fixed at 144 pixels. Below it, the detail panel (preferred 201,
	// growable) sits beside the chart at its preferred height, with a 23-pixel gap at the bottom.
	thisLayout
	        .setVerticalGroup(thisLayout
	                .createParallelGroup(GroupLayout.Alignment.LEADING)
	                .addGroup(
	                        thisLayout
	                                .createSequentialGroup()
	                                .addContainerGap()
	                                .addComponent(resultScrollPane,
	                                        GroupLayout.PREFERRED_SIZE, 144,
	                                        GroupLayout.PREFERRED_SIZE)
	                                .addPreferredGap(
	                                        LayoutStyle.ComponentPlacement.RELATED)
	                                .addGroup(
	                                        thisLayout
	                                                .createParallelGroup(
	                                                        GroupLayout.Alignment.LEADING)
	                                                .addGroup(
	                                                        thisLayout
	                                                                .createSequentialGroup()
	                                                                .addComponent(
	                                                                        detailPanel,
	                                                                        GroupLayout.DEFAULT_SIZE,
	                                                                        201,
	                                                                        Short.MAX_VALUE)
	                                                                .addGap(2,
	                                                                        2,
	                                                                        2))
	                                                .addGroup(
	                                                        thisLayout
	                                                                .createSequentialGroup()
	                                                                .addComponent(
	                                                                        chartPanel,
	                                                                        GroupLayout.PREFERRED_SIZE,
	                                                                        GroupLayout.DEFAULT_SIZE,
	                                                                        GroupLayout.PREFERRED_SIZE)
	                                                                .addPreferredGap(
	                                                                        LayoutStyle.ComponentPlacement.RELATED)))
	                                .addGap(23, 23, 23)));
    }

    /**
     * Returns the selected <code>ShootingResult</code>.
     * 
     * @return <code>ShootingResult</code>, or <code>null</code> if no row is
     *         selected.
     */
    public final ShootingResult getSelectedResult()
    {
	ShootingResult result = null;
	// getSelectedRow gives a view index, or -1 when nothing is selected.
	int tableSelectedRow = table.getSelectedRow();

	if (tableSelectedRow == -1)
	{
	    return null;
	}

	// Sorting reorders only the view, so the index must be mapped back to the model. Example: with
	// three rows sorted in reverse, view row 0 is model row 2, and skipping this step would return
	// the wrong result.
	int solvedRow = table.getRowSorter().convertRowIndexToModel(
	        tableSelectedRow);

	// The cast holds because initComponents always installs a ResultsTableModel.
	result = ((ResultsTableModel) (table.getModel()))
	        .getResult(solvedRow);

	return result;
    }
}
