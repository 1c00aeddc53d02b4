/*
 * Builds a modal, fixed-size dialog that lists stored shooters in a sortable, single-selection
 * table, with a search row above it and a column of command buttons beside it. The dialog handles
 * no events itself: every button sends its action command to the listener passed in. Closing the
 * window goes through a CancelWindowListener given closeManagerDialog, the same command the close
 * button sends. The buttons, search field and table are public, so code holding the dialog can
 * read the search text and selection and change button state.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

public final class ShooterManagerDialog extends JDialog {

    private JButton closeButton;
    private JPanel contentPanel;
    public JButton createButton;
    public JButton detailsButton;
    public JButton editButton;
    public JButton selectButton;
    private JButton findButton;
    public JButton deleteButton;
    private JLabel searchLabel;
    public JTextField searchField;
    private JScrollPane tableScrollPane;
    /**
     * Anzeigetabelle für die gespeicherten Schützen.
     */
    public JTable shooterTable;
    private JLabel headerLabel;
    /**
     * Receives every button's action command. It must be set before initComponents runs, because
     * that method registers it on each button.
     */
    private ActionListener actionListener;

    /**
     * Konstruktor für einen Dialog um die Schützenliste anzuzeigen.
     *
     * @param parent   der Frame, für welchen der dialog modal sein soll.
     * @param listener Ein gegebener {@link ActionListener}
     */
    public ShooterManagerDialog(Frame parent, ActionListener listener) {
        // true makes the dialog modal, so setVisible(true) blocks the caller until the dialog
        // closes.
        super(parent, true);

        this.actionListener = listener;

        // Runs after the listener is stored; if it ran earlier, each addActionListener would
        // receive null and the buttons would notify no one.
        initComponents();

        // Runs after initComponents, whose closing pack() has already set the dialog's size.
        AppUtils.centerOnParent(this);

        addWindowListener(new CancelWindowListener(listener, "closeManagerDialog"));
    }

    private void initComponents() {
        headerLabel = new JLabel();
        contentPanel = new JPanel();
        detailsButton = new JButton();
        findButton = new JButton();
        searchField = new JTextField();
        searchLabel = new JLabel();
        tableScrollPane = new JScrollPane();
        shooterTable = new JTable();
        createButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        closeButton = new JButton();
        selectButton = new JButton();

        // Closing from the title bar disposes the window rather than only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Schützenverwaltung");
        setResizable(false);

        // getResource returns null if the image is missing from the classpath, and ImageIcon then
        // throws a NullPointerException, so the dialog cannot be built without this file.
        headerLabel.setIcon(new ImageIcon(getClass().getResource("/img/shooterManagerHead.gif")));

        contentPanel.setBackground(new Color(255, 255, 255));

        detailsButton.setText("Details");
        // The listener must match this exact spelling. The button is also hidden and disabled, so
        // it cannot fire as things stand.
        detailsButton.setActionCommand("showShooterDeatils");
        detailsButton.addActionListener(actionListener);
        detailsButton.setVisible(false);
        detailsButton.setToolTipText("In dieser Version noch nicht verfügbar.");
        detailsButton.setEnabled(false);

        findButton.setText("Finden");
        findButton.setActionCommand("findShooter");
        findButton.addActionListener(actionListener);

        searchLabel.setText("Suchen:");

        searchField.setToolTipText("Es wird zwischen Groß- und Kleinschreibung unterschieden.");

        tableScrollPane.setBackground(new Color(255, 255, 255));

        shooterTable.setModel(new ShooterDetailsTableModel());
        // Sorting by column header is enabled, so row numbers from getSelectedRow refer to the
        // view and differ from model rows after a sort. Callers need convertRowIndexToModel before
        // looking up a shooter.
        TableRowSorter sorter = new TableRowSorter(shooterTable.getModel());
        shooterTable.setRowSorter(sorter);
        // At most one shooter can be selected at a time, and clicks select whole rows, never
        // single cells.
        shooterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        shooterTable.setRowSelectionAllowed(true);
        shooterTable.setColumnSelectionAllowed(false);
        tableScrollPane.setViewportView(shooterTable);

        createButton.setText("Erstellen");
        createButton.setActionCommand("createNewShooter");
        createButton.addActionListener(actionListener);

        editButton.setText("Bearbeiten");
        editButton.setActionCommand("editSelectedShooter");
        editButton.addActionListener(actionListener);

        deleteButton.setText("Löschen");
        deleteButton.setActionCommand("deleteSelectedShooter");
        deleteButton.addActionListener(actionListener);
        deleteButton.setToolTipText("In dieser Version noch nicht verfügbar");
        deleteButton.setEnabled(true);

        closeButton.setText("Schließen");
        closeButton.setActionCommand("closeManagerDialog");
        closeButton.addActionListener(actionListener);

        selectButton.setText("Auswählen");
        selectButton.setActionCommand("selectShooter");
        selectButton.addActionListener(actionListener);

        GroupLayout jPanel1Layout = new GroupLayout(contentPanel);
        contentPanel.setLayout(jPanel1Layout);
        // Horizontally, the search row and a 512-pixel table share the left column, followed by a
        // 27-pixel gap. The right column holds five action buttons at least 102 pixels wide that
        // may stretch, while the close button stays exactly 102.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(jPanel1Layout.createSequentialGroup().addComponent(searchLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(searchField).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(findButton)).addComponent(tableScrollPane, GroupLayout.PREFERRED_SIZE, 512, GroupLayout.PREFERRED_SIZE)).addGap(27, 27, 27).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(deleteButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE).addComponent(editButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE).addComponent(createButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE).addComponent(detailsButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE).addComponent(selectButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)).addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        // Vertically, the search row is baseline-aligned, and after 18 pixels the buttons stack
        // beside the table with 33 pixels below Details. A growable gap, preferring 91 pixels,
        // pushes the select and close buttons toward the bottom, and the table prefers a height of
        // 280.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(searchLabel).addComponent(findButton).addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(detailsButton).addGap(33, 33, 33).addComponent(createButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 91, Short.MAX_VALUE).addComponent(selectButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(closeButton)).addComponent(tableScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)).addContainerGap()));

        GroupLayout jPanel2Layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(jPanel2Layout);
        // The content pane stacks the header image above the white content panel, both aligned
        // left.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(headerLabel).addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addComponent(headerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // Sizes the dialog to the preferred sizes set above; since resizing is off, that size
        // stays fixed.
        pack();
    }

}
