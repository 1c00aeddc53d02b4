package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

import org.altetix.irosaConnect.common.model.Club;

/**
 * Modal dialog listing clubs. Its buttons only send commands to the given listener, which carries
 * them out.
 */
public final class ClubListDialog extends JDialog {
	// Listener to have back the listener processing the events
	private ActionListener listener;

	// The buttons needed
	private JButton closeButton;

	private JButton changeButton;

	private JButton deleteButton;

	// The icon
	private JLabel iconLabel;

	// The list panel
	private JPanel listPanel;

	// The ScrollPane to display the list
	private JScrollPane scrollPane;

	// The list of all clubs
	public JList clubList;

	// The model
	private ListDataModel model;
	
	// The actual list
	private List clubs;
	
	/**
	 * Creates a new dialog to edit clubs
	 * 
	 * @param listener
	 *            The ActionPerformer
	 * @param models
	 *            the clubs to be listed
	 * @param frame
	 *            The Parent Frame
	 */
	public ClubListDialog(Frame frame, ActionListener listener, List models) {
		// The dialog is modal, so setVisible(true) blocks the caller until it is closed.
		super(frame, true);
		// Generate the back reference
		this.clubs = models;
		this.listener = listener;
		initComponents();
		// Centering comes after initComponents because its pack call sets the size.
		AppUtils.centerOnParent(this);
		// Add a listener to deal if closed via X-Button
		this.addWindowListener(new CancelWindowListener(listener,
				"closeChangeClubDialog"));
	}

	/**
	 * Initialize the panel holding the club list and the buttons below it.
	 */
	private void initComponents() {
		// Initialize the components and the panels
		listPanel = new JPanel();
		scrollPane = new JScrollPane();
		clubList = new JList();
		closeButton = new JButton();
		changeButton = new JButton();
		deleteButton = new JButton();
		iconLabel = new JLabel();
		// Setup the dialog
		setTitle("Vereine ändern");
		// The window is disposed on close. A new dialog has to be built to show it again.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// JPanel listPanel
		listPanel.setBackground(new Color(255, 255, 255));
		// Icon and JList
		iconLabel.setIcon(new ImageIcon(this.getClass().getResource(
				"/img/changeClub.gif")));
		// The model wraps the list given to the constructor.
		model = new ListDataModel(clubs);
		clubList.setModel(model);
		// Single selection keeps getSelectedClub to at most one club.
		clubList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(clubList);
		// Initialize the layout of the list
		GroupLayout listPanelLayout = new GroupLayout(listPanel);
		listPanel.setLayout(listPanelLayout);
		listPanelLayout.setHorizontalGroup(
				listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(listPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
					.addContainerGap())
			);
		listPanelLayout.setVerticalGroup(
				listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(listPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
					.addContainerGap())
			);
		// JButton closeButton
		closeButton.setText("Schließen");
		// These command strings must match the ones the listener checks.
		closeButton.setActionCommand("closeChangeClubDialog");
		closeButton.setPreferredSize(new Dimension(78, 23));
		closeButton.addActionListener(listener);
		// JButton changeButton
		changeButton.setText("Ändern");
		changeButton.setActionCommand("changeSelectedClub");
		changeButton.setPreferredSize(new Dimension(78, 23));
		changeButton.addActionListener(listener);
		// JButton deleteButton
		deleteButton.setText("Löschen");
		deleteButton.setActionCommand("deleteSelectedClub");
		deleteButton.setPreferredSize(new Dimension(78, 23));
		deleteButton.addActionListener(listener);
		GroupLayout dialogLayout = new GroupLayout(getContentPane());
		getContentPane().setLayout(dialogLayout);
		dialogLayout.setHorizontalGroup(
				dialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(listPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(dialogLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
					.addComponent(changeButton, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
				.addComponent(iconLabel, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
			);
		dialogLayout.setVerticalGroup(
				dialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, dialogLayout.createSequentialGroup()
					.addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(listPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(dialogLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(deleteButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(changeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
			);
		// pack must follow the layout setup, since it sizes the dialog from it.
		pack();
	}

	/**
	 * Return the selected Club.
	 * 
	 * @return The selected Club within the list or <code>null</code>.
	 */
	public final Club getSelectedClub() {
		// Returns null when nothing is selected. The cast assumes the list holds only Club
		// objects.
		return (Club) clubList.getSelectedValue();
	}
}
