/*
 * Collects a shooter's first and last name, birth date, gender, club and member number in a modal
 * form, either to build a new Shooter or to write changes into an existing one. The dialog is its
 * own ActionListener. Save runs validation in actionPerformed; on success it either stores a new
 * Shooter in result or updates the edited shooter, then hides the dialog so the blocked caller
 * continues. Three constructors set the mode: plain creation, creation limited to one age group
 * with the gender locked, and editing, which prefills the fields and switches Save's action
 * command. The new-club button opens a nested modal dialog and adds the club it returns to the
 * choice list.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.altetix.irosaConnect.common.model.AgeGroup;
import org.altetix.irosaConnect.common.model.Club;
import org.altetix.irosaConnect.common.model.Shooter;

public final class ShooterDialog extends JDialog implements ActionListener {

    private JButton newClubButton;
    private JLabel birthDateLabel;
    private JTextField birthDateField;
    private JButton cancelButton;
    private JComboBox clubComboBox;
    private JLabel clubLabel;
    private JLabel firstNameLabel;
    private JTextField firstNameField;
    private JLabel iconLabel;
    private JPanel formPanel;
    private JLabel lastNameLabel;
    private JTextField lastNameField;
    private JLabel numberLabel;
    private JTextField numberField;
    private JButton saveButton;
    private JComboBox genderComboBox;
    private JLabel genderLabel;
    /**
     * Stays null after Cancel and in edit mode; it holds a Shooter only after a successful save in
     * create mode.
     */
    public Shooter result;

    /**
     * Initial club choices; the club combo box works on a copy of this list.
     */
    private List clubs;
    /**
     * Field initializers run after the JDialog super constructor but before the constructor body,
     * so this is already set when initComponents registers it on the buttons.
     */
    private ActionListener actionListener = this;
    /**
     * Used as the parent of the nested new-club dialog.
     */
    private Frame owner;
    /** Set this to true if shooters to create should be restricted to a certain age group. */
    private boolean ageGroupRestricted;
    /** This is the group shooters have to fit in in case they are restricted. */
    private AgeGroup ageGroup;
    /** This is the instance of the shooter to be edited if we are currently editing a shooter. */
    private Shooter shooterToEdit;

    /**
     * Creation mode: Save keeps the action command saveNewShooter.
     */
    public ShooterDialog(Frame owner, List clubList) {
        super(owner, true);
        this.result = null;
        this.clubs = clubList;
        this.owner = owner;
        this.ageGroupRestricted = false;

        initComponents();

        AppUtils.centerOnParent(this);

        // The window listener gets the same cancel command as the Cancel button.
        addWindowListener(new CancelWindowListener(this, "cancel"));
    }

    public ShooterDialog(Frame owner, List clubList, AgeGroup ageGroup) {
        // Runs the plain constructor first, so the form exists before the gender is forced.
        this(owner, clubList);

        this.ageGroupRestricted = true;
        this.ageGroup = ageGroup;

        // Sex 1 maps to weiblich, matching actionPerformed, where a female selection gives sex 1;
        // any other value selects the male entry.
        if (ageGroup.getSex() == 1) {
            this.genderComboBox.setSelectedItem("weiblich");
        }
        else {
            this.genderComboBox.setSelectedItem("m" + (char)0xE4 + "nnlich");
        }

        // Disabled so the user cannot choose a gender other than the group's before findAgeGroup
        // is called.
        this.genderComboBox.setEnabled(false);

        AppUtils.centerOnParent(this);

        addWindowListener(new CancelWindowListener(this, "cancel"));
    }

    /**
     * Edit mode: the fields are filled from shooterToEdit, and Save writes back into that same
     * object, so the caller sees the changes through its own reference.
     */
    public ShooterDialog(Frame owner, List clubList, Shooter shooterToEdit) {
        super(owner, true);

        this.result = null;
        this.shooterToEdit = shooterToEdit;
        this.clubs = clubList;
        this.owner = owner;
        this.ageGroupRestricted = false;

        initComponents();

        // Sends actionPerformed into the edit branch; it must run after initComponents, which sets
        // saveNewShooter.
        this.saveButton.setActionCommand("editShooter");
        this.iconLabel.setIcon(new ImageIcon(getClass().getResource("/img/changeShooter.gif")));
        this.setTitle("Sch" + (char)0xFC + "tzen bearbeiten");

        this.firstNameField.setText(shooterToEdit.getFirstname());
        this.lastNameField.setText(shooterToEdit.getLastname());
        // Shows the birth date as day.month.year, so 7 March 1990 appears as 07.03.1990.
        Format format = new SimpleDateFormat("dd.MM.yyyy");
        this.birthDateField.setText(format.format(this.shooterToEdit.getBirthdate().getTime()));

        if (this.shooterToEdit.isFemale()) {
            this.genderComboBox.setSelectedItem("weiblich");
        }
        else {
            this.genderComboBox.setSelectedItem("m" + (char)0xE4 + "nnlich");
        }

        // A non-editable JComboBox selects only an item found in its model by equals; if the
        // shooter's club is not among the clubs passed in, the selection stays unchanged.
        this.clubComboBox.setSelectedItem(shooterToEdit.getClub());
        this.numberField.setText(shooterToEdit.getNumber());

        AppUtils.centerOnParent(this);

        addWindowListener(new CancelWindowListener(this, "cancel"));
    }

    private void initComponents() {

        iconLabel = new JLabel();
        formPanel = new JPanel();
        firstNameLabel = new JLabel();
        firstNameField = new JTextField();
        lastNameLabel = new JLabel();
        lastNameField = new JTextField();
        birthDateLabel = new JLabel();
        birthDateField = new JTextField();
        genderLabel = new JLabel();
        genderComboBox = new JComboBox();
        clubLabel = new JLabel();
        numberField = new JTextField();
        numberLabel = new JLabel();
        clubComboBox = new JComboBox();
        newClubButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Neuen Sch" + (char)0xFC + "tzen anlegen");

        iconLabel.setIcon(new ImageIcon(getClass().getResource("/img/newShooter.gif"))); // NOI18N

        formPanel.setBackground(new Color(255, 255, 255));

        firstNameLabel.setText("Vorname:");

        lastNameLabel.setText("Name:");

        birthDateLabel.setText("Geb.-Datum:");

        genderLabel.setText("Geschlecht:");

        // The gender is later read back by comparing this text, so these entries must stay equal
        // to the strings used in the constructors and in actionPerformed.
        genderComboBox.setModel(new DefaultComboBoxModel(new String[] { "weiblich", "m" + (char)0xE4 + "nnlich" }));

        clubLabel.setText("Verein:");

        numberLabel.setText("Mit.-Nr.:");

        // The model holds a new Vector copied from clubs, so items added to the combo box do not
        // reach the caller's list.
        clubComboBox.setModel(new DefaultComboBoxModel(new Vector(this.clubs)));

        newClubButton.setText("Neuer Verein");
        newClubButton.setActionCommand("createNewClub");
        newClubButton.addActionListener(this.actionListener);

        GroupLayout formPanelLayout = new GroupLayout(formPanel);
        formPanel.setLayout(formPanelLayout);
        formPanelLayout.setHorizontalGroup(
            formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(formPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(numberLabel)
                    .addGroup(formPanelLayout.createSequentialGroup()
                        .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(clubLabel)
                            .addGroup(formPanelLayout.createSequentialGroup()
                                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(birthDateLabel)
                                    .addComponent(firstNameLabel)
                                    .addComponent(lastNameLabel)
                                    .addComponent(genderLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(birthDateField, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(genderComboBox, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(firstNameField)
                                    .addComponent(lastNameField)
                                    .addGroup(formPanelLayout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(numberField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(clubComboBox, 0, 188, Short.MAX_VALUE))))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(newClubButton)))
                .addContainerGap())
        );
        formPanelLayout.setVerticalGroup(
            formPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(formPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(firstNameLabel)
                    .addComponent(firstNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lastNameLabel)
                    .addComponent(lastNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18)
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(birthDateLabel)
                    .addComponent(birthDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(genderLabel)
                    .addComponent(genderComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18)
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(clubLabel)
                    .addComponent(newClubButton)
                    .addComponent(clubComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(formPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(numberLabel)
                    .addComponent(numberField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Abbrechen");
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this.actionListener);

        saveButton.setText("Speichern");
        saveButton.setPreferredSize(new Dimension(85, 23));
        // Default command for creation; the edit constructor replaces it after this method
        // returns.
        saveButton.setActionCommand("saveNewShooter");
        saveButton.addActionListener(this.actionListener);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(iconLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cancelButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 187, Short.MAX_VALUE)
                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(formPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(iconLabel, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(formPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        pack();
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {

        // The command checks are separate ifs, not else-if, and ignore case; each command matches
        // only one of them.
        if (ae.getActionCommand().equalsIgnoreCase("cancel")) {
            setVisible(false);
        }

        // Any failed check throws SettingsException. The catch below shows its message, and the
        // dialog stays open with the entered values.
        if (ae.getActionCommand().equalsIgnoreCase("saveNewShooter") || ae.getActionCommand().equalsIgnoreCase("editShooter")) {

            try {
                String firstname = firstNameField.getText().trim();
                String lastname = lastNameField.getText().trim();
                // Names are trimmed first, so a name made only of spaces counts as empty.
                if (firstname.length() == 0 || lastname.trim().length() == 0) {
                    throw new SettingsException("Bitte f" + (char)0xFC + "llen Sie den Vor- und Nachnamen aus.");
                }
                // Gender is read back from the shown text: weiblich gives female and sex 1, the
                // other entry gives sex 0.
                boolean female = ((String) genderComboBox.getSelectedItem()).equalsIgnoreCase("weiblich");
                int sex = (female ? 1 : 0);
                GregorianCalendar birthdate = AppUtils.parseDate(birthDateField.getText());

                // When restricted, findAgeGroup must return a group equal to ageGroup. Example:
                // for a female group, sex is 1 and the birth date decides the group; a null result
                // or any other group rejects the save.
                if (ageGroupRestricted) {
                    AgeGroup matchingGroup = AppUtils.findAgeGroup(birthdate, sex);
                    if (matchingGroup == null || !matchingGroup.equals(this.ageGroup)) {
                        throw new SettingsException("<html>"
                                                    + "<p>Sie k" + (char)0xF6 + "nnen an dieser Stelle nur Sch" + (char)0xFC + "tzen erstellen, die in die Altersgruppe \"" + ageGroup.getName() + "\" geh" + (char)0xF6 + "ren.</p>"
                                                    + "<p>Weitere Sch" + (char)0xFC + "tzen k" + (char)0xF6 + "nnen Sie in der Sch" + (char)0xFC + "tzenverwaltung anlegen.");
                    }
                }

                // This check comes after the name and age checks, so the first failing rule
                // decides which message is shown.
                if (clubComboBox.getSelectedItem() == null) {
                    throw new SettingsException("Bitte w" + (char)0xE4 + "hlen Sie einen Verein aus.");
                }
                
                Club assignedClub = (Club)clubComboBox.getSelectedItem();
                // Unlike the names, the member number is taken untrimmed and may be empty.
                String number = numberField.getText();

                // Create mode builds a new Shooter from the checked values; shooterToEdit is not
                // used.
                if (ae.getActionCommand().equalsIgnoreCase("saveNewShooter")) {
                    result = new Shooter(firstname, lastname, assignedClub, birthdate, female, number);
                }

                // Edit mode changes the existing object field by field and leaves result null.
                if (ae.getActionCommand().equalsIgnoreCase("editShooter")) {
                    shooterToEdit.setFirstname(firstname);
                    shooterToEdit.setLastname(lastname);
                    shooterToEdit.setBirthdate(birthdate);
                    shooterToEdit.setFemale(female);
                    shooterToEdit.setClub(assignedClub);
                    shooterToEdit.setNumber(number);
                }

                // Hiding ends the modal block in the caller, which can then read result or the
                // edited shooter.
                setVisible(false);
            }
            catch (SettingsException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
            }
        }

        if (ae.getActionCommand().equalsIgnoreCase("createNewClub")) {
            // Show modal dialog for a new club
            ClubEditDialog newClubDialog = new ClubEditDialog(this.owner);
            // The dialog is modal, so this call blocks until it closes; only after that is
            // resultClub read.
            newClubDialog.setVisible(true);

            // Take over the club from the closed dialog and select it
            Club newClub = newClubDialog.resultClub;
            // Disposed only after resultClub has been read from it.
            newClubDialog.dispose();

            // Added to the combo box's own copied model, so the clubs list passed to the
            // constructor is not changed.
            clubComboBox.addItem(newClub);
            clubComboBox.setSelectedItem(newClub);
        }
    }
}
