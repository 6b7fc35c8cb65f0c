/*
 * Provides a toolbar for choosing a drawing tool (pen, ellipse, rectangle, polygon or line) and a
 * stroke width for the whiteboard screen. The five tool buttons sit in one row and share the
 * inherited buttonGroup. The three width buttons are stacked in a nested panel with their own
 * widthGroup, so one tool and one width are selected at the same time. Clicking a tool makes
 * actionPerformed set the shape factory, name the object to create and switch to WRITE_MODE;
 * clicking a width only sets the screen's width. The constructor sets WIDTH1 on the screen to
 * match the width button selected at start.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBShape;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBShapeFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Classe que desenha a ToolBar para os botões de criação de "Stroke"
 * ("Traços") usados para manipulação de "Desenhos". Perceba que também existem
 * opções de tamanho de "Traço".
 * 
 */
public class TBShape extends ITBShape {
	
	private static final long serialVersionUID = -6733201774994257984L;
	
	/**
	 * Referência da Janelas.
	 */
	private IScreen screen;
	
	/**
	 * Botão de criação de Circulos.
	 */
	private JToggleButton ellipseButton;
	
	/**
	 * Botão de criação de Retangulos.
	 */
	private JToggleButton rectangleButton;
	
	/**
	 * Botão de criação de Linhas.
	 */
	private JToggleButton lineButton;
	
	/**
	 * Botão de criação de Poligonos.
	 */
	private JToggleButton polygonButton;
	
	/**
	 * Botão de criação de Traços.
	 */
	private JToggleButton strokeButton;
	
	/**
	 * Botão de escolha do Tamanho 1.
	 */
	private JToggleButton width1Button;
	
	/**
	 * Botão de escolha do Tamanho 2.
	 */
	private JToggleButton width2Button;
	
	/**
	 * Botão de escolha do Tamanho 3.
	 */
	private JToggleButton width3Button;
	
	/**
	 * Quantidade de traços disponíveis para escolha.
	 */
	private final int numWidth = 3;
	
	/**
	 * Equals the six columns initComponents fills in shapePanel: five tool buttons and the width
	 * panel.
	 */
	private final int numButtons = 6;
	
	/**
	 * Painel da ToolBar.
	 */
	private JPanel shapePanel;
	
	/**
	 * Nested grid that holds the three width buttons one below the other, placed in the last
	 * column of shapePanel.
	 */
	private JPanel widthPanel;
	
	/**
	 * Kept apart from the inherited buttonGroup so that choosing a width does not deselect the
	 * current tool.
	 */
	private ButtonGroup widthGroup;
	
	/**
	 * Construitor básico.
	 * 
	 * @param s
	 *            : Referência da Janela.
	 */
	public TBShape(IScreen s) {
		super();
		screen = s;
		initComponents();
		// Fixed 150 px plus the left and right insets; for example, insets of 1 give 152.
		setWidth(150 + getInsets().left + getInsets().right);
		setHeight(DEFAULT_BUTTON_HEIGHT + getInsets().bottom + getInsets().top);
		setPreferredSize(new Dimension(getWidth(), getHeight()));
		// Matches width1Button, which initComponents marks as selected, so the screen's width and
		// the selected button agree from the start.
		screen.setActualWidth(WIDTH1);
	}
	
