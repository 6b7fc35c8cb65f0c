package br.jalvafen.tidia.ae.system.whiteboard.constants;

/**
 * Interface defining the constant values used in the wb portlet
 */
public interface Constants extends br.jalvafen.tidia.ae.common.whiteboard.constants.Constants{
	
}
