/*
 * Builds a modal dialog with the caller's settings panel in the centre and three right-aligned
 * buttons below it. Each button, and closing the window, only sends an action command
 * ("setConfig", "saveConfig", "closeDialog") to the listener. The listener carries out applying,
 * saving and closing.
 */
package org.altetix.IROSAconnect;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Dialog zum Einstellen der Empfangseinheit. Er zeigt das Einstellungspanel der Zielbox und
 * schickt die Befehle seiner Knöpfe an den Listener.
 */
public final class TargetBoxConfigDialog extends JDialog {

    public TargetBoxConfigDialog(Frame parent, ActionListener listener, JPanel settingsPanel) {
        super(parent, true);
        setTitle("Empfangseinheit konfigurieren");
        // Closing the window does nothing by itself. The window listener added at the end turns it
        // into "closeDialog", so the listener decides when the dialog goes away.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBackground(new Color(255, 255, 255));
        buttonPanel.add(createButton("übernehmen", "setConfig", listener));
        buttonPanel.add(createButton("speichern", "saveConfig", listener));
        buttonPanel.add(createButton("schließen", "closeDialog", listener));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(settingsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // pack runs before centring, so the size used to centre the dialog is already final.
        pack();
        AppUtils.centerOnParent(this);
        addWindowListener(new CancelWindowListener(listener, "closeDialog"));
    }

    private JButton createButton(String text, String command, ActionListener listener) {
        JButton button = new JButton(text);
        button.setActionCommand(command);
        button.addActionListener(listener);
        return button;
    }
}
