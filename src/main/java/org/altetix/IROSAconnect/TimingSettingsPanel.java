/*
 * Builds a white form with three text fields, for hit display time, battery status display time
 * and the target box's auto-off time. Each field has a label above it stating the allowed range,
 * and a unit label beside it. The fields are public so outside code fills and reads them; the
 * panel neither parses the text nor checks the stated ranges.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public final class TimingSettingsPanel extends JPanel
{
    /**
     * Hold raw text exactly as typed; any conversion to numbers happens outside this panel.
     */
    public JTextField hitDelayField, batteryDelayField, autoOffField;
    /**
     * Label texts state the ranges 1-25 s, 1-25 s and 1-100 min, with 0 meaning off.
     */
    private JLabel hitLabel, batteryLabel, autoOffLabel;
    private JLabel hitUnitLabel, batteryUnitLabel, autoOffUnitLabel;


    public TimingSettingsPanel()
    {
        hitLabel = new JLabel();
        batteryLabel = new JLabel();
        autoOffLabel = new JLabel();
        hitDelayField = new JTextField();
        batteryDelayField = new JTextField();
        autoOffField = new JTextField();
        hitUnitLabel = new JLabel();
        batteryUnitLabel = new JLabel();
        autoOffUnitLabel = new JLabel();

        // White background to match the other dialog content panels built the same way.
        setBackground(new Color(255, 255, 255));
        hitLabel.setText("Anzeigedauer des Treffers (1-25 Sek):");
        batteryLabel.setText("Anzeigedauer des Batteriestatus (1-25 Sek):");
        // HTML lets this longer label break onto a second line, since a plain JLabel shows a
        // single line.
        autoOffLabel.setText("<html>Zeit nach der die Zielbox automatisch abschaltet<br>(1-100 min; 0 = aus):");
        hitUnitLabel.setText("s");
        batteryUnitLabel.setText("s");
        autoOffUnitLabel.setText("min");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Labels stack in one left-aligned column; each field is fixed at 70 pixels with its unit
        // label just to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(hitLabel)
                    .addComponent(batteryLabel)
                    .addComponent(autoOffLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(hitDelayField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(hitUnitLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(batteryDelayField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(batteryUnitLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(autoOffField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(autoOffUnitLabel)))
                .addContainerGap(84, Short.MAX_VALUE))
        );
        // Each label sits directly above its field row, with 18-pixel gaps between the three
        // groups and spare height at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(hitLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(hitUnitLabel)
                    .addComponent(hitDelayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(batteryLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(batteryUnitLabel)
                    .addComponent(batteryDelayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(autoOffLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(autoOffField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(autoOffUnitLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
}
