/*
 * Tests shooter management and the club list in the running program on a fresh database, with no
 * device connected. Helpers open the modal dialogs through controller commands without waiting,
 * set private fields by reflection on the event thread, and select rows by name. Cases the dialogs
 * cannot easily build, a shooter with a result, an active heat and a team place, or a club with a
 * member, are stored directly through Hibernate sessions. Birth years count back from the current
 * year so the expected age groups hold whenever the tests run.
 */
package org.altetix.IROSAconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.FutureTask;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.altetix.irosaConnect.common.model.AgeGroup;
import org.altetix.irosaConnect.common.model.Club;
import org.altetix.irosaConnect.common.model.Shooter;
import org.altetix.irosaConnect.common.model.Team;
import org.altetix.irosaConnect.common.model.TrainingShootingResult;
import org.altetix.irosaConnect.common.model.game.Game;
import org.altetix.irosaConnect.common.model.heatStatus.TrainingStatus;
import org.altetix.irosaConnect.common.model.TargetBox;
import org.altetix.irosaConnect.common.receiver.dummy.WeaponDummy;
import org.altetix.irosaConnect.common.receiver.rules.TrainingRules;
import org.hibernate.classic.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Schützen verwalten and Stammdaten > Vereine: the shooter manager with its dialogs, picking a
 * shooter, and the club list.
 */
public class ShooterManagerTest {

    private static MainFrame frame;
    /**
     * Birth dates are built from it, so YEAR - 50 gives a shooter who turns 50 this year whenever
     * the tests run.
     */
    private static final int YEAR = new GregorianCalendar().get(Calendar.YEAR);

    @BeforeClass
    public static void startProgram() throws Exception {
        frame = Gui.startProgram();
    }

    private static ShooterManagerDialog openManager() throws Exception {
        Gui.start(() -> frame.controller.actionPerformed(new ActionEvent(frame, 0, "openShooterManager")));
        return Gui.waitFor(ShooterManagerDialog.class);
    }

