/*
 * Base for each discipline's scoring rules, wired to the main window and a heat before use.
 * startTraining must run first: it builds the target by reflection, stores window and heat, hands
 * itself to the window's receiver, applies the subclass's view and replays stored results to the
 * registered listeners. closeTraining relies on those fields; it refuses while a shooter is
 * active, then either leaves the heat resumable or marks all results and the heat finished in one
 * Hibernate transaction. Subclasses supply per-shot handling and the panel.
 */
package org.altetix.irosaConnect.common.receiver.rules;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.altetix.IROSAconnect.ShootingListener;
import org.altetix.IROSAconnect.SectionPanel;
import org.altetix.IROSAconnect.MainFrameController;
import org.altetix.IROSAconnect.HibernateUtil;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.altetix.irosaConnect.common.receiver.shot.Shot;
import org.altetix.irosaConnect.common.receiver.target.Target;

/**
 * Abstrakte Klasse, die das Verarbeiten von Schüssen
 * (Wertung etc.) übernimmt.<br>
 * Jede Disziplin kann davon eine eigene Implementierung bereitstellen.
 */
public abstract class AbstractShootingRules implements ActionListener, ListSelectionListener {

    public MainFrameController window;
    /**
     * Listeners receive every result replayed by startTraining; ones added afterwards get no
     * replay.
     */
    public Vector<ShootingListener> listeners = new Vector<ShootingListener>();
    public Target target;
    public AbstractHeatStatus heatStatus;

    protected AbstractShootingRules() {

    }

    /**
     * Fügt einen ShootingListener dem Regelwerk hinzu.
     *
     * @param listener Listener
     */
    public final void addListener(ShootingListener listener) {
        listeners.add(listener);
    }

    /**
     * Entfernt einen ShootingListener vom Regelwerk.
     *
     * @param listener Listener
     */
    public final void removeListener(ShootingListener listener) {
        listeners.remove(listener);
    }

    /**
     * Startet das Training...
     *
     * @param heat   HeatStatus
     * @param window MainFrame
     */
    public final void startTraining(AbstractHeatStatus heat, MainFrameController window) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        //erst mal: Ziel auswählen

        //-------------------------------------------
        heat.getDummy();
        // The target's class name comes from the heat's target box and needs a public no-argument
        // constructor; if loading fails the declared exception escapes before window and
        // heatStatus are assigned.
        target = (Target) Class.forName(heat.getTargetBox().getTargetClass()).newInstance();
        //-------------------------------------------

        this.window = window;
        this.heatStatus = heat;

        // Registered before the view is built, so the receiver already points at these rules when
        // createView runs.
        this.window.getReceiver().setShootingRules(this);

        window.applyState(createView());

        //schauen, wieviele schon geschossen sind...
        Set<ShootingResult> shooters = heat.getShootingResults();
        // A heat with no result set simply skips the replay.
        if (shooters != null) {
            for (ShootingResult shoot : shooters) {
                // Every stored result goes to every listener, so 3 results and 2 listeners give 6
                // addResult calls.
                Enumeration iter = listeners.elements();
                while (iter.hasMoreElements()) {
                    ((ShootingListener) iter.nextElement()).addResult(shoot);

                }
            }
        }

        this.window.showMessage(this.heatStatus.getGame().getType() + " : " + this.heatStatus.getName());
        this.window.showInfo("Training wurde gestartet.");
    }

    /**
     * Beendet das Training.
     */
    public final void closeTraining() {

        // Needs heatStatus and window from startTraining.
        if (heatStatus.getActiveShootingResult() != null) {
            window.showWarning("<html>Bitte unterbrechen oder beenden Sie den aktuellen Schützen," +
                    "<br>bevor Sie das Training schließen.");
            return;
        }

        String msg = "<html>Sie wollen das Training beenden.<br><br>" +
                "Möchten Sie das Training später fortführen?<br>" +
                "Wenn Sie auf \"nein\" klicken, wird das Training beendet<br>" +
                "und Sie können es dann später nicht mehr weiterführen.<br><br>";

        // Yes keeps the heat open and only refreshes the window; Cancel, or any other answer such
        // as closing the dialog, returns without a refresh.
        switch (JOptionPane.showConfirmDialog(window.getFrame(), msg, "Training schließen", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)) {
            case JOptionPane.CANCEL_OPTION:
                return;
            case JOptionPane.YES_OPTION:
                break;
            case JOptionPane.NO_OPTION:
                // No ends the heat permanently.
                Session hibernateSession = HibernateUtil.getSessionFactory().getCurrentSession();

                try {
                    hibernateSession.beginTransaction();
                    for (ShootingResult result : (Set<ShootingResult>) heatStatus.getShootingResults()) {
                        if (result != null) {
                            // Each result is reloaded from the database before its status is
                            // overwritten; null entries are skipped.
                            hibernateSession.refresh(result);
                            result.setShootingStatus(ShootingResult.COMPLETLY_FINISHED);
                        }
                    }
                    heatStatus.setFinished(true);
                    hibernateSession.update(heatStatus);
                    hibernateSession.getTransaction().commit();
                } catch (Exception ex) {
                    // Any failure undoes all status changes, but the switch still breaks and the
                    // window is refreshed.
                    hibernateSession.getTransaction().rollback();
                    Logger.getRootLogger().error("Can't change HeatStatus status", ex);
                    window.showError("Training wurde nicht abgeschlossen.");
                } finally {
                    if (hibernateSession.isOpen()) {
                        hibernateSession.close();
                    }
                }
                break;
            default:
                return;
        }

        // Reached after Yes, and after No whether the commit succeeded or not.
        window.refresh();
    }


    /**
     * Implemented per discipline to score a single incoming shot.
     */
    public abstract void handleShot(Shot shot);

    /**
     * Erstellt ein GUI für diese Disziplin.
     *
     * @return Panel
     */
    public abstract SectionPanel createView();
}
