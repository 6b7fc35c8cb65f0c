/*
 * Declares, as an abstract Swing panel, what a whiteboard screen must provide: drawing and
 * selection, copy, cut and paste, slide navigation and creation, undo and redo, grid and scaling
 * state, participants, incoming object and slide updates, and saving. No method has a body here,
 * so all behavior comes from subclasses, and the factories pass a screen to their toolbar
 * builders. Raw Vector, Hashtable, List and ArrayList types leave element types to
 * implementations, so callers must cast.
 */
package br.jalvafen.tidia.ae.presentation.whiteboard.board.spec;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.system.whiteboard.data.WbVisit;
import br.jalvafen.tidia.ae.system.whiteboard.layer.BoardWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.RectangleWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;
import br.jalvafen.tidia.ae.wac.app.CWaCTool;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.undo.UndoManager;

/**
 * Being abstract, it cannot be instantiated; extending JPanel makes each implementation a Swing
 * component that can be added to containers and painted.
 */
public abstract class IScreen extends JPanel {

    public abstract void initDrawPanel();

    public abstract void formKeyTyped(KeyEvent e);

    /**
     * selectAt takes a point in integer coordinates and returns one wrapper, while selectAllInArea
     * takes a rectangle wrapper and returns a Vector, so single and area selection differ in
     * result type.
     */
    public abstract WBObjectWrapper selectAt(int x, int y);

    public abstract Vector selectAllInArea(RectangleWrapper rectangle);

    public abstract void finish();

    public abstract void cleanCurrentWBObject();

    public abstract void refreshUndoRedo();

    public abstract void refreshParticipants();

    public abstract void addWBObject(WBObjectWrapper newWBObject);

    public abstract void eraseWBObject(WBObjectWrapper current);

    public abstract void moveWBObject(WBObjectWrapper current);

    public abstract void pasteWBObject(WBObjectWrapper clone);

    public abstract void cutWBObject(WBObjectWrapper current);

    public abstract void copy();

    public abstract void paste();

    public abstract void cut();

    /**
     * insertSlide is overloaded: this form takes no title, and the String form declared further
     * down does; both return a SlideWrapper.
     */
    public abstract SlideWrapper insertSlide();

    public abstract boolean duplicateSlide();

    public abstract void previousSlide();

    public abstract void nextSlide();

    public abstract void nextSlide2();

    public abstract void setMode(int mode);

    public abstract void redo();

    public abstract void undo();

    /**
     * The received methods take Long ids or WbObjectVO value objects rather than wrappers, and the
     * update and add forms also take the slide key as a String.
     */
    public abstract void receivedJumpTo(Long id);

    public abstract void receivedRemoveWBObject(WbObjectVO wbObjectVO);

    public abstract void receivedInsertSlide(Long id);

    public abstract void receivedDuplicateSlide(Long id);

    public abstract void receivedUpdateWBObject(String slidePK, WbObjectVO vo);

    /**
     * The spelling receveidAddWBObject is part of the signature; an override must use it exactly
     * or it will not implement this method.
     */
    public abstract void receveidAddWBObject(String slidePK, WbObjectVO wbObjectVO);

    public abstract BoardWrapper getBoard();

    public abstract SlideWrapper getCurrentSlide();

    public abstract int getSlideIndex();

    /**
     * isHasGrid and hasGrid declare the same boolean signature; setHasGrid and setGrid are the
     * mutators for the flag and for the two values read by getGridX and getGridY.
     */
    public abstract boolean isHasGrid();

    public abstract void setHasGrid(boolean hasGrid);

    public abstract boolean hasGrid();

    public abstract int getGridX();

    public abstract int getGridY();

    /**
     * Takes a Graphics so implementations can draw the grid from within Swing's painting methods.
     */
    public abstract void paintGrid(Graphics g);

    public abstract void setGrid(int gridX, int gridY);

    public abstract WBObjectWrapper getNewWBObject();

    public abstract Vector getWBToolBar();

    public abstract String getActualFactory();

    public abstract void setActualFactory(String actualFactory);

    public abstract String getActualWBObject();

    public abstract void setActualWBObject(String actualWBObject);

    public abstract void setActualColor(Color actualColor);

    public abstract void setActualWidth(int actualWidth);

    public abstract Long getNewWBObjectId();

    public abstract SlideWrapper getNewSlide();

    public abstract Long getNewSlideId();

    public abstract Hashtable getWBFactory();

    public abstract Long getSessionId();

    public abstract void setSessionId(Long sessionId);

    public abstract double getScaleHeight();

    public abstract void setScaleHeight(double scaleHeight);

    public abstract double getScaleWidth();

    public abstract void setScaleWidth(double scaleWidth);

    public abstract int getPreviousHeight();

    public abstract void setPreviousHeight(int previousHeight);

    public abstract ImageIcon getPreviousImage();

    public abstract void setPreviousImage(ImageIcon previousImage);

    public abstract int getPreviousWidth();

    public abstract void setPreviousWidth(int previousWidth);

    public abstract void resizeScreen(int largura, int altura);

    public abstract void resizeUserScreen(WBObjectWrapper obj);

    public abstract void resizeStandard(WBObjectWrapper obj);

    public abstract void insertImage();

    public abstract void activateBoard();

    public abstract void desactivateBoard();

    public abstract Long getParticipantId();

    public abstract List getCheckedParticipants();

    public abstract void setCheckedParticipants(List checkedParticipants);

    public abstract boolean isActiveBoard();

    /**
     * Exposes the Swing UndoManager, which stores undoable edits in order and can undo or redo
     * them one at a time.
     */
    public abstract UndoManager getUndoManager();

    public abstract void inkteractorUpdate(ArrayList users);

    public abstract ArrayList getAuthors();

    public abstract void selectStrokeAndExecuteFilterByAttributes(ArrayList attributes);

    public abstract void selectAreaAndExecuteFilterByArea();

    public abstract SlideWrapper insertSlide(String title);

    public abstract void saveImages(String url);

    /**
     * Returns a HashSet, so visits that are equal under WbVisit's equals and hashCode appear only
     * once in the result.
     */
    public abstract HashSet<WbVisit> prepareToSave();

    public abstract Long getUniqueId();

    public abstract Long getT0();

    public abstract ICommLayer getComm();

    public abstract void setComm(ICommLayer comm);

    public abstract Frame getMainFrame();

    public abstract WBObjectWrapper getCurrentWBObject();

    public abstract String getUrlBackground();

    public abstract void doGrabFrameAction();

    public abstract void turnOnUpnp();

    public abstract void turnOffUpnp();

    public abstract CWaCTool getWacTool();

    public abstract void startScreen();

    public abstract void removeSlides();

    public abstract void removeSlide(SlideWrapper slide);

    /**
     * Setter paired with getBoard; no rule about null or replacement is fixed at this level.
     */
    public abstract void setBoard(BoardWrapper board);
    
    
}
