package br.jalvafen.tidia.ae.common.whiteboard.constants;

/**
 * Generic constants definitions to be used by the Whiteboard modules
 */
public interface Constants
{
	//~ Static fields/initializers ===============================================
	/**
	 * Board line width number 1
	 */
	int WIDTH1 = 1;

	/**
	 * Board line width number 2
	 */
	int WIDTH2 = 3;

	/**
	 * Board line width number 3
	 */
	int WIDTH3 = 5;

	/**
	 * Constant identifying the erase drawing mode
	 */
	int ERASE_MODE = 1;

	/**
	 * Constant identifying the draw and select mode
	 */
	int MOVE_MODE = 2;

	/**
	 * Constant identifying the write text mode
	 */
	int WRITE_MODE = 3;

	/**
	 * Drawing modes are compared by value, so each one must stay distinct from the other mode
	 * numbers.
	 */
	int SELECT_MODE = 4;

	/**
	 * Constant meaning that the Inkteractor mode is in the state
	 * where objects are been selected
	 */
	int INKTERACTOR_WBOBJ_SELECT_MODE = 1000;

	/**
	 * Constant meaning that the Inkteractor mode is in the state
	 * where a selection area is defined for lasso mode
	 */
	int INKTERACTOR_AREA_SELECT_MODE = 1001;

	/**
	 * Constant meaning that the Inkteractor mode is in the state
	 * where WBObjects selected by a lasso area are been moved
	 */
	int WAC_SELECT_MODE = 1002;

	/**
	 * The Inkteractor states start at 1000, so they never equal any of the small mode values up to
	 * 7.
	 */
	int COPY_MODE = 7;

	/**
	 * Default width of the board
	 */
	int DEFAULT_BOARD_WIDTH = 720;

	/**
	 * Default height of the board
	 */
	int DEFAULT_BOARD_HEIGHT = 540;

	/**
	 * Default width of a toolbar button
	 */
	int DEFAULT_BUTTON_WIDTH = 25;

	/**
	 * Default height of a toolbar button
	 */
	int DEFAULT_BUTTON_HEIGHT = 25;
	//~ Other Types ==============================================================
	//~ called actions
	String INSERT_SLIDE = "INSERT_SLIDE";
	/**
	 * Each action's value equals its constant's name. Keep that pairing when adding or renaming an
	 * action.
	 */
	String DUPLICATE_SLIDE = "DUPLICATE_SLIDE";
	String UPDATE_WBOBJECT = "UPDATE_WBOBJECT";
	String JUMP_SLIDE = "JUMP_SLIDE";
	String WRITE_WBOBJECT = "WRITE_WBOBJECT";
	String REMOVE_WBOBJECT = "REMOVE_WBOBJECT";

	//~ visit 'kind'
	String FIRST_VISIT = "FIRST_VISIT";
	/**
	 * The visit kinds follow the same rule: the value equals the constant's name.
	 */
	String LAST_PARTICIPANT = "LAST_PARTICIPANT";
	String UPDATE_CHECKED_PARTICIPANTS = "UPDATE_CHECKED_PARTICIPANTS";

}
