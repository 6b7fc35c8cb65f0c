/*
 * Builds a two-column form from PreferencesManager's current values and writes values back only
 * when Save is pressed. Save calls save(), which stores the nick at once, then checks the Youtube
 * login, then checks the user id, and stops at the first refusal. Because the nick is stored
 * first, it stays stored even when a later check fails. Cancel and the close box dispose of the
 * dialog without writing anything.
 */
package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.wac.common.PreferencesManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Edit -> Settings: the nick, the Youtube login and the OpenSocial user id that
 * PreferencesManager keeps, and the working folder. Save keeps every change; the dialog
 * stays open when Youtube or the annotation handler refuses what was typed.
 */
public class PreferencesDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields initialise in declaration order, so prefs must stay above the text fields that read
	 * their starting values from it.
	 */
	private PreferencesManager prefs = PreferencesManager.getInstance();
	JTextField nick = new JTextField(prefs.getNick(), 20);
	JTextField youtubeLogin = new JTextField(prefs.getYoutubeLogin(), 20);
	JPasswordField youtubePassword = new JPasswordField(prefs.getYoutubePassword(), 20);
	JTextField orkutUID = new JTextField(prefs.getOrkutUID(), 20);
	JLabel status = new JLabel(" ");
	JButton save = new JButton("Save");

	public PreferencesDialog(Frame parent, boolean modal) {
		super(parent, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		// gridy starts at row 0 and addRow moves it down one row per call; the status and button
		// rows continue below the five form rows.
		c.gridy = 0;
		addRow(panel, c, "Nick:", nick);
		addRow(panel, c, "Youtube login:", youtubeLogin);
		addRow(panel, c, "Youtube password:", youtubePassword);
		addRow(panel, c, "OpenSocial user id:", orkutUID);
		addRow(panel, c, "Working folder:", new JLabel(prefs.getWacDir()));

		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (save()) {
					dispose();
				}
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(save);
		buttons.add(cancel);

		c.gridx = 0;
		// gridwidth is set only after the rows are added, so the form rows keep one cell each
		// while the status line and buttons span both columns.
		c.gridwidth = 2;
		panel.add(status, c);
		c.gridy++;
		panel.add(buttons, c);

		add(panel);
		pack();
		setLocationRelativeTo(parent);
	}

	private void addRow(JPanel panel, GridBagConstraints c, String label, Component field) {
		c.gridx = 0;
		panel.add(new JLabel(label), c);
		c.gridx = 1;
		panel.add(field, c);
		c.gridy++;
	}

	/**
	 * Returns false, with the reason in the status line, when a new Youtube login or user id is
	 * refused.
	 */
	boolean save() {
		prefs.setNick(nick.getText());

		String login = youtubeLogin.getText();
		String pass = new String(youtubePassword.getPassword());
		// changed is true when either the login or the password differs from the stored one.
		boolean changed = !login.equals(prefs.getYoutubeLogin()) || !pass.equals(prefs.getYoutubePassword());
		// Authentication runs when something changed, or when a login is present but not yet
		// authenticated. A failed authentication counts as a refusal only when the login is
		// non-empty. For example, clearing the login gives changed true, authenticateYoutube
		// returning false, and login empty, so save continues.
		if ((changed || (!login.isEmpty() && !prefs.isYoutubeAuthenticated()))
				&& !prefs.authenticateYoutube(login, pass) && !login.isEmpty()) {
			status.setText("Youtube refused this login.");
			return false;
		}

		String uid = orkutUID.getText();
		// An unchanged id skips both setOrkutUID and saveOrkutUID.
		if (!uid.equals(prefs.getOrkutUID())) {
			if (!prefs.setOrkutUID(uid)) {
				status.setText("This user id was not accepted.");
				return false;
			}
			// This is reached only after setOrkutUID accepted the id.
			prefs.saveOrkutUID(uid);
		}
		return true;
	}
}
