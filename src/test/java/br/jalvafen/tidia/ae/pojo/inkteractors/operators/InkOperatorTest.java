/*
 * Unit tests for the ink operators. Each test builds a slide from strokes and texts made by the
 * helpers, calls an operator's execute, and compares the object lists of the returned slides with
 * the expected grouping. split checks that every result slide keeps the input background and
 * collects its object list, so the expected values are lists of lists. The filter tests also check
 * that the input slide's own list is unchanged afterwards. The last test runs all eight operators
 * on a slide with one live object and on a slide whose only object is deleted.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBShapeFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBTextFactory;
import br.jalvafen.tidia.ae.system.whiteboard.layer.ColorWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.RectangleWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.TextWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Each ink operator through its execute, on slides holding objects made as the board makes them:
 * by the factories, with author, width, colour, media-time offsets and 720x540 board points.
 */
public class InkOperatorTest {

	/**
	 * Colours packed as 0xRRGGBB. The helpers unpack them with shifts and masks, so RED gives
	 * (255,0,0) and BLUE gives (0,0,255).
	 */
	private static final int RED = 0xff0000, BLUE = 0x0000ff;

	/**
	 * The id is start + 1, so strokes with distinct start offsets get distinct ids: start 1000
	 * gives id 1001. The stroke runs from (x,y) to (x+10,y+10). Its time offsets are start and
	 * end.
	 */
	private static WBObjectWrapper stroke(long author, int rgb, int width, long start, long end, int x, int y) {
		WBObjectWrapper o = new WBShapeFactory().createWBObject("stroke");
		o.setId(start + 1);
		o.setParticipantId(author);
		o.setWidth(width);
		o.setColor(new ColorWrapper(rgb >> 16, (rgb >> 8) & 0xff, rgb & 0xff));
		o.setTimeOffset(start);
		o.setPointPressed(x, y);
		o.setPointDragged(x + 10, y + 10);
		o.setPointReleased(x + 10, y + 10);
		o.setTimeOffsetEnd(end);
		return o;
	}

	/**
	 * Start and end offsets are both time, so a text has zero duration. No width is set on it.
	 */
	private static WBObjectWrapper text(long author, int rgb, long time, int x, int y) {
		TextWrapper t = (TextWrapper) new WBTextFactory().createWBObject("text");
		t.setString("note");
		t.setColor(new ColorWrapper(rgb >> 16, (rgb >> 8) & 0xff, rgb & 0xff));
		t.setPointPressed(x, y);
		t.setParticipantId(author);
		t.setTimeOffset(time);
		t.setTimeOffsetEnd(time);
		return t;
	}

	/**
	 * The background "frame.jpg" is the value split expects on every result slide.
	 */
	private static SlideWrapper slide(WBObjectWrapper... objects) {
		SlideWrapper s = new SlideWrapper("frame.jpg");
		s.getWbObjects().addAll(Arrays.asList(objects));
		return s;
	}

	/** The object lists of the result slides, each on the input slide's background. */
	private static List<List> split(InkOperator op, SlideWrapper in) {
		List<List> out = new ArrayList<List>();
		// execute returns a raw List, so each element is cast to SlideWrapper.
		for (Object s : op.execute(in)) {
			assertEquals("frame.jpg", ((SlideWrapper) s).getUrlBackground());
			out.add(((SlideWrapper) s).getWbObjects());
		}
		return out;
	}

	private static List<List> lists(List... l) {
		return Arrays.asList(l);
	}

	/**
	 * Returns a mutable list of attribute names or author ids, the form the operator constructors
	 * take.
	 */
	private static ArrayList names(String... n) {
		return new ArrayList(Arrays.asList(n));
	}

