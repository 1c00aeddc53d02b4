/*
 * Modal dialog that collects a team name, a member count and an age group, and on save builds a
 * Team from them into the public team field, while cancel sets that field to null. Both buttons go
 * through actionPerformed, which hides the dialog without disposing it. The caller that showed it
 * resumes once setVisible returns and can then read team and the public controls. The age group
 * choices are loaded once, when the dialog is built. Closing with the window's close box disposes
 * the dialog and leaves team as it was, which is null unless an earlier save set it.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.altetix.irosaConnect.common.model.AgeGroup;
import org.altetix.irosaConnect.common.model.Team;

// provides a GUI for creating a new team
public final class NewTeamDialog extends JDialog implements ActionListener
{
	/**
	 * Public so a caller can preselect or read the age group directly; its items must be AgeGroup
	 * objects for the cast in actionPerformed.
	 */
	public JComboBox ageGroupBox;
	private JLabel ageGroupLabel;
	private JButton cancelButton;
	private JPanel formPanel;
	private JLabel infoLabel;
	private JLabel iconLabel;
	private JLabel memberCountLabel;
	/**
	 * Public like ageGroupBox; the default JSpinner model starts at 0 with no bounds and holds
	 * Integer values.
	 */
	public JSpinner memberCountSpinner;
	private JLabel nameLabel;
	private JTextField nameField;
	private JButton saveButton;
	/**
	 * Result of the last button press: a new Team after save, null after cancel; nothing else
	 * assigns it, so it stays null until one of them runs.
	 */
	public Team team;
	 
	
	public NewTeamDialog(Frame parent) 
	{
		// Modal, so setVisible(true) blocks the caller until actionPerformed hides the dialog.
		super(parent, true);
		
		cancelButton = new JButton();
		saveButton = new JButton();
		formPanel = new JPanel();
		infoLabel = new JLabel();
		nameLabel = new JLabel();
		nameField = new JTextField();
		memberCountLabel = new JLabel();
		memberCountSpinner = new JSpinner();
		ageGroupLabel = new JLabel();
		ageGroupBox = new JComboBox();
		iconLabel = new JLabel();

		// Disposing on close skips actionPerformed entirely, so team keeps whatever value it
		// already held.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Neues Mannschaft erstellen");
		setResizable(false);

		cancelButton.setText("Abbrechen");
		// Both action commands are matched case-insensitively in actionPerformed, so the strings
		// here and there must agree.
		cancelButton.setActionCommand("cancelNewTeam");
		cancelButton.addActionListener(this);

		saveButton.setText("Speichern");
		saveButton.setPreferredSize(new Dimension(85, 23));
		saveButton.setActionCommand("storeNewTeam");
		saveButton.addActionListener(this);

		formPanel.setBackground(new Color(255, 255, 255));

		infoLabel.setText("<html>Geben Sie einen Namen und die Größe für die Mannschaft ein.<br> Nach dem Speichern können Sie der Mannschaft Schützen<br>hinzufügen.");

		nameLabel.setText("Name:");

		memberCountLabel.setText("Mitglieder:");

		ageGroupLabel.setText("Altersklasse:");

		// Filled once here; later changes to the age group list do not reach an open dialog.
		ageGroupBox.setModel(new DefaultComboBoxModel(AppUtils.getAgeGroups()));

		GroupLayout formPanelLayout = new GroupLayout(formPanel);
		formPanel.setLayout(formPanelLayout);
		// Labels share one left column and their inputs a second column at fixed widths of 197,
		// 114 and 61 pixels, with the info text spanning both.
		formPanelLayout.setHorizontalGroup(
				formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(formPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(formPanelLayout.createSequentialGroup()
										.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(memberCountLabel)
												.addComponent(nameLabel)
												.addComponent(ageGroupLabel))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(nameField, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE)
														.addComponent(ageGroupBox, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
														.addComponent(memberCountSpinner, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)))
														.addComponent(infoLabel))
														.addContainerGap(69, Short.MAX_VALUE))
		);
		// Rows run top to bottom: info text at 44 pixels high, then name, member count and age
		// group, each label aligned on its input's baseline.
		formPanelLayout.setVerticalGroup(
				formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(formPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(infoLabel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
						.addGap(11, 11, 11)
						.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(nameLabel)
								.addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(memberCountLabel)
										.addComponent(memberCountSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(ageGroupBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(ageGroupLabel))
												.addContainerGap(18, Short.MAX_VALUE))
		);

		// getResource gives null when the image is not on the classpath, and ImageIcon then
		// throws, so the dialog cannot be built without /img/newTeam.gif.
		iconLabel.setIcon(new ImageIcon(getClass().getResource("/img/newTeam.gif")));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Buttons sit right-aligned under the form, 18 pixels apart, while the icon and the form
		// stretch across the full width.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap(178, Short.MAX_VALUE)
						.addComponent(cancelButton)
						.addGap(18, 18, 18)
						.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
						.addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 376, Short.MAX_VALUE)
						.addComponent(formPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Icon strip on top at 78 pixels high, then the form, then the button row.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(formPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(cancelButton))
								.addContainerGap())
		);

		// Sizes the dialog to the layout's preferred sizes; since resizing is off, this is its
		// final size.
		this.pack();
	}

	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Reads the inputs only on save, so nothing typed is kept after cancel.
		if (e.getActionCommand().equalsIgnoreCase("storeNewTeam")) 
		{
			// store new team
			String name = nameField.getText();
			// The cast holds for the default spinner model; zero or negative counts reach the Team
			// constructor as entered.
			int memberCount = (Integer) memberCountSpinner.getValue();
			AgeGroup ageGroup = (AgeGroup) ageGroupBox.getSelectedItem();
			team = new Team(name, memberCount, ageGroup);
		}
		else
			if (e.getActionCommand().equalsIgnoreCase("cancelNewTeam")) 
				team = null;
		
		// Runs for either command, which releases the blocked caller; the dialog stays alive and
		// can be shown again.
		this.setVisible(false);
	}

}
