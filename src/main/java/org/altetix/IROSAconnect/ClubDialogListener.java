/*
 * Lists all clubs, sorted by name, in a dialog and carries out its commands: close it, edit and
 * save the selected club, or delete it. Each database step runs in its own Hibernate transaction
 * on the current session, which is closed afterwards if still open. A club is deleted only when no
 * shooter refers to it, and a successful delete is mirrored in the dialog's list model.
 */
package org.altetix.IROSAconnect;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.altetix.irosaConnect.common.model.Club;
import org.altetix.irosaConnect.common.model.Shooter;

/**
 * Actionlistener for the clubdialog
 */
public final class ClubDialogListener implements ActionListener {
	/** Der Club-Editor*/
	private ClubListDialog dialog;

	/**
	 * Konstruktor
	 * @param parent ermitteln das übergebordnete Objekt
	 */
	public ClubDialogListener(Frame parent) {
        List clubsList;

        Session session = HibernateUtil.getSessionFactory().getCurrentSession();
        session.beginTransaction();

        // The list comes back sorted by club name, so the dialog shows the clubs alphabetically.
        String queryString = "from org.altetix.irosaConnect.common.model.Club order by name";
        Query query = session.createQuery(queryString);

        clubsList = query.list();

        session.getTransaction().commit();
        // Commit may already have ended the session, so it is closed only while it is still open.
        if (session.isOpen()) {
            session.close();
        }
        
		dialog = new ClubListDialog( parent, this, clubsList );
		dialog.setVisible( true );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equalsIgnoreCase("closeChangeClubDialog")) {
			dialog.setVisible( false );
			dialog.dispose();
			dialog = null;
			return;
		}
		if(e.getActionCommand().equalsIgnoreCase("changeSelectedClub")) {
			Club club = dialog.getSelectedClub();
			ClubEditDialog editDialog = new ClubEditDialog( (Frame)dialog.getParent(), club );
			editDialog.setVisible( true );
			editDialog.dispose();
			
			// The club is written back unconditionally once the edit dialog returns, then
			// reselected and scrolled into view.
			Session session = HibernateUtil.getSessionFactory().getCurrentSession();
	        session.beginTransaction();
	        session.update(club);
	        session.getTransaction().commit();

            if (session.isOpen()) {
                session.close();
            }
            dialog.clubList.setSelectedValue(club, true);
            return;
		}
		if(e.getActionCommand().equalsIgnoreCase("deleteSelectedClub")) {
			Club club = dialog.getSelectedClub();
			Session session = HibernateUtil.getSessionFactory().getCurrentSession();
	        session.beginTransaction();
	        
	        // Finds the shooters belonging to this club, ordered by last and then first name, for
	        // the refusal message.
	        Criteria cr = session.createCriteria(Shooter.class);
	        cr.add(Restrictions.eq("club",  club));
	        cr.addOrder(Order.asc( "lastname" ));
	        cr.addOrder(Order.asc( "firstname" ));

	        List shooters = cr.list();

	        // With two members the list text becomes "A<br>B<br>"; nothing is deleted and the
	        // transaction is simply committed.
	        if(shooters.size() > 0) {
	        	String text = "";
	        	for (Iterator iterator = shooters.iterator(); iterator.hasNext();) {
					Shooter s = (Shooter) iterator.next();
					text += s.getFullName() + "<br>";
				}
	        	JOptionPane.showMessageDialog( dialog.getParent(),
	        			"<html>Der Verein kann nicht gelöscht werden.<br>" +
	        					"" +
	        					"<br>" +
	        					"Es sind für diesen Verein noch Mitgleider gespeichert:<br>" +
	        					text +
	        					"<br>" +
	        					"Löschen Sie diese Schützen oder ordnen Sie ihnen neue Vereine zu,<br>" +
	        					" um den Verein löschen zu können."
	        			);
	        	session.getTransaction().commit();
	        } else {
	        	try {
					session.delete(club);
		        	session.getTransaction().commit();

					// The club leaves the list model only after commit succeeds; on any exception
					// it is only logged and the list stays as it was.
					ListDataModel model = (ListDataModel) dialog.clubList.getModel();
					model.items.remove(club);
					model.refresh();
					dialog.clubList.setSelectedIndex(-1);
                } catch (Exception ex) {
                    Logger.getRootLogger().error("Unhandeled Exception:", ex);
				}
	        }

            if (session.isOpen()) {
                session.close();
            }
		}
	}
}
