/*
 * Builds a modal, non-resizable dialog for the details of a game. It shows a header image, a white
 * panel holding a fixed-size tabbed pane, and print and close buttons underneath. No tab is added
 * here; the tabbed pane is public so code outside the class can fill it. Both buttons and the
 * window's close action report to the one ActionListener given to the constructor, which tells
 * them apart by action command. Because the dialog is modal, showing it blocks input to the parent
 * frame until it is closed.
 */
package org.altetix.IROSAconnect;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;

/**
 * <p>Fenster mit den Details zum Wettbewerb.</p>
 * <p>Stellt verschiedene Informationen in einem Registerfenster mit
 * mehreren Reitern bereit</p>
 *
 */
public final class GameDetailsFrame extends JDialog {
    private JButton closeButton;
    private JLabel imageLabel;
    private JButton printButton;
    private JPanel tabPanel;
    public JTabbedPane tabbedPane;
    private ActionListener listener;
    
    
    /**
     * <p>Konstruktor. Bereitet das Layout und die Funktionen 
     * der Elemente vor und fügt ihnen den übergebenen ActionListener 
     * hinzu. Zuletzt wird das Fenster auf dem Bildschirm zentriert 
     * abgelegt.</p>
     *
     * @param listener ActionListener für das Fenster
     */
    public GameDetailsFrame(Frame parent, ActionListener listener) {
        super(parent,true);
        this.listener = listener;
        closeButton = new JButton();
        imageLabel = new JLabel();
        tabPanel = new JPanel();
        tabbedPane = new JTabbedPane();
        printButton = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Wettbewerbdetails");
        imageLabel.setIcon(new ImageIcon(this.getClass().getResource("/img/gameDetails.gif")));
 
        tabPanel.setBackground(new java.awt.Color(255, 255, 255));
        tabbedPane.setBackground(new java.awt.Color(255, 255, 255));

        GroupLayout tabPanelLayout = new GroupLayout(tabPanel);
        tabPanel.setLayout(tabPanelLayout);
        // The tabbed pane has a fixed size of 685 by 543 pixels; only the gaps to its right and
        // below it may grow.
        tabPanelLayout.setHorizontalGroup(
            tabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(tabPanelLayout.createSequentialGroup()
            .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 685, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(15, Short.MAX_VALUE))
        );
        tabPanelLayout.setVerticalGroup(
            tabPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(tabPanelLayout.createSequentialGroup()
            .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 543, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        closeButton.setText("Schließen");
        // The listener tells the buttons apart by these command strings, closeGameDetails here and
        // print below.
        closeButton.setActionCommand("closeGameDetails");
        closeButton.addActionListener(listener);

        printButton.setText("Drucken");
        printButton.setEnabled(true);
        printButton.setToolTipText("Druck das Ergebnis des Schützen");
        printButton.setActionCommand("print");
        printButton.addActionListener(listener);
        // The content layout gives this button a fixed width of 90, so only the height 23 of this
        // preferred size takes effect.
        printButton.setPreferredSize(new java.awt.Dimension(77, 23));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Image and tab panel span the full width. A gap of at least 482 pixels pushes the 90
        // pixel print button and the 100 pixel close button, 18 pixels apart, to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(imageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap(482, Short.MAX_VALUE)
            .addComponent(printButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
            .addComponent(tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // From top to bottom come the image, the tab panel at its preferred height and an 18 pixel
        // gap. Both buttons follow on one baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addComponent(imageLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(tabPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(closeButton)
            .addComponent(printButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
        );

        setResizable(false);
        // pack() sizes the dialog from the layout before AppUtils.centerOnParent runs, so the
        // centring uses the final size, which stays fixed because resizing is off.
        pack();
        AppUtils.centerOnParent(this);
        // The window listener gets the same listener and the same closeGameDetails command as the
        // close button.
        addWindowListener(new CancelWindowListener(listener, "closeGameDetails"));
    }
}