	@Test
	public void idleTimeSplitsBeforeAPauseLongerThanTheLimit() {
		// The gap from a's end (2000) to b's start (6500) is 4500 ms and stays together. The gap
		// from b's end (7000) to c's start (12500) is 5500 ms and splits before c.
		WBObjectWrapper a = stroke(1, RED, 1, 1000, 2000, 10, 10), b = stroke(1, RED, 1, 6500, 7000, 20, 20),
				c = stroke(1, RED, 1, 12500, 13000, 30, 30);
		assertEquals(lists(Arrays.asList(a, b), Arrays.asList(c)), split(new IdleTime(5L), slide(a, b, c)));
	}

	@Test
	public void timeSliceOpensASlidePerInterval() {
		// a and b start in 0–5000 and c and d in 10000–15000. Nothing falls in 5000–10000, and the
		// expectation has no empty slide for that interval.
		WBObjectWrapper a = stroke(1, RED, 1, 0, 100, 10, 10), b = stroke(1, RED, 1, 4000, 4100, 20, 20),
				c = stroke(1, RED, 1, 12500, 12600, 30, 30), d = stroke(1, RED, 1, 14000, 14100, 40, 40);
		assertEquals(lists(Arrays.asList(a, b), Arrays.asList(c, d)), split(new TimeSlice(5L), slide(a, b, c, d)));
	}

	@Test
	public void changeOnAttributesSplitsWhereTheColourChanges() {
		// Colours run red, red, blue, red, so d opens a third slide even though it matches a. b's
		// width differs from a's, but only Color is watched.
		WBObjectWrapper a = stroke(1, RED, 1, 0, 1, 10, 10), b = stroke(1, RED, 3, 2, 3, 10, 10),
				c = stroke(1, BLUE, 3, 4, 5, 10, 10), d = stroke(1, RED, 3, 6, 7, 10, 10);
		assertEquals(lists(Arrays.asList(a, b), Arrays.asList(c), Arrays.asList(d)),
				split(new ChangeOnAttributes(names("Color")), slide(a, b, c, d)));
	}

	@Test
	public void changeOnAttributesStartingWithATextTakesItsThicknessAsInTheLoop() {
		// Both texts compare equal on Thickness with each other. The width-1 stroke does not, so
		// it opens the second slide.
		WBObjectWrapper t = text(1, RED, 0, 10, 30), u = text(1, RED, 1, 50, 30), a = stroke(1, RED, 1, 2, 3, 10, 10);
		assertEquals(lists(Arrays.asList(t, u), Arrays.asList(a)),
				split(new ChangeOnAttributes(names("Thickness")), slide(t, u, a)));
	}

	@Test
	public void changeOnAuthorSplitsWhereTheAuthorChanges() {
		WBObjectWrapper a = stroke(1, RED, 1, 0, 1, 10, 10), b = stroke(1, RED, 1, 2, 3, 10, 10),
				c = stroke(2, RED, 1, 4, 5, 10, 10);
		assertEquals(lists(Arrays.asList(a, b), Arrays.asList(c)), split(new ChangeOnAuthor(), slide(a, b, c)));
	}

	@Test
	public void strokeQtyGroupsUndeletedStrokesOnly() {
		// b is deleted, so pairs are formed from a, c, d and e only.
		WBObjectWrapper a = stroke(1, RED, 1, 0, 1, 10, 10), b = stroke(1, RED, 1, 2, 3, 10, 10),
				c = stroke(1, RED, 1, 4, 5, 10, 10), d = stroke(1, RED, 1, 6, 7, 10, 10),
				e = stroke(1, RED, 1, 8, 9, 10, 10);
		b.setDeletionTimeOffset(20L);
		assertEquals(lists(Arrays.asList(a, c), Arrays.asList(d, e)), split(new StrokeQty(2), slide(a, b, c, d, e)));
		// b is still deleted here, so a, b, c hold only two live strokes, fewer than 3, and the
		// operator returns an empty list.
		assertEquals(lists(), split(new StrokeQty(3), slide(a, b, c)));
	}

