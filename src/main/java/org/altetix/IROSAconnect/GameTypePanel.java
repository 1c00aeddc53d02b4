/*
 * Shows a white panel where the user picks one of three competition types with radio buttons, each
 * with a read-only German description beneath it. All three buttons share one ButtonGroup, so only
 * one can be selected, and each carries an action command string. Round and single games are shown
 * but disabled, and training is preselected. After the user is done, getSelectedGameType returns
 * the chosen button's action command from the group. The constructor builds everything in one
 * pass: components first, then texts and states, then a GroupLayout that places them.
 */
package org.altetix.IROSAconnect;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public final class GameTypePanel extends JPanel {
	/**
	 * Holds all three radio buttons; getSelectedGameType asks this group, not the buttons, which
	 * one is chosen.
	 */
	private ButtonGroup		gameTypeGroup;
	private JLabel			headerLabel;
	private JTextArea		roundGameDescription;
	private JRadioButton	roundGameButton;
	private JRadioButton	singleGameButton;
	private JRadioButton	trainingButton;
	private JTextArea		singleGameDescription;
	private JTextArea		trainingDescription;

	public GameTypePanel() {

		// Nothing else sets up the panel, so every field is non-null once construction returns.
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() { // GEN-BEGIN:initComponents

		// Each component is created before it is configured and before the layout refers to it.
		gameTypeGroup = new ButtonGroup();
		headerLabel = new JLabel();
		roundGameButton = new JRadioButton();
		roundGameDescription = new JTextArea();
		singleGameButton = new JRadioButton();
		singleGameDescription = new JTextArea();
		trainingButton = new JRadioButton();
		trainingDescription = new JTextArea();

		// The radio buttons below are also set to white so they match this background.
		setBackground(new java.awt.Color(255, 255, 255));

		headerLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		headerLabel.setText("Bitte wählen Sie den Wettkampftyp aus:"); //NOI18N

		roundGameButton.setBackground(new java.awt.Color(255, 255, 255));
		// Joining the group makes a selection here deselect the other two buttons.
		gameTypeGroup.add(roundGameButton);
		roundGameButton.setText("Rundenwettkampf"); //NOI18N
		// This string is the value getSelectedGameType returns when this button is chosen, so code
		// comparing against it must use the same spelling.
		roundGameButton.setActionCommand("roundGame");

		// Columns and rows set only the preferred size; the layout below fixes this area at 319
		// pixels wide.
		roundGameDescription.setColumns(20);
		// The descriptions are labels in effect: not editable, so the user cannot change the text.
		roundGameDescription.setEditable(false);
		roundGameDescription.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); //NOI18N
		roundGameDescription.setRows(5);
		roundGameDescription
			.setText("Ein Rundenwettkampf besteht aus mehreren Durchgängen. Jeder\nDurchgang wird als separater Wettbewerb angelegt und in einem\nRundewettkampf zusammengefasst.\nIn der Ergebnisübersicht werden dann auch Punkte über den\ngesamten Rundenwettkampf summiert."); //NOI18N

		singleGameButton.setBackground(new java.awt.Color(255, 255, 255));
		gameTypeGroup.add(singleGameButton);
		singleGameButton.setText("Tageswettbewerb"); //NOI18N
		// Returned by getSelectedGameType for this button; compare with roundGame and
		// trainingGame.
		singleGameButton.setActionCommand("singleGame");

		singleGameDescription.setColumns(20);
		singleGameDescription.setEditable(false);
		singleGameDescription.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); //NOI18N
		singleGameDescription.setRows(5);
		singleGameDescription
			.setText("Es gibt nur einen Durchgang für jeden Schützen zzgl. eines eventuellen\nFinalschießens. "); //NOI18N

		trainingButton.setBackground(new java.awt.Color(255, 255, 255));
		gameTypeGroup.add(trainingButton);
		// Preselecting training gives the group a selection from the start, and a ButtonGroup lets
		// the user move that selection but not clear it, so getSelection at the end of this class
		// has a model to return.
		trainingButton.setSelected(true);
		trainingButton.setText("Training"); //NOI18N
		// trainingGame is therefore the result getSelectedGameType gives if nothing else is
		// changed.
		trainingButton.setActionCommand("trainingGame");

		trainingDescription.setColumns(20);
		trainingDescription.setEditable(false);
		trainingDescription.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); //NOI18N
		trainingDescription.setRows(5);
		trainingDescription
			.setText("Wie Tageswettbewerb, nur das die einzelnen Schützen öfter schießen\nkönnen."); //NOI18N

		// deactivate round and single games, only training can be chosen
		roundGameButton.setEnabled(false);
		// Disabling the description as well greys its text, so the whole option looks unavailable,
		// not just the button.
		roundGameDescription.setEnabled(false);
		singleGameButton.setEnabled(false);
		singleGameDescription.setEnabled(false);

		// The same panel is passed to GroupLayout and then made its layout manager; each component
		// must then appear in both the horizontal and the vertical group.
		final GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally there are three stacked blocks: header and round button at the left margin;
		// training button with its description indented by a fixed 21-pixel gap; round description
		// at a fixed 319 pixels plus single button with its 21-pixel-indented description. The
		// right-hand container gaps (141, 34, 27) are minimums that grow up to Short.MAX_VALUE, so
		// extra width goes to the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addComponent(roundGameButton)
												.addComponent(headerLabel))
								.addContainerGap(141, Short.MAX_VALUE))
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(21, 21,
																		21)
																.addComponent(
																		trainingDescription,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
												.addComponent(trainingButton))
								.addContainerGap(34, Short.MAX_VALUE))
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.TRAILING)
												.addGroup(
														layout.createSequentialGroup()
																.addContainerGap()
																.addComponent(
																		roundGameDescription,
																		GroupLayout.PREFERRED_SIZE,
																		319,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														GroupLayout.Alignment.LEADING,
														layout.createSequentialGroup()
																.addContainerGap()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addGroup(
																						layout.createSequentialGroup()
																								.addGap(21,
																										21,
																										21)
																								.addComponent(
																										singleGameDescription,
																										GroupLayout.PREFERRED_SIZE,
																										GroupLayout.DEFAULT_SIZE,
																										GroupLayout.PREFERRED_SIZE))
																				.addComponent(
																						singleGameButton))))
								.addContainerGap(27, Short.MAX_VALUE)));
		// Vertically the order is header, round button, round description, single button, single
		// description (fixed 29 pixels high), training button, training description (fixed 32
		// pixels high). Only the gap after the round description stretches (16 pixels up to
		// Short.MAX_VALUE), so extra height opens there; the 18-pixel gap before the training
		// button is fixed.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(headerLabel)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(roundGameButton)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(roundGameDescription,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										16, Short.MAX_VALUE)
								.addComponent(singleGameButton)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(singleGameDescription,
										GroupLayout.PREFERRED_SIZE, 29,
										GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(trainingButton)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(trainingDescription,
										GroupLayout.PREFERRED_SIZE, 32,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
	}

	// GEN-END:initComponents

	/**
	 * Gets the action command of the selected game type button.
	 * 
	 * @return The action command of the selected game type button.
	 */
	public final String getSelectedGameType() {

		// Returns roundGame, singleGame or trainingGame; with training preselected in
		// initComponents the group holds a selection unless code clears it.
		return gameTypeGroup.getSelection().getActionCommand();
	}
}
