/*
 * Builds a white settings form for the first round, in two sections: the standard program (maximum
 * total time, maximum trial shots, maximum time for trial shots) and the final (whether
 * standard-program rings are dropped, plus the same three limits). Six spinners hold whole numbers
 * that start at 0, which their tooltips define as no limit. The spinners, the ring button group
 * and the two headings have package access, so other classes in the package can read the entered
 * values straight from these fields. The constructor stores a caller-supplied ActionListener
 * before initComponents creates, configures and lays out every component with GroupLayout.
 */
package org.altetix.IROSAconnect;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

public final class RoundSettingsPanel extends JPanel {
	private JRadioButton	deleteRingNoButton;
	private JRadioButton	deleteRingYesButton;
	/**
	 * Makes the yes and no ring buttons exclusive; with no preselected, the user can switch
	 * between them but cannot leave both unselected.
	 */
	ButtonGroup				ringButtonGroup;
	private JLabel			deleteRingsLabel;
	/**
	 * Package access lets other classes in the package reach the final-section heading directly.
	 */
	JLabel					finalHeaderLabel;
	/**
	 * Package access, like the final heading, so the standard-section heading is reachable from
	 * the package.
	 */
	JLabel					standardHeaderLabel;
	private JLabel			finalMaxTrialShotsLabel;
	private JLabel			finalShotsLabel;
	/**
	 * Maximum trial shots in the final; like every spinner here it uses the default JSpinner
	 * model, an Integer number model stepping by 1 with no minimum or maximum.
	 */
	JSpinner				finalMaxTrialShotsSpinner;
	private JLabel			standardMaxTrialShotsLabel;
	private JLabel			standardShotsLabel;
	/**
	 * Maximum trial shots in the standard program; 0 means no limit.
	 */
	JSpinner				standardMaxTrialShotsSpinner;
	private JLabel			finalTrialTimeUnitLabel;
	/**
	 * Time for trial shots in the final, in minutes; 0 means no limit.
	 */
	JSpinner				finalMaxTrialTimeSpinner;
	private JLabel			standardMaxTrialTimeLabel;
	private JLabel			standardTrialTimeUnitLabel;
	/**
	 * Time for trial shots in the standard program, in minutes; 0 means no limit.
	 */
	JSpinner				standardMaxTrialTimeSpinner;
	private JLabel			finalMaxTimeLabel;
	private JLabel			finalTotalTimeUnitLabel;
	/**
	 * Total time for the final, in minutes; 0 means no limit.
	 */
	JSpinner				finalMaxTimeSpinner;
	private JLabel			standardMaxTimeLabel;
	private JLabel			standardTimeUnitLabel;
	/**
	 * Total time for the standard program without the final, in minutes; 0 means no limit.
	 */
	JSpinner				standardMaxTimeSpinner;
	private JLabel			finalMaxTrialTimeLabel;
	private JLabel			page3Label;
	/**
	 * Supplied by the constructor and registered on deleteRingYesButton in initComponents; when
	 * that button fires, the listener receives the command deleteRingYes.
	 */
	private ActionListener	actionListener;

	public RoundSettingsPanel(final ActionListener actionListener) {

		// Must be assigned before initComponents runs, because initComponents registers this field
		// on the yes button; with the two lines swapped it would register the still-null field
		// instead.
		this.actionListener = actionListener;

		initComponents();
	}

