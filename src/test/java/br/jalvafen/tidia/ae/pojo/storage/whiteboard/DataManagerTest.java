/*
 * Drives one DataManager per test through a single board. Slides are created from a list of
 * background ids, visits are added by the first visit, by jumps and by inserts, and a drawn line
 * is then rendered into the first slide's final image. Each test makes its own DataManager, so no
 * state passes between them.
 */
package br.jalvafen.tidia.ae.pojo.storage.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbBoardVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbSlideVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbVisitVO;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBShapeFactory;
import br.jalvafen.tidia.ae.system.whiteboard.layer.ColorWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

/** A board kept in memory: its slides, the visits made on them and the drawings of each visit. */
public class DataManagerTest {

	/**
	 * Every DataManager call in both tests uses this one board and this one user.
	 */
	private static final Long BOARD = 1L, USER = 7L;

	/** A red line, 5 wide, from (100,100) to (300,100) on the 720x540 board. */
	private static WbObjectVO redLine() {
		// The shape factory builds the line by its name, and DataManager is handed the wrapper's
		// value object, not the wrapper.
		WBObjectWrapper line = new WBShapeFactory().createWBObject("line");
		line.setId(11L);
		line.setWidth(5);
		line.setColor(new ColorWrapper(255, 0, 0));
		// Both ends sit at y 100, so the pixel checked later at (200,100) lies midway along the
		// red line.
		line.setPointPressed(100, 100);
		line.setPointReleased(300, 100);
		return line.getWbObjectVO();
	}

	/**
	 * Fails the test with the missing id instead of returning null, so a lookup never hands back
	 * null; elements come out as Object and are cast.
	 */
	private static WbSlideVO slide(WbBoardVO board, long id) {
		for (Object s : board.getWbSlides())
			if (((WbSlideVO) s).getSlideId() == id)
				return (WbSlideVO) s;
		throw new AssertionError("no slide " + id);
	}

	@Test(timeout = 10000)
	public void visitsGoToTheSlidesJumpedToAndInserted() {
		DataManager data = new DataManager();
		// The list is mutable so the next assertion can show that initBoard left it as given; its
		// ids 10 and 20 go to slides 1 and 2.
		List backgrounds = new ArrayList(Arrays.asList(10L, 20L));
		data.initBoard(BOARD, 720, 540, backgrounds);
		assertEquals(Arrays.asList(10L, 20L), backgrounds);

		data.createFirstVisit(BOARD, USER);
		// Jumping to slide 2 creates it with the second background, 20, and records visit 2 after
		// the first visit.
		WbVisitVO second = data.jumpSlide(BOARD, 2L, USER);
		WbBoardVO board = second.getWbBoard();
		assertEquals(2, board.getWbSlides().size());
		assertSame(slide(board, 2), second.getWbSlide());
		assertEquals(20L, (long) slide(board, 2).getBackground().getId());
		assertEquals(2, second.getVisitId());

		data.insertSlide(BOARD, 3L, USER);
		data.jumpSlide(BOARD, 1L, USER);
		assertEquals(3, board.getWbSlides().size());
		assertEquals(Arrays.asList(1L, 2L, 3L), data.listSlides(BOARD));
		// The four visits come from four calls: the first visit, the jump to 2, the insert of 3
		// and the jump back to 1; slide 1 holds two of them.
		assertEquals(4, board.getWbVisits().size());
		assertEquals(2, slide(board, 1).getWbVisits().size());
	}

	@Test
	public void theFirstVisitDrawsOnTheBoardsFirstSlide() throws Exception {
		DataManager data = new DataManager();
		// A null background list is accepted; the jump below still leaves exactly one slide.
		data.initBoard(BOARD, 720, 540, null);
		data.createFirstVisit(BOARD, USER);
		data.writeWbObject(BOARD, redLine());
		WbBoardVO board = data.jumpSlide(BOARD, 1L, USER).getWbBoard();
		assertEquals(1, board.getWbSlides().size());

		data.generateSlides(BOARD);
		// The final slide's file bytes decode as an image, and the pixel on the line is checked in
		// board coordinates.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(slide(board, 1).getFinalSlide().getShFile().getFile()));
		Color onLine = new Color(image.getRGB(200, 100));
		assertTrue(onLine.toString(), onLine.getRed() > 200 && onLine.getGreen() < 50);
	}
}
