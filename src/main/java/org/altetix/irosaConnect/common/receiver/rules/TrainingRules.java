/*
 * Runs a training session in which shooters are started one at a time: the class builds the
 * panels, handles the panels' button commands, and scores shots coming from the receiver into the
 * active shooter's result. The shared heatStatus holds the results and the single active result,
 * and registered ShootingListener panels are told of each change through the listeners vector.
 * Each state change is written to the database through a Hibernate current session: a transaction
 * is begun, objects are updated, it is committed, and the session is closed if it is still open.
 * createView must run before the other methods, because they reach the panels it stores in fields.
 */
package org.altetix.irosaConnect.common.receiver.rules;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.altetix.IROSAconnect.ShooterManagerListener;
import org.altetix.IROSAconnect.ShooterStatisticPanel;
import org.altetix.IROSAconnect.ShootingResultFrame;
import org.altetix.IROSAconnect.ShootingListener;
import org.altetix.IROSAconnect.ShootingControlPanel;
import org.altetix.IROSAconnect.ResultPrintable;
import org.altetix.IROSAconnect.SectionPanel;
import org.altetix.IROSAconnect.ShootingConfigDialog;
import org.altetix.IROSAconnect.SplitPanel;
import org.altetix.IROSAconnect.StopException;
import org.altetix.IROSAconnect.TrainingResultTableModel;
import org.altetix.IROSAconnect.TargetPanel;
import org.altetix.IROSAconnect.HibernateUtil;
import org.altetix.irosaConnect.common.model.AbstractShotSerial;
import org.altetix.irosaConnect.common.model.Shooter;
import org.altetix.irosaConnect.common.model.ShootingResult;
import org.altetix.irosaConnect.common.model.TenShotSerial;
import org.altetix.irosaConnect.common.model.TrainingShootingResult;
import org.altetix.irosaConnect.common.receiver.IrosaJuniorPlusReceiver;
import org.altetix.irosaConnect.common.receiver.shot.Shot;

public class TrainingRules extends AbstractShootingRules
{

	/**
	 * Statistics panel on the left; its shotImageButton label is switched by the "shootingPrintOn"
	 * command.
	 */
	private ShooterStatisticPanel leftPanel;
	/**
	 * Draws the target and its shots; its showAllShots flag follows shotPrintEnabled.
	 */
	private TargetPanel shotImagePanel;
	/**
	 * Holds the shooter table and buttons; its table's selection decides which result the start,
	 * print and remove commands act on.
	 */
	private ShootingControlPanel resultsPanel;
	/**
	 * Created on the first "openCloseSerialWindow" command and kept until "cancelGame" disposes it
	 * and sets it back to null.
	 */
	private ShootingResultFrame serialWindow;
	/**
	 * Starts false, so the first "shootingPrintOn" command turns the full shot image on.
	 */
	private boolean shotPrintEnabled;

	/**
	 * Each of the three panels is registered as a listener before it is placed, so it receives
	 * every later notification from this class.
	 */
	@Override
	public final SectionPanel createView()
	{
		leftPanel = new ShooterStatisticPanel(this, (byte) 0);
		shotImagePanel = new TargetPanel(target);
		resultsPanel = new ShootingControlPanel(this);

		this.addListener(leftPanel);
		this.addListener(shotImagePanel);
		this.addListener(resultsPanel);

		SplitPanel splitPanel = new SplitPanel();
		splitPanel.addPanel(leftPanel, "left");
		splitPanel.addPanel(shotImagePanel, "right");
		splitPanel.addPanel(resultsPanel, "bottom");

		return splitPanel;
	}