	/**
	 * Runs once from the constructor: creates all components, then sets fonts, texts, tooltips,
	 * start values and the ring group, and finally builds the horizontal and vertical layout
	 * groups that refer to every component.
	 */
	private void initComponents() { // GEN-BEGIN:initComponents

		// Every component is created here, before any configuring or layout step below touches it.
		standardHeaderLabel = new JLabel();
		page3Label = new JLabel();
		standardMaxTimeLabel = new JLabel();
		standardMaxTimeSpinner = new JSpinner();
		standardTimeUnitLabel = new JLabel();
		standardMaxTrialShotsLabel = new JLabel();
		standardMaxTrialShotsSpinner = new JSpinner();
		standardShotsLabel = new JLabel();
		standardMaxTrialTimeLabel = new JLabel();
		standardMaxTrialTimeSpinner = new JSpinner();
		standardTrialTimeUnitLabel = new JLabel();
		finalHeaderLabel = new JLabel();
		deleteRingsLabel = new JLabel();
		deleteRingYesButton = new JRadioButton();
		deleteRingNoButton = new JRadioButton();
		ringButtonGroup = new ButtonGroup();
		finalMaxTimeLabel = new JLabel();
		finalMaxTimeSpinner = new JSpinner();
		finalTotalTimeUnitLabel = new JLabel();
		finalMaxTrialShotsLabel = new JLabel();
		finalMaxTrialShotsSpinner = new JSpinner();
		finalShotsLabel = new JLabel();
		finalMaxTrialTimeLabel = new JLabel();
		finalMaxTrialTimeSpinner = new JSpinner();
		finalTrialTimeUnitLabel = new JLabel();

		// The two ring radio buttons are also set to white further down so they match this
		// background.
		setBackground(new java.awt.Color(255, 255, 255));

		standardHeaderLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		standardHeaderLabel.setText("Eigenschaften für den 1. Durchgang (Standart):"); //NOI18N

		// A static page marker; the horizontal layout pushes it to the right end of the heading
		// row.
		page3Label.setText("Seite 3"); //NOI18N

		standardMaxTimeLabel.setText("max. Gesamtzeit:"); //NOI18N

		// The leading html tag makes Swing render the tooltip as HTML, so the br tag splits it
		// onto two lines.
		standardMaxTimeSpinner.setToolTipText("<html>Maximale Zeit für das Schussprogramm ohne<br>das Finale in Minuten (0 = keine Zeitbeschränkung)"); //NOI18N
		// The spinner's value is an Integer; 0 stands for no time limit according to the tooltip.
		standardMaxTimeSpinner.setValue(new Integer(0));

		standardTimeUnitLabel.setText("min"); //NOI18N

		standardMaxTrialShotsLabel.setText("max. Probeschüsse:"); //NOI18N

		standardMaxTrialShotsSpinner.setToolTipText("<html>Maximale Anzahl an Probeschüsse, die ein Schütze machen darf.<br>(0 = keine Begrenzung)"); //NOI18N
		// Start value 0, meaning unlimited trial shots.
		standardMaxTrialShotsSpinner.setValue(new Integer(0));

		standardShotsLabel.setText("Schüsse"); //NOI18N

		standardMaxTrialTimeLabel.setText("max. Zeit für Probrschüsse:"); //NOI18N

		standardMaxTrialTimeSpinner.setToolTipText("<html>Maximale Zeit in Minuten, die der Schütze für die<br>Probeschüsse zur Verfügung hat. (0 = keine Zeitbeschränkung)"); //NOI18N
		// Start value 0, meaning no time limit for trial shots.
		standardMaxTrialTimeSpinner.setValue(new Integer(0));

		standardTrialTimeUnitLabel.setText("min"); //NOI18N

		finalHeaderLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
		// This heading introduces the final-section controls that follow: ring handling and the
		// three final limits.
		finalHeaderLabel.setText("Eigenschaften für den 1. Durchgang (Finale):"); //NOI18N

		deleteRingsLabel.setText("Ringe löschen"); //NOI18N
		deleteRingsLabel.setToolTipText("<html>Legt fest, ob die Ringe aus dem Standard-Programm im Finale verfallen."); //NOI18N

		deleteRingYesButton.setBackground(new java.awt.Color(255, 255, 255));
		deleteRingYesButton.setText("ja"); //NOI18N
		deleteRingYesButton.setToolTipText("Im Finale werden die Ringe aus dem Standard-Programm nicht beachtet."); //NOI18N
		// The listener is added before the action command is set; the order does not matter,
		// because the button reads its command when an event fires, not when a listener is added.
		deleteRingYesButton.addActionListener(actionListener);
		deleteRingYesButton.setActionCommand("deleteRingYes");
		// Joining the group is what makes choosing yes deselect no, and the reverse.
		ringButtonGroup.add(deleteRingYesButton);

		deleteRingNoButton.setBackground(new java.awt.Color(255, 255, 255));
		// No is preselected, so by default the final's rings are added to the standard program's
		// rings, and the group starts with a selection.
		deleteRingNoButton.setSelected(true);
		deleteRingNoButton.setText("nein"); //NOI18N
		// Lets code reading ringButtonGroup.getSelection().getActionCommand() tell deleteRingNo
		// from deleteRingYes; no listener is attached to this button here.
		deleteRingNoButton.setActionCommand("deleteRingNo");
		deleteRingNoButton.setToolTipText("Die Ringe im Finalschießen werden zu den Ringen aus dem Standard-Programm addiert."); //NOI18N
		// Adding this button to the same group completes the exclusive yes/no pair.
		ringButtonGroup.add(deleteRingNoButton);

		finalMaxTimeLabel.setText("max. Gesamtzeit:"); //NOI18N

		finalMaxTimeSpinner.setToolTipText("Maximale Zeit in Minuten für das Finale. (0 = keine Beschränkung)"); //NOI18N
		// Start value 0, meaning no time limit for the final.
		finalMaxTimeSpinner.setValue(new Integer(0));

		finalTotalTimeUnitLabel.setText("min"); //NOI18N

		finalMaxTrialShotsLabel.setText("max. Probeschüsse:"); //NOI18N

		finalMaxTrialShotsSpinner.setToolTipText("Maximale Anzahl an Probeschüssen im Finale. (0 = keine Beschränkung)"); //NOI18N
		// Start value 0, meaning unlimited trial shots in the final.
		finalMaxTrialShotsSpinner.setValue(new Integer(0));

		finalShotsLabel.setText("Schüsse"); //NOI18N

		finalMaxTrialTimeLabel.setText("max. Zeit für Probrschüsse:"); //NOI18N

		finalMaxTrialTimeSpinner.setToolTipText("Maximale Zeit für die Probeschüsse im Finale.(0 = keine Beschränkung)"); //NOI18N
		// Start value 0, meaning no time limit for trial shots in the final.
		finalMaxTrialTimeSpinner.setValue(new Integer(0));

		finalTrialTimeUnitLabel.setText("min"); //NOI18N

		// The same panel is passed to GroupLayout and then made its layout manager; every
		// component created above must appear in both the horizontal and the vertical group.
		final GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally: the heading row pushes page3Label right with a gap of 59 pixels up to
		// Short.MAX_VALUE. Each section then has a label column and a control column. Standard
		// spinners are fixed at 43 pixels, each followed by its unit label (2 pixels after the
		// total-time spinner). The three final spinners share one 43-pixel column, their unit
		// labels share the next column, and a fixed 71-pixel gap trails them. The yes and no
		// buttons sit side by side. Order inside a parallel group does not place anything; rows
		// come from the vertical group.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		standardHeaderLabel)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED,
																		59,
																		Short.MAX_VALUE)
																.addComponent(
																		page3Label))
												.addComponent(finalHeaderLabel)
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(
																						standardMaxTrialTimeLabel)
																				.addComponent(
																						standardMaxTrialShotsLabel)
																				.addComponent(
																						standardMaxTimeLabel))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										standardMaxTimeSpinner,
																										GroupLayout.PREFERRED_SIZE,
																										43,
																										GroupLayout.PREFERRED_SIZE)
																								.addGap(2,
																										2,
																										2)
																								.addComponent(
																										standardTimeUnitLabel))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										standardMaxTrialShotsSpinner,
																										GroupLayout.PREFERRED_SIZE,
																										43,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(
																										standardShotsLabel))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										standardMaxTrialTimeSpinner,
																										GroupLayout.PREFERRED_SIZE,
																										43,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(
																										standardTrialTimeUnitLabel))))
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(
																						finalMaxTrialTimeLabel)
																				.addComponent(
																						finalMaxTimeLabel)
																				.addComponent(
																						deleteRingsLabel)
																				.addComponent(
																						finalMaxTrialShotsLabel))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addGroup(
																						layout.createSequentialGroup()
																								.addGroup(
																										layout.createParallelGroup(
																												GroupLayout.Alignment.LEADING)
																												.addComponent(
																														finalMaxTrialShotsSpinner,
																														GroupLayout.PREFERRED_SIZE,
																														43,
																														GroupLayout.PREFERRED_SIZE)
																												.addComponent(
																														finalMaxTrialTimeSpinner,
																														GroupLayout.PREFERRED_SIZE,
																														43,
																														GroupLayout.PREFERRED_SIZE)
																												.addComponent(
																														finalMaxTimeSpinner,
																														GroupLayout.PREFERRED_SIZE,
																														43,
																														GroupLayout.PREFERRED_SIZE))
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addGroup(
																										layout.createParallelGroup(
																												GroupLayout.Alignment.LEADING)
																												.addComponent(
																														finalShotsLabel)
																												.addComponent(
																														finalTotalTimeUnitLabel)
																												.addComponent(
																														finalTrialTimeUnitLabel))
																								.addGap(
																										71,
																										71,
																										71))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										deleteRingYesButton)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.UNRELATED)
																								.addComponent(
																										deleteRingNoButton)))))
								.addContainerGap()));
		// Vertically, each row is a baseline-aligned parallel group pairing a label with its
		// spinner and unit label, so the text lines up. Rows are separated by fixed 18-pixel gaps
		// or preferred related gaps. Only the gap before the final heading stretches (19 pixels up
		// to Short.MAX_VALUE), so extra height separates the standard and final sections. The
		// final rows run: ring buttons, total time, trial shots, trial time.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														standardHeaderLabel)
												.addComponent(page3Label))
								.addGap(18, 18, 18)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														standardMaxTimeLabel)
												.addComponent(
														standardTimeUnitLabel)
												.addComponent(
														standardMaxTimeSpinner,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														standardMaxTrialShotsLabel)
												.addComponent(
														standardShotsLabel)
												.addComponent(
														standardMaxTrialShotsSpinner,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														standardMaxTrialTimeLabel)
												.addComponent(
														standardMaxTrialTimeSpinner,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														standardTrialTimeUnitLabel))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										19, Short.MAX_VALUE)
								.addComponent(finalHeaderLabel)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(deleteRingsLabel)
												.addComponent(
														deleteRingYesButton)
												.addComponent(deleteRingNoButton))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														finalMaxTimeLabel)
												.addComponent(
														finalMaxTimeSpinner,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														finalTotalTimeUnitLabel))
								.addGap(18, 18, 18)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														finalMaxTrialShotsLabel)
												.addComponent(
														finalMaxTrialShotsSpinner,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(finalShotsLabel))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														finalMaxTrialTimeLabel)
												.addComponent(
														finalMaxTrialTimeSpinner,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														finalTrialTimeUnitLabel))
								.addContainerGap()));
	}
	// GEN-END:initComponents

}
