/*
 * Form panel for a round competition: a name field and a spinner for the number of rounds, under a
 * bold title on a white background. The two input components are package-private, so classes in
 * this package read and set them directly. The panel itself never reads or checks their values.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public final class CompetitionSettingsPanel extends JPanel {

    private JLabel titleLabel;
    private JLabel nameLabel;
    /**
     * Package-private with no getter, so classes in this package access the field directly.
     */
    JTextField nameField;
    private JLabel roundsLabel;
    JSpinner roundsSpinner;

    public CompetitionSettingsPanel() {
        titleLabel = new JLabel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        roundsSpinner = new JSpinner();
        roundsLabel = new JLabel();

        // A white background, set explicitly on the panel.
        setBackground(new Color(255, 255, 255));

        titleLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        titleLabel.setText("Eigenschaften für den Rundenwettkampf:");

        nameLabel.setText("Bezeichnung:");

        nameField.setToolTipText("Name unter dem dieser Wettkampf angezeigt werden soll.");

        roundsSpinner.setToolTipText("Anzahl der Durchgänge, die geschossen werden sollen");
        // Sets only the start value. new JSpinner() uses a number model with no minimum or
        // maximum, so zero or negative counts can be entered.
        roundsSpinner.setValue(new Integer(4));

        roundsLabel.setText("Anzahl der Durchgänge:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The name and rounds rows share one leading column. The name field stretches from a
        // preferred width of 251, while the spinner stays 43 wide, followed by a fixed 156 gap and
        // 48 pixels before the edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(titleLabel)
                .addContainerGap(134, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(nameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nameField, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(roundsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(roundsSpinner, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 156, GroupLayout.PREFERRED_SIZE)))
                .addGap(48, 48, 48)))));
        // Each row aligns its label and input on the text baseline. A gap of 34 pixels separates
        // the title from the first row, and a gap preferring 177 that can grow fills the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addGap(34, 34, 34)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(nameLabel)
                .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(roundsLabel)
                .addComponent(roundsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(177, Short.MAX_VALUE)));
    }
}
