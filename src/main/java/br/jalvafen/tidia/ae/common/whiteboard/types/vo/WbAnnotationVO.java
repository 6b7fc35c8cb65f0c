/*
 * Serializable bean that pairs an annotation string with a WbSlideTextVO reference and inherits
 * its Long id from ObjectVO.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

/**
 * Whiteboard data annotation
 */
public class WbAnnotationVO extends ObjectVO
{
    //~ Static fields/initializers ===============================================
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3401583917759290083L;

    //~ Other Types ==============================================================
    private String annotation;
    /**
     * Assigned only through setSlideText; the link is one-directional here and stays null if it is
     * never set.
     */
    private WbSlideTextVO slideText;
    //~ Instance Methods =========================================================
    public String getAnnotation()
    {
        return annotation;
    }

    /**
     * The annotation string is stored as given, including null or empty values.
     */
    public void setAnnotation(String annotation)
    {
        this.annotation = annotation;
    }

    public WbSlideTextVO getSlideText()
    {
        return slideText;
    }

    public void setSlideText(WbSlideTextVO slideText)
    {
        this.slideText = slideText;
    }
}
