/*
 * Stand-in for jaret's de.jaret.util.ui.timebars.swing.TimeBarViewer, which no registry here
 * serves: a plain Swing panel, the type of the "Texts" tab that TimelinePanel fills.
 */
package de.jaret.util.ui.timebars.swing;

import javax.swing.JPanel;

public class TimeBarViewer extends JPanel {

	private static final long serialVersionUID = 1L;
}
