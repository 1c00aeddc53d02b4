/*
 * Lays out a message text field and a progress bar side by side as a status bar; messageField is
 * public, so messages are set on it directly from outside.
 */
package org.altetix.IROSAconnect;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * Statusbar, zeigt Texte und eine Fortschrittsanzeige
 */
public final class StatusPanel extends JPanel{
    private JProgressBar progressBar;
    public JTextField messageField;

    public StatusPanel() {
        progressBar = new JProgressBar();
        messageField = new JTextField();

        // Giving the field the label background color makes it look like a label rather than an
        // input field.
        messageField.setBackground(UIManager.getDefaults().getColor("Label.background"));
        messageField.setText("Herzlich Wilkommen im IROSAconnect");
        messageField.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The message field prefers 371 pixels and takes any extra width, while the progress bar
        // keeps its preferred width at the right edge; vertically the bar prefers 18 pixels and
        // may grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,layout.createSequentialGroup()
                .addComponent(messageField, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(messageField)
            .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
        );
    }
}
