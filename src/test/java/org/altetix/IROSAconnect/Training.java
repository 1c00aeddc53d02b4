package org.altetix.IROSAconnect;

import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.altetix.irosaConnect.common.model.Club;
import org.altetix.irosaConnect.common.model.Shooter;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.TargetBox;
import org.altetix.irosaConnect.common.receiver.rules.AbstractShootingRules;
import org.hibernate.classic.Session;

/**
 * Test helper: creates, runs and closes a training through the program's own windows.
 */
public final class Training {

    /** Opens the wizard from the main window and goes to page 1. */
    public static NewGameDialog openWizard(MainFrame frame) throws Exception {
        Gui.start(() -> frame.controller.actionPerformed(new ActionEvent(frame.newGameButton, 0, "startNewGame")));
        NewGameDialog dialog = Gui.waitFor(NewGameDialog.class);
        Gui.click(dialog, "Weiter");
        return dialog;
    }

    public static void fill(NewGameDialog dialog, String name, String date, String box) throws Exception {
        Gui.run(() -> {
            CreateGame1Page page = dialog.createGame1Page;
            page.nameField.setText(name);
            page.placeField.setText("Schießhalle");
            page.dateField.setText(date);
            for (int i = 0; i < page.targetBoxCombo.getItemCount(); i++) {
                if (((TargetBox) page.targetBoxCombo.getItemAt(i)).getTargetName().equals(box)) {
                    page.targetBoxCombo.setSelectedIndex(i);
                }
            }
        });
    }

    /** Creates and starts a training on the box through the wizard and returns its rules. */
    public static AbstractShootingRules start(MainFrame frame, String name, String box) throws Exception {
        NewGameDialog dialog = openWizard(frame);
        fill(dialog, name, "24.12.2026", box);
        Gui.click(dialog, "Weiter");
        Gui.click(dialog, "Weiter");
        Gui.waitHidden(dialog);
        Gui.run(() -> { });
        return Gui.field(frame.controller.getReceiver(), "shootingRules");
    }

    /** Sends a command of the training view to the rules and waits for it. */
    public static void command(AbstractShootingRules rules, String command) throws Exception {
        Gui.run(() -> rules.actionPerformed(new ActionEvent(rules, 0, command)));
    }

    /** Sends a command of the training view to the rules without waiting, for one that asks. */
    public static void ask(AbstractShootingRules rules, String command) throws Exception {
        Gui.start(() -> rules.actionPerformed(new ActionEvent(rules, 0, command)));
    }

    /** Closes the running training: keep it for later (yes) or finish it (no). */
    public static void close(AbstractShootingRules rules, int answer) throws Exception {
        ask(rules, "cancelGame");
        Gui.answer(answer);
        Gui.run(() -> { });
    }

    /** Stores a shooter with a club of its own. */
    public static Shooter shooter(String lastname) {
        Session s = TestDb.begin();
        Club club = new Club("SV " + lastname, "1");
        s.save(club);
        Shooter shooter = new Shooter("Anna", lastname, club, new GregorianCalendar(1990, 5, 15), true, "1");
        s.save(shooter);
        s.getTransaction().commit();
        return shooter;
    }

    /** Adds the stored shooter to the training with the serials and the first or second option. */
    public static void add(AbstractShootingRules rules, String lastname, int serials, boolean firstOption) throws Exception {
        ask(rules, "addShooterToGame");
        ShooterManagerDialog chooser = Gui.waitFor(ShooterManagerDialog.class);
        select(chooser.shooterTable, lastname);
        Gui.click(chooser, "Auswählen");
        ShootingConfigDialog config = Gui.waitFor(ShootingConfigDialog.class);
        Gui.run(() -> {
            try {
                ((JSpinner) Gui.field(config, "countSpinner")).setValue(serials);
                ((JRadioButton) Gui.field(config, firstOption ? "firstOptionRadio" : "secondOptionRadio")).setSelected(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Gui.click(config, "Fertig");
        Gui.waitHidden(config);
        Gui.run(() -> { });
    }

    /** Selects the row of the shooter in a table whose name column starts with "lastname,". */
    public static void select(JTable table, String lastname) throws Exception {
        Gui.run(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    if (String.valueOf(table.getValueAt(row, column)).startsWith(lastname + ",")) {
                        table.setRowSelectionInterval(row, row);
                    }
                }
            }
        });
    }

    /** Selects the shooter in the training's table and starts him. */
    public static void begin(JTable table, AbstractShootingRules rules, String lastname) throws Exception {
        select(table, lastname);
        ask(rules, "startNextShooting");
        Gui.message();
        Gui.run(() -> { });
    }

    /** The result of the shooter in the training's table. */
    public static ShootingResult result(JTable table, String lastname) throws Exception {
        ShootingResult[] found = new ShootingResult[1];
        Gui.run(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                if (String.valueOf(table.getValueAt(row, 2)).startsWith(lastname + ",")) {
                    int model = table.convertRowIndexToModel(row);
                    found[0] = table.getModel() instanceof ShootingResultTableModel
                            ? ((ShootingResultTableModel) table.getModel()).getResult(model)
                            : ((TrainingResultTableModel) table.getModel()).getResult(model);
                }
            }
        });
        return found[0];
    }

    /** The value of the result's row in the column of the training's table. */
    public static Object value(JTable table, ShootingResult result, int column) throws Exception {
        Object[] value = new Object[1];
        Gui.run(() -> {
            int row = table.getModel() instanceof ShootingResultTableModel
                    ? ((ShootingResultTableModel) table.getModel()).indexOfResult(result)
                    : ((TrainingResultTableModel) table.getModel()).results.indexOf(result);
            value[0] = table.getModel().getValueAt(row, column);
        });
        return value[0];
    }

    /** Waits until the result holds the number of shots in all its serials. */
    public static void waitShots(ShootingResult result, int shots) throws InterruptedException {
        for (int i = 0; i < 200 && count(result) < shots; i++) {
            Thread.sleep(25);
        }
    }

    public static int count(ShootingResult result) {
        int shots = 0;
        for (Object serial : result.getShotSerials().toArray()) {
            shots += ((org.altetix.irosaConnect.common.model.AbstractShotSerial) serial).getShots().size();
        }
        return shots;
    }

    /** Waits for the message of a finished program and until the rules have saved it. */
    public static void finished(AbstractShootingRules rules) throws Exception {
        org.junit.Assert.assertEquals("Das Schussprogramm wurde erfolgreich absolviert.", Gui.message());
        for (int i = 0; i < 800 && rules.heatStatus.getActiveShootingResult() != null; i++) {
            Thread.sleep(25);
        }
        org.junit.Assert.assertNull(rules.heatStatus.getActiveShootingResult());
        // handleShot holds the rules' lock until the heat is saved
        synchronized (rules) {
            rules.hashCode();
        }
    }

    /** Answers the question of a confirm dialog with yes. */
    public static String yes() throws Exception {
        return Gui.answer(JOptionPane.YES_OPTION);
    }
}
