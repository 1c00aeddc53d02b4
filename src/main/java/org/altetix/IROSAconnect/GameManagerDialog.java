/*
 * Shows a modal, non-resizable window that lists heat status rows in a sortable table and lets the
 * user search, filter, open, delete, create and load games. The dialog handles none of its own
 * controls: every button and both checkboxes only fire an action command into the ActionListener
 * passed in. The search button and both checkboxes all send "reloadData". The listener can refill
 * the table through updateGames and map the chosen rows back to games through getSelectedGames.
 * The table starts with an empty model and gets a row sorter only when updateGames runs.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.TableRowSorter;

import org.altetix.irosaConnect.common.model.game.Game;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;

public final class GameManagerDialog extends JDialog {

    /**
     * Receives every action command of this dialog, including the one sent when the window is
     * closed.
     */
    private ActionListener actionListener;

    private JButton closeButton;
    private JPanel contentPanel;
    private JButton deleteButton;
    private JButton detailsButton;
    private JButton searchButton;
    private JLabel headlineLabel;
    /**
     * Public, unlike the other buttons, so code outside the dialog can reach it directly.
     */
    public JButton loadButton;
    private JButton newButton;
    /**
     * Both checkboxes are public so their state can be read outside the dialog; each starts
     * selected and sends reloadData when toggled.
     */
    public JCheckBox excludeFinishedCheckBox;
    public JCheckBox activeUnitCheckBox;
    private JScrollPane tableScrollPane;
    /**
     * Public; updateGames replaces its model and row sorter on each call, so a reference to an
     * earlier model goes stale.
     */
    public JTable gameTable;
    private JLabel searchLabel;
    public JTextField searchField;

    public GameManagerDialog(Frame parent, ActionListener actionListener) {
        // Modal: showing the dialog blocks the caller until the dialog is hidden.
        super(parent, true);
        this.actionListener = actionListener;

        initComponents();
        // Centering needs the final size, so it must follow initComponents, whose last step is
        // pack.
        AppUtils.centerOnParent(this);

        // Because initComponents sets DO_NOTHING_ON_CLOSE, closing the window does not hide it by
        // itself; this listener is given the same command as the close button.
        addWindowListener(new CancelWindowListener(this.actionListener, "closeGameManager"));
    }

    /**
     * Returns all games that are currently selected. If a single game or a set of
     * games is selected, this will return all games for them. 
     */
    public final Game[] getSelectedGames() {
        // The model is cast to HeatStatusTableModel, the type that both initComponents and
        // updateGames install.
        HeatStatusTableModel tableModel = (HeatStatusTableModel) gameTable.getModel();

        // Selected rows are view indexes. Under the sorter that updateGames installs, they must be
        // converted to model indexes before the model's rows are read. For example, after sorting,
        // view row 0 may be model row 3.
        int[] selectedRows = gameTable.getSelectedRows();
        int[] selectedModelRows = new int[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            selectedModelRows[i] = gameTable.getRowSorter().convertRowIndexToModel(selectedRows[i]);
        }

        // Collects the heat status of each selected row in selection order; a game may appear here
        // more than once.
        Vector<AbstractHeatStatus> selectedGames = new Vector<>(selectedModelRows.length);

        for (int i = 0; i < selectedModelRows.length; i++) {
            selectedGames.add((AbstractHeatStatus) tableModel.rows.get(selectedModelRows[i]));
        }

        // must use a Hashtable here to obtain distinct game list
        Hashtable<Game, String> gamesToReturn = new Hashtable<>();
        // Keys are compared with Game's equals and hashCode, so two selected heats of the same
        // game yield one entry. The empty-string value is never used.
        for (AbstractHeatStatus status : selectedGames) {
            gamesToReturn.put(status.getGame(), "");
        }

        // The array is sized to the distinct games. Its order follows Hashtable key enumeration,
        // not selection or table order. With no row selected, it is empty.
        Game[] gamesArray = new Game[gamesToReturn.size()];

        int index = 0;
        Enumeration<Game> gameEnumeration = gamesToReturn.keys();
        while (gameEnumeration.hasMoreElements()) {
            gamesArray[index] = gameEnumeration.nextElement();
            index++;
        }

        return gamesArray;
    }

    /**
     * Shows the given heats in the table, sortable by every column and with the date as dd.MM.yyyy.
     */
    public final void updateGames(List heatStatus) {
        // Each call builds a fresh model from the given list instead of updating the old one.
        HeatStatusTableModel tableModel = new HeatStatusTableModel(heatStatus);
        // By default JTable rebuilds its columns from a new model. The sorter and the column 0
        // renderer must therefore be set after this call, or they would belong to the old model
        // and columns.
        gameTable.setModel(tableModel);
        TableRowSorter sorter = new TableRowSorter(tableModel);
        // Only column 0 gets its own comparator; the other columns use the sorter's default
        // ordering.
        sorter.setComparator(0, new CalendarComparator());
        gameTable.setRowSorter(sorter);
        gameTable.getColumnModel().getColumn(0).setCellRenderer(new FormattedCellRenderer());
    }
    
    private void initComponents() {
        headlineLabel = new JLabel();
        contentPanel = new JPanel();
        searchLabel = new JLabel();
        searchField = new JTextField();
        searchButton = new JButton();
        activeUnitCheckBox = new JCheckBox();
        excludeFinishedCheckBox = new JCheckBox();
        tableScrollPane = new JScrollPane();
        gameTable = new JTable();
        detailsButton = new JButton();
        deleteButton = new JButton();
        newButton = new JButton();
        loadButton = new JButton();
        closeButton = new JButton();

        // Closing through the window frame does nothing on its own; the window listener added in
        // the constructor reports it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Wettbewerbe verwalten");
        setResizable(false);

        headlineLabel.setIcon(new ImageIcon(getClass().getResource("/img/gameManagerHeadline.gif"))); // NOI18N

        contentPanel.setBackground(new Color(255, 255, 255));

        searchLabel.setText("Suchen:");

        searchButton.setText("Finden");
        searchButton.setToolTipText("Sucht den Suchbegriff im Namen.");
        searchButton.setActionCommand("reloadData");
        searchButton.addActionListener(this.actionListener);

        // Both filter checkboxes start selected.
        activeUnitCheckBox.setSelected(true);
        activeUnitCheckBox.setBackground(new Color(255, 255, 255));
        activeUnitCheckBox.setText("nur Wettbewerbe für die aktive Empfangseinheit");
        activeUnitCheckBox.setActionCommand("reloadData");
        activeUnitCheckBox.addActionListener(this.actionListener);

        excludeFinishedCheckBox.setSelected(true);
        excludeFinishedCheckBox.setBackground(new Color(255, 255, 255));
        excludeFinishedCheckBox.setText("keine beendeten Wettbewerbe");
        excludeFinishedCheckBox.setActionCommand("reloadData");
        excludeFinishedCheckBox.addActionListener(this.actionListener);

        // Empty model until updateGames supplies rows; getSelectedGames relies on the model being
        // a HeatStatusTableModel.
        gameTable.setModel(new HeatStatusTableModel());
        gameTable.setColumnSelectionAllowed(false);
        gameTable.setRowSelectionAllowed(true);
        // Only one row can be selected in the table, though getSelectedGames handles any number of
        // selected rows.
        gameTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableScrollPane.setViewportView(gameTable);

        detailsButton.setText("Details");
        detailsButton.setActionCommand("showGameDetails");
        detailsButton.addActionListener(this.actionListener);

        deleteButton.setText("Löschen");
        deleteButton.setActionCommand("deleteSelectedGames");
        deleteButton.addActionListener(this.actionListener);

        newButton.setText("Neu");
        newButton.setActionCommand("createNewGame");
        newButton.addActionListener(this.actionListener);

        loadButton.setText("Laden");
        loadButton.setActionCommand("loadSavedGame");
        loadButton.addActionListener(this.actionListener);

        closeButton.setText("Schließen");
        closeButton.setActionCommand("closeGameManager");
        closeButton.addActionListener(this.actionListener);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The button column is a non-resizable parallel group whose buttons may stretch to
        // Short.MAX_VALUE, so all five take the width of the widest, at least the 100 given to
        // Details. The table takes the remaining width, starting at 557.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(searchLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(excludeFinishedCheckBox)
                            .addComponent(activeUnitCheckBox)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(searchField, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(searchButton))))
                    .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                        .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 557, Short.MAX_VALUE)
                        .addGap(18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(closeButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(loadButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(deleteButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(detailsButton, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                            .addComponent(newButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // The 35 gap sets Details apart from New and Delete. The flexible gap before Load (105
        // preferred, no maximum) pushes Load and Close to the bottom of the button column.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(searchLabel)
                    .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(searchButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(activeUnitCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(excludeFinishedCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(detailsButton)
                        .addGap(35)
                        .addComponent(newButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 105, Short.MAX_VALUE)
                        .addComponent(loadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton))
                    .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(headlineLabel, GroupLayout.PREFERRED_SIZE, 695, Short.MAX_VALUE)
            .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(headlineLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to its preferred layout; since setResizable(false) was called, the user
        // cannot change that size.
        pack();
    }

}
