/*
 * Lays out four labelled text fields for the timing settings of a target box: hit display time,
 * battery status display time, standby delay and shutdown delay, each followed by its unit label.
 * The fields are public and hold plain text. The accepted ranges appear only in the label texts;
 * this panel neither parses nor checks the input, so reading and validating the values is up to
 * the code that uses the fields.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public final class TimeSettingsPanel extends JPanel {

    private JLabel hitDurationLabel;
    private JLabel batteryDurationLabel;
    private JLabel standbyLabel;
    private JLabel shutdownLabel;
    private JLabel hitUnitLabel;
    private JLabel batteryUnitLabel;
    private JLabel standbyUnitLabel;
    private JLabel shutdownUnitLabel;
    /**
     * Public so the owner can read and set the text directly; no initial text or input filter is
     * set, so the fields start empty and accept any characters.
     */
    public JTextField hitDurationField;
    public JTextField batteryDurationField;
    public JTextField standbyField;
    public JTextField shutdownField;

    public TimeSettingsPanel() {
        hitDurationLabel = new JLabel();
        batteryDurationLabel = new JLabel();
        standbyLabel = new JLabel();
        shutdownLabel = new JLabel();

        hitDurationField = new JTextField();
        batteryDurationField = new JTextField();
        standbyField = new JTextField();
        shutdownField = new JTextField();

        hitUnitLabel = new JLabel();
        batteryUnitLabel = new JLabel();
        standbyUnitLabel = new JLabel();
        shutdownUnitLabel = new JLabel();

        // White background; the labels are not opaque by default, so they show it too.
        setBackground(new Color(255, 255, 255));

        hitDurationLabel.setText("Anzeigedauer des Treffers (1-25 Sek):");

        batteryDurationLabel.setText("Anzeigedauer des Batteriestatus (1-25 Sek):");

        // The "<html>" prefix makes Swing render the text as HTML, so "<br>" splits it over two
        // lines; without the prefix the tag would appear as literal text.
        standbyLabel.setText("<html>Zeit nach der die Zielbox automatisch in den<br>StandBy-Modus geht(1-250 min; 0 = aus):");

        shutdownLabel.setText("<html>Zeit nach der die Zielbox automatisch abschaltet<br>(1-250 min; 0 = aus):");

        // Units follow the ranges in the labels: seconds for the two display times, minutes for
        // standby and shutdown.
        hitUnitLabel.setText("s");

        batteryUnitLabel.setText("s");

        standbyUnitLabel.setText("min");

        shutdownUnitLabel.setText("min");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All labels and field rows share one left-aligned column. Each field is fixed at 70 px
        // wide and followed by its unit label. The trailing gap prefers 84 px and can grow, so
        // extra width stays on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(hitDurationLabel)
                    .addComponent(batteryDurationLabel)
                    .addComponent(standbyLabel)
                    .addComponent(shutdownLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(hitDurationField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(hitUnitLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(batteryDurationField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(batteryUnitLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(standbyField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(standbyUnitLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(shutdownField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(shutdownUnitLabel)))
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Each setting is a label line with its field row directly below it, and the four blocks
        // are separated by 18 px gaps. Field and unit label share a baseline, and any extra height
        // goes to the bottom gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(hitDurationLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(hitUnitLabel)
                    .addComponent(hitDurationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(batteryDurationLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(batteryUnitLabel)
                    .addComponent(batteryDurationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(standbyLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(standbyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(standbyUnitLabel))
                .addGap(18, 18, 18)
                .addComponent(shutdownLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(shutdownField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(shutdownUnitLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
