/*
 * Provides a toolbar with one toggle button. A click sets the screen's factory to the text
 * factory, names "text" as the object to create and switches to WRITE_MODE. The button joins the
 * inherited buttonGroup and is switched by enableToolbar and disableToolbar.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBText;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBTextFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Classe que desenha a ToolBar para a criacao de elementos de Texto.
 * 
 */
public class TBText extends ITBText {
	
	private static final long serialVersionUID = -516400245582861523L;
	
	/**
	 * Referencia da Janela.
	 */
	private IScreen screen;
	
	/**
	 * Botao de criacao de Texto.
	 */
	private JToggleButton textButton;
	
	/**
	 * Painel da ToolBar.
	 */
	private JPanel textPanel;
	
	/**
	 * Numero de botoes externos adicionados a ToolBar.
	 */
	private final int numButtons = 1;
	
	/**
	 * Construitor basico
	 * 
	 * @param s
	 *            : Referencia da Janela
	 */
	public TBText(IScreen s) {
		super();
		screen = s;
		initComponents();
		// One button wide: numButtons times DEFAULT_BUTTON_WIDTH plus the left and right insets.
		setWidth(numButtons * DEFAULT_BUTTON_WIDTH + getInsets().left + getInsets().right);
		setHeight(DEFAULT_BUTTON_HEIGHT + getInsets().bottom + getInsets().top);
		setPreferredSize(new Dimension(getWidth(), getHeight()));
	}
	
	/**
	 * Cria e desenha a ToolBar
	 */
	public final void initComponents() {
		// Public here, unlike in the other toolbars. The constructor already calls it once, and
		// each further call builds a new button and panel and adds them again.
		int position = 0;
		
		textPanel = new JPanel(new GridBagLayout());
		textButton = new JToggleButton();
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		textButton.setIcon(new ImageIcon(getClass().getResource(
				"images/tbtext/stock-text-layer-16.png")));
		textButton.addActionListener(this);
		textButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		textButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		textButton.setToolTipText("Insert Text");
		textPanel.add(textButton, gridBagConstraints);
		// Joins the inherited buttonGroup, so selecting it deselects any other button in that
		// group.
		buttonGroup.add(textButton);
		
		setLayout(new BorderLayout());
		// Placed at the west edge of a BorderLayout, where the panel keeps its preferred width.
		add(textPanel, BorderLayout.WEST);
	}
	
	/**
	 * Trata os Eventos da ToolBar
	 */
	public final void actionPerformed(final ActionEvent event) {
		// Only the text button is handled; events from any other source are ignored.
		if (event.getSource() == textButton) {
			screen.setActualFactory(WBTextFactory.getKey());
			screen.setActualWBObject("text");
			screen.setMode(WRITE_MODE);
		}
	}

	@Override
	public void disableToolbar() {
		// Only the one button is switched; the panel stays enabled.
		textButton.setEnabled(false);
	}

	@Override
	public void enableToolbar() {
		textButton.setEnabled(true);
	}
	
}
