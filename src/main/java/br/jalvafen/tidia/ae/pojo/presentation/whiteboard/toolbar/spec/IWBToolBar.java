/*
 * Base of all the toolbar specs here: a Swing toolbar that listens for action events and keeps its
 * own width and height values.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

import br.jalvafen.tidia.ae.system.whiteboard.constants.Constants;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

public abstract class IWBToolBar extends JToolBar
                                 implements ActionListener, Constants {

	private int width;
	private int height;
	/**
	 * These final methods override Component's size getters, so any caller asking this bar for its
	 * size gets the stored fields, not the laid-out bounds.
	 */
	public final int getHeight() {
		return height;
	}
	public final int getWidth() {
		return width;
	}
	public final void setHeight(int height) {
		this.height = height;
	}
	public final void setWidth(int width) {
		this.width = width;
	}
	public abstract void disableToolbar();
	public abstract void enableToolbar();

	/**
	 * One static group shared by all toolbar instances, so at most one button added to it is
	 * selected at a time across every toolbar.
	 */
	public static final ButtonGroup buttonGroup = new ButtonGroup();
}
