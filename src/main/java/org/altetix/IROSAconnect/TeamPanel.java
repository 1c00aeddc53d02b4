/*
 * Lays out a wizard page: a list of available teams, Add, New team and Remove buttons, and a list
 * of participating teams. The panel has no logic of its own. The wizard receives every button
 * command and the selection changes of the available list. Both lists are package-private with
 * DefaultListModel models, so the wizard can fill and move their entries directly.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public final class TeamPanel extends JPanel {

    private JButton addButton;
    /**
     * Package-private so code in this package can reach the list and its model; no selection
     * listener is attached to this list.
     */
    JList participatingTeamList;
    private JScrollPane participatingScrollPane;
    private JLabel availableLabel;
    private JButton newTeamButton;
    private JButton removeButton;
    private JLabel participatingLabel;
    JList availableTeamList;
    private JScrollPane availableScrollPane;
    /**
     * Registered both as action listener and as list selection listener, so the wizard type must
     * implement both interfaces.
     */
    private NewGameWizard handler;

    public TeamPanel(NewGameWizard parent) {
        this.handler = parent;

        // The handler must be stored before initComponents, which registers it on the controls.
        initComponents();
    }

    private void initComponents() {

        availableLabel = new JLabel();
        availableScrollPane = new JScrollPane();
        availableTeamList = new JList();
        participatingLabel = new JLabel();
        participatingScrollPane = new JScrollPane();
        participatingTeamList = new JList();
        addButton = new JButton();
        removeButton = new JButton();
        newTeamButton = new JButton();

        setBackground(new Color(255, 255, 255));

        availableLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        availableLabel.setText("Mannschaften auswählen:");

        // Starts empty; entries are added through this DefaultListModel, the type other code can
        // cast the model to.
        availableTeamList.setModel(new DefaultListModel());
        // Only the available list reports selection changes to the wizard.
        availableTeamList.addListSelectionListener(this.handler);
        availableScrollPane.setViewportView(availableTeamList);

        participatingLabel.setText("Teilnehmende Mannschaften:");

        participatingTeamList.setModel(new DefaultListModel());
        participatingScrollPane.setViewportView(participatingTeamList);

        addButton.setText("Hinzufügen");
        addButton.setActionCommand("addTeamToList");
        addButton.addActionListener(this.handler);

        removeButton.setText("Entfernen");
        removeButton.setActionCommand("removeTeamFromlist");
        removeButton.addActionListener(this.handler);

        newTeamButton.setText("Neue Mannschaft");
        newTeamButton.setActionCommand("createNewTeam");
        newTeamButton.addActionListener(this.handler);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Both lists share a preferred width of 357 and grow with the panel; in the button row,
        // New team takes the spare width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(availableLabel)
                    .addComponent(participatingLabel)
                    .addComponent(availableScrollPane, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(newTeamButton, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton))
                    .addComponent(participatingScrollPane, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The available list grows vertically from a preferred height of 95, while the
        // participating list stays fixed at 90.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(availableLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(availableScrollPane, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(removeButton)
                    .addComponent(newTeamButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(participatingLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(participatingScrollPane, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

}
