/*
 * Tests running the ink operators from the board's ink toolbar on strokes drawn with synthetic
 * mouse events. buildBoard builds a CWaCTool whose getMediaTime returns the mediaTime field, so
 * each stroke's time offsets are whatever the test sets before the press and release events. The
 * communication layer is a dynamic proxy that answers false for boolean methods and null
 * otherwise. choose selects a combo entry and finds the OperationConfig window it opens, and
 * confirm fills in the parameter and clicks Confirm. The tests then check the board's slide list,
 * the current slide, and whether the board is active again.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl;

import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.find;
import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.on;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.pojo.inkteractors.gui.OperationConfig;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.spec.BoardFactory;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl.TBInkteractor;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.wac.app.CWaCTool;
import br.jalvafen.tidia.ae.wac.app.ProgramFixture;
import br.jalvafen.tidia.ae.wac.upnp.CWaCToolCtrlPoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ink operators as the board's toolbar and OperationConfig run them on strokes drawn through the
 * draw panel, which is 1440x1080: twice the 720x540 board. The tool's media time is set by the test.
 */
public class ScreenInkteractorTest {

	private JFrame frame;
	private Screen screen;
	private JPanel drawPanel;
	/**
	 * Written by stroke before the press and release events and returned by the tool's
	 * getMediaTime.
	 */
	private long mediaTime;

	@BeforeClass
	public static void temporaryHome() throws Exception {
		ProgramFixture.temporaryHome();
	}

