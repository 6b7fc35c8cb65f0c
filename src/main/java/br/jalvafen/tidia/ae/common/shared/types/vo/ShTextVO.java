/*
 * Bundles a text's content with its font type, font size and colour. The font size is kept as a
 * String, so nothing checks it as a number. The colour is the ShColorVO object that was passed in,
 * not a copy.
 */
package br.jalvafen.tidia.ae.common.shared.types.vo;

/**
 * A text with its font and colour. Every field reads null until set.
 */
public class ShTextVO extends ObjectVO
{
	private static final long serialVersionUID = 1L;

	private String content;

	private String fontType;

	private String fontSize;

	private ShColorVO shColor;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFontType() {
		return fontType;
	}

	public void setFontType(String fontType) {
		this.fontType = fontType;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public ShColorVO getShColor() {
		return shColor;
	}

	/**
	 * Only the reference is kept, so changing the passed ShColorVO afterwards changes this text's
	 * colour too.
	 */
	public void setShColor(ShColorVO shColor) {
		this.shColor = shColor;
	}
}