	@Test
	public void filterByAuthorKeepsTheChosenAuthorsOnANewSlide() {
		WBObjectWrapper a = stroke(1, RED, 1, 0, 1, 10, 10), b = stroke(2, RED, 1, 2, 3, 10, 10),
				c = stroke(1, RED, 1, 4, 5, 10, 10);
		SlideWrapper in = slide(a, b, c);
		// The author is given as the string "1" and matches the strokes made with participant id
		// 1.
		List result = new FilterByAuthor(names("1")).execute(in);
		assertNotSame(in, result.get(0));
		assertEquals(Arrays.asList(a, c), ((SlideWrapper) result.get(0)).getWbObjects());
		assertEquals(Arrays.asList(a, b, c), in.getWbObjects());
	}

	@Test
	public void filterByAttributesKeepsWhatMatchesTheReference() {
		WBObjectWrapper a = stroke(1, RED, 1, 0, 1, 10, 10), b = stroke(1, BLUE, 1, 2, 3, 10, 10),
				t = text(1, RED, 4, 10, 30), c = stroke(2, RED, 4, 6, 7, 10, 10);
		SlideWrapper in = slide(a, b, t, c);
		// With reference a (a red stroke), b fails on Color and t fails on Type. c is kept even
		// though its author and width differ.
		assertEquals(lists(Arrays.asList(a, c)), split(new FilterByAttributes(names("Color", "Type"), a), in));
		// a text as reference: its thickness is -1 as for the texts on the slide
		assertEquals(lists(Arrays.asList(t)), split(new FilterByAttributes(names("Thickness"), t), in));
		assertEquals(Arrays.asList(a, b, t, c), in.getWbObjects());
	}

	@Test
	public void filterByAreaKeepsUndeletedObjectsInTheAreaOnANewSlide() {
		// The area reaches from (0,0) to (100,100). b at (600,400) lies outside it, and c lies
		// inside but is deleted.
		WBObjectWrapper a = stroke(1, RED, 1, 0, 1, 10, 10), b = stroke(1, RED, 1, 2, 3, 600, 400),
				c = stroke(1, RED, 1, 4, 5, 15, 15), t = text(1, RED, 6, 40, 60);
		c.setDeletionTimeOffset(9L);
		RectangleWrapper area = new RectangleWrapper();
		area.setPointPressed(0, 0);
		area.setPointDragged(100, 100);
		SlideWrapper in = slide(a, b, c, t);
		assertEquals(lists(Arrays.asList(a, t)), split(new FilterByArea(area), in));
		assertEquals(Arrays.asList(a, b, c, t), in.getWbObjects());
	}

	@Test
	public void aSlideWithOneObjectIsOperatedOnAndOneDeletedObjectGivesTheSlideBack() {
		WBObjectWrapper a = stroke(1, RED, 1, 0, 1, 10, 10);
		RectangleWrapper area = new RectangleWrapper();
		// The area reaches to (100,100), which holds a's points from (10,10) to (20,20).
		area.setPointDragged(100, 100);
		InkOperator[] ops = { new IdleTime(5L), new TimeSlice(5L), new ChangeOnAttributes(names("Color")),
				new ChangeOnAuthor(), new StrokeQty(1), new FilterByAuthor(names("1")),
				new FilterByAttributes(names("Color"), a), new FilterByArea(area) };
		for (InkOperator op : ops) {
			// The operator's class name is the failure message, so a failure names the operator.
			assertEquals(op.getClass().getName(), lists(Arrays.asList(a)), split(op, slide(a)));
		}
		// A slide whose only object is deleted: every operator must return the very input slide as
		// its first element.
		WBObjectWrapper gone = stroke(1, RED, 1, 0, 1, 10, 10);
		gone.setDeletionTimeOffset(5L);
		for (InkOperator op : ops) {
			SlideWrapper in = slide(gone);
			assertSame(op.getClass().getName(), in, op.execute(in).get(0));
		}
	}
}
