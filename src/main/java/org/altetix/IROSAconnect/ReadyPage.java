/*
 * Shows the wizard's last page: a white panel with one HTML label at the top, telling the user
 * that "Weiter" creates the training.
 */
package org.altetix.IROSAconnect;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Letzte Seite des Assistenten: die Eingaben sind vollständig.</p>
 */
public final class ReadyPage extends JPanel {

    public ReadyPage() {
        super(new BorderLayout());
        setBackground(new Color(255, 255, 255));
        JLabel textLabel = new JLabel("<html><b>Die Eingaben sind vollständig.</b><br><br>"
                + "Mit \"Weiter\" wird das Training angelegt.</html>");
        // The empty border keeps the text 10 pixels from every edge of the panel.
        textLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(textLabel, BorderLayout.NORTH);
    }
}
