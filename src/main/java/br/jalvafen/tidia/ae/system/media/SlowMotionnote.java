package br.jalvafen.tidia.ae.system.media;

/**
 * A stretch of the video, from t1 to t2 (media time), that the exported session plays slowly.
 */
public class SlowMotionnote extends Skipnote {
	private static final long serialVersionUID = 1L;

	public SlowMotionnote(Long id, Long t1, Long t2) {
		super(id, t1, t2);
	}
}
