/*
 * Serializable board entity that holds its own boardId, width and height, a link to a WbSessionVO,
 * and sets of slides and visits. Both collections start as empty HashSets, so their getters return
 * a live, non-null set until a setter replaces it. The three-argument constructor fills the id and
 * size fields through the setters.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

import java.util.Collection;
import java.util.HashSet;

/**
 * Entity representing a board.
 */
public class WbBoardVO extends ObjectVO
{
    //~ Static fields/initializers ===============================================

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6632608012005947669L;

    //~ Other Types ==============================================================

    /**
     * Attribute Definition
     */
    private Long boardId;

    /**
     * Attribute Definition
     */
    private int boardWidth;

    /**
     * Attribute Definition
     */
    private int boardHeight;

    /**
     * Association Definition
     * n:1
     */
    private WbSessionVO wbSession;

    /**
     * Association Definition
     * 1:n
     */
    private Collection wbSlides = new HashSet();

    /**
     * Like wbSlides, this set is created for each instance, so callers can add visits directly
     * through getWbVisits without a null check.
     */
    private Collection wbVisits = new HashSet();
    //~ Constructors =============================================================
    public WbBoardVO()
    {
    }

    /**
     * Assigns boardId, not the inherited id, which stays null; for example, new WbBoardVO(5L, 720,
     * 540) has boardId 5 and id null.
     */
    public WbBoardVO(Long id, int width, int height)
    {
        setBoardId(id);
        setBoardWidth(width);
        setBoardHeight(height);
    }

    //~ Instance Methods =========================================================
    /**
     * Attribute Definition getter/setter
     */
    public Long getBoardId()
    {
        return boardId;
    }

    public void setBoardId(Long boardId)
    {
        this.boardId = boardId;
    }

    public int getBoardHeight()
    {
        return boardHeight;
    }

    /**
     * Construction without arguments leaves height and width at 0, and no check rejects zero or
     * negative sizes.
     */
    public void setBoardHeight(int boardHeight)
    {
        this.boardHeight = boardHeight;
    }

    /**
     * Attribute Definition getter/setter
     */
    public int getBoardWidth()
    {
        return boardWidth;
    }

    public void setBoardWidth(int boardWidth)
    {
        this.boardWidth = boardWidth;
    }

    /**
     * Association Definition getter/setter
     */
    public WbSessionVO getWbSession()
    {
        return wbSession;
    }

    public void setWbSession(WbSessionVO wbSession)
    {
        this.wbSession = wbSession;
    }

    /**
     * Association Definition getter/setter
     */
    public Collection getWbSlides()
    {
        return this.wbSlides;
    }

    /**
     * Replaces the default set with the caller's collection, which may be null or a different
     * Collection type.
     */
    public void setWbSlides(Collection wbSlides)
    {
        this.wbSlides = wbSlides;
    }

    public Collection getWbVisits()
    {
        return wbVisits;
    }

    public void setWbVisits(Collection wbVisits)
    {
        this.wbVisits = wbVisits;
    }
}
