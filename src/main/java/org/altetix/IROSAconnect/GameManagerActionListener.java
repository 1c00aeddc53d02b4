/*
 * Controls the game manager dialog. It creates the dialog lazily, fills its table with saved heat
 * statuses read through Hibernate and filtered by the dialog's check boxes and search field, and
 * reacts to the dialog's action commands. getDialog must run before any action arrives, because
 * actionPerformed, loadGames and deleteSelectedGames all use the dialog field. Closing the dialog
 * and loading a saved game are passed on to the main controller as action events, while creating
 * or deleting games ends with a reload of the table.
 */
package org.altetix.IROSAconnect;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.altetix.irosaConnect.common.model.game.Game;
import org.altetix.irosaConnect.common.model.heatStatus.AbstractHeatStatus;

/**
 * Controller of the game manager dialog.
 */
public final class GameManagerActionListener implements ActionListener {
    // The owning frame
    private Frame       owner;
    // The dialog that is controlled by this object
    private GameManagerDialog dialog;
    // The main controller
    private MainController    mainWindow;
/**
 * Creates the controller for the given frame and main controller.
 */
public GameManagerActionListener(Frame parent, MainController main) {
	super();
	mainWindow = main;
	owner      = parent;
}
/**
 * Handles the commands issued by the game manager dialog.
 *
 * @param e the actually dispatched action
 */
public final void actionPerformed(ActionEvent e) {
  // Each command runs under a wait cursor, which is set back to the default after the matching
  // branch returns.
  dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  if (e.getActionCommand().equalsIgnoreCase("closeGameManager")) {
    // The main controller receives the same event, still carrying the command "closeGameManager".
    mainWindow.actionPerformed(e);
  } else if (e.getActionCommand().equalsIgnoreCase("reloadData")) {
    loadGames();
  } else if (e.getActionCommand().equalsIgnoreCase("deleteSelectedGames")) {
    deleteSelectedGames();
  } else if (e.getActionCommand().equalsIgnoreCase("showGameDetails")) {
      final Game[] games = dialog.getSelectedGames();
      // Details open only for exactly one selected game. A game without heat statuses is ignored,
      // and the target name of its first heat status decides whether it counts as Biathlon.
      if (games.length==1)  {
              if (games[0].getHeatStatus().size()>0) {
                  if (((AbstractHeatStatus)games[0].getHeatStatus().get(0)).getTargetBox().getTargetName().indexOf("Biathlon")==-1) {
                    new GameDetailsController(owner, games[0]);
                  } else {
                      JOptionPane.showMessageDialog(owner,"Es können keine Dateils von Biathlon-Wettbewerben angezeigt werden.");
                  }
              }
    } else {
      JOptionPane.showMessageDialog(owner, "Bitte wählen Sie nur einen Wettbewerb aus.");
    }
  } else if (e.getActionCommand().equalsIgnoreCase("createNewGame")) {
        final NewGameWizard wizard = new NewGameWizard(owner);
        wizard.wizardDialog.setVisible(true);
        // The table is reloaded after setVisible returns, so a game created by the wizard shows
        // up.
        loadGames();
  } else if (e.getActionCommand().equalsIgnoreCase("loadSavedGame")) {
      int selectedRow=dialog.gameTable.getSelectedRow();
      final int depthIndex;
      if (selectedRow>=0) {
          // The table is sorted, so the view row must be mapped to the model row; for example,
          // view row 0 may be model row 3 after sorting.
          depthIndex=dialog.gameTable.getRowSorter().convertRowIndexToModel(selectedRow);
          final AbstractHeatStatus heatStatus=(AbstractHeatStatus)((HeatStatusTableModel)dialog.gameTable.getModel()).rows.get(depthIndex);
          // Only unfinished heat statuses can be resumed. The heat status itself becomes the
          // source of the event sent to the main controller.
          if (!heatStatus.isFinished()) {
            dialog.setVisible(false);
            // Hand the saved game over to the main controller
            mainWindow.actionPerformed(new ActionEvent(heatStatus, ActionEvent.ACTION_FIRST, "loadSavedGame"));
          } else {
            mainWindow.showWarning("Ein \"fertiges\" Training kann nicht wieder geladen werden.");
          }
      } else {
          JOptionPane.showMessageDialog(dialog.getParent(),"Sie müssen einen Wettbewerb auswählen.");
      }

  }
  dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
}
/**
 * Loads and returns the related Modal dialog for
 * this kind of controller.
 *
 * @return The related modal dialog.
 */
public final JDialog getDialog() {
  // The dialog is built once. Without a connection, the active unit filter is cleared and
  // disabled, so loadGames never filters by the receiver class.
  if (dialog==null) {
    dialog = new GameManagerDialog(owner, this);
    if (!mainWindow.connected) {
      dialog.activeUnitCheckBox.setEnabled(false);
      dialog.activeUnitCheckBox.setSelected(false);
      dialog.loadButton.setEnabled(false);
    }
    loadGames();
  }
  return dialog;
}
/**
 * Loads all saved games.
 */
private void loadGames() {
      final Session session=HibernateUtil.getSessionFactory().getCurrentSession();
      List heatStatus=null;
      session.beginTransaction();
      Criteria criteria=session.createCriteria(AbstractHeatStatus.class);
      // Keeps only heat statuses whose target box receiverClass equals the fully qualified class
      // name of the current receiver.
      if (dialog.activeUnitCheckBox.isSelected()) {
          criteria.createAlias("targetBox","box");
          criteria.add(Restrictions.eq("box.receiverClass",mainWindow.receiver.getClass().getName()));
      }
      if (dialog.excludeFinishedCheckBox.isSelected()) {
          criteria.add(Restrictions.eq("finished",false));
      }
      // Empty search text adds no name filter; any other text matches names that contain it
      // anywhere.
      if (!dialog.searchField.getText().equals("")) {
          criteria.add(Restrictions.like("name",dialog.searchField.getText(),MatchMode.ANYWHERE));
      }
      criteria.addOrder(Order.asc("gameDate"));
      heatStatus=criteria.list();
      // Touch the lazy associations while the transaction is open
      for (final Iterator it=heatStatus.iterator();it.hasNext();) {
          final AbstractHeatStatus heat=(AbstractHeatStatus)it.next();
          heat.getDummy().getName();
          heat.getTargetBox().getTargetName();
          for (final Iterator itHeat=heat.getGame().getHeatStatus().iterator();itHeat.hasNext();) {
              AbstractHeatStatus heatLoop=(AbstractHeatStatus)itHeat.next();
              heat.getGame().getNumber(heatLoop);
          }
          heat.getGame().getName();
          heat.getGame().getType();
      }
      // The table gets the list before the commit, while the lazily loaded data is still
      // reachable.
      dialog.updateGames(heatStatus);
      session.getTransaction().commit();
      
  }
  /**
     * Delete the selected games.
     */
    private void deleteSelectedGames() {
        final Game[] games=dialog.getSelectedGames();
        // Confirmation is asked only when something is selected; any answer other than OK leaves
        // the data unchanged.
        if (games.length>0) {
            if (JOptionPane.OK_OPTION!=JOptionPane.showConfirmDialog(mainWindow.mainWindow,"Möchten Sie das makierte Training wirklich löschen?","Löschen",JOptionPane.OK_CANCEL_OPTION)) {
                return;
            }
        } else {
            mainWindow.showWarning("Makieren Sie das zu löschende Training, bevor Sie auf den Knopf drücken.");
            return;
        }
        final Session session;
        session=HibernateUtil.getSessionFactory().getCurrentSession();
        try {
            session.beginTransaction();
            for (int i=0;i<games.length;i++) {
                // Each heat status of the game drops its active shooting result and is updated
                // before the game is deleted. The flush writes these updates, and the clear
                // detaches the session's objects before the delete.
                for (int j=0;j<games[i].getHeatStatus().size();j++) {
                    ((AbstractHeatStatus)games[i].getHeatStatus().get(j)).setActiveShootingResult(null);
                    session.update((AbstractHeatStatus)games[i].getHeatStatus().get(j));
                }
                session.flush();
                session.clear();
                session.delete(games[i]);
            }
                session.getTransaction().commit();
        } catch (Exception e) {
                session.getTransaction().rollback();
                Logger.getRootLogger().error("Can't delete game",e);
                mainWindow.showError("Das Training konnte nicht gelöscht werden.");
        } finally {
            if (session.isOpen()) {
                session.close();
            }
        }
        // Reload
        loadGames();
    }
}
