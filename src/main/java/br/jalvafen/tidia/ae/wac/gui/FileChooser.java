package br.jalvafen.tidia.ae.wac.gui;

import javax.swing.JFileChooser;

/**
 * The tool's file chooser.
 */
public class FileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;
}
