/*
 * Opens a detail window for one game. The constructor reloads the game and everything under it
 * from the database inside a Hibernate transaction. It then builds a GameDetailsFrame and adds a
 * tab for the first heat status when that heat uses the training rules. After construction the
 * controller acts as listener for the frame. It prints the selected finished result on "print" and
 * disposes the frame on "closeGameDetails". On a mouse release in a results table, it pushes the
 * selected result or shots into the panel's detail and chart views.
 */
package org.altetix.IROSAconnect;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterJob;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.game.Game;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

public final class GameDetailsController implements ActionListener, MouseListener, ListSelectionListener {
    private GameDetailsFrame detailsFrame;
    private Game game;

    public GameDetailsController(Frame parent, Game gameToShow) {
        this.game = gameToShow;
        // The session bound to the current context carries both the refreshes and the panel setup.
        // The transaction is committed only after the frame is made visible, and the session is
        // then closed if the commit left it open.
        Session s = HibernateUtil.getSessionFactory().getCurrentSession();
        s.beginTransaction();
        // The refresh runs before any panel is built, so the panels read the current database
        // state instead of stale in-memory values.
        refreshAll(s);
        this.detailsFrame = new GameDetailsFrame(parent, this);
        // only the first heat is shown
        AbstractHeatStatus heatStatus = (AbstractHeatStatus) this.game.getHeatStatus().get(0);
        // The rules are matched by their fully qualified class name as a string,
        // case-insensitively. A first heat with other rules, or a null entry, gets no tab.
        if (heatStatus != null && heatStatus.getRules().equalsIgnoreCase("org.altetix.irosaConnect.common.receiver.rules.TrainingRules")) {
            HeatStatusTabs heatTab = new HeatStatusTabs(heatStatus);
            ShootingResultPanel indivPanel = new ShootingResultPanel(heatStatus, this);
            // Each heat tab holds its own inner tabbed pane, and the individual ranking is its
            // only tab here. The print action relies on this when it casts the selected inner tab.
            heatTab.tabbedPane.addTab("Einzelwertung", indivPanel);
            this.detailsFrame.tabbedPane.addTab(heatStatus.getName(), heatTab);
        }
        this.detailsFrame.setVisible(true);
        s.getTransaction().commit();
        if (s.isOpen()) {
            s.close();
        }
    }

