/*
 * Serializable bean that holds one sentence string and a reference to a WbSlideTextVO, with its
 * Long id inherited from ObjectVO.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

/**
 * WbSentenceVO class
 */
public class WbSentenceVO extends ObjectVO
{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 634977636032074161L;

    /**
     * Attribute Definition
     */
    private String sentence;

    /**
     * Association Definition
     */
    private WbSlideTextVO slideText;

    /**
     * Attribute Definition getter/setter
     */
    public String getSentence()
    {
        return sentence;
    }

    /**
     * The final parameter only prevents reassignment inside the method; the string is stored as
     * given, null included.
     */
    public void setSentence(final String sentence)
    {
        this.sentence = sentence;
    }

    /**
     * Association Definition getter/setter
     */
    public WbSlideTextVO getSlideText()
    {
        return slideText;
    }

    /**
     * A one-way link; nothing here updates the WbSlideTextVO.
     */
    public void setSlideText(final WbSlideTextVO slideText)
    {
        this.slideText = slideText;
    }
}
