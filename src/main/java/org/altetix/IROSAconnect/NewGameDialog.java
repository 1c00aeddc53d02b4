/*
 * Builds the modal wizard window for creating a new competition: a header image, a card panel with
 * eight named pages, and Cancel, Back and Next buttons. The dialog contains no navigation logic.
 * Each button carries only an action command ("nextPage", "lastPage", "cancelNewGame") and sends
 * it to the NewGameWizard passed in, which also serves as the owner of five of the pages. The
 * pages, pagePanel and two of the buttons are package-private, so other code in the package can
 * reach them. The card names given when the pages are added are the keys a CardLayout uses to show
 * a page.
 */
package org.altetix.IROSAconnect;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Klasse stellt den Hauptdialog zur Erstellung neuer
 * Wettkämpf zur Verfügung.
 */
public final class NewGameDialog extends JDialog {
    /**
     * The wizard that receives every button action and the window-close listener. It is also
     * passed into five of the pages.
     */
    private NewGameWizard mainFrame;

    private JButton cancelButton;
    /**
     * The page fields hold the same objects that are added to pagePanel under the card names
     * below.
     */
    CreateGame1Page createGame1Page;
    FirstRoundSettingsPanel createGame2Page;
    RoundSettingsPanel createGame3Page;
    private ReadyPage readyPage;
    CompetitionSettingsPanel roundGamePage;
    /**
     * Package-private so code outside the dialog can change its state.
     */
    JButton nextButton;
    JPanel pagePanel;
    GameTypePanel gameTypePage;
    ParticipantPanel shooterSelectPage;
    TeamPanel teamSelectPage;
    private JLabel headerLabel;
    /**
     * Starts disabled, and nothing in this class enables it again.
     */
    JButton backButton;

    /**
     * Standardkonstruktor zum Aufbau des Hauptdialogs.
     * @param newGameWizard {@link ActionListener}
     * @param parent {@link java.awt.Frame}
     * @param modal wird nicht ausgewertet, der Dialog ist immer modal
     */
    public NewGameDialog(NewGameWizard newGameWizard, Frame parent, boolean modal) {
        // setVisible on this dialog blocks its caller until the dialog is hidden or disposed.
        super(parent, true);
        this.mainFrame = newGameWizard;
        headerLabel = new javax.swing.JLabel();
        nextButton = new javax.swing.JButton();
        backButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        pagePanel = new javax.swing.JPanel();
        // These three pages are built without the wizard, while the five after them receive it.
        gameTypePage = new GameTypePanel();
        roundGamePage = new CompetitionSettingsPanel();
        createGame1Page = new CreateGame1Page(mainFrame);
        createGame2Page = new FirstRoundSettingsPanel(mainFrame);
        createGame3Page = new RoundSettingsPanel(mainFrame);
        teamSelectPage = new TeamPanel(mainFrame);
        shooterSelectPage = new ParticipantPanel(mainFrame);
        readyPage = new ReadyPage();

        // The window's close button does nothing by itself. The listener added at the end of the
        // constructor gets the wizard and the "cancelNewGame" command, the same command the Cancel
        // button sends.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Neuer Wettbewerb");
        setResizable(false);

        // The header image is loaded from the root of the classpath.
        headerLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/newGameImage.gif")));

        nextButton.setText("Weiter");
        // Next and Back get the same fixed 85 by 23 size so they line up as a pair.
        nextButton.setMinimumSize(new java.awt.Dimension(85, 23));
        nextButton.setPreferredSize(new java.awt.Dimension(85, 23));
        // The action commands are the only link between these buttons and the wizard's handling of
        // them.
        nextButton.setActionCommand("nextPage");
        nextButton.addActionListener(mainFrame);

        backButton.setText("Zurück");
        backButton.setMinimumSize(new java.awt.Dimension(85, 23));
        backButton.setPreferredSize(new java.awt.Dimension(85, 23));
        backButton.setActionCommand("lastPage");
        // Disabled at the start because the wizard begins on its first page.
        backButton.setEnabled(false);
        backButton.addActionListener(mainFrame);

        cancelButton.setText("Abbrechen");
        cancelButton.setActionCommand("cancelNewGame");
        cancelButton.addActionListener(mainFrame);

        // CardLayout shows one page at a time and starts with the first card added, so
        // "selectGameType" is visible when the dialog opens.
        pagePanel.setBackground(new java.awt.Color(255, 255, 255));
        pagePanel.setLayout(new java.awt.CardLayout());

        // The order of these adds fixes the order that CardLayout's next and previous would use;
        // the names allow showing a page directly.
        pagePanel.add(gameTypePage, "selectGameType");
        pagePanel.add(roundGamePage, "createRoundGame");
        pagePanel.add(createGame1Page, "createGame1");
        pagePanel.add(createGame2Page, "createGame2");
        pagePanel.add(createGame3Page, "createGame3");
        pagePanel.add(teamSelectPage, "selectTeams");
        pagePanel.add(shooterSelectPage, "selectShooter");
        pagePanel.add(readyPage, "createGameReady");

        // Horizontally: a row with Cancel, a fixed 96-pixel gap, Back and Next, then the header
        // label, and the page panel at a preferred width of 377 that may stretch.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        this.getContentPane().setLayout(layout);
        layout
                .setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                        layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(cancelButton)
                                .addGap(96, 96, 96)
                                .addComponent(backButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(nextButton,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)).addComponent(headerLabel).addComponent(pagePanel,
                        javax.swing.GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE));
        // Vertically: the header, the page panel at a preferred height of 282 that may stretch,
        // then Next and Back aligned on their baselines with Cancel in the same band.
        layout
                .setVerticalGroup(layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                layout
                                        .createSequentialGroup()
                                        .addComponent(headerLabel)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(pagePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 282,
                                                Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                layout
                                                                        .createParallelGroup(
                                                                                javax.swing.GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(nextButton,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE).addComponent(
                                                                                backButton,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(cancelButton)).addContainerGap()));

        // The window is sized from its preferred sizes, and setResizable(false) keeps it at that
        // size.
        pack();

        addWindowListener(new CancelWindowListener(newGameWizard, "cancelNewGame"));

        // Positioned only after pack, once the dialog has its final size.
        AppUtils.centerOnParent(this);
    }
}
