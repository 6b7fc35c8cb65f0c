/*
 * Tests of the whiteboard Screen, driven by synthetic mouse events on its draw panel and by direct
 * calls. They cover drawing, polygons, text, erasing, undo and redo, moving, copy, cut and paste,
 * grid painting, slide management, the visit record, restart and image export. buildBoard gives
 * the tool a video panel, records every sendAddWBObject and sendUpdateWBObject call in sent, and
 * sizes the screen to 1440x1080, so both scales are 2 and stored points are half the screen ones.
 * tool sets the shape, colour, width and mode before each gesture. As these tests use the modes, 3
 * draws, 1 erases, 2 moves and 4 selects an area.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl;

import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.find;
import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.on;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShColorVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;
import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.spec.BoardFactory;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl.TBInkteractor;
import br.jalvafen.tidia.ae.system.whiteboard.data.WbVisit;
import br.jalvafen.tidia.ae.system.whiteboard.layer.PointWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.ShapeWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.TextWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;
import br.jalvafen.tidia.ae.wac.app.CWaCTool;
import br.jalvafen.tidia.ae.wac.app.ProgramFixture;
import br.jalvafen.tidia.ae.wac.gui.VideoPanel;
import br.jalvafen.tidia.ae.wac.upnp.CWaCToolCtrlPoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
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
 * The whiteboard as CWaCTool.init builds it through BoardFactory, driven through its draw panel's
 * mouse listeners. The draw panel is 1440x1080, twice the 720x540 board, so stored points are half
 * the screen ones.
 */
public class ScreenTest {

	/**
	 * The temporary home directory. saveImages writes its "medias" folder inside it.
	 */
	private static File home;
	private JFrame frame;
	private Screen screen;
	private JPanel drawPanel;
	/** What the board hands to its peers: "add" or "update", and the object. */
	private final List<Object[]> sent = new ArrayList<Object[]>();

	@BeforeClass
	public static void temporaryHome() throws Exception {
		home = ProgramFixture.temporaryHome();
	}