	@Before
	public void buildBoard() throws Exception {
		on(() -> {
			CWaCTool tool = new CWaCTool() {
				{
					playMode = FULL_MODE;
					cWaCCP = new CWaCToolCtrlPoint();
				}

				public Long getMediaTime() {
					return mediaTime;
				}
			};
			frame = new JFrame();
			screen = (Screen) BoardFactory.getInstance().makeScreen(frame, tool);
			// Every ICommLayer method answers false if it returns boolean and null otherwise, so
			// nothing reaches peers.
			screen.setComm((ICommLayer) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { ICommLayer.class }, (p, m, a) -> m.getReturnType() == boolean.class ? false : null));
			screen.startScreen();
			drawPanel = ProgramFixture.showBoard(frame, screen);
		});
	}

	@After
	public void closeAll() throws Exception {
		on(() -> {
			// Disposes every window, including any OperationConfig left open, so a later test's
			// choose cannot find a stale visible one.
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	private void mouse(int id, int x, int y) throws Exception {
		// A synthetic button-1 event with click count 1, dispatched straight to the draw panel.
		on(() -> drawPanel.dispatchEvent(new MouseEvent(drawPanel, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1)));
	}

	/** A stroke drawn on the screen from (x,y) to (x+40,y+40), from media time start to end. */
	private void stroke(Color colour, int width, long start, long end, int x, int y) throws Exception {
		on(() -> {
			screen.setActualWBObject("stroke");
			screen.setActualColor(colour);
			screen.setActualWidth(width);
			screen.setMode(3);
		});
		// The press and drag are stamped with start and the release with end, which gives the
		// stroke's time span.
		mediaTime = start;
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_DRAGGED, x + 20, y + 20);
		mediaTime = end;
		mouse(MouseEvent.MOUSE_RELEASED, x + 40, y + 40);
	}

	/** Chooses an entry of the board's ink toolbar and returns the window it opens. */
	private OperationConfig choose(String list, String entry) throws Exception {
		TBInkteractor toolbar = find(screen, TBInkteractor.class, null);
		assertNotNull("the ink toolbar is on the board", toolbar);
		on(() -> find(toolbar, JComboBox.class, list).setSelectedItem(entry));
		// Scans every window for a visible OperationConfig and returns the first one found.
		for (Window w : Window.getWindows())
			if (w instanceof OperationConfig && w.isVisible())
				return (OperationConfig) w;
		throw new AssertionError("no window for " + entry);
	}

	private void confirm(OperationConfig config, String answer) throws Exception {
		on(() -> {
			// A null answer leaves the text field untouched. It is used for operators whose window
			// needs nothing typed.
			if (answer != null)
				find(config, JTextField.class, null).setText(answer);
			find(config, AbstractButton.class, "Confirm").doClick();
		});
	}

	private List objects(int slide) {
		return screen.getBoard().getSlides().get(slide).getWbObjects();
	}

	@Test
	public void everyToolbarRowShowsAtTheWidthTheProgramGivesTheBoard() throws Exception {
		on(() -> {
			// 600x403 is the size being checked. Each toolbar row's bottom edge must lie within
			// its parent's height.
			screen.setBounds(0, 0, 600, 403);
			screen.resizeScreen(600, 403);
			screen.validate();
		});
		Container rows = find(screen, TBInkteractor.class, null).getParent();
		for (Component toolbar : rows.getComponents())
			assertTrue(toolbar.getClass().getSimpleName(), toolbar.getY() + toolbar.getHeight() <= rows.getHeight());
	}

	@Test
	public void idleTimeFromTheToolbarInsertsItsSlidesAfterTheCurrentOneAndShowsTheFirst() throws Exception {
		// On the board these span 1000–2000, 4000–4500 and 12000–12500. The gaps are 2000 ms and
		// 7500 ms, so with 5 the first two strokes stay together and the third is split off.
		stroke(Color.red, 1, 1000, 2000, 100, 100);
		stroke(Color.blue, 3, 4000, 4500, 200, 100);
		stroke(Color.red, 3, 12000, 12500, 300, 100);
		List drawn = new ArrayList(objects(0));
		SlideWrapper next = new SlideWrapper();
		// An extra slide after the current one, to check that the results go between slide 0 and
		// it.
		screen.getBoard().getSlides().add(next);

		OperationConfig config = choose("Ink Expanders", "IdleTime");
		// While the operator window is open, the board is inactive.
		assertFalse(screen.isActiveBoard());
		confirm(config, "5");

		assertFalse(config.isDisplayable());
		assertTrue(screen.isActiveBoard());
		List slides = screen.getBoard().getSlides();
		// The original slide, the two result slides, and next.
		assertEquals(4, slides.size());
		assertEquals(drawn, objects(0));
		assertEquals(drawn.subList(0, 2), objects(1));
		assertEquals(drawn.subList(2, 3), objects(2));
		assertSame(next, slides.get(3));
		assertEquals(1, screen.getSlideIndex());
		assertSame(slides.get(1), screen.getCurrentSlide());
		// All three ids must be distinct, so the result slides do not reuse the original's id.
		assertEquals(3, new HashSet(Arrays.asList(((SlideWrapper) slides.get(0)).getId(),
				((SlideWrapper) slides.get(1)).getId(), ((SlideWrapper) slides.get(2)).getId())).size());
	}

	@Test
	public void strokeQtyWithFewerStrokesLeavesTheBoardOnItsSlideAndActive() throws Exception {
		stroke(Color.red, 1, 1000, 2000, 100, 100);
		SlideWrapper current = screen.getCurrentSlide();
		// One stroke is fewer than 3, so no slide is added and the current slide stays.
		confirm(choose("Ink Expanders", "StrokeQty"), "3");
		assertEquals(1, screen.getBoard().getSlides().size());
		assertSame(current, screen.getCurrentSlide());
		assertTrue(screen.isActiveBoard());
	}

	@Test
	public void closingTheOperatorWindowGivesTheBoardBack() throws Exception {
		OperationConfig config = choose("Ink Expanders", "ChangeOnAuthor");
		on(() -> config.dispatchEvent(new WindowEvent(config, WindowEvent.WINDOW_CLOSING)));
		assertFalse(config.isDisplayable());
		assertTrue(screen.isActiveBoard());
		assertEquals(1, screen.getBoard().getSlides().size());
	}

	@Test
	public void filterByAreaTakesTheAreaDrawnOnTheScreenAtTheBoardsSize() throws Exception {
		// The first stroke is stored at (50,50)–(70,70). The second starts at (500,400).
		stroke(Color.red, 1, 0, 1, 100, 100);
		stroke(Color.red, 1, 2, 3, 1000, 800);
		List drawn = new ArrayList(objects(0));
		// The area is drawn only after Confirm, with the three mouse events that follow.
		confirm(choose("Ink Filters", "FilterByArea"), null);
		// The screen area (80,80)–(300,300) is (40,40)–(150,150) on the board. It holds the first
		// stroke and not the second.
		mouse(MouseEvent.MOUSE_PRESSED, 80, 80);
		mouse(MouseEvent.MOUSE_DRAGGED, 200, 200);
		mouse(MouseEvent.MOUSE_RELEASED, 300, 300);
		assertEquals(drawn, objects(0));
		assertEquals(drawn.subList(0, 1), objects(1));
		assertSame(screen.getBoard().getSlides().get(1), screen.getCurrentSlide());
		assertTrue(screen.isActiveBoard());
	}

	@Test
	public void filterByAttributeRunsOnTheStrokeClickedAfterwards() throws Exception {
		stroke(Color.red, 1, 0, 1, 100, 100);
		stroke(Color.blue, 1, 2, 3, 400, 100);
		stroke(Color.red, 5, 4, 5, 700, 100);
		List drawn = new ArrayList(objects(0));
		OperationConfig config = choose("Ink Filters", "FilterByAttribute");
		on(() -> find(config, AbstractButton.class, "Thickness").doClick());
		confirm(config, null);
		// (720,120) lies on the third stroke, which runs from (700,100) to (740,140) on the
		// screen.
		mouse(MouseEvent.MOUSE_PRESSED, 720, 120);
		mouse(MouseEvent.MOUSE_RELEASED, 720, 120);
		assertEquals(Arrays.asList(drawn.get(0), drawn.get(2)), objects(1));
		assertSame(screen.getBoard().getSlides().get(1), screen.getCurrentSlide());
	}
}
