/*
 * Modal dialog for creating a club or editing one in place. The one-argument constructor builds
 * the form for a new club. The two-argument constructor reuses that form, swaps the title, icon
 * and button text, and fills the fields from the given club. Both modes share the save command,
 * and actionPerformed tells them apart by whether editedClub is null. A new club is handed back
 * through resultClub, while an edit writes straight into the passed club, so the caller reads
 * whichever applies once the dialog is hidden.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.altetix.irosaConnect.common.model.Club;

public final class ClubEditDialog extends JDialog implements ActionListener {
    private JButton cancelButton;
    private JLabel iconLabel;
    private JPanel formPanel;
    private JLabel nameLabel;
    private JTextField nameField;
    private JLabel numberLabel;
    private JTextField numberField;
    private JButton saveButton;
    /**
     * Set only when a new club is saved. It stays null after cancel, after a rejected save and in
     * edit mode.
     */
    Club resultClub;
    /**
     * Club passed in for editing. It is null in create mode, which is what routes a save to
     * building a new Club instead.
     */
    private Club editedClub;

    public ClubEditDialog(Frame parent) {
        // Passing true makes the dialog modal, so a caller's setVisible(true) blocks until
        // actionPerformed hides it again.
        super(parent, true);
        this.iconLabel = new JLabel();
        this.formPanel = new JPanel();
        this.nameLabel = new JLabel();
        this.nameField = new JTextField();
        this.numberField = new JTextField();
        this.numberLabel = new JLabel();
        this.cancelButton = new JButton();
        this.saveButton = new JButton();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Verein erstellen");
        this.iconLabel.setIcon(new ImageIcon(getClass().getResource("/img/newClub.gif")));
        this.formPanel.setBackground(new Color(255, 255, 255));
        this.nameLabel.setText("Name:");
        this.numberLabel.setText("Nr.:");
        GroupLayout formPanelLayout = new GroupLayout(this.formPanel);
        this.formPanel.setLayout(formPanelLayout);
        // The number field stays at 70 pixels while the name field stretches.
        formPanelLayout.setHorizontalGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(formPanelLayout.createSequentialGroup().addContainerGap().addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.nameLabel).addComponent(this.numberLabel)).addGap(35, 35, 35).addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.numberField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addComponent(this.nameField, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)).addContainerGap()));
        formPanelLayout.setVerticalGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(formPanelLayout.createSequentialGroup().addContainerGap().addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.nameLabel).addComponent(this.nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.numberField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.numberLabel)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        this.cancelButton.setText("Abbrechen");
        this.cancelButton.setActionCommand("cancel");
        this.cancelButton.addActionListener(this);
        this.saveButton.setText("Speichern");
        // The layout uses this preferred size, so the save button keeps the same width whether it
        // reads "Speichern" or, in edit mode, "Ändern".
        this.saveButton.setPreferredSize(new Dimension(85, 23));
        this.saveButton.setActionCommand("saveNewClub");
        this.saveButton.addActionListener(this);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Cancel sits at the left and save at the right, pushed apart by a gap of at least 187
        // pixels that absorbs extra width; the icon and form panel span the full width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.iconLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(this.cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 187, Short.MAX_VALUE).addComponent(this.saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()).addComponent(this.formPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Top to bottom: the icon at a fixed 78 pixels, the form at its preferred height, a
        // stretching gap, then both buttons on one baseline.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.iconLabel, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.formPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.cancelButton)).addContainerGap()));
        // pack runs before centering, so the dialog already has its final size when it is
        // positioned.
        pack();
        AppUtils.centerOnParent(this);
        addWindowListener(new CancelWindowListener(this, "cancel"));
    }

    public ClubEditDialog(Frame parent, Club editClub) {
        // Builds the full create-mode dialog first; the lines below only override what differs in
        // edit mode.
        this(parent);
        setTitle("Verein bearbeiten");
        this.iconLabel.setIcon(new ImageIcon(getClass().getResource("/img/changeClub.gif")));
        this.saveButton.setText("Ändern");
        this.editedClub = editClub;
        // The fields start with the club's current values, so saving without changes writes the
        // same values back, trimmed.
        this.nameField.setText(this.editedClub.getName());
        this.numberField.setText(this.editedClub.getNumber());
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Commands are compared case-insensitively. Cancel only hides the dialog and leaves both
        // club fields untouched.
        if (e.getActionCommand().equalsIgnoreCase("cancel")) {
            setVisible(false);
        } else if (e.getActionCommand().equalsIgnoreCase("saveNewClub")) {
            try {
                // After trimming, a name of only spaces counts as empty and is rejected; the
                // number may stay empty.
                String clubName = this.nameField.getText().trim();
                String clubNumber = this.numberField.getText().trim();
                if (clubName.length() > 0) {
                    if (this.editedClub == null) {
                        this.resultClub = new Club(clubName, clubNumber);
                    } else {
                        // Edit mode changes the passed club object directly, and resultClub stays
                        // null.
                        this.editedClub.setName(clubName);
                        this.editedClub.setNumber(clubNumber);
                    }
                    // The dialog is hidden only on success, so after an error it stays open and
                    // the user can correct the name.
                    setVisible(false);
                } else {
                    // The exception is caught just below and its message shown in an error box; it
                    // never leaves this method.
                    throw new Exception("Bitte geben Sie einen Namen für den Club ein.");
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