	@Before
	public void buildBoard() throws Exception {
		on(() -> {
			// the video player and UPnP control point FullCWaCTool gives the tool
			CWaCTool tool = new CWaCTool() {
				{
					playMode = FULL_MODE;
					cWaCCP = new CWaCToolCtrlPoint();
					jmediaPanel = new VideoPanel(new Dimension(320, 240));
				}
			};
			frame = new JFrame();
			screen = (Screen) BoardFactory.getInstance().makeScreen(frame, tool);
			screen.setComm((ICommLayer) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { ICommLayer.class }, (proxy, method, args) -> {
						if (method.getName().equals("sendAddWBObject"))
							sent.add(new Object[] { "add", args[0] });
						if (method.getName().equals("sendUpdateWBObject"))
							sent.add(new Object[] { "update", args[0] });
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}));
			// placed as FullCWaCTool places it, with bounds of its own
			screen.resizeScreen(1440, 1080);
			drawPanel = ProgramFixture.showBoard(frame, screen);
		});
		// 1440/720 and 1080/540 both give a scale of 2.
		assertEquals(2.0, screen.getScaleWidth(), 0);
		assertEquals(2.0, screen.getScaleHeight(), 0);
	}

	@After
	public void closeBoard() throws Exception {
		on(() -> frame.dispose());
	}

	private void mouse(int id, int x, int y) throws Exception {
		// The event time is the current clock.
		on(() -> drawPanel.dispatchEvent(new MouseEvent(drawPanel, id, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	private void drag(int x1, int y1, int x2, int y2) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
		// One drag event at the midpoint: drag(100,100,300,100) drags at (200,100).
		mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	private void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	private void tool(String shape, Color colour, int width, int mode) throws Exception {
		on(() -> {
			screen.setActualWBObject(shape);
			screen.setActualColor(colour);
			screen.setActualWidth(width);
			screen.setMode(mode);
		});
	}

	private List objects() {
		return screen.getCurrentSlide().getWbObjects();
	}

	private static int[] point(ShapeWrapper shape, int i) {
		List points = shape.getPointsWrapper();
		// A negative index counts from the end, so -1 is the last point.
		PointWrapper p = (PointWrapper) points.get(i < 0 ? points.size() + i : i);
		return new int[] { p.getX(), p.getY() };
	}

	private static void assertPoint(int x, int y, int[] p) {
		// Compares "x,y" strings, so a failure shows both coordinates.
		assertEquals(x + "," + y, p[0] + "," + p[1]);
	}

	/** Draws a line from (100,100) to (300,100) on the screen, (50,50) to (150,50) on the board. */
	private ShapeWrapper line() throws Exception {
		tool("line", Color.red, 5, 3);
		drag(100, 100, 300, 100);
		return (ShapeWrapper) objects().get(objects().size() - 1);
	}

	@Test
	public void drawsEachShapeInItsColourAndWidthAndSendsItOnce() throws Exception {
		String[] shapes = { "stroke", "line", "rectangle", "ellipse" };
		Color[] colours = { Color.red, Color.blue, Color.green, Color.yellow };
		int[] widths = { 1, 3, 5, 3 };
		for (int i = 0; i < shapes.length; i++) {
			tool(shapes[i], colours[i], widths[i], 3);
			// Each shape gets its own 100-pixel band. For i = 1 it runs from (100,200) to
			// (300,300) on the screen and is stored from (50,100) to (150,150).
			drag(100, 100 + 100 * i, 300, 200 + 100 * i);
		}
		assertEquals(shapes.length, objects().size());
		// One send per shape, so sent.get(i) belongs to objects().get(i).
		assertEquals(shapes.length, sent.size());
		for (int i = 0; i < shapes.length; i++) {
			ShapeWrapper shape = (ShapeWrapper) objects().get(i);
			assertEquals(shapes[i], shape.getType());
			assertTrue(shape.hasTimeOffsetEnd());
			assertEquals(widths[i], shape.getWidth());
			ShColorVO colour = new ShColorVO();
			colour.setR(colours[i].getRed());
			colour.setG(colours[i].getGreen());
			colour.setB(colours[i].getBlue());
			assertEquals(colour, ((WbShapeVO) shape.getWbObjectVO()).getShColor());
			assertPoint(50, 50 + 50 * i, point(shape, 0));
			assertPoint(150, 100 + 50 * i, point(shape, -1));
			assertSame(shape, sent.get(i)[1]);
		}
	}

	@Test
	public void polygonTakesAPointEachClickUntilItIsClosed() throws Exception {
		tool("polygon", Color.black, 1, 3);
		click(100, 100);
		click(300, 100);
		click(300, 300);
		// Three clicks leave the polygon open, and nothing is added yet.
		assertTrue(objects().isEmpty());
		// A click near the first point closes the polygon. The stored last point is (50,50), the
		// first point's, not (52,49).
		click(104, 98);
		assertEquals(1, objects().size());
		ShapeWrapper polygon = (ShapeWrapper) objects().get(0);
		assertEquals(4, polygon.getPointsWrapper().size());
		assertPoint(150, 150, point(polygon, 2));
		assertPoint(50, 50, point(polygon, -1));
		assertEquals(1, sent.size());
	}

	@Test
	public void textIsFinishedAndScaledAndCancelAddsNone() throws Exception {
		// A null string adds no text.
		on(() -> screen.addWBText(null, 200, 100));
		assertTrue(objects().isEmpty());
		on(() -> screen.addWBText("note", 200, 100));
		TextWrapper text = (TextWrapper) objects().get(0);
		assertNotNull(text.getId());
		assertTrue(text.hasTimeOffsetEnd());
		// Screen (200,100) is stored as (100,50).
		assertEquals(100, text.getPosition().getX());
		assertEquals(50, text.getPosition().getY());
		// selectAt takes screen coordinates, and (210,90) is near the text's (200,100).
		assertSame(text, screen.selectAt(210, 90));
	}

	@Test
	public void eraseHidesTheObjectAndUndoRedoToggleIt() throws Exception {
		ShapeWrapper line = line();
		tool("line", Color.red, 5, 1);
		// In mode 1, pressing on the line at (200,100) erases it.
		mouse(MouseEvent.MOUSE_PRESSED, 200, 100);
		assertTrue(line.hasDeletionTimeOffset());
		assertNull(screen.selectAt(200, 100));
		// sent.get(0) is the add of the line, so the erase is the second send.
		assertEquals("update", sent.get(1)[0]);
		on(() -> screen.undo());
		assertSame(line, screen.selectAt(200, 100));
		on(() -> screen.redo());
		assertNull(screen.selectAt(200, 100));
	}

	@Test
	public void undoAndRedoADrawing() throws Exception {
		ShapeWrapper line = line();
		on(() -> screen.undo());
		assertTrue(objects().isEmpty());
		on(() -> screen.redo());
		assertSame(line, objects().get(0));
	}

	@Test
	public void moveShiftsTheObjectByTheDrag() throws Exception {
		ShapeWrapper line = line();
		tool("line", Color.red, 5, 2);
		mouse(MouseEvent.MOUSE_PRESSED, 200, 100);
		mouse(MouseEvent.MOUSE_DRAGGED, 240, 120);
		// The drag moves from (200,100) to (260,140), which is (60,40) on the screen and (30,20)
		// on the board. The line moves from (50,50)–(150,50) to (80,70)–(180,70).
		mouse(MouseEvent.MOUSE_RELEASED, 260, 140);
		assertPoint(80, 70, point(line, 0));
		assertPoint(180, 70, point(line, 1));
		assertEquals("update", sent.get(1)[0]);
		on(() -> screen.undo());
		assertPoint(50, 50, point(line, 0));
	}

	@Test
	public void areaSelectionIsCopiedAndEachPasteAddsAnOwnCopyOnce() throws Exception {
		ShapeWrapper line = line();
		tool("line", Color.red, 5, 4);
		// The area (50,50)–(400,400) covers the line, which sits at y = 100.
		drag(50, 50, 400, 400);
		on(() -> screen.copy());
		Thread.sleep(2); // ids are taken from the clock
		on(() -> screen.paste());
		Thread.sleep(2);
		on(() -> screen.paste());
		// The original plus two pastes, each added and sent once.
		assertEquals(3, objects().size());
		assertEquals(3, sent.size());
		ShapeWrapper first = (ShapeWrapper) objects().get(1), second = (ShapeWrapper) objects().get(2);
		assertNotSame(first, second);
		assertFalse(first.getId().equals(second.getId()) || first.getId().equals(line.getId()));
		assertSame(first, sent.get(1)[1]);
		// Neither paste is offset, so both copies keep the original points.
		assertPoint(50, 50, point(first, 0));
		assertPoint(150, 50, point(second, 1));
	}

	@Test
	public void cutHidesTheSelectionAndPasteBringsACopy() throws Exception {
		ShapeWrapper line = line();
		tool("line", Color.red, 5, 4);
		drag(50, 50, 400, 400);
		on(() -> screen.cut());
		assertTrue(line.hasDeletionTimeOffset());
		assertNull(screen.selectAt(200, 100));
		Thread.sleep(2);
		on(() -> screen.paste());
		WBObjectWrapper copy = screen.selectAt(200, 100);
		assertNotSame(line, copy);
		assertFalse(copy.hasDeletionTimeOffset());
	}

	@Test
	public void pastedPlainTextLandsInTheMiddle() throws Exception {
		on(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("hi"), null));
		on(() -> screen.paste());
		TextWrapper text = (TextWrapper) objects().get(0);
		assertEquals("hi", text.getString());
		// Both screen dimensions are halved to find the middle and then divided by the scale of 2
		// to give board coordinates.
		assertEquals(Math.round(screen.getWidth() / 2 / 2.0), text.getPosition().getX());
		assertEquals(Math.round(screen.getHeight() / 2 / 2.0), text.getPosition().getY());
	}

	private int paintedAt(int x, int y) {
		// Paints the panel into an off-screen RGB image. The mask drops the alpha byte.
		BufferedImage image = new BufferedImage(drawPanel.getWidth(), drawPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
		drawPanel.paint(image.getGraphics());
		return image.getRGB(x, y) & 0xffffff;
	}

	@Test
	public void gridIsPaintedOnlyWhileOn() throws Exception {
		// (50,10) lies on the x = 50 line of a 50-pixel grid, so it is white whenever the grid is
		// off.
		assertEquals(0xffffff, paintedAt(50, 10));
		on(() -> screen.setGrid(50, 50));
		assertEquals(Color.LIGHT_GRAY.getRGB() & 0xffffff, paintedAt(50, 10));
		on(() -> screen.setHasGrid(false));
		assertEquals(0xffffff, paintedAt(50, 10));
	}

	@Test
	public void slidesAreInsertedAfterTheCurrentOneDuplicatedJumpedToAndDeleted() throws Exception {
		// A live list, so it reflects each later insert and removal.
		List<SlideWrapper> slides = screen.getBoard().getSlides();
		SlideWrapper first = slides.get(0);
		on(() -> screen.insertSlide());
		on(() -> screen.insertSlide());
		on(() -> screen.previousSlide());
		SlideWrapper[] inserted = new SlideWrapper[1];
		// The slides become first, A, inserted, B: the new slide lands right after the current
		// one, A.
		on(() -> inserted[0] = screen.insertSlide());
		assertEquals(2, screen.getSlideIndex());
		assertSame(inserted[0], screen.getCurrentSlide());
		assertSame(inserted[0], slides.get(2));

		line();
		// The copy goes in at index 3 with the line and a new id, which makes five slides.
		on(() -> screen.duplicateSlide());
		assertEquals(3, screen.getSlideIndex());
		assertEquals(1, objects().size());
		assertFalse(screen.getCurrentSlide().getId().equals(inserted[0].getId()));

		on(() -> screen.receivedJumpTo(first.getId()));
		assertSame(first, screen.getCurrentSlide());
		assertEquals(0, screen.getSlideIndex());
		on(() -> screen.nextSlide());
		assertSame(slides.get(1), screen.getCurrentSlide());

		SlideWrapper deleted = screen.getCurrentSlide();
		on(() -> screen.removeSlide(deleted));
		// Removing A leaves four slides, and the view moves back to first.
		assertEquals(4, slides.size());
		assertFalse(slides.contains(deleted));
		assertSame(first, screen.getCurrentSlide());
	}

	@Test
	public void theOnlySlideIsNotDeleted() throws Exception {
		SlideWrapper only = screen.getCurrentSlide();
		// Removing the only slide leaves it in place and current.
		on(() -> screen.removeSlide(only));
		assertEquals(1, screen.getBoard().getSlides().size());
		assertSame(only, screen.getCurrentSlide());
		on(() -> screen.insertSlide());
		assertEquals(2, screen.getBoard().getSlides().size());
	}

	@Test
	public void aDisabledToolbarHasNoControlLeftEnabled() throws Exception {
		on(() -> screen.desactivateBoard());
		assertFalse(find(screen, AbstractButton.class, "Delete slide").isEnabled());
		TBInkteractor ink = find(screen, TBInkteractor.class);
		on(() -> ink.disableToolbar());
		assertFalse(find(ink, JComboBox.class, "Ink Expanders").isEnabled());
		assertFalse(find(ink, JComboBox.class, "Ink Filters").isEnabled());
	}

	@Test
	public void everyVisitLeftIsRecordedForTheExport() throws Exception {
		List<SlideWrapper> slides = screen.getBoard().getSlides();
		// two grabbed frames, back to the first, then a jump to the slide the session began on
		on(() -> screen.insertSlide((String) null));
		on(() -> screen.insertSlide((String) null));
		on(() -> screen.previousSlide());
		on(() -> screen.receivedJumpTo(slides.get(0).getId()));
		Set<WbVisit> visits = screen.prepareToSave();
		assertEquals(5, visits.size());
		Set<Long> visited = new HashSet<Long>();
		for (WbVisit visit : visits) {
			visited.add(visit.getSlideId());
			// Every visit must end at or after its start.
			assertTrue(visit.getTimeOffsetEnd() >= visit.getTimeOffset());
		}
		assertEquals(3, visited.size());
	}

	/** The slide counter of the slides toolbar. */
	private static String counter(Container c) {
		// Depth-first search that returns the text of the first JTextField found.
		for (Component child : c.getComponents()) {
			String text = child instanceof JTextField ? ((JTextField) child).getText()
					: child instanceof Container ? counter((Container) child) : null;
			if (text != null)
				return text;
		}
		return null;
	}

	@Test
	public void startScreenGoesBackToTheFirstSlide() throws Exception {
		on(() -> screen.insertSlide());
		on(() -> screen.insertSlide());
		on(() -> screen.startScreen());
		assertEquals(0, screen.getSlideIndex());
		assertSame(screen.getBoard().getSlides().get(0), screen.getCurrentSlide());
		// Back at slide 1 of 3 after startScreen.
		assertEquals("1/3", counter((Container) screen.getWBToolBar().get(0)));
		on(() -> screen.nextSlide());
		assertSame(screen.getBoard().getSlides().get(1), screen.getCurrentSlide());
	}

	@Test
	public void saveImagesWritesAJpegForEachSlideAfterTheFirst() throws Exception {
		// The line is drawn on slide 1, and a further slide is inserted after it. Only the two
		// slides after the first are written.
		on(() -> screen.insertSlide());
		line();
		on(() -> screen.insertSlide());
		File dir = new File(home, "medias");
		on(() -> screen.saveImages(dir.getPath() + File.separator));
		String[] files = dir.list();
		assertEquals(2, files.length);
		BufferedImage image = ImageIO.read(new File(dir, "slide" + screen.getBoard().getSlides().get(1).getId() + ".jpg"));
		// The image is at the 720-pixel board size, not the screen size.
		assertEquals(720, image.getWidth());
		// (100,50) lies on the red line from (50,50) to (150,50). The thresholds allow for JPEG
		// colour loss.
		Color onLine = new Color(image.getRGB(100, 50));
		assertTrue(onLine.toString(), onLine.getRed() > 150 && onLine.getGreen() < 100 && onLine.getBlue() < 100);
	}
}
