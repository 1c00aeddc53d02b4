/*
 * Modal dialog that shows a team's name, a filled/size count and one ShooterInfoPanel per slot,
 * and lets each slot's shooter be replaced. A slot change arrives in actionPerformed with a
 * command starting with changeTeamMember. It picks a shooter, writes it into the team at that
 * panel's index and saves the team in its own Hibernate transaction before refreshing the panel
 * and count. OK and Cancel only set confirmed and hide the dialog, so member changes already
 * committed stay in place after Cancel.
 */
package org.altetix.IROSAconnect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.hibernate.classic.Session;
import org.altetix.irosaConnect.common.model.Shooter;
import org.altetix.irosaConnect.common.model.Team;

public final class TeamCheckDialog extends JDialog implements ActionListener
{
	private JButton cancelButton;
	private JLabel countLabel;
	private JLabel nameLabel;
	private JPanel membersPanel;
	private JPanel contentPanel;
	private JScrollPane scrollPane;
	private JButton okButton;
	/**
	 * Holds the ShooterInfoPanels in slot order, so element i shows team.getMember(i).
	 */
	private Vector memberRows;
	private JLabel iconLabel;
	private Team team;
	/**
	 * True only after OK; the caller reads it once the modal setVisible call returns.
	 */
	public boolean confirmed;
	private ShooterManagerListener shooterPicker;
	 


	public TeamCheckDialog(Frame parent, Team team)
	{
		// Modal: the caller blocks until OK or Cancel hides the dialog.
		super(parent, true);
		this.team = team;
		confirmed = false;
		// Must exist before initComponents, which fills it with one panel per slot.
		memberRows = new Vector();
		shooterPicker = new ShooterManagerListener();
		initComponents();
		// The close box itself does nothing (DO_NOTHING_ON_CLOSE), so this listener with the
		// cancel command decides what closing means.
		addWindowListener(new CancelWindowListener(this, "cancel"));
		// Runs after initComponents has packed the dialog, so its size is already set.
		AppUtils.centerOnParent(this);
	}

	
	private void initComponents() 
	{
		iconLabel = new JLabel();
		okButton = new JButton();
		cancelButton = new JButton();
		contentPanel = new JPanel();
		scrollPane = new JScrollPane();
		membersPanel = new JPanel();
		nameLabel = new JLabel();
		countLabel = new JLabel();

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setTitle("Mannschaft überprüfen");
		setResizable(false);

		iconLabel.setIcon(new ImageIcon(getClass().getResource("/img/teamMembers.gif")));

		nameLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
		// The team must be non-null here; its name and size are read while building the panel.
		nameLabel.setText(team.getName());

		countLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
		// Shows filled slots over capacity, for example 3 members of a size-5 team gives 3/5.
		countLabel.setText(team.getNumberOfMembers() + "/" + team.getSize());

		contentPanel.setBackground(new Color(255, 255, 255));

		scrollPane.setBackground(new Color(255, 255, 255));
		scrollPane.setViewportView(membersPanel);

		membersPanel.setBackground(new Color(255, 255, 255));
		// One grid row per slot, so every panel gets equal height.
		membersPanel.setLayout(new GridLayout(team.getSize(), 1));
		
		for (int i = 0; i < team.getSize(); i++)
		{
			team.getMember(i);
			
			// Each panel gets this dialog and its slot index i, which actionPerformed later reads
			// back from the panel's index field to know which slot to replace.
			memberRows.add(new ShooterInfoPanel(this, team.getMember(i), new Color(255, 255, 255), i)); 
			// lastElement is the panel just created, so list and grid keep the same order.
			membersPanel.add((Component) memberRows.lastElement());
		}
		okButton.setText("OK");
		okButton.setMinimumSize(new Dimension(85, 23));
		okButton.setPreferredSize(new Dimension(85, 23));
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);

		cancelButton.setText("Abbrechen");
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The scroll pane fills the width; name and count sit above it at opposite ends, pushed
		// apart by a gap of at least 160 pixels.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(nameLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 160, Short.MAX_VALUE)
						.addComponent(countLabel)))
				.addContainerGap())
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(nameLabel)
					.addComponent(countLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
				.addContainerGap())
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The icon and content span the width, with Cancel (151 pixels) and OK (153 pixels)
		// right-aligned below them, 53 pixels apart.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(iconLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
				.addGap(53, 53, 53)
				.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
			.addComponent(contentPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(iconLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cancelButton))
				.addContainerGap())
		);

		pack();
	}


	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The OK and cancel commands differ only in the confirmed value they leave behind.
		if (e.getActionCommand().equalsIgnoreCase("ok"))
		{
			confirmed = true;
			this.setVisible(false);
		}
		else
		if (e.getActionCommand().equalsIgnoreCase("cancel"))
		{
			confirmed = false;
			this.setVisible(false);
		}
		else
		if (e.getActionCommand().startsWith("changeTeamMember"))
		{
			// The picker is opened on this dialog's parent frame, not on the dialog.
			Shooter newShooter = shooterPicker.chooseShooter((Frame) this.getParent());
			// The clicked button's direct parent must be a ShooterInfoPanel; its index names the
			// slot being replaced.
			int index = ((ShooterInfoPanel) ((JButton) e.getSource()).getParent()).index;
			
			// update db
			Session s = HibernateUtil.getSessionFactory().getCurrentSession();
			// The team change and save happen inside one transaction on the current session,
			// committed before any display update.
			s.beginTransaction();
			this.team.setShooter(index, newShooter);
			// saveOrUpdate persists the team with its new member whether or not it was stored
			// before.
			s.saveOrUpdate(this.team);
			// commit all changes to the database
			s.getTransaction().commit();
			
			// assure that the session gets closed
			if (s.isOpen())
				s.close();
							
			// update display
			((ShooterInfoPanel) ((JButton) e.getSource()).getParent()).showShooter(newShooter);
			// Recomputed from the team after the change, so replacing a member can raise the
			// filled count.
			this.countLabel.setText(this.team.getNumberOfMembers() + "/" + this.team.getSize());
		}
	}

}
