/*
 * Handles the shooter manager dialog's commands and keeps its table in step with the Hibernate
 * database. It works in two modes. The Frame constructor opens a standalone manager at once with
 * the select button hidden, and chooseShooter shows the dialog and returns selectedShooter once
 * setVisible returns. actionPerformed dispatches on command strings, ignoring case, to close,
 * select, filter, delete (either erasing or anonymizing), create and edit. Each database step
 * takes the current session, runs in one transaction and closes the session if it is still open.
 * managerDialog and selectedShooter are shared across these steps, and hideDialog drops the dialog
 * so the next use reloads shooters from the database.
 */
package org.altetix.IROSAconnect;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.JOptionPane;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Restrictions;
import org.altetix.irosaConnect.common.model.Club;
import org.altetix.irosaConnect.common.model.Shooter;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.Team;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;

/**
 * Manager zum Anlegen, Finden, Erzeugen und Löschen von Schützen.
 */
public final class ShooterManagerListener implements ActionListener {

    /**
     * Null until createDialog runs and again after hideDialog, so every command handler needs it
     * to exist.
     */
    private ShooterManagerDialog managerDialog;
    /**
     * Set by the select command and also by both delete paths. The close command resets it to
     * null.
     */
    private Shooter selectedShooter;
    /**
     * True only when the Frame constructor is used. It makes the close command dispose the dialog
     * directly.
     */
    private boolean showStandaloneDialog;

    /**
     * Creates no dialog; chooseShooter builds one when first needed.
     */
    public ShooterManagerListener() {
        showStandaloneDialog = false;
    }

    /**
     * Builds and shows the dialog in standalone mode, without the select button.
     */
    public ShooterManagerListener(Frame owner) {
        managerDialog = createDialog(owner);
        showStandaloneDialog = true;
        managerDialog.selectButton.setVisible(false);
        managerDialog.setVisible(true);
    }

