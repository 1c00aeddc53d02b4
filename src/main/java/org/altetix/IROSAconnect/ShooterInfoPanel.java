/*
 * Shows one shooter's name, gender, birth year, age class and club as caption/value label pairs,
 * next to a ">" button whose clicks go to the given ActionListener. The constructor builds the
 * labels and the layout and then calls showShooter, which fills the value labels from a Shooter or
 * blanks them for null. showShooter can be called again later to switch the displayed shooter
 * without rebuilding the panel. The background colour comes from the caller, and the index is kept
 * in a package-visible field.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.altetix.irosaConnect.common.model.Shooter;

public final class ShooterInfoPanel extends JPanel {

    private JButton changeButton;
    private JLabel shooterCaption;
    private JLabel clubCaption;
    private JLabel clubValue;
    private JLabel nameValue;
    private JLabel yearValue;
    private JLabel yearCaption;
    private JLabel genderCaption;
    private JLabel genderValue;
    private JLabel ageCaption;
    private JLabel ageValue;

    private ActionListener listener;
    private Color backgroundColor;
    /**
     * Package-visible; set from the constructor argument and not changed in this class.
     */
    int index;

    public ShooterInfoPanel(ActionListener listener, Shooter shooter, Color backgroundColor, int index) {
        this.listener = listener;
        this.backgroundColor = backgroundColor;
        this.index = index;

        shooterCaption = new JLabel();
        nameValue = new JLabel();
        yearValue = new JLabel();
        yearCaption = new JLabel();
        genderCaption = new JLabel();
        genderValue = new JLabel();
        ageCaption = new JLabel();
        ageValue = new JLabel();
        changeButton = new JButton();
        clubCaption = new JLabel();
        clubValue = new JLabel();

        // Uses the caller's colour; JLabels are not opaque by default, so it shows behind the text
        // as well.
        setBackground(this.backgroundColor);

        // Only the captions are bold; the value labels keep the look-and-feel's default font.
        shooterCaption.setFont(new Font("Tahoma", Font.BOLD, 11));
        shooterCaption.setText("Sch\u00fczte:");

        yearCaption.setFont(new Font("Tahoma", Font.BOLD, 11));
        yearCaption.setText("Jahrgang:");

        genderCaption.setFont(new Font("Tahoma", Font.BOLD, 11));
        genderCaption.setText("Geschlecht:");

        ageCaption.setFont(new Font("Tahoma", Font.BOLD, 11));
        ageCaption.setText("Altersklasse:");

        clubCaption.setFont(new Font("Tahoma", Font.BOLD, 11));
        clubCaption.setText("Verein:");

        changeButton.setText(">");
        changeButton.setToolTipText("Mitglied ändern");
        // The command is fixed text and does not depend on the shooter shown or on index.
        changeButton.setActionCommand("changeTeamMember-NULL");
        changeButton.addActionListener(this.listener);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The outer parallel group holds a gap with a preferred size of 338 px beside the real
        // content, so the panel prefers to be at least 338 px wide. Inside it, the five
        // caption/value rows form a left-aligned column. A stretchable gap, preferring 100 px,
        // then pushes the change button to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 338, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(shooterCaption)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(nameValue))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(genderCaption)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(genderValue))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(yearCaption)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(yearValue))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(ageCaption)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(ageValue))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(clubCaption)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(clubValue)))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 100, Short.MAX_VALUE)
                    .addComponent(changeButton)
                    .addContainerGap()))
        );
        // The same approach vertically with 124 px. The change button runs in parallel with the
        // five rows and stretches over their height (preferred 102 px, unbounded maximum), while
        // each row aligns caption and value on the baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 124, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(changeButton, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(shooterCaption)
                                .addComponent(nameValue))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(genderCaption)
                                .addComponent(genderValue))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(yearCaption)
                                .addComponent(yearValue))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(ageCaption)
                                .addComponent(ageValue))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(clubCaption)
                                .addComponent(clubValue))))
                    .addContainerGap()))
        );

        // The first display takes the same path as later updates; passing null here leaves all
        // values empty.
        showShooter(shooter);
    }

    public final void showShooter(Shooter shooter) {
        // For null, every value label is set to an empty string, so nothing from a previous
        // shooter stays visible.
        if (shooter != null) {
            nameValue.setText(shooter.getFullName());
            // Only the YEAR field of the birth date is shown; e.g. a birth date in 1987 gives
            // "1987". getBirthdate and getClub must return non-null values, otherwise the chained
            // call throws NullPointerException after the name label has already changed.
            yearValue.setText(String.valueOf(shooter.getBirthdate().get(Calendar.YEAR)));
            // Two values only: whenever isFemale is false, the label shows "männlich".
            String genderText = ((shooter.isFemale()) ? "weiblich" : "männlich");
            genderValue.setText(genderText);
            clubValue.setText(shooter.getClub().getName());
            // The age class comes from AppUtils.getAgeGroup(shooter), and only its name is
            // displayed.
            ageValue.setText(AppUtils.getAgeGroup(shooter).getName());
        } else {
            nameValue.setText("");
            yearValue.setText("");
            genderValue.setText("");
            clubValue.setText("");
            ageValue.setText("");
        }
    }
}
