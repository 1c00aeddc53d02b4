/*
 * Builds the white second page of a settings dialog for the first round: a series-count spinner,
 * yes/no radio pairs for final shooting, single scoring and team scoring, and spinners for the
 * final's participant cap and the team size. Every radio button forwards its click to the one
 * ActionListener passed in, and the listener tells the buttons apart by action command, so the
 * reaction to each choice is handled there and not here. The spinners and button groups are
 * package-visible so other code in the package can read values and change state. isSingleScoring
 * and isTeamScoring read the current choice back from the button groups.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

/**
 * All components are created, configured and laid out in the constructor, so the panel is complete
 * as soon as construction returns.
 */
public final class FirstRoundSettingsPanel extends JPanel {

    private JLabel finalShootingLabel;
    private JRadioButton finalNoButton;
    ButtonGroup finalGroup;
    private JRadioButton finalYesButton;
    JLabel firstRoundLabel;
    JLabel maxParticipantsLabel;
    /**
     * Keeps JSpinner's default number model, which has no minimum or maximum; only the start value
     * is set below.
     */
    JSpinner maxParticipantsSpinner;
    JLabel teamSizeLabel;
    JSpinner teamSizeSpinner;
    private JLabel pageLabel;
    private JLabel seriesCaption;
    JSpinner seriesSpinner;
    ButtonGroup singleGroup;
    private JLabel singleLabel;
    private JRadioButton singleNoButton;
    private JRadioButton singleYesButton;
    ButtonGroup teamGroup;
    private JLabel teamLabel;
    private JRadioButton teamYesButton;
    private JRadioButton teamNoButton;

    /**
     * Receives the action events of all six radio buttons; the source is told apart by its
     * command, e.g. "teamYes" or "teamNo".
     */
    private ActionListener listener;