	/**
	 * Dispatches on the action command string, ignoring case; each branch of the chain handles one
	 * command.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		if (command.equalsIgnoreCase("startNextShooting"))
		{
			// Only one shooter may be active at a time; a second start is refused with a message.
			if (heatStatus.getActiveShootingResult() == null)
			{
				// The first start of a heat notifies the listeners, marks the heat running and not
				// broken, and saves it in its own transaction before the shooter is chosen.
				if (!heatStatus.isRunning())
				{
					Enumeration enumeration = super.listeners.elements();
					while (enumeration.hasMoreElements())
					{
						((ShootingListener) enumeration.nextElement()).onStarting();
					}

					heatStatus.setRunning(true);
					heatStatus.setBreaked(false);
					Session session = HibernateUtil.getSessionFactory().getCurrentSession();
					session.beginTransaction();
					session.update(heatStatus);
					session.getTransaction().commit();

					if (session.isOpen())
					{
						session.close();
					}
				}

				// A second transaction is begun whether or not a row is selected, so both branches
				// below end it with a commit.
				Session session = HibernateUtil.getSessionFactory().getCurrentSession();
				session.beginTransaction();

				JTable table = resultsPanel.shooterTable;
				int selectedRow = table.getSelectedRow();

				if (selectedRow >= 0)
				{
					// The selected row is a view index; converting it through the row sorter picks
					// the right result when the table is sorted.
					selectedRow = table.getRowSorter().convertRowIndexToModel(selectedRow);

					ShootingResult result = ((TrainingResultTableModel) table
							.getModel()).getResult(selectedRow);

					heatStatus.setActiveShootingResult(result);
					// The result is marked QUALI_STARTED and saved together with the heat, so the
					// heat records it as active.
					result.setShootingStatus(ShootingResult.QUALI_STARTED);
					session.update(heatStatus);
					session.update(result);
					session.getTransaction().commit();

					if (session.isOpen())
					{
						session.close();
					}

					JOptionPane.showMessageDialog(
							window.getFrame(),
							"N\u00e4chster Sch\u00fctze: "
									+ heatStatus.getActiveShootingResult()
											.getShooter().getFullName());

					Enumeration enumeration = super.listeners.elements();
					while (enumeration.hasMoreElements())
					{
						((ShootingListener) enumeration.nextElement()).showResult(heatStatus
								.getActiveShootingResult());
					}

					TrainingShootingResult shootingResult = (TrainingShootingResult) result;
					// The status line reads the count type from the first serial only, so a result
					// is expected to have at least one serial.
					window.showInfo("Taining l\u00e4uft: "
							+ shootingResult.getShooter().getFullName() + " "
							+ " --> " + shootingResult.getNumberOfSerials()
							+ " Serien "
							+ "("
							+ (shootingResult.getShotSerials().get(0)
									.getCountType() == AbstractShotSerial.FINALE ? "Finalschie\u00dfen"
									: "Rundenschie\u00dfen") + ")");

					// Only this receiver type is switched automatically; if switching fails, the
					// error is logged and the user is asked to switch the mode at the box by hand.
					if (window.getReceiver() instanceof IrosaJuniorPlusReceiver)
					{
						try
						{
							((IrosaJuniorPlusReceiver) window.getReceiver())
									.setTargetMode();
						} catch (Exception e1)
						{
							Logger.getRootLogger().error(
									"Can't switch receiver mode", e1);
							window.showError("<html>Beim automatischen Umschalten des Modus trat ein fehler auf.<br><br>Bitte schalten Sie den Modus an der Zielbox manuell um.");
						}
					}

				} else
				{
					// Nothing changed, but the transaction begun above is still committed so it is
					// not left open.
					session.getTransaction().commit();
					JOptionPane.showMessageDialog(window.getFrame(),
							"Bitte w\u00e4hlen Sie einen Sch\u00fctzen aus.");
				}

			} else
			{
				JOptionPane
						.showMessageDialog(window.getFrame(),
								"Sie k\u00f6nnen keine zwei Sch\u00fctzen gleichzeitig starten.");
			}

		} else if (command.equalsIgnoreCase("addShooterToGame"))
		{
			addShooter();

		} else if (e.getActionCommand().equalsIgnoreCase("print"))
		{
			JTable table = resultsPanel.shooterTable;
			int selectedRow = table.getSelectedRow();

			if (selectedRow >= 0)
			{
				selectedRow = table.getRowSorter().convertRowIndexToModel(
						selectedRow);
				ShootingResult result = ((TrainingResultTableModel) table
						.getModel()).getResult(selectedRow);

				// Printing is allowed only once a result has reached COMPLETLY_FINISHED or a
				// higher status.
				if (result.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED)
				{
					try
					{
						PrinterJob pj = PrinterJob.getPrinterJob();
						pj.setJobName("IROSAconnect Ergebnis");
						// The printable is attached only after the user confirms the print dialog;
						// a cancelled dialog shows the same message as a printer failure.
						if (pj.printDialog())
						{
							pj.setPrintable(new ResultPrintable(result));
							try
							{
								pj.print();
							} catch (Exception ex)
							{
								Logger.getRootLogger().error(
										"Error while printing", ex);
								JOptionPane.showMessageDialog(window.getFrame(),
										"Beim Drucken ist ein Fehler aufgetreten");
							}
						} else
						{
							JOptionPane
									.showMessageDialog(
											window.getFrame(),
											"<html>Der Drucker konnte nicht angesprochen werden.<br>Der Druckvorgang wurde beendet.");
						}
					} catch (Exception e1)
					{
						JOptionPane
								.showMessageDialog(
										window.getFrame(),
										"<html>Der Drucker konnte nicht angesprochen werden.<br>Der Druckvorgang wurde beendet.");
						Logger.getRootLogger().error("Can't print the page", e1);
					}

				} else
				{
					JOptionPane
							.showMessageDialog(
									window.getFrame(),
									"<html>Das Schussprogramm ist noch nicht beendet.<br>Bitte beenden Sie es erst und drucken dann das Ergebnis erneut.");

				}

			} else
			{
				JOptionPane.showMessageDialog(window.getFrame(),
						"Bitte ein Ergebnis ausw\u00e4hlen.");
			}

		} else if (e.getActionCommand().equalsIgnoreCase("breakGame"))
		{
			breakGame();
		} else if (e.getActionCommand().equalsIgnoreCase("stopActiveShooting"))
		{
			finishActiveShooting();

		} else if (e.getActionCommand().equalsIgnoreCase("cancelGame"))
		{

			// The serial window is hidden, unregistered and disposed before the training closes,
			// so it gets no further updates.
			if (serialWindow != null)
			{
				serialWindow.setVisible(false);
				removeListener(serialWindow);
				serialWindow.dispose();
				serialWindow = null;
			}

			closeTraining();
		} else if (e.getActionCommand()
				.equalsIgnoreCase("removeShooterToGame"))
		{
			deleteShootingResult();
		}

		// This check stands apart from the chain above, but since the commands differ, one event
		// still matches at most one branch.
		if (e.getActionCommand().equalsIgnoreCase("openCloseSerialWindow"))
		{
			// The window is created lazily, shows the current active result, and is registered as
			// a listener so it follows later shots.
			if (serialWindow == null)
			{
				ShootingResultFrame frame = new ShootingResultFrame(this);
				frame.showResult(heatStatus.getActiveShootingResult());
				this.addListener(frame);
				serialWindow = frame;
			}

			if (serialWindow.isVisible())
			{
				serialWindow.setVisible(false);
			} else
			{
				serialWindow.setVisible(true);
			}

		} else if (e.getActionCommand().equalsIgnoreCase("shootingPrintOn"))
		{
			// The button label names the action of the next click, so it reads "aus" while the
			// full shot image is on.
			if (shotPrintEnabled)
			{
				shotPrintEnabled = false;
				leftPanel.shotImageButton.setText("Schussbild an");
				leftPanel.shotImageButton.setToolTipText("Schalter das Schussbild an");
			} else
			{
				shotPrintEnabled = true;
				leftPanel.shotImageButton.setText("Schussbild aus");
				leftPanel.shotImageButton.setToolTipText("Schalter das Schussbild ab");
			}

			shotImagePanel.showAllShots = shotPrintEnabled;
			shotImagePanel.repaint();
		}

	}

	/**
	 * Removes the selected result from the table model and the heat in memory, notifies the
	 * listeners, and then deletes it in the database, all only after the user confirms.
	 */
	private void deleteShootingResult()
	{
		JTable table = resultsPanel.shooterTable;
		int selectedRow = table.getSelectedRow();

		if (selectedRow >= 0)
		{
			selectedRow = table.getRowSorter().convertRowIndexToModel(
					selectedRow);
			ShootingResult result = ((TrainingResultTableModel) table
					.getModel()).getResult(selectedRow);

			if (JOptionPane.showConfirmDialog(window.getFrame(),
					"Wollen Sie die Ergebnisse von "
							+ result.getShooter().getFullName()
							+ " wirklich unwiederruflich l\u00f6schen?",
					"Ergebnis l\u00f6schen", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				((TrainingResultTableModel) table.getModel())
						.removeResult(result);
				heatStatus.removeShootingResult(result);

				Enumeration enumeration = super.listeners.elements();
				while (enumeration.hasMoreElements())
				{
					((ShootingListener) enumeration.nextElement()).updateResult(result);
				}

				Session session = HibernateUtil.getSessionFactory()
						.getCurrentSession();
				session.beginTransaction();
				session.delete(result);
				session.update(heatStatus);
				session.getTransaction().commit();

				if (session.isOpen())
				{
					session.close();
				}
			}
		} else
		{
			JOptionPane.showMessageDialog(window.getFrame(),
					"Bitte w\u00e4hlen Sie einen Sch\u00fctzen aus");
		}

	}

	/**
	 * Synchronized, so shots are scored one at a time on this object; a shot is ignored when no
	 * shooter is active.
	 */
	@Override
	public final synchronized void handleShot(Shot shot)
	{
		if (heatStatus.getActiveShootingResult() != null)
		{
			Session session = HibernateUtil.getSessionFactory()
					.getCurrentSession();
			session.beginTransaction();

			try
			{
				// The shot is scored against the target before it is added to the active result,
				// which then holds the scored value.
				target.scoreShot(shot);
				heatStatus.getActiveShootingResult().addShot(shot, session);

				Enumeration enumeration = super.listeners.elements();
				while (enumeration.hasMoreElements())
				{
					((ShootingListener) enumeration.nextElement()).update();
				}

			} catch (StopException e)
			{
				// the shooting program is complete
				Enumeration enumeration = super.listeners.elements();
				while (enumeration.hasMoreElements())
				{
					((ShootingListener) enumeration.nextElement()).update();
				}

				// A StopException from addShot ends the program: the result is marked finished and
				// all finished results are ranked again in the same transaction.
				heatStatus.getActiveShootingResult().setShootingStatus(ShootingResult.COMPLETLY_FINISHED);
				updateRanks(session);

				JOptionPane.showMessageDialog(window.getFrame(),
						"Das Schussprogramm wurde erfolgreich absolviert.");
				window.showInfo("Training l\u00e4uft. Kein Sch\u00fctze gew\u00e4hlt.");
				resultsPanel.stopButton.setEnabled(false);
				resultsPanel.pauseButton.setEnabled(false);
				resultsPanel.addShooterButton.setEnabled(true);
				resultsPanel.setRemoveEnabled(true);

			} finally
			{
				// The finally block saves the active result and commits whether the shot was added
				// or ended the program.
				session.update(heatStatus.getActiveShootingResult());
				session.getTransaction().commit();

				if (session.isOpen())
				{
					session.close();
				}
				((TrainingResultTableModel) resultsPanel.shooterTable
						.getModel()).fireTableDataChanged();

				// After the commit, a finished result is cleared from the heat.
				if (heatStatus.getActiveShootingResult().getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED)
				{
					heatStatus.setActiveShootingResult(null);
					// The heat is saved without it, so a resumed training does not find it active again.
					Session heatSession = HibernateUtil.getSessionFactory().getCurrentSession();
					heatSession.beginTransaction();
					heatSession.update(heatStatus);
					heatSession.getTransaction().commit();
				}
			}
		}

	}

	/**
	 * Ranks every result in the heat with a status of COMPLETLY_FINISHED or higher by its average
	 * qualification score, sumQuali divided by numberOfShotsQuali, and stages each rank change in
	 * the caller's transaction.
	 */
	private void updateRanks(Session session)
	{
		// The vector is kept sorted from best average to worst; a result with no qualification
		// shots counts as average 0.
		Vector v = new Vector<ShootingResult>();

		// sort the finished results by average qualification score, best first
		for (ShootingResult result : (Set<ShootingResult>) heatStatus.getShootingResults())
		{
			if (result.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED)
			{
				for (int i = 0; i < v.size(); i++)
				{
					double value = 0;

					if (result.getNumberOfShotsQuali() > 0)
					{
						value = result.getSumQuali()
								/ result.getNumberOfShotsQuali();
					}

					double otherValue = 0;

					if (((ShootingResult) v.elementAt(i))
							.getNumberOfShotsQuali() > 0)
					{
						otherValue = ((ShootingResult) v.elementAt(i))
								.getSumQuali()
								/ ((ShootingResult) v.elementAt(i))
										.getNumberOfShotsQuali();
					}

					// Each result goes in before the first entry with a lower average, so on equal
					// averages the entry already in the vector stays ahead.
					if (value > otherValue)
					{
						v.add(i, result);
						break;
					}
				}

				// If the loop did not insert the result because no entry had a lower average, it
				// is appended at the end.
				if (!v.contains(result))
				{
					v.add(result);
				}
			}
		}

		// Ranks are dense. For example, averages 9.8, 9.5, 9.5, 9.1 give ranks 1, 2, 2, 3: after
		// the tie the counter is 3, and the next distinct average takes it.
		int rank = 1;
		for (int i = 0; i < v.size(); i++)
		{
			if (i > 0)
			{
				double value = 0;
				if (((ShootingResult) v.elementAt(i)).getNumberOfShotsQuali() > 0)
				{
					value = ((ShootingResult) v.elementAt(i)).getSumQuali()
							/ ((ShootingResult) v.elementAt(i))
									.getNumberOfShotsQuali();
				}

				double otherValue = 0;
				if (((ShootingResult) v.elementAt(i - 1))
						.getNumberOfShotsQuali() > 0)
				{
					otherValue = ((ShootingResult) v.elementAt(i - 1))
							.getSumQuali()
							/ ((ShootingResult) v.elementAt(i - 1))
									.getNumberOfShotsQuali();
				}

				// On a tie the counter has already moved past the previous rank, so rank - 1
				// repeats it without advancing.
				if (value == otherValue)
				{
					// same score as the previous result: same rank
					((ShootingResult) v.elementAt(i)).setRank(rank - 1);
				} else
				{
					((ShootingResult) v.elementAt(i)).setRank(rank++);
				}
			} else
			{
				((ShootingResult) v.elementAt(i)).setRank(rank++);
			}

			// If updating one result fails, the error is printed and ranking goes on with the next
			// result.
			try
			{
				session.update(v.elementAt(i));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects an active result. Listeners are told the shooting stopped, then the result is marked
	 * QUALI_BREAKED and the heat is saved with no active result.
	 */
	private void breakGame()
	{
		Enumeration enumeration = super.listeners.elements();
		while (enumeration.hasMoreElements())
		{
			((ShootingListener) enumeration.nextElement()).onStopped();
		}

		Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		heatStatus.getActiveShootingResult().setShootingStatus(ShootingResult.QUALI_BREAKED);
		session.update(heatStatus.getActiveShootingResult());
		heatStatus.setActiveShootingResult(null);
		session.update(heatStatus);
		session.getTransaction().commit();

		if (session.isOpen())
		{
			session.close();
		}
		window.showInfo("Training l\u00e4uft. Schu\u00dfprogramm unterbrochen. Kein Sch\u00fctze gew\u00e4hlt.");
	}

	/**
	 * Fügt einen Schützen der Heat hinzu
	 */
	private void addShooter()
	{
		Shooter shooter = new ShooterManagerListener()
				.chooseShooter(window.getFrame());
		int[] options = null;

		// The config dialog opens only once a shooter has been chosen; cancelling either step
		// leaves options null and adds nothing.
		if (shooter != null)
		{
			options = ShootingConfigDialog.showDialog(window.getFrame(), 0);
		}

		if (options != null)
		{
			Session session = HibernateUtil.getSessionFactory()
					.getCurrentSession();
			session.beginTransaction();
			// options[0] is the number of serials; options[1] is passed to each TenShotSerial
			// constructor.
			ShootingResult result = new TrainingShootingResult(shooter,
					heatStatus, options[0]);
			resultsPanel.addResult(result);
			heatStatus.addShootingResult(result);
			// The result is saved before its serials, and each serial is saved before it is
			// attached to the result.
			session.save(result);
			for (int i = 0; i < options[0]; i++)
			{
				TenShotSerial serial = new TenShotSerial(options[1]);
				session.save(serial);
				result.addShotSerial(serial);
			}

			session.getTransaction().commit();

			if (session.isOpen())
			{
				session.close();
			}
		}
	}

	/**
	 * Ends the active program early once the user confirms; after that, the result counts as
	 * finished and cannot be resumed.
	 */
	private void finishActiveShooting()
	{
		ShootingResult result = heatStatus.getActiveShootingResult();

		if (result != null)
		{
			if (JOptionPane
					.showConfirmDialog(
							window.getFrame(),
							"Wenn Sie das Schussprogramm vorzeitig beenden,\nhaben Sie nicht mehr die M\u00f6glichkeit, es sp\u00e4ter zu beenden.\n\n",
							"Wettbewerb beenden", JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
			{
				Session session = HibernateUtil.getSessionFactory()
						.getCurrentSession();
				session.beginTransaction();
				result.setShootingStatus(ShootingResult.COMPLETLY_FINISHED);
				// The active result is cleared before ranking; updateRanks reads the heat's whole
				// result set, so the result just marked finished is still ranked.
				heatStatus.setActiveShootingResult(null);
				updateRanks(session);

				((TrainingResultTableModel) resultsPanel.shooterTable
						.getModel()).fireTableDataChanged();
				session.update(result);
				session.update(heatStatus);
				session.getTransaction().commit();

				if (session.isOpen())
				{
					session.close();
				}

				// Listeners get onPrepared so the panels return to the state for choosing the next
				// shooter.
				Enumeration enumeration = super.listeners.elements();
				while (enumeration.hasMoreElements())
				{
					((ShootingListener) enumeration.nextElement()).onPrepared();
				}
				window.showInfo("Training l\u00e4uft: Schussprogramm beendet.");
			}
		}
	}

	/**
	 * Keeps the buttons in line with the table selection and pins the selection to the active
	 * shooter while one is running.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		JTable table = resultsPanel.shooterTable;
		int selectedRow = table.getSelectedRow();

		if (heatStatus.getActiveShootingResult() == null)
		{
			if (selectedRow >= 0)
			{
				ShootingResult result = ((TrainingResultTableModel) table
						.getModel()).getResult(table.getRowSorter()
						.convertRowIndexToModel(selectedRow));

				// A finished result cannot be started again, so the start button stays disabled
				// for it; remove is enabled for any selected row.
				if (result.getShootingStatus() >= ShootingResult.COMPLETLY_FINISHED)
				{
					resultsPanel.setStartEnabled(false);
				} else
				{
					resultsPanel.setStartEnabled(true);
				}

				resultsPanel.setRemoveEnabled(true);
			} else
			{
				resultsPanel.setRemoveEnabled(false);
				resultsPanel.setStartEnabled(false);
			}
		} else
		{
			// keep the active shooter selected
			ShootingResult result = heatStatus.getActiveShootingResult();
			int index = ((TrainingResultTableModel) table.getModel()).results
					.indexOf(result);
			// The model index of the active result is converted to a view index, so the right row
			// is reselected under any sort order.
			index = table.getRowSorter().convertRowIndexToView(index);
			table.setRowSelectionInterval(index, index);
		}

	}
}
