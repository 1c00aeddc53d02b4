/*
 * Builds the application's main window: a north row with a serial-port chooser and connect button
 * beside a toolbar of action buttons, a central content panel, a status bar at the bottom, and a
 * menu bar. Every button and menu item shares the controller as its ActionListener and is told
 * apart only by its action command string. The controller must be assigned before initComponents,
 * since that method registers it as a listener and asks it for the serial ports.
 */
package org.altetix.IROSAconnect;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class MainFrame extends JFrame {

    /** Creates new form MainFrame */
    public MainFrame(MainController controller) {
        // Must stay before initComponents, which registers controller on the controls and calls
        // its listSerialPorts; reordering would make that call fail with a NullPointerException.
        this.controller = controller;
        
        // The system look and feel is applied before any component is created so all of them pick
        // it up; because both calls share one try block, any of the four exceptions below also
        // skips initComponents and is only logged.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            initComponents();

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Creates all controls first so later steps can reference them in any order, then configures
     * toolbars, port chooser and menus, and finally lays them out and sizes the frame.
     */
    private void initComponents() {
        mainToolBar = new JToolBar();
        mainToolBarSeparator = new JToolBar.Separator();
        shooterButton = new JButton();
        newGameButton = new JButton();
        gameManagerButton = new JButton();
        receiverButton = new JButton();
        contentPanel = new LogoPanel();
        statusPanel = new StatusPanel(); //Statuspanel
        connectToolBar = new JToolBar();
        portToolBarSeparator = new JToolBar.Separator();
        portComboBox = new JComboBox<String>();
        connectButton = new JButton();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        fileSeparator = new JSeparator();
        soundItem = new JMenuItem();
        quitItem = new JMenuItem();
        helpMenu = new JMenu();
        helpItem = new JMenuItem();
        new JSeparator();
        aboutItem = new JMenuItem();
        northPanel = new JPanel();
        clubsItem = new JMenuItem();
        ageGroupsItem = new JMenuItem();
        masterDataMenu = new JMenu();

        // Closing the window is routed through CancelWindowListener with the same quitIrosaConnect
        // command the Beenden menu item sends; DO_NOTHING_ON_CLOSE keeps Swing from closing the
        // frame itself, so the close button does nothing beyond what that listener does.
        addWindowStateListener(controller);
        addWindowListener(new CancelWindowListener(controller,"quitIrosaConnect"));
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        //mainToolBar
        mainToolBar.add(mainToolBarSeparator);

        newGameButton.setIcon(new ImageIcon(getClass().getResource("/img/pokal.gif"))); // NOI18N
        // Starts disabled, as does receiverButton; both fields are public, so they can be enabled
        // from outside this class.
        newGameButton.setEnabled(false);
        newGameButton.setToolTipText("Neuen Wettbewerb starten"); 
        newGameButton.setFocusable(false);
        newGameButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newGameButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // The controller tells this button apart from the others only by this command string; the
        // same holds for every control below.
        newGameButton.setActionCommand("startNewGame");
        newGameButton.addActionListener(controller);
        newGameButton.setMinimumSize(new Dimension(100,50));
        mainToolBar.add(newGameButton);

        shooterButton.setFont(new Font("Tahoma", Font.PLAIN, 14)); 
        shooterButton.setIcon(new ImageIcon(getClass().getResource("/img/schuetze.gif"))); 
        shooterButton.setToolTipText("Schützen verwalten"); 
        shooterButton.setFocusable(false);
        shooterButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        shooterButton.setActionCommand("openShooterManager");
        shooterButton.addActionListener(controller);
        mainToolBar.add(shooterButton);

        gameManagerButton.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        gameManagerButton.setIcon(new ImageIcon(getClass().getResource("/img/ergebnis.gif"))); // NOI18N
        gameManagerButton.setEnabled(true);
        gameManagerButton.setToolTipText("Ergebnisse verwalten"); 
        gameManagerButton.setFocusable(false);
        gameManagerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gameManagerButton.setActionCommand("openGameManager");
        gameManagerButton.addActionListener(controller);
        mainToolBar.add(gameManagerButton);

        receiverButton.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        receiverButton.setIcon(new ImageIcon(getClass().getResource("/img/einheit.gif"))); // NOI18N
        receiverButton.setEnabled(false);
        receiverButton.setToolTipText("Empfangseinheit konfigurieren"); 
        receiverButton.setFocusable(false);
        receiverButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        receiverButton.addActionListener(controller);
        receiverButton.setActionCommand("openReceiverProperty");
        mainToolBar.add(receiverButton);

        connectToolBar.setFloatable(false);
        connectToolBar.setRollover(true);
        //connectToolbar

        connectToolBar.add(portToolBarSeparator);

        portModel = new DefaultComboBoxModel<String>();
        portModel.addElement("Bitte Port wählen...");
        // The first entry is a prompt, not a port, so real ports start at index 1 of portModel.
        // Ports are listed once here; the combo box shows later changes only if the public
        // portModel is updated.
        Enumeration ports = controller.listSerialPorts();

        while (ports.hasMoreElements()) {
            portModel.addElement(ports.nextElement());
        }
        portComboBox.setModel(portModel);
        portComboBox.setToolTipText("COM-Port wählen"); 
        connectToolBar.add(portComboBox);

        connectButton.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
        connectButton.setIcon(new ImageIcon(getClass().getResource("/img/red.gif"))); // NOI18N
        connectButton.setToolTipText("Computer mit Empfangsenheit verbinden"); 
        connectButton.setFocusable(false);
        connectButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        connectButton.addActionListener(controller);
        connectButton.setActionCommand("connect");
        connectToolBar.add(connectButton);

        fileMenu.setText("Datei"); 
        // Alt+S, like the other accelerators here, fires the item's action command without opening
        // the menu.
        soundItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
        soundItem.setText("Sound an"); 
        soundItem.setActionCommand("switchSound");
        soundItem.addActionListener(controller);
        fileMenu.add(soundItem);
        fileMenu.add(fileSeparator);

        // Alt+F4 sends the same quitIrosaConnect command as closing the window, so both exits
        // reach the controller as one command.
        quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
        quitItem.setText("Beenden"); 
        quitItem.setActionCommand("quitIrosaConnect");
        quitItem.addActionListener(controller);
        fileMenu.add(quitItem);

        menuBar.add(fileMenu);

        masterDataMenu.setText("Stammdaten"); 
        clubsItem.setText("Vereine"); 
        clubsItem.setEnabled(true);
        clubsItem.setActionCommand("showEditClubDialog");
        clubsItem.addActionListener(controller);
        ageGroupsItem.setEnabled(false);
        ageGroupsItem.setText("Altersgruppen"); 
        masterDataMenu.add(clubsItem);
        menuBar.add(masterDataMenu);
        helpMenu.setText("Hilfe"); 
        helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.ALT_MASK));
        helpItem.setText("Hilfe"); 
        helpItem.setEnabled(false);

        aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK));
        aboutItem.setText("Über"); 
        aboutItem.addActionListener(controller);
        aboutItem.setActionCommand("showAboutMessage");
        helpMenu.add(aboutItem);

        menuBar.add(helpMenu);

        this.setJMenuBar(menuBar);

        GroupLayout northPanelLayout = new GroupLayout(northPanel);
        northPanel.setLayout(northPanelLayout);
        // Horizontally the connect toolbar is held at a fixed 230 pixels (minimum, preferred and
        // maximum), followed by a standard gap and the main toolbar at its own preferred width.
        northPanelLayout.setHorizontalGroup(
            northPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(northPanelLayout.createSequentialGroup()
                .addComponent(connectToolBar, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mainToolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Both toolbars share one row; the inner group is not resizable, and the connect toolbar,
        // with a preferred height of 0 and no upper limit, is stretched to the row height set by
        // mainToolBar's preferred 45 pixels.
        northPanelLayout.setVerticalGroup(
            northPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(northPanelLayout.createSequentialGroup()
                .addGroup(northPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(mainToolBar, GroupLayout.PREFERRED_SIZE, 45, Short.MAX_VALUE)
                    .addComponent(connectToolBar, 0, 0, Short.MAX_VALUE))
            )
        );
        // North holds both toolbars, the center the content panel and the south the status bar;
        // BorderLayout gives the center all remaining space.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
        // pack lays out and realizes the components, then setSize replaces the packed size with a
        // fixed 800 by 600 window.
        this.pack();
        setSize(800,600);
    }

    private JToolBar mainToolBar;
    private JToolBar.Separator mainToolBarSeparator;
    public  JButton newGameButton;
    public  JButton shooterButton;
    public  JButton gameManagerButton;
    public  JButton receiverButton;
    /**
     * Typed as SectionPanel while initComponents stores a LogoPanel in it, so LogoPanel has to be
     * a SectionPanel for this to compile.
     */
    public  SectionPanel contentPanel;
    private JToolBar connectToolBar;
    private JToolBar.Separator portToolBarSeparator;
    private JComboBox portComboBox;
    private JButton connectButton;
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JSeparator fileSeparator;
    public  JMenuItem soundItem;
    private JMenuItem quitItem;
    private JMenu helpMenu;
    private JMenuItem helpItem;
    private JMenuItem aboutItem;

    public  StatusPanel statusPanel;
    /**
     * Holds the prompt entry followed by the port names from listSerialPorts and backs
     * portComboBox.
     */
    public  DefaultComboBoxModel portModel;
    public  MainController controller;
    private JPanel northPanel;
    public  JMenu masterDataMenu;
    private JMenuItem clubsItem;
    private JMenuItem ageGroupsItem;
}
