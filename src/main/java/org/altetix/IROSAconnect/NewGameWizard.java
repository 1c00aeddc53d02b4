package org.altetix.IROSAconnect;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.hibernate.Session;
import org.altetix.irosaConnect.common.model.TargetBox;
import org.altetix.irosaConnect.common.model.game.Game;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.altetix.irosaConnect.common.model.heatStatus.TrainingStatus;
import org.altetix.irosaConnect.common.receiver.IrosaJuniorPlusReceiver;
import org.altetix.irosaConnect.common.receiver.Receiver;
import org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy;
import org.altetix.irosaConnect.common.receiver.rules.JuniorBiathlonTrainingRules;
import org.altetix.irosaConnect.common.receiver.rules.ProFlashBiathlonTrainingRules;
import org.altetix.irosaConnect.common.receiver.rules.TrainingRules;

/**
 * Assistent zum Anlegen eines neuen Trainings. Er führt durch die Seiten des
 * {@link NewGameDialog} (Wettkampftyp, Eckdaten, fertig) und speichert am Ende den Wettbewerb mit
 * seinem Durchgang. Der Aufrufer zeigt den Dialog an und liest danach createdStatus.
 */
public final class NewGameWizard implements ActionListener, ItemListener, ListSelectionListener {

    /**
     * The pages of a training, in order; the competition pages are not reached, since their game
     * types cannot be chosen.
     */
    private static final String[] PAGES = { "selectGameType", "createGame1", "createGameReady" };

    public NewGameDialog wizardDialog;
    /**
     * The heat saved by the wizard, or null when it was cancelled.
     */
    public AbstractHeatStatus createdStatus;
    private int page;

    /**
     * Wizard for the connected receiver: only target boxes of that receiver are offered.
     */
    public NewGameWizard(Frame parent, Receiver receiver) {
        wizardDialog = new NewGameDialog(this, parent, true);
        if (receiver != null) {
            Vector fitting = new Vector();
            for (Iterator it = AppUtils.getTargetBoxes().iterator(); it.hasNext();) {
                TargetBox box = (TargetBox) it.next();
                if (box.getReceiverClass().equals(receiver.getClass().getName())) {
                    fitting.add(box);
                }
            }
            wizardDialog.createGame1Page.targetBoxCombo.setModel(new DefaultComboBoxModel(fitting));
        }
        showEquipment((TargetBox) wizardDialog.createGame1Page.targetBoxCombo.getSelectedItem());
    }

    public NewGameWizard(Frame parent) {
        this(parent, null);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("nextPage")) {
            if (page == PAGES.length - 1) {
                createTraining();
            } else if (page != 1 || checkGamePage()) {
                showPage(page + 1);
            }
        } else if (e.getActionCommand().equalsIgnoreCase("lastPage")) {
            showPage(page - 1);
        } else if (e.getActionCommand().equalsIgnoreCase("cancelNewGame")) {
            createdStatus = null;
            closeDialog();
        }
    }

    /**
     * Fills the equipment combo with the dummies of the chosen target box.
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            showEquipment((TargetBox) e.getItem());
        }
    }

    /**
     * The team list belongs to the competition pages, which a training does not show.
     */
    @Override
    public final void valueChanged(ListSelectionEvent e) {
    }

    private void showEquipment(TargetBox box) {
        Vector dummies = new Vector();
        if (box != null) {
            dummies.addAll(box.getDummies());
        }
        wizardDialog.createGame1Page.equipmentCombo.setModel(new DefaultComboBoxModel(dummies));
    }

    private void showPage(int newPage) {
        page = newPage;
        ((CardLayout) wizardDialog.pagePanel.getLayout()).show(wizardDialog.pagePanel, PAGES[page]);
        wizardDialog.backButton.setEnabled(page > 0);
    }

    /**
     * A training needs a name and a date in the form dd.MM.yyyy.
     */
    private boolean checkGamePage() {
        CreateGame1Page gamePage = wizardDialog.createGame1Page;
        try {
            if (gamePage.nameField.getText().trim().length() == 0) {
                throw new SettingsException("Bitte geben Sie eine Bezeichnung für das Training ein.");
            }
            AppUtils.parseDate(gamePage.dateField.getText().trim());
            return true;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(wizardDialog, ex.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Saves the game with its training heat; the rules class follows the target box.
     */
    private void createTraining() {
        CreateGame1Page gamePage = wizardDialog.createGame1Page;
        TargetBox box = (TargetBox) gamePage.targetBoxCombo.getSelectedItem();
        String rules = TrainingRules.class.getName();
        if (box.getTargetName().indexOf("Biathlon") != -1) {
            if (box.getReceiverClass().equals(IrosaJuniorPlusReceiver.class.getName())) {
                rules = JuniorBiathlonTrainingRules.class.getName();
            } else {
                rules = ProFlashBiathlonTrainingRules.class.getName();
            }
        }
        String name = gamePage.nameField.getText().trim();
        TrainingStatus status = new TrainingStatus((WeaponDummy) gamePage.equipmentCombo.getSelectedItem(), box,
                rules, name, gamePage.placeField.getText().trim(), AppUtils.parseDate(gamePage.dateField.getText().trim()));
        Game game = new Game(name, "Training");
        game.addHeatStatus(status);

        Session session = HibernateUtil.getSessionFactory().getCurrentSession();
        session.beginTransaction();
        session.save(game);
        session.getTransaction().commit();

        createdStatus = status;
        closeDialog();
    }

    private void closeDialog() {
        wizardDialog.setVisible(false);
        wizardDialog.dispose();
    }
}
