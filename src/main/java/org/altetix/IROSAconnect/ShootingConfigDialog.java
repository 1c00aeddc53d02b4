/*
 * Modal dialog that asks for a number of shot series and one of two options before a shooting run.
 * showDialog builds it and blocks in setVisible(true) until Fertig or Abbrechen hides it or the
 * window is closed. It then copies the result and disposes the dialog. The mode only changes label
 * texts: 0 asks a ja/nein question, and 1 offers stehend or liegend. The result is null when
 * cancelled or closed, and otherwise is {series count, 0 for the first option or 1 for the
 * second}.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public final class ShootingConfigDialog extends JDialog implements ActionListener
{
    private JButton cancelButton;
    private JPanel settingsPanel;
    private JLabel modeLabel;
    private JRadioButton secondOptionRadio;
    private JRadioButton firstOptionRadio;
    private JButton readyButton;
    private JLabel countLabel;
    private JSpinner countSpinner;
    private JLabel iconLabel;
    /**
     * Stays null unless Fertig is accepted, which is how showDialog reports a cancel or a closed
     * window.
     */
    private int[] result = null;
    private ButtonGroup optionGroup;
    /**
     * Only 0 and 1 set label texts; any other value leaves the mode, option and count labels
     * empty.
     */
    private int mode;

    private ShootingConfigDialog(Frame parent, int mode)
    {
        // True makes the dialog modal, which showDialog relies on to wait for the user.
        super(parent, true);

        this.mode = mode;

        initComponents();

        settingsPanel.setBackground(Color.WHITE);

        countSpinner.setToolTipText("Anzahl der Zehnerserien pro Durchgang und Schütze");
        // The spinner uses the default number model with no bounds, so zero or negative values can
        // be entered; they are rejected when Fertig is pressed.
        countSpinner.setValue(4);

        switch (this.mode)
        {
            case 0:
                modeLabel.setText("Zentelauswertung:");
                firstOptionRadio.setText("ja");
                secondOptionRadio.setText("nein");
                countLabel.setText("Anzahl der Zehnerserien:");
                break;
            case 1:
                modeLabel.setText("Anschlag:");
                firstOptionRadio.setText("stehend");
                secondOptionRadio.setText("liegend");
                countLabel.setText("Anzahl der Serien:");
                break;
        }

        firstOptionRadio.setBackground(Color.WHITE);
        // Preselecting the first option keeps the group's selection non-null, which
        // actionPerformed reads without a check.
        firstOptionRadio.setSelected(true);
        // The commands are the same in both modes, so in mode 1 stehend maps to 0 and liegend to
        // 1.
        firstOptionRadio.setActionCommand("finalYes");

        secondOptionRadio.setBackground(Color.WHITE);
        secondOptionRadio.setActionCommand("finalNo");

        optionGroup.add(firstOptionRadio);
        optionGroup.add(secondOptionRadio);

        GroupLayout jPanel1Layout = new GroupLayout(settingsPanel);
        settingsPanel.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(countLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(countSpinner, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(modeLabel)
                                        .addGap(6, 6, 6)
                                        .addComponent(firstOptionRadio)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(secondOptionRadio)))
                        .addContainerGap(199, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(countLabel)
                                .addComponent(countSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(firstOptionRadio)
                                .addComponent(secondOptionRadio)
                                .addComponent(modeLabel))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(cancelButton)
                                .addGap(187, 187, 187)
                                .addComponent(readyButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(iconLabel)
                        .addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(iconLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(readyButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cancelButton))
                                .addContainerGap())
        );

        // Pack must come before centering, because centerOnParent reads the dialog's width and
        // height, which are zero before packing.
        pack();

        addWindowListener(new CancelWindowListener(this, "cancel"));
        AppUtils.centerOnParent(this);
    }

    private void initComponents()
    {
        iconLabel = new JLabel();
        readyButton = new JButton();
        cancelButton = new JButton();
        settingsPanel = new JPanel();
        countLabel = new JLabel();
        countSpinner = new JSpinner();
        optionGroup = new ButtonGroup();
        modeLabel = new JLabel();
        firstOptionRadio = new JRadioButton();
        secondOptionRadio = new JRadioButton();

        // Closing the window disposes it, which also ends the modal wait in showDialog with result
        // still null.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Schussprogramm");
        setResizable(false);
        iconLabel.setIcon(new ImageIcon(getClass().getResource("/img/configShooting.gif")));
        readyButton.setText("Fertig");
        readyButton.setMinimumSize(new Dimension(85, 23));
        readyButton.setPreferredSize(new Dimension(85, 23));
        // Action commands, not button texts, drive actionPerformed, so the visible labels can
        // change without touching the handler.
        readyButton.setActionCommand("ready");
        readyButton.addActionListener(this);
        cancelButton.setText("Abbrechen");
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent buttonPressed)
    {
        // Commands are compared ignoring case. Cancel only hides the dialog and leaves result
        // null.
        if (buttonPressed.getActionCommand().equalsIgnoreCase("cancel"))
        {
            setVisible(false);
        }
        else if (buttonPressed.getActionCommand().equalsIgnoreCase("ready"))
        {
            // Under the default model the spinner value is an Integer, and the count must be at
            // least 1 before a result is built.
            if ((Integer) countSpinner.getValue() > 0)
            {
                result = new int[2];

                result[0] = (Integer) countSpinner.getValue();
                // The selected radio's command decides the option: finalYes gives 0 and finalNo
                // gives 1. For example, 4 series with the second option give {4, 1}.
                result[1] = optionGroup.getSelection().getActionCommand().equalsIgnoreCase("finalYes") ? 0 : 1;

                setVisible(false);
            }
            else
            {
                // The dialog stays open after this message so the count can be corrected.
                JOptionPane.showMessageDialog(getParent(), "Ein Training muss aus mindestens einer Zehner-Schuss-Serie bestehen.");
            }
        }
    }

    public static int[] showDialog(Frame parent, int mode)
    {
        ShootingConfigDialog dialog = new ShootingConfigDialog(parent, mode);

        dialog.setVisible(true);
        // SetVisible(true) returns only once the modal dialog is hidden, so result is settled here
        // and is read before dispose.
        int[] result = dialog.result;

        dialog.dispose();

        return result;
    }
}
