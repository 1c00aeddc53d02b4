/*
 * Builds a panel for adding shooters to a participant list: a table of single shooters, a row of
 * three buttons and a participant table, laid out in one column with GroupLayout. The panel holds
 * no logic of its own; each button only carries an action command and forwards clicks to the
 * listener passed in. The two tables are package-visible so other code in the package can reach
 * their rows and selection.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

/**
 * Panel for adding shooters to the shootinglist
 */
public final class ParticipantPanel extends JPanel {
	/**
     * Lable for Title (auxiliary access)
     */
    private JLabel headingLabel;
    /**
     * Sends "addShooterToList" to the shared listener.
     */
    private JButton addButton;
    /**
     * ActionListener from the the root frame
     */
    private ActionListener listener;
    /**
     * Label of the participant-list (auxiliary access)
     */
    private JLabel participantsLabel;
    /**
     * Button for removing shooter from this panel (auxiliary access)
     */
    private JButton removeButton;
    /**
     * Sends "createNewShooter"; sits between the other two buttons and is the one that stretches.
     */
    private JButton createButton;
    /**
     * Scroll for ShooterTable2 (auxiliary access)
     */
    private JScrollPane singleScroll;
    /**
     * Scroll pane for the participant table, kept at 90 px high by the layout.
     */
    private JScrollPane listScroll;
    /**
     * Table of single shooters (auxiliary access)
     */
    JTable  singleTable;
    /**
     * Table of participants (auxiliary access)
     */
    JTable  participantTable;

	/**
	 * 
	 * @param listener the Mainframe action listener
	 */
	public ParticipantPanel(ActionListener listener) {
		super();
		// Must be set before initGUI, since initGUI registers this listener on every button; set
		// later, the buttons would keep no listener.
		this.listener = listener;
		initGUI();
	}
	
	/**
	 * Initialisiert die GUI des JPanels
	 */
	private void initGUI() {
		this.headingLabel = new JLabel();
		this.participantsLabel = new JLabel();
		this.addButton = new JButton();
		this.removeButton = new JButton();
		this.createButton = new JButton();
		this.singleScroll = new JScrollPane();
		this.singleTable = new JTable();
		this.listScroll = new JScrollPane();
		this.participantTable = new JTable();
		
		// Style 1 is bold, so the heading shows in 11 pt bold.
		this.headingLabel.setFont(new Font("Tahoma",1,11));
		this.headingLabel.setText("Einzelteilnehmer ergänzen:");
		
		this.participantsLabel.setText("Teilnehmer:");
		
		this.addButton.setText("Hinzufügen");
		// The listener tells the buttons apart only by these command strings, so they must match
		// what it checks for.
		this.addButton.setActionCommand("addShooterToList");
		this.addButton.addActionListener(this.listener);
		
		this.removeButton.setText("Entfernen");
		this.removeButton.setActionCommand("removeShooterFromList");
		this.removeButton.addActionListener(this.listener);
		
		this.createButton.setText("Neuer Teilnehmer");
		this.createButton.setActionCommand("createNewShooter");
		this.createButton.addActionListener(this.listener);
		
		this.singleScroll.setBackground(new Color(255,255,255));
		this.singleScroll.setViewportView(this.singleTable);
		
		// CheckedShooterTableModel must have at least 4 columns, or getColumn(3) throws. That column is
		// fixed to a narrow 5 px width.
		this.singleTable.setModel(new CheckedShooterTableModel());
		this.singleTable.getColumnModel().getColumn(3).setResizable(false);
		this.singleTable.getColumnModel().getColumn(3).setPreferredWidth(5);
		// Single selection of whole rows only, so at most one shooter is picked at a time.
		this.singleTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		this.singleTable.setRowSelectionAllowed(true);
		this.singleTable.setColumnSelectionAllowed(false);
		
		this.listScroll.setBackground(new Color(255,255,255));
		this.listScroll.setViewportView(this.participantTable);
		
		// The participant table likewise allows only one selected row.
		this.participantTable.setModel(new ShooterDetailsTableModel());
		this.participantTable.setColumnSelectionAllowed(false);
		this.participantTable.setRowSelectionAllowed(true);
		this.participantTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		
		GroupLayout thisLayout = new GroupLayout(this);
		this.setLayout(thisLayout);
		// One left-aligned column between container gaps; both scroll panes prefer 357 px and the
		// middle button 161 px, and all three may grow without limit as the panel widens.
		thisLayout.setHorizontalGroup(
				thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
					addGroup(thisLayout.createSequentialGroup().
						addContainerGap().
						addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
							addComponent(headingLabel).
							addComponent(participantsLabel).
							addComponent(singleScroll, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE).
							addGroup(thisLayout.createSequentialGroup().
								addComponent(addButton).
								addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
								addComponent(createButton, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE).
								addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
								addComponent(removeButton)
							).
							addComponent(listScroll, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
						).
						addContainerGap()
					)
				);

		// Top to bottom: heading, label, shooter table (preferred 93 px, may grow), the three
		// buttons aligned on their text baseline, then the participant table fixed at 90 px and a
		// 13 px bottom gap, so extra height goes to the shooter table only.
		thisLayout.setVerticalGroup(
				thisLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
					addGroup(thisLayout.createSequentialGroup().
						addContainerGap().
						addComponent(headingLabel).
						addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
						addComponent(participantsLabel).
						addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
						addComponent(singleScroll, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE).
						addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
						addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
							addComponent(addButton).
							addComponent(removeButton).
							addComponent(createButton)
						).
						addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
						addComponent(listScroll, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).
						addGap(13)
					)
				);
	}
}
