package br.jalvafen.tidia.ae.system.media;

import java.io.Serializable;

/**
 * A stretch of the video, from t1 to t2 (media time), that the exported session skips.
 */
public class Skipnote implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private Long t1;
	private Long t2;

	public Skipnote(Long id, Long t1, Long t2) {
		this.id = id;
		this.t1 = t1;
		this.t2 = t2;
	}

	public Long getId() {
		return id;
	}

	public Long getT1() {
		return t1;
	}

	public Long getT2() {
		return t2;
	}
}