	/**
	 * Cria e desenha a ToolBar
	 */
	private void initComponents() {
		// Used first as the column index in shapePanel and then, after a reset, as the row index
		// in widthPanel.
		int position = 0;
		
		shapePanel = new JPanel(new GridBagLayout());
		widthPanel = new JPanel(new GridBagLayout());
		widthGroup = new ButtonGroup();
		strokeButton = new JToggleButton();
		ellipseButton = new JToggleButton();
		rectangleButton = new JToggleButton();
		lineButton = new JToggleButton();
		polygonButton = new JToggleButton();
		width1Button = new JToggleButton();
		width2Button = new JToggleButton();
		width3Button = new JToggleButton();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		strokeButton.setIcon(new ImageIcon(getClass().getResource(
				"images/tbshape/stock-tool-pencil-16.png")));
		strokeButton.addActionListener(this);
		strokeButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		strokeButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		strokeButton.setToolTipText("Pen");
		// Selects the pen in the group at start; setSelected fires no ActionEvent, so this line
		// does not set the screen's factory or object.
		strokeButton.setSelected(true);
		shapePanel.add(strokeButton, gridBagConstraints);
		// buttonGroup is inherited; the tool buttons in it are mutually exclusive.
		buttonGroup.add(strokeButton);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		ellipseButton.setIcon(new ImageIcon(getClass().getResource(
				"images/tbshape/stock-ellipse-16.png")));
		ellipseButton.addActionListener(this);
		ellipseButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		ellipseButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		ellipseButton.setToolTipText("Circle");
		shapePanel.add(ellipseButton, gridBagConstraints);
		buttonGroup.add(ellipseButton);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		rectangleButton.setIcon(new ImageIcon(getClass().getResource(
				"images/tbshape/stock-rectangle-16.png")));
		rectangleButton.addActionListener(this);
		rectangleButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		rectangleButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		rectangleButton.setToolTipText("Rectangle");
		shapePanel.add(rectangleButton, gridBagConstraints);
		buttonGroup.add(rectangleButton);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		polygonButton.setIcon(new ImageIcon(getClass().getResource(
				"images/tbshape/stock-polygon-16.png")));
		polygonButton.addActionListener(this);
		polygonButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		polygonButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		polygonButton.setToolTipText("Polygon");
		shapePanel.add(polygonButton, gridBagConstraints);
		buttonGroup.add(polygonButton);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		lineButton.setIcon(new ImageIcon(getClass().getResource(
				"images/tbshape/stock-line-16.png")));
		lineButton.addActionListener(this);
		lineButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		lineButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		lineButton.setToolTipText("Line");
		shapePanel.add(lineButton, gridBagConstraints);
		buttonGroup.add(lineButton);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// The width panel takes column 5, right after the line button.
		shapePanel.add(widthPanel, gridBagConstraints);
		
		// Reset so the width buttons get rows 0, 1 and 2 of widthPanel, all in column 0.
		position = 0;
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = position++;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		width1Button.setIcon(new ImageIcon(getClass().getResource(
				"images/tbshape/width1-22x7.png")));
		width1Button.addActionListener(this);
		// Each width button is 25 x 8, so the three stacked buttons are 24 px tall in total.
		width1Button.setMaximumSize(new Dimension(25, 8));
		width1Button.setPreferredSize(new Dimension(25, 8));
		width1Button.setToolTipText("1 Pixel Thickness");
		// No border is painted, so only the icon shows the line thickness.
		width1Button.setBorderPainted(false);
		// Starts selected to agree with the WIDTH1 that the constructor sets on the screen.
		width1Button.setSelected(true);
		widthPanel.add(width1Button, gridBagConstraints);
		widthGroup.add(width1Button);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = position++;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		width2Button.setIcon(new ImageIcon(getClass().getResource(
				"images/tbshape/width2-22x7.png")));
		width2Button.addActionListener(this);
		width2Button.setMaximumSize(new Dimension(25, 8));
		width2Button.setPreferredSize(new Dimension(25, 8));
		width2Button.setToolTipText("3 Pixels Thickness");
		width2Button.setBorderPainted(false);
		widthPanel.add(width2Button, gridBagConstraints);
		widthGroup.add(width2Button);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = position++;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		width3Button.setIcon(new ImageIcon(getClass().getResource(
				"images/tbshape/width3-22x7.png")));
		width3Button.addActionListener(this);
		width3Button.setMaximumSize(new Dimension(25, 8));
		width3Button.setPreferredSize(new Dimension(25, 8));
		width3Button.setToolTipText("5 Pixels Thickness");
		width3Button.setBorderPainted(false);
		widthPanel.add(width3Button, gridBagConstraints);
		widthGroup.add(width3Button);
		
		// No setLayout call comes before this add, so the WEST constraint is applied under
		// whatever layout this toolbar already has.
		this.add(shapePanel, BorderLayout.WEST);
	}
	
	/**
	 * Trata os eventos da ToolBar
	 */
	public final void actionPerformed(final ActionEvent event) {
		// Sources are compared by reference; the five tool branches differ only in the object name
		// passed to the screen.
		if (event.getSource() == strokeButton) {
			// Every tool branch sets the factory first, then the object name, then the mode.
			screen.setActualFactory(WBShapeFactory.getKey());
			screen.setActualWBObject("stroke");
			screen.setMode(WRITE_MODE);
		} else if (event.getSource() == ellipseButton) {
			screen.setActualFactory(WBShapeFactory.getKey());
			screen.setActualWBObject("ellipse");
			screen.setMode(WRITE_MODE);
		} else if (event.getSource() == rectangleButton) {
			screen.setActualFactory(WBShapeFactory.getKey());
			screen.setActualWBObject("rectangle");
			screen.setMode(WRITE_MODE);
		} else if (event.getSource() == lineButton) {
			screen.setActualFactory(WBShapeFactory.getKey());
			screen.setActualWBObject("line");
			screen.setMode(WRITE_MODE);
		} else if (event.getSource() == polygonButton) {
			screen.setActualFactory(WBShapeFactory.getKey());
			screen.setActualWBObject("polygon");
			screen.setMode(WRITE_MODE);
		} else if (event.getSource() == width1Button) {
			screen.setActualWidth(WIDTH1);
		} else if (event.getSource() == width2Button) {
			screen.setActualWidth(WIDTH2);
		} else if (event.getSource() == width3Button) {
			screen.setActualWidth(WIDTH3);
		}
	}

	@Override
	public void disableToolbar() {
		// Each of the eight buttons is switched off one by one; the panels themselves stay
		// enabled.
		strokeButton.setEnabled(false);
		ellipseButton.setEnabled(false);
		rectangleButton.setEnabled(false);
		lineButton.setEnabled(false);
		polygonButton.setEnabled(false);
		width1Button.setEnabled(false);
		width2Button.setEnabled(false);
		width3Button.setEnabled(false);
	}

	@Override
	public void enableToolbar() {
		// Mirrors disableToolbar for all eight buttons.
		strokeButton.setEnabled(true);
		ellipseButton.setEnabled(true);
		rectangleButton.setEnabled(true);
		lineButton.setEnabled(true);
		polygonButton.setEnabled(true);
		width1Button.setEnabled(true);
		width2Button.setEnabled(true);
		width3Button.setEnabled(true);
	}
	
}
