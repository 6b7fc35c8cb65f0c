package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

import java.util.Collection;
import java.util.Date;

/**
 * Value object for Work Session.
 */
public class WbSessionVO extends ObjectVO
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8279343318853349715L;

    /**
     * The code provided by Ampifier
     */
    private Long laId;

    /**
     * Time from the very beginning of the whiteboard activities
     * until when this Session started
     */
    private Long timeOffset;

    /**
     * Time from the very beginning of the whiteboard activities
     * until when this Session ended
     */
    private Long timeOffsetEnd;

    /**
     * Work Session creation date
     */
    private Date sessionDate;

    /**
     * Attribute Definition
     */
    private Long wbSessionRelated;

    /**
     * Association Definition
     */
    private Collection wbToolbars;

    /**
     * Attribute Definition
     */
    private Long channelId;

    /**
     * true if finalized, false if it is beeing used
     */
    private boolean finalized;

    /**
     * Association Definition
     */
    private WbBoardVO wbBoard;

	/**
	 * Association Definition
	 */
	private WbFileVO slidesBackgroundFile;

    /**
     * Attribute Definition getter/setter
     */
    public Long getChannelId()
    {
        // Null until set. A Long is used, so an unset channel is distinct from channel 0.
        return channelId;
    }

    /**
     * Parametric Mutator for channelId
     *
     * @param channelId New value for channelId
     */
    public void setChannelId(final Long channelId)
    {
        this.channelId = channelId;
    }

    /**
     * Defaults to false, so a newly built session reads as still in use until setFinalized(true).
     */
    public boolean isFinalized()
    {
        return finalized;
    }

    public void setFinalized(final boolean b)
    {
        finalized = b;
    }

    /**
     * Attribute Definition getter/setter
     */
    public Long getLaId()
    {
        return laId;
    }

    /**
     * Parametric Mutator for laId
     *
     * @param laId New value for laId
     */
    public void setLaId(final Long laId)
    {
        this.laId = laId;
    }

    /**
     * Attribute Definition getter/setter
     */
    public Date getSessionDate()
    {
        // Returns the stored Date itself, so a change the caller makes to it also changes this
        // object.
        return sessionDate;
    }

    /**
     * Parametric Mutator for sessionDate
     *
     * @param sessionDate New value for sessionDate
     */
    public void setSessionDate(final Date sessionDate)
    {
        this.sessionDate = sessionDate;
    }

    /**
     * Attribute Definition getter/setter
     */
    public Long getTimeOffset()
    {
        return timeOffset;
    }

    /**
     * Parametric Mutator for timeOffset
     *
     * @param timeOffset New value for timeOffset
     */
    public void setTimeOffset(final Long timeOffset)
    {
        // Both offsets share one origin, so the session length is timeOffsetEnd minus timeOffset.
        // For example, 65000 minus 5000 is 60000 in the same unit.
        this.timeOffset = timeOffset;
    }

    /**
     * Attribute Definition getter/setter
     */
    public Long getTimeOffsetEnd()
    {
        return timeOffsetEnd;
    }

    /**
     * Parametric Mutator for timeOffsetEnd
     *
     * @param timeOffsetEnd New value for timeOffsetEnd
     */
    public void setTimeOffsetEnd(final Long timeOffsetEnd)
    {
        // Not checked against timeOffset. It may stay null while the session is open, so check for
        // null before subtracting.
        this.timeOffsetEnd = timeOffsetEnd;
    }

    /**
     * Attribute Definition getter/setter
     */
    public Long getWbSessionRelated()
    {
        // Holds only the related session's identifier as a Long, not the session object.
        return wbSessionRelated;
    }

    /**
     * Parametric Mutator for wbSessionRelated
     *
     * @param wbSessionRelated New value for wbSessionRelated
     */
    public void setWbSessionRelated(final Long wbSessionRelated)
    {
        this.wbSessionRelated = wbSessionRelated;
    }

    /**
     * Association Definition getter/setter
     */
    public Collection getWbToolbars()
    {
        // Unlike the collections in WbBoardVO, this has no initializer, so it returns null until
        // setWbToolbars is called.
        return wbToolbars;
    }

    /**
     * Parametric Mutator for wbToolbars
     *
     * @param wbToolbars New value for wbToolbars
     */
    public void setWbToolbars(final Collection wbToolbars)
    {
        // Keeps the caller's collection instead of copying it.
        this.wbToolbars = wbToolbars;
    }

    /**
     * Association Definition getter/setter
     */
    public WbBoardVO getWbBoard()
    {
        return wbBoard;
    }

    /**
     * Parametric Mutator for wbBoard
     *
     * @param wbBoard New value for wbBoard
     */
    public void setWbBoard(final WbBoardVO wbBoard)
    {
        // Only this side is set. The board's wbSession is not pointed back here.
        this.wbBoard = wbBoard;
    }

	/**
	 * Association Definition getter/setter
	 */
	public WbFileVO getSlidesBackgroundFile() {
		return slidesBackgroundFile;
	}

	/**
	 * Only this side is set. The file's wbSession is not pointed back here.
	 */
	public void setSlidesBackgroundFile(WbFileVO slidesBackgroundFile) {
		this.slidesBackgroundFile = slidesBackgroundFile;
	}
}
