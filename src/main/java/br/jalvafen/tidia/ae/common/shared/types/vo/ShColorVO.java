package br.jalvafen.tidia.ae.common.shared.types.vo;

/**
 * An RGB colour. Two colours are equal when r, g and b are equal.
 */
public class ShColorVO extends ObjectVO
{
	private static final long serialVersionUID = 1L;

	private int r;

	private int g;

	private int b;

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ShColorVO))
			return false;
		ShColorVO c = (ShColorVO) o;
		return r == c.r && g == c.g && b == c.b;
	}

	public int hashCode() {
		return (r << 16) | (g << 8) | b;
	}
}