    public FirstRoundSettingsPanel(ActionListener listener) {
        this.listener = listener;

        finalGroup = new ButtonGroup();
        singleGroup = new ButtonGroup();
        teamGroup = new ButtonGroup();
        firstRoundLabel = new JLabel();
        pageLabel = new JLabel();
        seriesCaption = new JLabel();
        seriesSpinner = new JSpinner();
        finalShootingLabel = new JLabel();
        finalYesButton = new JRadioButton();
        finalNoButton = new JRadioButton();
        maxParticipantsLabel = new JLabel();
        maxParticipantsSpinner = new JSpinner();
        singleLabel = new JLabel();
        singleYesButton = new JRadioButton();
        singleNoButton = new JRadioButton();
        teamLabel = new JLabel();
        teamYesButton = new JRadioButton();
        teamNoButton = new JRadioButton();
        teamSizeLabel = new JLabel();
        teamSizeSpinner = new JSpinner();

        // Plain white, the same colour each radio button sets on itself below.
        setBackground(new Color(255, 255, 255));

        firstRoundLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        firstRoundLabel.setText("Eigenschaften für den 1. Durchgang:");

        pageLabel.setText("Seite 2");

        seriesCaption.setText("Anzahl der Zehnerserien:");

        seriesSpinner.setToolTipText("Anzahl der Zehnerserien pro Durchgang und Schütze");
        // The default number model starts at 0; this sets 4 series and keeps the model unbounded.
        seriesSpinner.setValue(new Integer(4));

        finalShootingLabel.setText("Finalschießen:");

        finalYesButton.setBackground(new Color(255, 255, 255));
        finalGroup.add(finalYesButton);
        finalYesButton.setText("ja");
        finalYesButton.setActionCommand("finalYes");
        // The command set above is what the listener gets from ActionEvent.getActionCommand, and
        // it is the text the scoring getters compare against.
        finalYesButton.addActionListener(this.listener);

        finalNoButton.setBackground(new Color(255, 255, 255));
        finalGroup.add(finalNoButton);
        // Final shooting starts at "nein", which matches the participant-cap label and spinner
        // starting disabled below.
        finalNoButton.setSelected(true);
        finalNoButton.setText("nein");
        finalNoButton.setActionCommand("finalNo");
        finalNoButton.addActionListener(this.listener);

        maxParticipantsLabel.setText("max. Teilnehmer:");
        // This class never enables these again; changing their enabled state has to happen through
        // the package-visible fields.
        maxParticipantsLabel.setEnabled(false);

        maxParticipantsSpinner.setToolTipText("Maximale Teilnehmeranzahl am Finalschießen");
        maxParticipantsSpinner.setEnabled(false);
        maxParticipantsSpinner.setValue(new Integer(4));

        singleLabel.setText("Einzelwertung:");

        singleYesButton.setBackground(new Color(255, 255, 255));
        singleGroup.add(singleYesButton);
        // Single scoring is preselected, so singleGroup has a selection from the start and
        // isSingleScoring has a model to read.
        singleYesButton.setSelected(true);
        singleYesButton.setText("ja");
        singleYesButton.setActionCommand("singleYes");
        singleYesButton.addActionListener(this.listener);

        singleNoButton.setBackground(new Color(255, 255, 255));
        singleGroup.add(singleNoButton);
        singleNoButton.setText("nein");
        singleNoButton.setActionCommand("singleNo");
        singleNoButton.addActionListener(this.listener);

        teamLabel.setText("Mannschaftswertung:");

        teamYesButton.setBackground(new Color(255, 255, 255));
        teamGroup.add(teamYesButton);
        teamYesButton.setText("ja");
        teamYesButton.setActionCommand("teamYes");
        teamYesButton.addActionListener(this.listener);

        teamNoButton.setBackground(new Color(255, 255, 255));
        teamGroup.add(teamNoButton);
        // Team scoring starts at "nein", so isTeamScoring returns false until the yes button is
        // clicked; the team-size label and spinner start disabled to match.
        teamNoButton.setSelected(true);
        teamNoButton.setText("nein");
        teamNoButton.setActionCommand("teamNo");
        teamNoButton.addActionListener(this.listener);

        teamSizeLabel.setText("Teilnehmer pro Mannschaft:");
        teamSizeLabel.setEnabled(false);

        // Unlike the other two spinners, no start value or tooltip is set, so the team size shows
        // the default model's 0.
        teamSizeSpinner.setEnabled(false);

        // GroupLayout needs every component in both the horizontal and the vertical group, or it
        // throws IllegalStateException during layout.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // One left-aligned column of rows. The participant-cap and team-size rows begin with a 10
        // px gap, which indents them. In the heading row a stretchable gap (preferred 122 px)
        // pushes the page label to the right edge. Row order here affects only widths; the
        // team-size row appears below the team row because of the vertical group.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(firstRoundLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 122, Short.MAX_VALUE)
                        .addComponent(pageLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(seriesCaption)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(seriesSpinner, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(finalShootingLabel)
                        .addGap(6, 6, 6)
                        .addComponent(finalYesButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(finalNoButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(maxParticipantsLabel)
                        .addGap(18, 18, 18)
                        .addComponent(maxParticipantsSpinner, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(singleLabel)
                        .addGap(72, 72, 72)
                        .addComponent(singleYesButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(singleNoButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(teamSizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(teamSizeSpinner, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(teamLabel)
                        .addGap(38, 38, 38)
                        .addComponent(teamYesButton)
                        .addComponent(teamNoButton)))
                .addContainerGap())
        );
        // Rows stacked top to bottom, each aligned on its text baseline: heading, 38 px gap,
        // series, 18 px gap, final, participant cap, 26 px gap, single, team, team size. The
        // bottom gap prefers 42 px and can grow, so extra height collects at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(firstRoundLabel)
                    .addComponent(pageLabel))
                .addGap(38, 38, 38)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesCaption)
                    .addComponent(seriesSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(finalYesButton)
                    .addComponent(finalNoButton)
                    .addComponent(finalShootingLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(maxParticipantsLabel)
                    .addComponent(maxParticipantsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(26, 26, 26)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(singleLabel)
                    .addComponent(singleYesButton)
                    .addComponent(singleNoButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(teamLabel)
                    .addComponent(teamNoButton)
                    .addComponent(teamYesButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(teamSizeLabel)
                    .addComponent(teamSizeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(42, Short.MAX_VALUE))
        );
    }

    /** Returns, if currently single-scoring is selected. */
    public final boolean isSingleScoring() {
        // AbstractButton.setActionCommand stores the command in the button model, so the selected
        // model yields "singleYes" (true) or "singleNo" (false); case is ignored.
        return singleGroup.getSelection().getActionCommand().equalsIgnoreCase("singleYes");
    }

    /** Returns, if currently team-scoring is selected. */
    public final boolean isTeamScoring() {
        // Same scheme as isSingleScoring: true only while the "teamYes" button is selected, and
        // false at start because teamNoButton is preselected.
        return teamGroup.getSelection().getActionCommand().equalsIgnoreCase("teamYes");
    }
}