    /**
     * Walks the graph depth first, calling Session.refresh on each object so it is reloaded from
     * the database. The order is game, heat statuses, their results, each result's shooter and
     * club, shot serials, then shots. Null entries in a serial's shot list are skipped.
     */
    private void refreshAll(Session s) {
        s.refresh(this.game);
        Iterator hsItr = this.game.getHeatStatus().iterator();
        while (hsItr.hasNext()) {
            AbstractHeatStatus status = (AbstractHeatStatus) hsItr.next();
            s.refresh(status);
            Iterator srs = status.getShootingResults().iterator();
            while (srs.hasNext()) {
                ShootingResult rs = (ShootingResult) srs.next();
                s.refresh(rs);
                s.refresh(rs.getShooter());
                s.refresh(rs.getShooter().getClub());
                Iterator sss = rs.getShotSerials().iterator();
                while (sss.hasNext()) {
                    AbstractShotSerial ss = (AbstractShotSerial) sss.next();
                    s.refresh(ss);
                    Iterator shots = ss.getShots().iterator();
                    while (shots.hasNext()) {
                        Shot shot = (Shot) shots.next();
                        if (shot != null) {
                            s.refresh(shot);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Closing hides and disposes the frame, then drops the reference.
        if (e.getActionCommand().equalsIgnoreCase("closeGameDetails")) {
            this.detailsFrame.setVisible(false);
            this.detailsFrame.dispose();
            this.detailsFrame = null;
        } else if (e.getActionCommand().equalsIgnoreCase("print")) {
            // The selected tab is a HeatStatusTabs whose selected tab is a ShootingResultPanel. A
            // frame without tabs has no result to print.
            HeatStatusTabs heatTab = (HeatStatusTabs) this.detailsFrame.tabbedPane.getSelectedComponent();
            ShootingResult shootingResult = heatTab == null ? null : ((ShootingResultPanel) heatTab.tabbedPane.getSelectedComponent()).getSelectedResult();
            if (shootingResult != null) {
                // Only results at or above COMPLETLY_FINISHED are printed; anything lower falls
                // through to the "not finished" message.
                if (shootingResult.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED) {
                    try {
                        PrinterJob printerJob = PrinterJob.getPrinterJob();
                        printerJob.setJobName("IROSAconnect Ergebnis");
                        // printDialog returns false when the dialog is dismissed, and that case
                        // shows the same message as a printer failure.
                        if (printerJob.printDialog()) {
                            printerJob.setPrintable(new ResultPrintable(shootingResult));
                            // The inner catch covers errors from the print run, the outer one
                            // errors from getting the job or showing the dialog. Every branch
                            // returns, so the "select a result" message below only appears when no
                            // result is selected.
                            try {
                                printerJob.print();
                                return;
                            } catch (Exception ex) {
                                Logger.getRootLogger().error("Error while printing", ex);
                                JOptionPane.showMessageDialog(this.detailsFrame.getParent(), "Beim Drucken ist ein Fehler aufgetreten");
                                return;
                            }
                        } else {
                            JOptionPane.showMessageDialog(this.detailsFrame.getParent(), "<html>Der Drucker konnte nicht angesprochen werden.<br>Der Druckvorgang wurde beendet.");
                            return;
                        }
                    } catch (Exception ex2) {
                        JOptionPane.showMessageDialog(this.detailsFrame.getParent(), "<html>Der Drucker konnte nicht angesprochen werden.<br>Der Druckvorgang wurde beendet.");
                        Logger.getRootLogger().error("Can't print the page", ex2);
                        return;
                    }
                }
                JOptionPane.showMessageDialog(this.detailsFrame.getParent(), "<html>Das Schussprogramm ist noch nicht beendet.<br>Bitte beenden Sie es erst und drucken dann das Ergebnis erneut.");
                return;
            }
            JOptionPane.showMessageDialog(this.detailsFrame.getParent(), "Bitte ein Ergebnis auswählen.");
        }
    }

    /**
     * The empty handlers only satisfy MouseListener; mouseReleased is the only one that acts.
     */
    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        Vector<Shot> shots;
        Object comp = e.getSource();
        if (comp instanceof JTable) {
            JTable table = (JTable) comp;
            TargetPanel targetPanel;
            // A click in the results list shows the chosen result in both the detail panel and the
            // chart; a chart without a target class stays a plain panel and shows nothing.
            if (table.getModel() instanceof ResultsTableModel) {
                // A JTable in a scroll pane has the viewport and scroll pane as its first two
                // parents. This cast therefore assumes the results table sits exactly one
                // container further inside the ShootingResultPanel; the per-serial table below is
                // nested one level deeper.
                ShootingResultPanel indivResultTab = (ShootingResultPanel) table.getParent().getParent().getParent();
                ShootingResult rs = indivResultTab.getSelectedResult();
                indivResultTab.detailPanel.showResult(rs);
                if (indivResultTab.chartPanel instanceof TargetPanel) {
                    ((TargetPanel) indivResultTab.chartPanel).showResult(rs);
                }
            } else if (table.getModel() instanceof ResultTableModel) {
                ResultTableModel model = (ResultTableModel) table.getModel();
                // Both indices are the lowest selected ones, so with several cells selected the
                // first row and column win. Rows line up with the result's shot serials in order.
                int row = table.getSelectionModel().getMinSelectionIndex();
                int column = table.getColumnModel().getSelectionModel().getMinSelectionIndex();
                // column 10 selects the whole serial, any other column a single shot
                if (column == 10) {
                    shots = new Vector();
                    // A null result or a row past the last serial leaves the vector empty, so the
                    // chart receives no shots.
                    if (model.result != null && row < model.result.getShotSerials().size()) {
                        Iterator j = model.result.getShotSerials().get(row).getShots().iterator();
                        while (j.hasNext()) {
                            shots.add((Shot) j.next());
                        }
                    }
                } else {
                    shots = new Vector();
                    // A single cell picks one shot: row 2, column 3 takes the fourth shot of the
                    // third serial. If that serial has only three shots, the vector holds one null
                    // entry instead.
                    shots.add((model.result == null || row >= model.result.getShotSerials().size() || model.result.getShotSerials().get(row).getShots().size() <= column) ? null : model.result.getShotSerials().get(row).getShots().get(column));
                }
                ShootingResultPanel pnl = (ShootingResultPanel) table.getParent().getParent().getParent().getParent();
                if (pnl.chartPanel instanceof TargetPanel) {
                    targetPanel = (TargetPanel) pnl.chartPanel;
                    // The chart's fields are set directly, and repaint() redraws it with the new
                    // shot list.
                    targetPanel.showAllShots = true;
                    targetPanel.shots = shots;
                    targetPanel.repaint();
                }
            }
        }
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        e.getFirstIndex();
    }
}