    private static void fill(ShooterDialog dialog, String first, String last, String date, String gender) throws Exception {
        // Runnable cannot throw checked exceptions, so reflection failures are wrapped; run waits
        // through FutureTask.get, which rethrows them and fails the test.
        Gui.run(() -> {
            try {
                ((JTextField) Gui.field(dialog, "firstNameField")).setText(first);
                ((JTextField) Gui.field(dialog, "lastNameField")).setText(last);
                ((JTextField) Gui.field(dialog, "birthDateField")).setText(date);
                ((JComboBox) Gui.field(dialog, "genderComboBox")).setSelectedItem(gender);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Creates a shooter through the manager; with a club name, the club is made in the dialog. */
    private static void create(ShooterManagerDialog manager, String last, int birthYear, String newClub) throws Exception {
        Gui.click(manager, "Erstellen");
        ShooterDialog dialog = Gui.waitFor(ShooterDialog.class);
        // Every shooter made here is a woman born on the same day of the year; only the last name
        // and birth year vary.
        fill(dialog, "Anna", last, "15.06." + birthYear, "weiblich");
        // With null the club combo keeps its default selection, so no club is made.
        if (newClub != null) {
            Gui.click(dialog, "Neuer Verein");
            ClubEditDialog clubDialog = Gui.waitFor(ClubEditDialog.class);
            Gui.run(() -> {
                try {
                    ((JTextField) Gui.field(clubDialog, "nameField")).setText(newClub);
                    ((JTextField) Gui.field(clubDialog, "numberField")).setText("0815");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            Gui.click(clubDialog, "Speichern");
            // Each dialog is waited out before the next step, because waitFor returns the first
            // showing one and would otherwise find a stale dialog.
            Gui.waitHidden(clubDialog);
        }
        Gui.click(dialog, "Speichern");
        Gui.waitHidden(dialog);
    }

    private static void select(ShooterManagerDialog manager, String last) throws Exception {
        Gui.run(() -> {
            JTable table = manager.shooterTable;
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 shows last name, comma, first name, so the prefix with a comma skips
                // longer last names; with several matches the last stays selected.
                if (((String) table.getValueAt(row, 0)).startsWith(last + ",")) {
                    table.setRowSelectionInterval(row, row);
                }
            }
        });
    }

    private static int rows(ShooterManagerDialog manager) throws Exception {
        // A one-element array lets the lambda hand the count back, read on the event thread while
        // no refresh is running.
        int[] rows = new int[1];
        Gui.run(() -> rows[0] = manager.shooterTable.getRowCount());
        return rows[0];
    }

    private static void close(ShooterManagerDialog manager, FutureTask<Object> opened) throws Exception {
        Gui.click(manager, "Schließen");
        Gui.waitHidden(manager);
    }

    @Test
    public void shootersAreCreatedWithNewAndExistingClubsAndFound() throws Exception {
        ShooterManagerDialog manager = openManager();
        int shooters = rows(manager);
        int clubs = TestDb.count("from org.altetix.irosaConnect.common.model.Club");
        // Only the first shooter makes a club, so the club count rises by one; new rows are
        // appended, at indexes shooters and shooters + 1.
        create(manager, "Müller", YEAR - 30, "SV Tell");
        create(manager, "Meier", YEAR - 50, null);
        assertEquals(shooters + 2, rows(manager));
        assertEquals(clubs + 1, TestDb.count("from org.altetix.irosaConnect.common.model.Club"));
        assertEquals("SV Tell", manager.shooterTable.getValueAt(shooters, 1));
        // Column 2 holds the birth year, 3 the age group, here Damenaltersklasse for a woman
        // turning 50, and 4 the sex letter.
        assertEquals(YEAR - 50, manager.shooterTable.getValueAt(shooters + 1, 2));
        assertEquals("Damenaltersklasse", manager.shooterTable.getValueAt(shooters + 1, 3).toString());
        assertEquals("w", manager.shooterTable.getValueAt(shooters + 1, 4));

        // The dot matches the umlaut, so the search text acts as a pattern, and an unbalanced
        // parenthesis is refused as invalid.
        Gui.run(() -> manager.searchField.setText("M.LLER"));
        Gui.click(manager, "Finden");
        // Click does not wait, so the pause gives the search time to refill the table.
        Thread.sleep(300);
        assertEquals(1, rows(manager));
        Gui.run(() -> manager.searchField.setText("(kaputt"));
        Gui.click(manager, "Finden");
        assertEquals("Sie haben keinen gültigen Suchtext eingegeben.", Gui.message());

        // the close box closes the manager too
        Gui.run(() -> manager.dispatchEvent(new java.awt.event.WindowEvent(manager, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        Gui.waitHidden(manager);
        assertFalse(manager.isShowing());
    }

    @Test
    public void theShooterDialogRefusesIncompleteEntries() throws Exception {
        ShooterManagerDialog manager = openManager();
        Gui.click(manager, "Erstellen");
        ShooterDialog dialog = Gui.waitFor(ShooterDialog.class);
        // Each save checks one rule and shows its message: a blank first name, a date without
        // two-digit day and month and four-digit year, and a club combo cleared to null.
        fill(dialog, " ", "Leer", "01.01.1990", "weiblich");
        Gui.click(dialog, "Speichern");
        assertEquals("Bitte füllen Sie den Vor- und Nachnamen aus.", Gui.message());
        fill(dialog, "Eva", "Leer", "1.1.90", "weiblich");
        Gui.click(dialog, "Speichern");
        assertTrue(Gui.message().contains("Das Datum hat kein korrektes Format."));
        fill(dialog, "Eva", "Leer", "01.01.1990", "weiblich");
        Gui.run(() -> {
            try {
                ((JComboBox) Gui.field(dialog, "clubComboBox")).setSelectedItem(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Gui.click(dialog, "Speichern");
        assertEquals("Bitte wählen Sie einen Verein aus.", Gui.message());
        Gui.click(dialog, "Abbrechen");
        Gui.waitHidden(dialog);
        close(manager, null);
    }

    @Test
    public void aShooterIsEditedAndNeedsASelection() throws Exception {
        ShooterManagerDialog manager = openManager();
        create(manager, "Edit", YEAR - 20, "SV Edit");
        Gui.run(() -> manager.shooterTable.clearSelection());
        Gui.click(manager, "Bearbeiten");
        assertEquals("Sie müssen einen Schützen auswählen.", Gui.message());

        select(manager, "Edit");
        Gui.click(manager, "Bearbeiten");
        ShooterDialog dialog = Gui.waitFor(ShooterDialog.class);
        fill(dialog, "Berta", "Edit", "15.06." + (YEAR - 20), "weiblich");
        Gui.click(dialog, "Speichern");
        Gui.waitHidden(dialog);
        // Read back from the database: the first name changed, while the club set when the shooter
        // was made is kept.
        Session s = TestDb.begin();
        Shooter shooter = (Shooter) s.createQuery("from org.altetix.irosaConnect.common.model.Shooter where lastname = :name")
                .setString("name", "Edit").uniqueResult();
        assertEquals("Berta", shooter.getFirstname());
        assertEquals("SV Edit", shooter.getClub().getName());
        s.getTransaction().commit();
        close(manager, null);
    }

    @Test
    public void deletingErasesOrAnonymisesAShooter() throws Exception {
        ShooterManagerDialog manager = openManager();
        create(manager, "Erase", YEAR - 25, "SV Erase");
        create(manager, "Anonym", YEAR - 25, null);
        close(manager, null);

        // the shooter to erase has a result, is the active one of a heat and has a team place
        Session s = TestDb.begin();
        // The heat uses the first weapon dummy of the first stored box; the game is saved before
        // the result that refers to its heat, which then gets the result as its active one.
        Shooter erase = (Shooter) s.createQuery("from org.altetix.irosaConnect.common.model.Shooter where lastname = ?").setString(0, "Erase").uniqueResult();
        TargetBox box = (TargetBox) s.createQuery("from org.altetix.irosaConnect.common.model.TargetBox").list().get(0);
        TrainingStatus heat = new TrainingStatus((WeaponDummy) box.getDummies().iterator().next(), box,
                TrainingRules.class.getName(), "Training", "Halle", new GregorianCalendar());
        Game game = new Game("Training", "Training");
        game.addHeatStatus(heat);
        s.save(game);
        TrainingShootingResult result = new TrainingShootingResult(erase, heat, 1);
        s.save(result);
        heat.setActiveShootingResult(result);
        Team team = new Team("Mannschaft", 3, (AgeGroup) s.createQuery("from org.altetix.irosaConnect.common.model.AgeGroup").list().get(0));
        team.addShooter(erase);
        s.save(team);
        s.getTransaction().commit();

        manager = openManager();
        int shooters = rows(manager);
        select(manager, "Anonym");
        Gui.click(manager, "Löschen");
        // Cancel keeps the shooter; No on the second try keeps its row but marks it deleted and
        // renames it, and Yes erases the other one with its result and team place; both leave the
        // table.
        Gui.answer(JOptionPane.CANCEL_OPTION);
        assertEquals(shooters, rows(manager));
        Gui.click(manager, "Löschen");
        Gui.answer(JOptionPane.NO_OPTION);
        // Click does not wait, so the pause lets the table update after the answer.
        Thread.sleep(300);
        select(manager, "Erase");
        Gui.click(manager, "Löschen");
        Gui.answer(JOptionPane.YES_OPTION);
        Thread.sleep(300);
        assertEquals(shooters - 2, rows(manager));
        close(manager, null);

        s = TestDb.begin();
        assertTrue(s.createQuery("from org.altetix.irosaConnect.common.model.Shooter where lastname = ?").setString(0, "Erase").list().isEmpty());
        // uniqueResult holds because this is the only shooter marked deleted in this class's
        // database.
        Shooter anonymous = (Shooter) s.createQuery("from org.altetix.irosaConnect.common.model.Shooter where deleted = ?").setBoolean(0, true).uniqueResult();
        assertEquals("*gelöscht*", anonymous.getLastname());
        assertTrue(s.createQuery("from org.altetix.irosaConnect.common.model.ShootingResult").list().isEmpty());
        assertEquals(0, ((Team) s.createQuery("from org.altetix.irosaConnect.common.model.Team").uniqueResult()).getNumberOfMembers());
        s.getTransaction().commit();
    }

    @Test
    public void aShooterIsPickedWithItsClubOrNoneWhenClosed() throws Exception {
        ShooterManagerDialog manager = openManager();
        create(manager, "Pick", YEAR - 12, "SV Pick");
        close(manager, null);

        Shooter[] picked = new Shooter[1];
        // chooseShooter blocks on the modal chooser, so it runs without waiting; finish waits for
        // its return, after which picked[0] can be read from this thread.
        FutureTask<Object> choosing = Gui.start(() -> picked[0] = new ShooterManagerListener().chooseShooter(frame));
        ShooterManagerDialog chooser = Gui.waitFor(ShooterManagerDialog.class);
        // In choosing mode the select button shows; Auswählen returns the selected shooter with
        // its club, while Schließen returns null.
        assertTrue(chooser.selectButton.isVisible());
        select(chooser, "Pick");
        Gui.click(chooser, "Auswählen");
        Gui.finish(choosing);
        assertEquals("SV Pick", picked[0].getClub().getName());

        choosing = Gui.start(() -> picked[0] = new ShooterManagerListener().chooseShooter(frame));
        chooser = Gui.waitFor(ShooterManagerDialog.class);
        Gui.click(chooser, "Schließen");
        Gui.finish(choosing);
        assertNull(picked[0]);
    }

    @Test
    public void theAgeGroupFollowsBirthYearAndSex() {
        // With 0 the groups Schützen and Altersklasse come back, with 1 women's groups such as
        // Damen. Calendar months count from 0, so 11 is December: a birth on the last day of YEAR
        // - 45 still gives Schützen, the first day of YEAR - 46 gives Altersklasse, so only the
        // birth year counts. A birth year after the current one gives no group.
        assertEquals("Schützen", AppUtils.findAgeGroup(new GregorianCalendar(YEAR - 45, 11, 31), 0).getName());
        assertEquals("Altersklasse", AppUtils.findAgeGroup(new GregorianCalendar(YEAR - 46, 0, 1), 0).getName());
        assertEquals("Damen", AppUtils.findAgeGroup(new GregorianCalendar(YEAR - 21, 0, 1), 1).getName());
        assertEquals("Junioren A weibl.", AppUtils.findAgeGroup(new GregorianCalendar(YEAR - 20, 0, 1), 1).getName());
        assertNull(AppUtils.findAgeGroup(new GregorianCalendar(YEAR + 1, 0, 1), 0));
    }

    @Test
    public void clubsAreListedByNameChangedAndDeletedUnlessTheyHaveMembers() throws Exception {
        // A club with a member and one without are stored directly, so deletion can be checked
        // both ways.
        Session s = TestDb.begin();
        Club member = new Club("Alpha", "1");
        s.save(member);
        s.save(new Club("Zeta", "2"));
        s.save(new Shooter("Max", "Mitglied", member, new GregorianCalendar(1980, 0, 1), false, "7"));
        s.getTransaction().commit();

        Gui.start(() -> frame.controller.actionPerformed(new ActionEvent(frame, 0, "showEditClubDialog")));
        ClubListDialog clubs = Gui.waitFor(ClubListDialog.class);
        ListDataModel model = (ListDataModel) clubs.clubList.getModel();
        // Each adjacent pair of list entries must be in order by their toString text.
        for (int i = 1; i < model.getSize(); i++) {
            assertTrue(model.getElementAt(i - 1).toString().compareTo(model.getElementAt(i).toString()) <= 0);
        }

        Gui.run(() -> clubs.clubList.setSelectedValue(findClub(model, "Zeta"), true));
        Gui.click(clubs, "Ändern");
        ClubEditDialog edit = Gui.waitFor(ClubEditDialog.class);
        JTextField name = Gui.field(edit, "nameField");
        // An empty name is refused with a message, after which the renamed club is found exactly
        // once in the database.
        Gui.run(() -> name.setText(""));
        Gui.click(edit, "Ändern");
        assertEquals("Bitte geben Sie einen Namen für den Club ein.", Gui.message());
        Gui.run(() -> name.setText("Zeta neu"));
        Gui.click(edit, "Ändern");
        Gui.waitHidden(edit);
        assertEquals(1, TestDb.count("from org.altetix.irosaConnect.common.model.Club where name = ?", "Zeta neu"));

        Gui.run(() -> clubs.clubList.setSelectedValue(findClub(model, "Alpha"), true));
        // A club with members is refused, and the message lists each member as last name, comma,
        // first name.
        Gui.click(clubs, "Löschen");
        String refusal = Gui.message();
        assertTrue(refusal.contains("Der Verein kann nicht gelöscht werden."));
        assertTrue(refusal.contains("Mitglied, Max"));

        Gui.run(() -> clubs.clubList.setSelectedValue(findClub(model, "Zeta neu"), true));
        // A club without members is deleted without a question; after the pause it is gone from
        // the list model and the database, while the club with the member stays.
        Gui.click(clubs, "Löschen");
        Thread.sleep(300);
        assertNull(findClub(model, "Zeta neu"));
        assertEquals(0, TestDb.count("from org.altetix.irosaConnect.common.model.Club where name = ?", "Zeta neu"));
        assertEquals(1, TestDb.count("from org.altetix.irosaConnect.common.model.Club where name = ?", "Alpha"));

        // Sending WINDOW_CLOSING closes the list as the close box would.
        Gui.run(() -> clubs.dispatchEvent(new java.awt.event.WindowEvent(clubs, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        Gui.waitHidden(clubs);
        assertFalse(clubs.isShowing());
    }

    /**
     * Linear search by exact name; every element is cast to Club, and null means the club is no
     * longer listed.
     */
    private static Club findClub(ListDataModel model, String name) {
        for (int i = 0; i < model.getSize(); i++) {
            if (((Club) model.getElementAt(i)).getName().equals(name)) {
                return (Club) model.getElementAt(i);
            }
        }
        return null;
    }
}
