/*
 * Provides a toolbar with a single toggle button that shares or ends the current slide's session
 * through the screen's communication layer. refresh reads the slide's shared state from that layer
 * and sets the button to match. A click on the button sends the session or ends it.
 * CheckBoxHandler adds or removes participants in the screen's checked list as checkboxes change.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBParticipants;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Classe que desenha a ToolBar para o controle de Participantes. Perceba que é
 * possível controlar sobre quais slides a sessão será estendida.
 * 
 */
public class TBParticipants extends ITBParticipants {
	
	private static final long serialVersionUID = -3858420497561056405L;
	
	/**
	 * Referência para a Janela.
	 */
	private IScreen screen;
	
	/**
	 * Painel da ToolBar.
	 */
	private JPanel participantsPanel;
	
	/**
	 * Quantidade de botões adicionados à ToolBar.
	 */
	private int numButtons;
	
	/**
	 * Botão para envio da Sessão.
	 */
	private JToggleButton participantsButton;
	
	/**
	 * Janela para a listagem dos participantes.
	 */
	private final JDialog participantsDialog;
	
	private HashMap inactiveParticipants;
	
	private HashMap activeParticipants;
	
	private ICommLayer comm;
	
	/**
	 * Construitor básico.
	 * 
	 * @param s
	 *            : Referência da Janela
	 * @param mainFrame
	 *            : Frame do JDialog.
	 */
	public TBParticipants(IScreen s, JFrame mainFrame) {
		super();
		// Set before the size is computed below, so the width is one DEFAULT_BUTTON_WIDTH plus the
		// left and right insets.
		numButtons = 1;
		screen = s;
		// Non-modal dialog owned by mainFrame; it is a final field, so it must be assigned here in
		// the constructor.
		participantsDialog = new JDialog(mainFrame, false);
		initComponents();
		setWidth((numButtons * DEFAULT_BUTTON_WIDTH) + getInsets().left + getInsets().right);
		setHeight(DEFAULT_BUTTON_HEIGHT + getInsets().bottom + getInsets().top);
		setPreferredSize(new Dimension(getWidth(), getHeight()));
	}
	
	/**
	 * Atualiza o Sistema
	 */
	public final void refresh() {
		// The only assignment of comm in this class; actionPerformed asks the screen for the layer
		// again rather than using this field.
		comm = screen.getComm();
		// setSelected fires no ActionEvent, so syncing the button here does not call sendSession
		// or endSession.
		if (comm.isShared(screen.getCurrentSlide()))
			participantsButton.setSelected(true);
		else
			participantsButton.setSelected(false);
	}
	
	/**
	 * Cria e desenha os elementos graficos da ToolBar
	 */
	private void initComponents() {
		int position = 0;
		
		participantsPanel = new JPanel(new GridBagLayout());
		participantsButton = new JToggleButton();
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		participantsButton.setIcon(new ImageIcon(getClass().getResource(
				"images/tbparticipants/participants.png")));
		participantsButton.addActionListener(this);
		participantsButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		participantsButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		participantsButton.setToolTipText("Share session");
		participantsPanel.add(participantsButton, gridBagConstraints);
		
		setLayout(new BorderLayout());
		add(participantsPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Trata os eventos da Classe
	 */
	public final void actionPerformed(final ActionEvent event) {
		if (event.getSource() == participantsButton) {
			// When the listener runs, the toggle already holds its new state. Deselected ends the
			// session for the current slide; selected sends the session.
			if (!participantsButton.isSelected())
				screen.getComm().endSession(screen.getCurrentSlide());
			else
				screen.getComm().sendSession();
		}
	}
	
	public void showParticipants() {
	}
	
	private class CheckBoxHandler implements ItemListener {
		public void itemStateChanged(final ItemEvent e) {
			// The checkbox label is the key into activeParticipants. The value found is what gets
			// added to or removed from the screen's checked participants.
			if (e.getStateChange() == ItemEvent.SELECTED)
				screen.getCheckedParticipants().add(
						activeParticipants.get(((JCheckBox) e.getSource())
								.getText()));
			else if (e.getStateChange() == ItemEvent.DESELECTED) {
				screen.getCheckedParticipants().remove(
						activeParticipants.get(((JCheckBox) e.getSource())
								.getText()));
			}
		}
	}

	@Override
	public void disableToolbar() {
		// Returns without touching the button, so the share button stays usable when
		// disableToolbar is called.
		return;
	}

	@Override
	public void enableToolbar() {
		return;
	}
	
}