    /**
     * Actionreceiver für den Manager.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Commands are compared ignoring case, so "closemanagerdialog" also matches.
        if (e.getActionCommand().equalsIgnoreCase("closeManagerDialog")) {
            // Clearing the selection makes chooseShooter return null after a close.
            selectedShooter = null;
            managerDialog.setVisible(false);
            // In chooseShooter mode the dialog is disposed by chooseShooter itself after
            // setVisible returns.
            if (showStandaloneDialog) {
                hideDialog();
            }
        } else if (e.getActionCommand().equalsIgnoreCase("selectShooter")) {
            // A view row index, or -1 when no row is selected.
            int selectedRow = managerDialog.shooterTable.getSelectedRow();
            if (selectedRow >= 0) {
                // The table may be sorted or filtered, so the view index is mapped to the model.
                // If a filter shows only the third model row, view row 0 maps to model row 2.
                selectedRow = managerDialog.shooterTable.getRowSorter().convertRowIndexToModel(selectedRow);
                this.selectedShooter = ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).getShooter(selectedRow);
                // Only hides the dialog; chooseShooter then disposes it and returns this shooter.
                managerDialog.setVisible(false);
            } else {
                JOptionPane.showMessageDialog(managerDialog.getParent(),
                        "Sie müssen einen Schützen auswählen.");
            }
        } else if (e.getActionCommand().equalsIgnoreCase("findShooter")) {
            // The "(?i)" prefix makes matching ignore case. The text is used as a regular
            // expression across all columns, so "a.b" also matches "axb", and an empty field
            // matches every row.
            String searchString = "(?i)" + managerDialog.searchField.getText();
            try {

                RowFilter<ShooterDetailsTableModel, Object> rf = null;
                // If current expression doesn't parse, don't update.

                rf = RowFilter.regexFilter(searchString);

                // Assumes the table's sorter is a TableRowSorter.
                TableRowSorter trs = (TableRowSorter) managerDialog.shooterTable.getRowSorter();
                trs.setRowFilter(rf);

            } catch (PatternSyntaxException pse) {
                // Text that is not a valid pattern, such as "(", shows this message and leaves the
                // current filter in place.
                JOptionPane.showMessageDialog(managerDialog.getParent(),
                        "Sie haben keinen gültigen Suchtext eingegeben.");
            }

        } else if (e.getActionCommand().equalsIgnoreCase("deleteSelectedShooter")) {
            // YES erases the shooter completely and NO anonymizes it. Cancel or closing the prompt
            // falls through to default and changes nothing.
            switch (JOptionPane.showConfirmDialog(managerDialog,
                    "<html>Wollen Sie den Schützen wirklich löschen?<br><br>"
                            + "JA => Löscht den kompletten Schützen aus der Datenbank. Es werden alle<br>"
                            + "Ergebnisse und Teilnahmen gelöscht. Es ist anschließend so, als ob der Schütze<br>"
                            + "nicht exisitert hätte.<br><br>"
                            + "NEIN => Überschreibt die personenbezogenen Daten des Schützen (wie z.B. Name, Geb.-Datum<br>"
                            + "usw.) Die Ergebnisse bleiben erhalten und es wird kenntlich gemacht, dass der Schütze gelöscht<br>"
                            + "wurde. EMPFEHLUNG!<br><br>"
                            + "ABBRECHEN => Der Vorgang wird ohne Änderungen abgebrochen.", "Schützen löschen",
                    JOptionPane.YES_NO_CANCEL_OPTION)) {

                case JOptionPane.YES_OPTION:
                    eraseShooter();
                    break;

                case JOptionPane.NO_OPTION:
                    // This branch anonymizes: the record and its results are kept, but the
                    // personal data is overwritten.
                    int selectedRow = managerDialog.shooterTable.getSelectedRow();
                    if (selectedRow >= 0) {
                        selectedRow = managerDialog.shooterTable.getRowSorter().convertRowIndexToModel(selectedRow);
                        this.selectedShooter = ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).getShooter(selectedRow);
                        Session s = HibernateUtil.getSessionFactory().getCurrentSession();
                        try {
                            s.beginTransaction();
                            // Reloads the shooter's state from the database before its fields are
                            // overwritten.
                            s.refresh(selectedShooter);
                            selectedShooter.setFirstname("*gelöscht*");
                            selectedShooter.setLastname("*gelöscht*");
                            selectedShooter.setNumber("0000");
                            // Only the year of the birth date is kept, because month and day
                            // become 1 January on the Calendar that getBirthdate returns.
                            selectedShooter.getBirthdate().set(Calendar.MONTH, Calendar.JANUARY);
                            selectedShooter.getBirthdate().set(Calendar.DAY_OF_MONTH, 1);
                            // createDialog loads only shooters whose deleted flag is not true, so
                            // this shooter no longer appears after a reload.
                            selectedShooter.setDeleted(true);
                            s.getTransaction().commit();
                            ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).removeShooter(selectedShooter);
                        } catch (Exception ex) {
                            // The table row is removed only after the commit, so a rollback leaves
                            // the table unchanged.
                            s.getTransaction().rollback();
                            Logger.getRootLogger().error("Shooter can't remove from db", ex);
                            JOptionPane
                                    .showMessageDialog(managerDialog.getParent(),
                                            "<html>Der Schütze konnte nicht gelöscht werden. "
                                                    + "Versuchen Sie es erneut.<br><br>Tritt "
                                                    + "der Fehler häufiger auf starten Sie das"
                                                    + " Programm bitte neu.");
                        } finally {
                            // The commit may already have closed a thread-bound current session,
                            // so it is closed only if still open.
                            if (s.isOpen()) {
                                s.close();
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(managerDialog.getParent(),
                                "Sie müssen einen Schützen auswählen.");
                    }
                    break;

                default:
                    break;
            }

        } else if (e.getActionCommand().equalsIgnoreCase("createNewShooter")) {

            // Loads all clubs in their own short transaction, before the shooter dialog opens.
            Session s;
            List<Club> clublist;

            s = HibernateUtil.getSessionFactory().getCurrentSession();
            s.beginTransaction();
            clublist = s.createQuery("from org.altetix.irosaConnect.common.model.Club").list();
            s.getTransaction().commit();

            if (s.isOpen()) {
                s.close();
            }

            // A local variable, so creating a shooter does not change what chooseShooter returns.
            Shooter newShooter = Line.selectShooter(new ShooterDialog((Frame) managerDialog.getParent(), clublist));

            // Null means the dialog produced no shooter, so nothing is saved.
            if (newShooter != null) {
                s = HibernateUtil.getSessionFactory().getCurrentSession();
                s.beginTransaction();
                // The club is saved or updated before the shooter, so a newly entered club exists
                // before the shooter that refers to it.
                s.saveOrUpdate(newShooter.getClub());
                s.save(newShooter);
                s.getTransaction().commit();
                if (s.isOpen()) {
                    s.close();
                }
                ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).addShooter(newShooter);
            }

        } else if (e.getActionCommand().equalsIgnoreCase("editSelectedShooter")) {

            int selectedRow = managerDialog.shooterTable.getSelectedRow();

            if (selectedRow >= 0) {

                selectedRow = managerDialog.shooterTable.getRowSorter().convertRowIndexToModel(selectedRow);

                Shooter shooter = ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).getShooter(selectedRow);

                // Anonymized shooters cannot be edited; the method returns before any session is
                // opened.
                if (shooter.isDeleted()) {
                    JOptionPane.showMessageDialog(managerDialog, "Ein gelöschter "
                            + "Schütze kann nicht bearbeitet werden.", "Warnung",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }

                Session s = null;
                List<Club> clublist;

                s = HibernateUtil.getSessionFactory().getCurrentSession();
                s.beginTransaction();
                clublist = s.createQuery("from org.altetix.irosaConnect.common.model.Club").list();
                // Reloads the shooter, and the next line touches its club so the club is loaded
                // while the session is still open and the dialog can show it afterwards.
                s.refresh(shooter);
                shooter.getClub().getName();
                s.getTransaction().commit();
                if (s.isOpen()) {
                    s.close();
                }

                // The dialog gets this shooter object. After it closes, the same object is saved
                // whether or not anything changed.
                ShooterDialog shooterDialog = new ShooterDialog((Frame) managerDialog.getParent(),
                        clublist, shooter);
                shooterDialog.setVisible(true);
                shooterDialog.dispose();

                s = HibernateUtil.getSessionFactory().getCurrentSession();

                s.beginTransaction();
                // A new session reattaches the edited shooter with update, with its club saved or
                // updated first.
                s.saveOrUpdate(shooter.getClub());
                s.update(shooter);
                s.getTransaction().commit();
                if (s.isOpen()) {
                    s.close();
                }

                ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).fireTableDataChanged();
            } else {
                // Edit also needs a selected row.
                JOptionPane.showMessageDialog(managerDialog.getParent(),
                        "Sie müssen einen Schützen auswählen.");
            }

        }
    }

    /**
     * Deletes a shooter for good, together with their results and team memberships, in one
     * transaction.
     */
    private void eraseShooter() {
        int selectedRow = managerDialog.shooterTable.getSelectedRow();
        if (selectedRow >= 0) {
            selectedRow = managerDialog.shooterTable.getRowSorter().convertRowIndexToModel(selectedRow);
            this.selectedShooter = ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).getShooter(selectedRow);
            Session s = HibernateUtil.getSessionFactory().getCurrentSession();
            try {
                s.beginTransaction();
                // Finds every result of the shooter, and every team whose members include the
                // shooter's id.
                Criteria c = s.createCriteria(ShootingResult.class);
                c.add(Restrictions.eq("shooter", this.selectedShooter));
                List<ShootingResult> rl = c.list();
                List<Team> tl = s.createCriteria(Team.class).createAlias("members", "m").add(
                        Restrictions.eq("m.id", selectedShooter.getId())).list();
                // The heat-status query runs only when there are results to match against.
                if (rl.size() > 0) {
                    List<AbstractHeatStatus> hl = s.createCriteria(AbstractHeatStatus.class).add(
                            Restrictions.in("activeShootingResult", rl)).list();
                    // Heat statuses stop pointing at these results before the results are deleted
                    // below.
                    for (AbstractHeatStatus hs : hl) {
                        hs.setActiveShootingResult(null);
                    }
                }
                for (Object o : rl) {
                    s.delete(o);
                }
                for (Team t : tl) {
                    // A failure for one team is only logged at debug level, and the loop and the
                    // delete go on.
                    try {
                        t.removeShooter(this.selectedShooter);
                    } catch (Exception e) {
                        if (Logger.getRootLogger().isDebugEnabled()) {
                            Logger.getRootLogger().debug("Shooter can't remove from team.", e);
                        }
                    }
                }
                // Flush writes the pending updates and deletes first. Clear then detaches
                // everything, so the shooter is deleted as a detached object after its dependants
                // are gone.
                s.flush();
                s.clear();
                s.delete(this.selectedShooter);
                s.getTransaction().commit();
                ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).removeShooter(this.selectedShooter);
            } catch (Exception ex) {
                // Any failure undoes the whole transaction, including the result and team changes.
                s.getTransaction().rollback();
                Logger.getRootLogger().error("Shooter can't remove from db", ex);
                JOptionPane.showMessageDialog(managerDialog.getParent(),
                        "<html>Der Schütze konnte nicht gelöscht werden. "
                                + "Versuchen Sie es erneut.<br><br>Tritt "
                                + "der Fehler häufiger auf starten Sie das"
                                + " Programm bitte neu.");
            } finally {
                // The commit may already have closed the session, hence the check.
                if (s.isOpen()) {
                    s.close();
                }
            }
        } else {
            // Erase also needs a selected row.
            JOptionPane.showMessageDialog(managerDialog.getParent(),
                    "Sie müssen einen Schützen auswählen.");
        }
    }

    /**
     * Ermöglicht dem User einen Schützen aus dem Manager auszuwählen.
     * @param owner {@link java.awt.Frame}
     * @return Schütze oder null
     */
    public final Shooter chooseShooter(Frame owner) {
        // An existing dialog is reused, so its table keeps the rows already loaded.
        if (managerDialog == null) {
            managerDialog = createDialog(owner);
        }
        // In this mode both select and create are offered.
        managerDialog.selectButton.setVisible(true);
        managerDialog.createButton.setVisible(true);
        managerDialog.setVisible(true);
        // Disposes and drops the dialog once setVisible returns, so the next call reloads the
        // shooter list.
        hideDialog();
        // Null after a close; otherwise the shooter chosen with the select command.
        return selectedShooter;
    }

    private ShooterManagerDialog createDialog(Frame owner) {
        // This local shadows the field, so the caller decides where the new dialog is stored.
        ShooterManagerDialog managerDialog = new ShooterManagerDialog(owner, this);
        List<Shooter> shooterList;
        Session s;

        s = HibernateUtil.getSessionFactory().getCurrentSession();
        s.beginTransaction();
        // Anonymized shooters are left out of the list.
        shooterList = s.createQuery(
                "from org.altetix.irosaConnect.common.model.Shooter where deleted<>true").list();
        // wg. lazy set ladevorgang auslösen -> alle club objekte laden
        for (Shooter t : shooterList) {
            t.getClub().getName();
        }
        // hinzufügen der Schützen
        for (Shooter t : shooterList) {
            ((ShooterDetailsTableModel) managerDialog.shooterTable.getModel()).addShooter(t);
        }

        // Committed only after every club has been touched, so all clubs are loaded before the
        // session ends.
        s.getTransaction().commit();
        if (s.isOpen()) {
            s.close();
        }
        return managerDialog;
    }

    /**
     * Safe to call twice, because the second call finds managerDialog already null.
     */
    private void hideDialog() {
        // dispose frees the window, and setting the field to null makes the next chooseShooter
        // build a new dialog with freshly loaded rows.
        if (managerDialog != null) {
            managerDialog.setVisible(false);
            managerDialog.dispose();
            this.managerDialog = null;
        }
    }
}
