/*
 * Starts the desktop program by stepping a splash screen through its start-up stages: load
 * configuration, set up the serial link to the target boxes and the TablePrinter built on it, test
 * the database connection, bring the database version up to date, then open the main window. Each
 * database step gets Hibernate's current session, begins a transaction and commits it. Any
 * exception in these steps is logged as fatal, shown in an error dialog and ends the process.
 */
package org.altetix.irosaConnect.single.bin;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.classic.Session;
import org.altetix.IROSAconnect.AppConfig;
import org.altetix.IROSAconnect.AppStarter;
import org.altetix.IROSAconnect.HibernateUtil;
import org.altetix.IROSAconnect.SerialPortManager;
import org.altetix.IROSAconnect.SplashAnimator;
import org.altetix.IROSAconnect.TablePrinter;
import org.altetix.irosaConnect.common.util.update.DbUpdater;
import org.altetix.irosaConnect.common.util.update.Version;

/**
 * Hauptklasse de Programms
 */
public class IROSAconnect {

	/**
	 * Komunikationsschnittstelle zu den Zielboxen
	 */
	private static SerialPortManager boxComm;

	/**
	 * MediaTrekks und Zielboxen aktuell an die Datenbank angeschlossen sind
	 */
	public static TablePrinter boxConnection;

	public static void main(String[] args) {
		try {
			SplashAnimator splash = new SplashAnimator();
			splash.start();
			Session session;
			boolean needUpdate = false;
			splash.message = "Konfiguration laden";

			// Exactly one argument is taken as the configuration path, and an existing AppConfig
			// instance is kept rather than replaced.
			if (args.length == 1) {
				String configPath = args[0];
				if (AppConfig.instance == null) {
					AppConfig.instance = new AppConfig(configPath);
				}
			} else {
				AppConfig.getInstance();
			}

			splash.message = "Fehlerüberwachung";
			Logger.getRootLogger();

			splash.message = "Zielboxkommunikation";
			// An already created SerialPortManager is reused, so boxComm and the TablePrinter
			// share that one instance.
			if (SerialPortManager.instance == null) {
				SerialPortManager.instance = new SerialPortManager();
			}
			boxComm = SerialPortManager.instance;

			splash.message = "Zielboxkommunikation";
			boxConnection = new TablePrinter(boxComm);

			
			splash.message = "Datenbankanbindung";
			// Committing an empty transaction makes a database connection failure surface here, in
			// the catch block, before any update check runs.
			session = HibernateUtil.getSessionFactory().getCurrentSession();
			session.beginTransaction();
			session.getTransaction().commit();
			if (session.isOpen()) {
				session.close();
			}			

			/* Auf Datenbankupdates überprüfen */

			splash.message = "Auf Datenbank Updates überprüfen";
			session = HibernateUtil.getSessionFactory().getCurrentSession();
			session.beginTransaction();
			
			
			Query query = session.createQuery("from org.altetix.irosaConnect.common.util.update.Version");

			// An empty Version table counts as needing an update; otherwise the first row is
			// passed to DbUpdater for comparison.
			if(query.list().size() <= 0){
				session.getTransaction().commit();
				if (session.isOpen()) {
					session.close();
				}
				needUpdate = true;
			} else {			
				Version version = (Version) query.list().get(0);

				needUpdate = !new DbUpdater().isDbUpToDate(version);

				session.getTransaction().commit();
				if (session.isOpen()) {
					session.close();
				}

			}

			if (needUpdate) {
				/**
				 * Datenbank updaten
				 */
				splash.message = "Datenbank Update durchführen";
				session = HibernateUtil.getSessionFactory().getCurrentSession();
				session.beginTransaction();
				Version version;
				query = session.createQuery("from org.altetix.irosaConnect.common.util.update.Version");

				// With no Version row yet, a new one is saved so that doUpdate has a record to
				// work on.
				if(query.list().size() <= 0){
					version = new Version();
					session.save(version);
				} else {			
					version = (Version) query.list().get(0);
				}
				// The version is checked again because a newly created Version row was not
				// compared before.
				if (!new DbUpdater().isDbUpToDate(version)) {
					DbUpdater.doUpdate(version);
				}
				
			}

			session = HibernateUtil.getSessionFactory().getCurrentSession();
			session.beginTransaction();
			session.getTransaction().commit();
			if (session.isOpen()) {
				session.close();
			}

			/* Hauptfenster starten */
			splash.message = "Hauptfenster";
			// The main window is built later on the Swing event thread, after main returns.
			EventQueue.invokeLater(new AppStarter());

		} catch (Exception ex) {
			// HTML markup makes JOptionPane render the line breaks and paragraphs, and the
			// exception text is appended.
			String msg = "<html><p>Es ist ein unerwarteter Fehler aufgetreten.<br>Das Programm wird jetzt beendet.</p>"
					+ "<p>Der Fehler konnte nicht verarbeitet werden. Sollte der Fehler öfter<br>"
					+ "auftreten, wenden Sie sich bitte an IROSA.</p>"
					+ "<p>"
					+ ex.getMessage()
					+ "</p>";
			Logger.getLogger("org.altetix.irosaConnect.fatal").fatal(msg, ex);
			JOptionPane.showMessageDialog(new JFrame(), msg, "Fataler Fehler",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

	}
}
