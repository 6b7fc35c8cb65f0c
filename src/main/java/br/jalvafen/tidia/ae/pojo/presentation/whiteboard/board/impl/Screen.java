package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectFileVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectTextVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;
import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.FilterByArea;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.FilterByAttributes;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault1;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault2;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault3;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBInkteractor;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBParticipants;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBUPnP;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBWaC;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.IWBToolBar;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.TBFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.FactoryWBFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBShapeFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.impl.Transfer;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.system.whiteboard.data.WbVisit;
import br.jalvafen.tidia.ae.system.whiteboard.layer.BoardWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.ColorWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.ImageWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.PointWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.RectangleWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.ShapeWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.StrokeWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.TextWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;
import br.jalvafen.tidia.ae.wac.app.CWaCTool;
import br.jalvafen.tidia.ae.wac.cappas.CWaCCAPPAS;
import br.jalvafen.tidia.ae.wac.gui.Chat;
import br.jalvafen.tidia.ae.wac.gui.UPnPGuiController;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public class Screen extends IScreen implements Constants {

	private static final long serialVersionUID = -4778928158631880076L;
	private Chat chat;
	private ICommLayer comm;

	// CWaCTool
	private CWaCTool wacTool;
	
	// Auxiliary attributes
	private Color actualColor;
	private String actualFactory;
	private String actualWBObject;
	private int actualWidth;
	private BoardWrapper board;
	private SlideWrapper currentSlide;
	private WbVisit currentVisit;
	private HashSet<WbVisit> visits;
	private WBObjectWrapper currentWBObject;
	private JPanel drawPanel;
	private FactoryWBFactory factoryWBFactory;

	private class UndoAdapter implements UndoableEditListener
	{
		public final void undoableEditHappened(UndoableEditEvent evt)
		{
			// Every edit posted through undoSupport arrives here, and the toolbar's undo and redo
			// buttons are refreshed after each one.
			UndoableEdit edit = evt.getEdit();
			undoManager.addEdit(edit);
			refreshUndoRedo();
		}
	}

	private final int five = 5;
	private int gridX = 50; // default grid
	private int gridY = 50; // default grid
	private boolean hasGrid = false; // default false
	/**
	 * Modes handled here: 1 erase, 2 move, 3 draw, 4 area selection, 1000 inkteractor stroke pick,
	 * 1001 inkteractor area, 1002 WaC area.
	 */
	private int mode;
	private Long participantId; // participant's identification
	private int previousHeight = 0;
	private ImageIcon previousImage;
	private int previousWidth = 0;
	private double scaleHeight = 1d;
	private double scaleWidth = 1d;
	private WBObjectWrapper selectedWBObject;
	private Vector selectedWBObjects;
	private RectangleWrapper selectRectangle;
	private RectangleWrapper selectedInkteractorArea;
	private RectangleWrapper selectedWaCArea;
	// attributes of a selected stroke for the inkteractor operators
	private ArrayList selectedInkteractorAttributes;

	private Long sessionId; // session's identification
	private int slideIndex;

	// Toolbar
	private ITBDefault1 tBDefault1;
	private ITBDefault2 tBDefault2;
	private ITBDefault3 tBDefault3;
	private ITBParticipants tBParticipants;
	private ITBInkteractor tBInkteractors;
	private ITBWaC tBWaC;
	private ITBUPnP tBUpnp;
	private IWBToolBar tBImage;
	
	
	private final int ten = 10;
	private JPanel toolBarPanel;
	private int totalToolbarHeight;

	private final int twentyFive = 25;

	// Undo-redo
	private UndoManager undoManager;
	private UndoableEditSupport undoSupport;
	private Hashtable wBFactories; // stores all WBFactories avaliable (createWBFactory)
	private Vector wBToolBars; // stores toolBars avaliable for each new WBObject

	private int x1InitialMove;
	private int x1Move;
	private int x2Move;
	private int y1InitialMove;
	private int y1Move;
	private int y2Move;
	private final int zero = 0;

	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;
	private KeyListener keyListener;

	private boolean activeBoard = true;
	private List checkedParticipants;

	private Long globalId;
	/**
	 * Wall-clock milliseconds at the moment this Screen was created.
	 */
	private Long T0;
	

	private JFrame mainFrame;

	public Screen(JFrame mainFrame, CWaCTool wacTool) {
		this.slideIndex = 0;
		this.participantId = 1L;
		this.sessionId = 1L;

		// CWaCTool
		this.wacTool = wacTool;
		
		
		this.mainFrame = mainFrame;
		
		// Creates a new board
		Vector v = new Vector();
		v.add(new Long(1));
		this.board = new BoardWrapper(0L, v, null, 0L, 0L);
		// 720x540 is the reference size used for scaling and for exported images.
		board.setBoardHeight(DEFAULT_BOARD_HEIGHT);
		board.setBoardWidth(DEFAULT_BOARD_WIDTH);
		this.globalId = 0L;
		this.T0 = new Long(new Date().getTime());
		
		initComponents(mainFrame);
		
		this.checkedParticipants = new ArrayList();
		this.setActualFactory(WBShapeFactory.getKey());
		this.setActualWBObject("stroke");
		this.setMode(WRITE_MODE); // draw
		// first slide and visit, for slides inserted before a video starts the screen again
		this.startScreen();

		// Create undoManager
		this.undoManager = new UndoManager();
		// At most the last 10 edits (the ten constant) can be undone; UndoManager drops older
		// ones.
		undoManager.setLimit(ten);
		undoSupport = new UndoableEditSupport();
		undoSupport.addUndoableEditListener(new UndoAdapter());

		// This must stay last: it needs both tBDefault2, created in initComponents, and the
		// undoManager created just above.
		refreshUndoRedo();
	}

	public final void addWBObject(WBObjectWrapper wBObject) // It receives a wbObject that has correct absoluteSize
	{
		// create the AddWBObjectEdit
		AddWBObjectEdit edit = new AddWBObjectEdit(currentSlide.getWbObjects(), wBObject, this);
		// add the object on the slide and posts the edit
		currentSlide.getWbObjects().add(wBObject);
		// add the object on the visit
		currentVisit.getWbObjects().add(wBObject);
		// The edit holds the slide's object list together with the object. It is posted only after
		// both the slide and the visit hold the object.
		undoSupport.postEdit(edit);
		refreshUndoRedo();
	}

	public final void cleanCurrentWBObject() {
		if (currentWBObject != null) {
			// Unfinished text is committed through a synthetic Enter key press rather than
			// dropped. Any other object still open is removed from both the slide and the visit.
			if (currentWBObject.getType().equals("text"))
				this.formKeyTyped(new KeyEvent(drawPanel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
						'\n'));
			else {
				// Objects that already have an end offset were added as clones when finished, so
				// only open objects are stale here.
				if (!currentWBObject.hasTimeOffsetEnd()) { // only if not sucessfuly added!
					this.currentSlide.getWbObjects().remove(this.currentWBObject);
					this.currentVisit.getWbObjects().remove(this.currentWBObject);
					repaint();
				}
			}

			this.currentWBObject = null;
		} // end if not null
	}

	public final void copy() {
		cleanCurrentWBObject();
		tBDefault2.refreshPaste(true);
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (selectedWBObjects != null) {
			// Clones keep later moves or erasures on the board from changing what sits on the
			// clipboard.
			Vector vec = new Vector();
			for (int i = 0; i < selectedWBObjects.size(); i++)
				vec.add(((WBObjectWrapper) selectedWBObjects.get(i)).clone());
			systemClipboard.setContents(new Transfer(vec), null);
		}
	}

	public final void cut() {
		cleanCurrentWBObject();
		tBDefault2.refreshPaste(true);
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (selectedWBObjects != null) {
			// The clipboard copies are cloned before cutWBObject sets the deletion offset, so
			// pasted copies are not marked deleted.
			Vector vec = new Vector();
			for (int i = 0; i < selectedWBObjects.size(); i++)
				vec.add(((WBObjectWrapper) selectedWBObjects.get(i)).clone());
			systemClipboard.setContents(new Transfer(vec), null);
			for (int i = 0; i < selectedWBObjects.size(); i++)
				this.cutWBObject((WBObjectWrapper) selectedWBObjects.get(i));
			selectedWBObjects = null;
			tBDefault2.refreshCopy(false);
			tBDefault2.refreshCut(false);
		}
		repaint();
	}

	public final void cutWBObject(WBObjectWrapper wBObject) {
		// media time
		Long deletionTime = getTimestamp();
        // As in eraseWBObject, the object stays in the list with a deletion offset and is hidden
        // rather than removed. The update with that offset is then published to peers.
        wBObject.setDeletionTimeOffset(deletionTime);
		
		/* publishes the new wBobject */
		this.comm.sendUpdateWBObject(wBObject);
        
		// create the EraseWBObjectEdit
		EraseWBObjectEdit edit = new EraseWBObjectEdit(wBObject, this, deletionTime);
		// posts the edit
		undoSupport.postEdit(edit);
		refreshUndoRedo();
	}

	public final boolean duplicateSlide() {
		this.selectedWBObjects = null;
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
		cleanCurrentWBObject();
		SlideWrapper slide = null;
		// A clone of the current slide gets a fresh id and is inserted right after the current
		// slide. nextSlide2 then moves onto it.
		slide = (SlideWrapper) currentSlide.clone();
		slide.setId(getUniqueId());
		this.board.getSlides().add((slideIndex + 1), slide);

		Vector vec = new Vector();
		for (int i = 0; i < this.currentSlide.getWbObjects().size(); i++)
			vec.add(((WBObjectWrapper) slide.getWbObjects().get(i)).getWbObjectVO());

		// Reset the undoManager
		undoManager.discardAllEdits();
		// Undo history is cleared on every slide change, because edits refer to the object list of
		// the slide they were made on.
		this.nextSlide2();
		refreshUndoRedo();
		return true;
	}

	/* Used for erasing on InkNotes. */
	public final void eraseWBObject(WBObjectWrapper wBObject) {
		// time marker
		Long deletionTime = getTimestamp();
        // Objects are never removed from the list. The deletion offset (media time) hides them
        // from paint, selection and saved images. The edit keeps the same time for undo and redo.
        // Unlike cutWBObject, nothing is published; callers send the update.
        wBObject.setDeletionTimeOffset(deletionTime);
		
		// create the EraseWBObjectEdit with time offset
		EraseWBObjectEdit edit = new EraseWBObjectEdit(wBObject, this, deletionTime);
        
		undoSupport.postEdit(edit);
		refreshUndoRedo();

	}

	// Methods know by the Manager
	public final void finish() {
	}

	/**
	 * Closes the current visit with the media time and adds it to visits. The set returned is the
	 * field itself.
	 */
	public HashSet<WbVisit> prepareToSave() {

		// set the visit end time
		currentVisit.setTimeOffsetEnd(getTimestamp());

		// add the last visit
		visits.add(currentVisit);

		return visits;
	}

	public void saveImages(String dirPath) {
		// If the complete path passed doesn't exist, create it!!
		if (!(new File(dirPath)).exists())
			(new File(dirPath)).mkdirs();

		// Percorre os slides do quadro
		Iterator<SlideWrapper> it = this.board.getWbBoard().getWbSlides().iterator();

		// Pula o slide de número ZERO
		SlideWrapper slide = it.next();
		// Pra cada slide recuperado...
		while (it.hasNext()) {
			// The first slide was taken before the loop and is never written. Every later slide is
			// rendered.
			slide = it.next();

			// Cria uma nova imagem para ser desenhada no slide atual
			BufferedImage bufferedImage = new BufferedImage(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT, BufferedImage.TYPE_INT_RGB);
			// Rendering uses the fixed 720x540 reference size, which is the space stored
			// coordinates use, so objects are drawn without scaling.
			Graphics g = bufferedImage.getGraphics();
			Graphics2D g2d = (Graphics2D) g;
			ImageIcon imageIcon;

			// Se o comando possui imagem de fundo,
			if (slide.getUrlBackground() != null) {
				// Pinta o fundo do slide com a imagem. Cria um objeto do tipo imageIcon, o seta com a imagem e o pinta.
				imageIcon = new ImageIcon(slide.getUrlBackground());
				// The background is stretched to exactly 720x540 to fill the image.
				imageIcon.setImage(imageIcon.getImage().getScaledInstance(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT, Image.SCALE_SMOOTH));
				imageIcon.paintIcon(new JPanel(), g2d, 0, 0);
			} else { // Se não possui, deixa o fundo em branco
				g2d.setColor(Color.WHITE);
				g2d.fillRect(0, 0, DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT);
			}

			// Recupera os comandos do slide
			Iterator<WBObjectWrapper> it2 = slide.getWbObjects().iterator();
			WBObjectWrapper aux;
			Stroke drawingStroke;

			// Desenha os tipos de comandos deste slide
			while (it2.hasNext()) {
				aux = it2.next();

				// Só desenha objetos que não foram removidos... ou seja, o deletetTimeOffset = -1

				if (aux.getDeletionTimeOffset().compareTo(new Long(-1)) == 0) {
					// A deletion offset of -1 marks a live object.
					if (aux.getType().equals("ellipse")) {
						WbShapeVO ellipse = (WbShapeVO) aux.getWbObjectVO();
						drawingStroke = new BasicStroke((ellipse.getWidth()));
						g2d.setStroke(drawingStroke);
						g2d.setColor(new Color(ellipse.getShColor().getR(), ellipse.getShColor().getG(), ellipse.getShColor().getB()));
						// The two points are opposite corners, and min/abs allow either drag
						// direction. Corners (50,80) and (10,20) give x 10, y 20, width 40, height
						// 60.
						g2d
								.drawOval(Math.min(ellipse.getWbPoints().get(0).getX(), ellipse
										.getWbPoints().get(1).getX()), Math.min(ellipse.getWbPoints().get(0).getY(),
										ellipse.getWbPoints().get(1).getY()), Math.abs(ellipse
										.getWbPoints().get(0).getX()
										- ellipse.getWbPoints().get(1).getX()), Math.abs(ellipse
										.getWbPoints().get(0).getY()
										- ellipse.getWbPoints().get(1).getY()));

					} else if (aux.getType().equals("rectangle")) {
						WbShapeVO rectangle = (WbShapeVO) aux.getWbObjectVO();
						drawingStroke = new BasicStroke((rectangle.getWidth()));
						g2d.setStroke(drawingStroke);
						g2d.setColor(new Color(rectangle.getShColor().getR(), rectangle.getShColor().getG(), rectangle.getShColor()
								.getB()));
						g2d
								.drawRect(Math.min(rectangle.getWbPoints().get(0).getX(), rectangle
										.getWbPoints().get(1).getX()), Math.min(rectangle.getWbPoints().get(0)
										.getY(), rectangle.getWbPoints().get(1).getY()), Math.abs(rectangle
										.getWbPoints().get(0).getX()
										- rectangle.getWbPoints().get(1).getX()), Math.abs(rectangle
										.getWbPoints().get(0).getY()
										- rectangle.getWbPoints().get(1).getY()));

					} else if (aux.getType().equals("stroke")) {

						WbShapeVO stroke = (WbShapeVO) aux.getWbObjectVO();
						int sizeOfPointsArray = stroke.getWbPoints().size();

						drawingStroke = new BasicStroke((stroke.getWidth()), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
						g2d.setStroke(drawingStroke);
						g2d.setColor(new Color(stroke.getShColor().getR(), stroke.getShColor().getG(), stroke.getShColor().getB()));

						// n points draw n-1 segments, so a one-point stroke draws nothing.
						for (int i = 0; i < sizeOfPointsArray - 1; i++) {
							g2d.drawLine(stroke.getWbPoints().get(i).getX(), stroke.getWbPoints().get(i)
									.getY(), stroke.getWbPoints().get(i + 1).getX(), stroke.getWbPoints()
									.get(i + 1).getY());
						}

					} else if (aux.getType().equals("line")) {

						WbShapeVO line = (WbShapeVO) aux.getWbObjectVO();
						drawingStroke = new BasicStroke((line.getWidth()));
						g2d.setStroke(drawingStroke);
						g2d.setColor(new Color(line.getShColor().getR(), line.getShColor().getG(), line.getShColor().getB()));

						g2d.drawLine(line.getWbPoints().get(0).getX(), line.getWbPoints().get(0).getY(),
								line.getWbPoints().get(1).getX(), line.getWbPoints().get(1).getY());

					} else if (aux.getType().equals("polygon")) {
						WbShapeVO polygon = (WbShapeVO) aux.getWbObjectVO();
						int sizeOfPointsArray = polygon.getWbPoints().size();

						drawingStroke = new BasicStroke((polygon.getWidth()));
						g2d.setStroke(drawingStroke);
						g2d.setColor(new Color(polygon.getShColor().getR(), polygon.getShColor().getG(), polygon.getShColor().getB()));
						int xPoints[] = new int[sizeOfPointsArray];
						int yPoints[] = new int[sizeOfPointsArray];
						for (int i = 0; i < sizeOfPointsArray; i++) {
							xPoints[i] = polygon.getWbPoints().get(i).getX();
							yPoints[i] = polygon.getWbPoints().get(i).getY();
						}
						// drawPolyline leaves the shape open; the last point is not joined to the
						// first.
						g2d.drawPolyline(xPoints, yPoints, sizeOfPointsArray);

					} else if (aux.getType().equals("text")) {
						WbObjectTextVO text = (WbObjectTextVO) aux.getWbObjectVO();
						// Text is always exported in 20-point plain Arial.
						g2d.setFont(new Font("Arial", Font.PLAIN, 20));
						g2d.setColor(new Color(text.getWbText().getShText().getShColor().getR(), text.getWbText().getShText()
								.getShColor().getG(), text.getWbText().getShText().getShColor().getB()));

						g2d.drawString(text.getWbText().getShText().getContent(), text.getPosition().getX(),
								text.getPosition().getY());

					} else if (aux.getType().equals("image")) {
						WbObjectFileVO image = (WbObjectFileVO) aux.getWbObjectVO();

						g2d.drawImage(new ImageIcon(image.getWbFile().getShFile().getFile()).getImage(), image.getPosition().getX(),
								image.getPosition().getY(), null);
					}
				} // fim if !deleted
			} // fim while do slide atual

			// Salva a imagem do slide
			try {
				// dirPath is concatenated as given, so it needs a trailing separator. "out/" with
				// id 42 gives "out/slide42.jpg".
				String filename = dirPath + "slide" + slide.getId() + ".jpg";
				try (FileOutputStream out = new FileOutputStream(filename)) {
					ImageIO.write(bufferedImage, "jpg", out);
				}
			} catch (IOException e) {
				// A failed write is logged, and the remaining slides are still written.
				e.printStackTrace(System.out);
			}

		} // fim do while na lista de slides
	}

	public final void formKeyTyped(KeyEvent evt) {
		Rectangle rectangle;
		// Navigation, modifier, lock and function keys (F1 to F12) are ignored. Every other key is
		// typed into the open object.
		int keyCode = evt.getKeyCode();

		System.out.println(">>> " + evt.getKeyChar());
		// if it is not a symbolic key
		if ((keyCode != KeyEvent.VK_SHIFT) && (keyCode != KeyEvent.VK_SCROLL_LOCK) && (keyCode != KeyEvent.VK_PRINTSCREEN)
				&& (keyCode != KeyEvent.VK_PAGE_UP) && (keyCode != KeyEvent.VK_PAGE_DOWN) && (keyCode != KeyEvent.VK_NUM_LOCK)
				&& (keyCode != KeyEvent.VK_KP_UP) && (keyCode != KeyEvent.VK_KP_RIGHT) && (keyCode != KeyEvent.VK_KP_LEFT)
				&& (keyCode != KeyEvent.VK_KP_DOWN) && (keyCode != KeyEvent.VK_INSERT)
				&& (keyCode != KeyEvent.VK_ESCAPE) && (keyCode != KeyEvent.VK_END) && (keyCode != KeyEvent.VK_HOME)
				&& (keyCode != KeyEvent.VK_DOWN) && (keyCode != KeyEvent.VK_LEFT) && (keyCode != KeyEvent.VK_RIGHT)
				&& (keyCode != KeyEvent.VK_UP) && (keyCode != KeyEvent.VK_PAUSE) && (keyCode != KeyEvent.VK_DELETE)
				&& (keyCode != KeyEvent.VK_CONTROL) && (keyCode != KeyEvent.VK_CAPS_LOCK)
				&& (keyCode != KeyEvent.VK_ALT_GRAPH) && (keyCode != KeyEvent.VK_ALT)
				&& ((keyCode < KeyEvent.VK_F1) || (keyCode > KeyEvent.VK_F12))) {
			// Typing reaches the open object in erase, move and draw modes alike. Other modes
			// ignore keys.
			switch (mode) {
				case ERASE_MODE: // erase
				case MOVE_MODE: // move
				case WRITE_MODE: // draw
					if (currentWBObject != null) {
						// create the new object with what was inserted into the currentWBObject. (update)
						if (!currentWBObject.hasTimeOffsetEnd())
							currentWBObject.setKeyPressed(evt.getKeyChar());

						// Checked again after the key is fed in, because the key just typed may
						// have finished the object.
						if (currentWBObject.hasTimeOffsetEnd()) {
							// this object is ready to be added to the board. Send it to our peers!
							WBObjectWrapper newObject = (WBObjectWrapper) currentWBObject.clone();

							// Prepare the text position to be paint on any size of the screen
							int x = 0;
								int y = 0;
								// Only the text position is divided by the scale on this path, as
								// resizeStandard does for text. The result is then stored in
								// absolute coordinates like drawn shapes.
								if (newObject.getFactoryType().equals("textFactory")) {
									TextWrapper wbText = (TextWrapper) newObject;
									PointWrapper pt = wbText.getPosition();
									x = new Long(Math.round(pt.getX() / scaleWidth)).intValue();
									y = new Long(Math.round(pt.getY() / scaleHeight)).intValue();
									PointWrapper newPoint = new PointWrapper();
									newPoint.setX(x);
									newPoint.setY(y);
									wbText.setPosition(newPoint);
									newPoint = null;
								}

							// add the object in the board
							addWBObject(newObject); // with absolute size
							
							// publishes the new wBObject
							comm.sendAddWBObject(newObject);

							
							// Limpa da tela temporariamente a caixa de texto
							drawPanel.repaint(currentWBObject.getBounds());
							currentWBObject = null;
							newObject = null;
						} else {
							rectangle = currentWBObject.getBounds();
							// Backspace widens the repaint area by 11 pixels on both the left and
							// the right (22 in total), so the removed glyph is cleared too.
							if (evt.getKeyChar() == '\b')
								rectangle.grow(11, 0);
							drawPanel.repaint(rectangle);
						}
					}
				// end if
				break;
			}

		}
	}

	public WBObjectWrapper getCurrentWBObject() {
		return currentWBObject;
	}

	private void formMouseDragged(MouseEvent evt) {

		switch (mode) {
			case WRITE_MODE: // draw
				{
					this.selectedWBObjects = null;
					tBDefault2.refreshCopy(false);
					tBDefault2.refreshCut(false);

					// Shapes other than strokes repaint their previous bounds first to wipe the
					// old rubber-band outline. Strokes skip this so earlier segments stay visible.
					// Painting straight onto the panel graphics gives feedback before the next
					// full repaint.
					if (currentWBObject != null && !currentWBObject.hasTimeOffsetEnd()) {
						// Limpa da tela a caixa de ajuste anterior.
						if (!(currentWBObject instanceof StrokeWrapper))
							drawPanel.repaint(currentWBObject.getBounds());
						// Desenha no buffer
						currentWBObject.setPointDragged(evt.getX(), evt.getY());// Movimentada somente a extremidade	
						// para o WBObject desenhar automaticamente.
						currentWBObject.paint(drawPanel.getGraphics(), true);
					}
					break;
				}
			case MOVE_MODE: // move
				// Each drag step moves the objects only by the distance since the previous event,
				// because x1Move takes the last x2Move. Dragging from 100 to 104 to 110 moves by 4
				// and then by 6. Values are divided by the scale because objects are stored in
				// absolute coordinates. The int cast truncates rather than rounds.
				x1Move = x2Move;
				y1Move = y2Move;
				x2Move = evt.getX();
				y2Move = evt.getY();

				if (selectedWBObjects != null) {
					WBObjectWrapper selectedWBObject;
					for (int i = 0; i < selectedWBObjects.size(); i++) {
						selectedWBObject = (WBObjectWrapper) selectedWBObjects.get(i);
						selectedWBObject.moveWBObject((int) (x1Move / scaleWidth), (int) (y1Move / scaleHeight), (int) (x2Move / scaleWidth),
								(int) (y2Move / scaleHeight));
					}
					repaint();
				} else {
					if (selectedWBObject != null) {
						// SelectedWBObject, the WBObject must be paint at the new point position!
						selectedWBObject.moveWBObject((int) (x1Move / scaleWidth), (int) (y1Move / scaleHeight),
								(int) (x2Move / scaleWidth), (int) (y2Move / scaleHeight));
						repaint();
					}
				}
				break;
			case ERASE_MODE: // erase
				{
					selectedWBObjects = null;
					cleanCurrentWBObject();
					tBDefault2.refreshCopy(false);
					tBDefault2.refreshCut(false);

					// Erasing also works while dragging, on each object under the pointer.
					// eraseWBObject does not publish anything, so the update is sent here. Only
					// the object's screen-sized bounds are repainted.
					WBObjectWrapper wBObject = selectAt(evt.getX(), evt.getY());
					if (wBObject != null) {
						this.eraseWBObject(wBObject);
						this.comm.sendUpdateWBObject(wBObject);
						WBObjectWrapper object = null;

						object = (WBObjectWrapper) wBObject.clone();
						resizeUserScreen(object);
						drawPanel.repaint(object.getBounds());
					}
				}
				break;
			case SELECT_MODE: // area selection
				selectRectangle.getPoint2().setX(evt.getX());
				selectRectangle.getPoint2().setY(evt.getY());
				repaint();
				break;

			case INKTERACTOR_AREA_SELECT_MODE: // inkteractor area
				this.selectedInkteractorArea.getPoint2().setX(evt.getX());
				this.selectedInkteractorArea.getPoint2().setY(evt.getY());
				repaint();
				break;
			case WAC_SELECT_MODE: // WaC area
				this.selectedWaCArea.getPoint2().setX(evt.getX());
				this.selectedWaCArea.getPoint2().setY(evt.getY());
				repaint();
				break;
			default:
				break;
		}
	}

	private void formMousePressed(MouseEvent evt) {

		switch (mode) {
			case MOVE_MODE: // move
				{
					// Checks if the mouse mouse is pressed over a already selected stroke...
					boolean clickedInSelectedWBObject = false;
					// Selected objects are hit-tested as screen-sized clones. Clicking any one of
					// them keeps the whole group selected, so the drag moves the group.
					if (this.selectedWBObjects != null) {
						for (int i = 0; i < this.selectedWBObjects.size(); i++) {
							WBObjectWrapper object = (WBObjectWrapper) ((WBObjectWrapper) this.selectedWBObjects.get(i))
									.clone();
							resizeUserScreen(object);

							// if some of the strokes was click, so we won't unselect them.
							if (object.isNear(evt.getX(), evt.getY()))
								clickedInSelectedWBObject = true;
						}//end inner for
					}//end if

					// Otherwise the group is dropped. The topmost object under the pointer, or
					// null, becomes the single move target.
					if (!clickedInSelectedWBObject) {
						// clears the selectedWBObejcts
						this.selectedWBObjects = null;
						tBDefault2.refreshCopy(false);
						tBDefault2.refreshCut(false);

						// selects the WBObject to be moved.
						this.selectedWBObject = this.selectAt(evt.getX(), evt.getY());
					}

					// initializes the difference coordinates (for the PressListener)
					x1Move = evt.getX();
					x2Move = evt.getX();
					y1Move = evt.getY();
					y2Move = evt.getY();
					// initializes the initial coordinates (for the ReleaseListener)
					x1InitialMove = evt.getX();
					y1InitialMove = evt.getY();

				}
				break;
			case WRITE_MODE: // draw
				//	clears the selectedWBObjects
				this.selectedWBObjects = null;
				tBDefault2.refreshCopy(false);
				tBDefault2.refreshCut(false);

				// One dialog opens per press. currentWBObject is then cleared so this press does
				// not also start a shape.
				if ("text".equals(actualWBObject)) { // Only 1 new text at time
					if (currentWBObject == null) {
						String s = JOptionPane.showInputDialog(this, "Enter text note", "New text note",
								JOptionPane.WARNING_MESSAGE);
						this.addWBText(s, evt.getX(), evt.getY());
						// Cancel gives no text, and no note is registered
						if (s != null)
							CWaCCAPPAS.getInstance().registerTextNote(s, Calendar.getInstance().getTime());
					}
					this.currentWBObject = null;
					break;
				} else {
					// An object that is still open (no end offset) gets another point instead of
					// being replaced by a new object.
					if (currentWBObject != null && !currentWBObject.hasTimeOffsetEnd()) {
						// Only in case there is an object that is open (without size), we can change the size of it.
						currentWBObject.setPointPressed(evt.getX(), evt.getY());
						currentWBObject.paint(drawPanel.getGraphics(), true);
						break;
					}
				}
				/* All the rest... */
				//creates the object
				currentWBObject = getNewWBObject();
				//set the current timestamp
				// The start offset is media time from getTimestamp, as the end and deletion offsets.
				currentWBObject.setTimeOffset(getTimestamp());

				currentWBObject.setPointPressed(evt.getX(), evt.getY());// Set the start point absolute
				currentWBObject.paint(drawPanel.getGraphics(), true);
				break;

			case ERASE_MODE: // erase
				// Clear the selected object.
				this.selectedWBObjects = null;
				cleanCurrentWBObject();
				tBDefault2.refreshCopy(false);
				tBDefault2.refreshCut(false);

				WBObjectWrapper wBObject = selectAt(evt.getX(), evt.getY());
				if (wBObject != null) {
					this.eraseWBObject(wBObject);
					this.comm.sendUpdateWBObject(wBObject);//erasing the WBObject
					WBObjectWrapper object = null;
					object = (WBObjectWrapper) wBObject.clone();
					//wbObject to be compared
					resizeUserScreen(object);
					
					drawPanel.repaint(object.getBounds());
				}
				break;
			case SELECT_MODE: // area selection
				this.selectedWBObjects = null;
				cleanCurrentWBObject();
				tBDefault2.refreshCopy(false);
				tBDefault2.refreshCut(false);

				selectRectangle = new RectangleWrapper();
				selectRectangle.getPoint1().setX(evt.getX());
				selectRectangle.getPoint1().setY(evt.getY());
				selectRectangle.getPoint2().setX(evt.getX());
				selectRectangle.getPoint2().setY(evt.getY());
				break;

			case INKTERACTOR_AREA_SELECT_MODE: // inkteractor area
				this.selectedInkteractorArea = new RectangleWrapper();
				this.selectedInkteractorArea.getPoint1().setX(evt.getX());
				this.selectedInkteractorArea.getPoint1().setY(evt.getY());
				this.selectedInkteractorArea.getPoint2().setX(evt.getX());
				this.selectedInkteractorArea.getPoint2().setY(evt.getY());
				break;
			case WAC_SELECT_MODE: // WaC area
				this.selectedWaCArea = new RectangleWrapper();
				this.selectedWaCArea.getPoint1().setX(evt.getX());
				this.selectedWaCArea.getPoint1().setY(evt.getY());
				this.selectedWaCArea.getPoint2().setX(evt.getX());
				this.selectedWaCArea.getPoint2().setY(evt.getY());
				break;
			default:
				break;
		}
	}

	private void formMouseReleased(MouseEvent evt) {
		
		switch (mode) {
			case MOVE_MODE: // move
				// The last increment, from the final drag event to the release point, is applied
				// through moveWBObject. That call also publishes the object and records the undo
				// edit.
				x1Move = x2Move;
				y1Move = y2Move;
				x2Move = evt.getX();
				y2Move = evt.getY();
				//selectedWBObject is the previusly selecte wBObject!! Get it!
				if (selectedWBObjects != null) {
					for (int i = 0; i < selectedWBObjects.size(); i++)
						moveWBObject((WBObjectWrapper) selectedWBObjects.get(i));
					repaint();
				} else {
					if (selectedWBObject != null) {
						// SelectedWBObject, the WBObject doesn't have to paint now, because it was paint withing the drag event!
						moveWBObject(selectedWBObject);
						currentWBObject = null;
						repaint();
					}
				}
				break;
			case WRITE_MODE: // draw

				//	clears the selectedWBObjects
				this.selectedWBObjects = null;
				tBDefault2.refreshCopy(false);
				tBDefault2.refreshCut(false);

				if (currentWBObject != null) {
					// Caso seja apenas um click, desenha um ponto ou círculo
					currentWBObject.paint(drawPanel.getGraphics(), true);
					if (!currentWBObject.hasTimeOffsetEnd())
						currentWBObject.setPointReleased(evt.getX(), evt.getY()); // for all, but not text objects
					// and clone the final stroke

					// Set the end offset (media time) on a finished object; a polygon stays open
					// until a press closes it
					if (currentWBObject.hasTimeOffsetEnd())
						currentWBObject.setTimeOffsetEnd(getTimestamp());
					//if it is a text, it will no be clear yet

					WBObjectWrapper newObject;
					// The check follows the setter above. Only when the object reports an end
					// offset is it cloned, converted to absolute coordinates, stored and
					// published. currentWBObject itself stays in screen coordinates and is then
					// dropped. An object still without an end offset stays open for the next
					// press.
					if (currentWBObject.hasTimeOffsetEnd()) {
						// this object is ready to be added to the board. Send it to our peers!
						newObject = (WBObjectWrapper) currentWBObject.clone();

						// Prepare the object to be paint on any size of the screen
						resizeStandard(newObject);
						
						// add the object in the board
						this.addWBObject(newObject); // with absolute size
						
						// publishes the new wBObject
						this.comm.sendAddWBObject(newObject);
						
						CWaCCAPPAS.getInstance().registerInkNote(currentWBObject.getType(), actualColor.toString(),
								Calendar.getInstance().getTime());
						
						// cleaning the current wBobject (if it wasn't a text object, otherwise it`ll be cleaned after a Enter
						// keyPreess event)
						this.currentWBObject = null;
					}
				} //end if
				break;

			case SELECT_MODE: // area selection
				selectRectangle.getPoint2().setX(evt.getX());
				selectRectangle.getPoint2().setY(evt.getY());
				this.selectedWBObjects = selectAllInArea(selectRectangle);
				selectRectangle = null;
				if (!selectedWBObjects.isEmpty()) {
					tBDefault2.refreshCopy(true);
					tBDefault2.refreshCut(true);
				}
				repaint();

				break;

			case INKTERACTOR_WBOBJ_SELECT_MODE: // inkteractor stroke choice
				WBObjectWrapper wbObj = this.selectAt(evt.getX(), evt.getY());
				if (wbObj != null) {
					FilterByAttributes operator = new FilterByAttributes(this.selectedInkteractorAttributes, wbObj);
					ArrayList resultingSlides = operator.execute(this.currentSlide);
					this.inkteractorUpdate(resultingSlides);
				}
				this.setMode(WRITE_MODE);
				break;
			case INKTERACTOR_AREA_SELECT_MODE: { // inkteractor area
				this.selectedInkteractorArea.getPoint2().setX(evt.getX());
				this.selectedInkteractorArea.getPoint2().setY(evt.getY());
				// the slide's objects are stored in the 720x540 board size
				this.selectedInkteractorArea.setFactoryType("shapeFactory");
				resizeStandard(this.selectedInkteractorArea);

				FilterByArea operator = new FilterByArea(this.selectedInkteractorArea);
				ArrayList resultingSlides = operator.execute(this.currentSlide);
				this.inkteractorUpdate(resultingSlides);
				this.selectedInkteractorArea = null;
				setMode(WRITE_MODE);
				break;
			}
			case WAC_SELECT_MODE: // WaC area
				this.selectedWaCArea.getPoint2().setX(evt.getX());
				this.selectedWaCArea.getPoint2().setY(evt.getY());
				
				this.selectedWaCArea = null;
				setMode(WRITE_MODE);

				break;
		}
	}

	public final String getActualFactory() {
		return this.actualFactory;
	}

	public final String getActualWBObject() {
		return this.actualWBObject;
	}

	public final BoardWrapper getBoard() {
		return this.board;
	}

	public final SlideWrapper getCurrentSlide() {
		return this.currentSlide;
	}

	public int getGridX() {
		return gridX;
	}

	public int getGridY() {
		return gridY;
	}

	public final SlideWrapper getNewSlide() {
		SlideWrapper slide = new SlideWrapper();
		slide.setId(this.getUniqueId());
		//TODO: no timestamp yet...
		return slide;
	}

	public final SlideWrapper getNewSlide(String backgroundImageUrl) {
		SlideWrapper slide = new SlideWrapper();
		slide.setTimestamp(wacTool.getMediaTime());
		slide.setId(this.getUniqueId());
		slide.setUrlBackground(backgroundImageUrl);
		return slide;
	}
	public String getUrlBackground(){
		return this.getCurrentSlide().getUrlBackground();
	}
	public final Long getNewSlideId() {
		// Adds the participant id to the wall-clock milliseconds: participant 1 at 1000 ms gets
		// 1001. Calls within the same millisecond return the same value.
		return new Long(participantId.longValue() + (new Date().getTime()));
	}

	public final WBObjectWrapper getNewWBObject() {
		// actualFactory must be one of the keys registered in initComponents; Hashtable.get
		// returns null for any other key, and the call then fails.
		WBObjectWrapper wBObject = ((WBFactory) wBFactories.get(this.actualFactory)).createWBObject(this.actualWBObject);
		wBObject.setId(this.getNewWBObjectId());
		wBObject.setParticipantId(this.participantId);
		wBObject.setWidth(this.actualWidth);
		wBObject.setColor(new ColorWrapper(this.actualColor.getRed(), this.actualColor.getGreen(), this.actualColor
				.getBlue()));
		return wBObject;
	}

	public final Long getNewWBObjectId() {
		// generates a new Long
		return new Long(getUniqueId().longValue());
	}

	public int getPreviousHeight() {
		return previousHeight;
	}

	public ImageIcon getPreviousImage() {
		return previousImage;
	}

	public int getPreviousWidth() {
		return previousWidth;
	}

	public double getScaleHeight() {
		return scaleHeight;
	}

	public double getScaleWidth() {
		return scaleWidth;
	}

	public Long getSessionId() {
		return sessionId;
	}

	public final int getSlideIndex() {
		return this.slideIndex;
	}

	public final Hashtable getWBFactory() {
		return this.wBFactories;
	}

	public final Vector getWBToolBar() {
		return this.wBToolBars;
	}

	public boolean hasGrid() {
		return isHasGrid();
	}

	private void initComponents(JFrame mainFrame) // creates all needed components for using this feature
	{
		int toolBarWidth, toolBarHeight, i;
		Vector factories = new Vector(); // stores all WBFactories keys (createWBFactory)
		factories.add("shapeFactory");
		factories.add("textFactory");
		factories.add("imageFactory");
		this.factoryWBFactory = new FactoryWBFactory();
		wBFactories = new Hashtable();
		wBToolBars = new Vector();

		toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        
		tBDefault1 = TBFactory.getInstance().makeTBDefault1(this, this.board.getSlides().size(), mainFrame);
		// Toolbar positions are fixed: 0 default1, 1 default2, 2 default3, 3 participants, 4 UPnP.
		// resizeScreen, the slide navigation methods and the code below read toolbars by these
		// indices.
		wBToolBars.add(0, tBDefault1);

		tBDefault2 = TBFactory.getInstance().makeTBDefault2(this, mainFrame);
		wBToolBars.add(1, tBDefault2);

		tBDefault3 = TBFactory.getInstance().makeTBDefault3(this, mainFrame);
		wBToolBars.add(2, tBDefault3);

		tBParticipants = TBFactory.getInstance().makeTBParticipants(this, mainFrame);
		wBToolBars.add(3, tBParticipants);
		tBUpnp = TBFactory.getInstance().makeTBUpNP(this, mainFrame);
		wBToolBars.add(4, tBUpnp);

		//Test - inkteractor operations
		tBInkteractors = TBFactory.getInstance().makeTBInkteractor(this, mainFrame);

		//Test - WaC
		tBWaC = TBFactory.getInstance().makeTBWaC(this, mainFrame);

		// tBInkteractors and tBWaC are kept out of wBToolBars, so they are not enabled or disabled
		// with the board; tBInkteractors is laid out after the other toolbars.
		tBDefault1 = (ITBDefault1) getWBToolBar().get(0);
		tBDefault1.refresh();
		this.actualColor = Color.BLACK;
		this.actualWidth = WIDTH1;

		// Factory toolbars go after index 4, one each for the shape and text factories; the image
		// factory adds none.
		for (i = 0; i < factories.size(); i++) {
			// all WBFactories (defined on factories vector) are stored into wBFactories vector
			wBFactories.put(factories.get(i), factoryWBFactory.createWBFactory((String) factories.get(i)));

			// The toolBars of each WBFactory is stored into wBToolBars vector; the image factory gets none
			if (!(((String) factories.get(i)).equals("imageFactory"))) {
				wBToolBars.add(((WBFactory) wBFactories.get(factories.get(i))).createWBToolBar(this));
			}
		}// end for each factory

		toolBarPanel.add(tBDefault1);
		toolBarHeight = tBDefault1.getHeight() + five;
		toolBarWidth = tBDefault1.getWidth();

		// Estimates the number of rows. A toolbar that would push the running width past the 720
		// board width starts a new row, adding its height plus 5. After a 400-wide first toolbar,
		// a 350-wide one gives 750 > 720 and wraps.
		for (i = 1; i < this.getWBToolBar().size(); i++) {
            toolBarPanel.add(((IWBToolBar) this.getWBToolBar().get(i)));

			if (toolBarWidth + ((IWBToolBar) this.getWBToolBar().get(i)).getWidth() > this.board.getBoardWidth()) {
				toolBarHeight += ((IWBToolBar) this.getWBToolBar().get(i)).getHeight() + five;
				toolBarWidth = 0;
			}
			toolBarWidth += ((IWBToolBar) this.getWBToolBar().get(i)).getWidth();
		}
		// the inkteractor toolbar goes last, after the participants and UPnP toolbars
		if (toolBarWidth + tBInkteractors.getWidth() > this.board.getBoardWidth())
			toolBarHeight += tBInkteractors.getHeight() + five;

		this.totalToolbarHeight = toolBarHeight;
    			
		this.toolBarPanel.setPreferredSize(new Dimension(getBoard().getBoardWidth() + this.toolBarPanel.getInsets().top,
				toolBarHeight + this.toolBarPanel.getInsets().bottom));

		// get the reference to the tBParticipants and add it to the screen
		tBParticipants = (ITBParticipants) this.getWBToolBar().get(3);
		// Adding a component already in this panel moves it to the end, so the participants
		// toolbar ends up last.
		this.toolBarPanel.add(tBParticipants);
		
		this.toolBarPanel.repaint();
		
		// the UPnP toolbar is added in every play mode; its grab button follows the control point
		tBUpnp = (ITBUPnP) this.getWBToolBar().get(4);
		this.getWacTool().getCWaCCP().setGuiController(new UPnPGuiController(tBUpnp));

		this.toolBarPanel.add(tBUpnp);
		this.toolBarPanel.add(tBInkteractors);
		this.toolBarPanel.repaint();
			
		
		this.initDrawPanel();
		setLayout(new BorderLayout());
		add(toolBarPanel, BorderLayout.SOUTH);
		add(drawPanel, BorderLayout.CENTER);

	}

	public void startScreen() {
		// Requires at least one slide; otherwise currentSlide stays null and creating the visit
		// throws. The first slide is given a fresh id here.
		if (board.getSlides().size() > 0) {
			currentSlide = board.getSlides().get(0); 
			this.slideIndex = 0;
			this.currentSlide.setId(getUniqueId());
		}

		// instantiates the visit
		visits = new HashSet<WbVisit>();
		currentVisit = new WbVisit(this.getUniqueId(), this.currentSlide.getId(), this.getParticipantId(), getTimestamp());

		if (this.currentSlide.hasBackground()) {
			previousImage = new ImageIcon(this.currentSlide.getUrlBackground());
			previousImage.setImage(previousImage.getImage().getScaledInstance(this.drawPanel.getWidth(),
					this.drawPanel.getHeight(), Image.SCALE_FAST));
		}
		// the counter and the board show the first slide
		((ITBDefault1) this.getWBToolBar().get(0)).refresh();
		repaint();

	}
	public final void initDrawPanel() {
		drawPanel = new JPanel() {
			// A 1-pixel stroke with 5-pixel dashes, shared by all selection outlines.
			private Stroke drawingStroke = new BasicStroke(1, // width
					BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
					0, new float[] { 5.0F }, 0);

			public void paint(Graphics g) {
				// scaling
				int newScreenWidth = drawPanel.getWidth();
				int newScreenHeight = drawPanel.getHeight();
				// The scale is recomputed on every paint from the panel size against the 720x540
				// reference. A 1080x810 panel gives 1.5 on both axes. Mouse handlers convert with
				// whatever value the last paint or resizeScreen left here.
				setScaleWidth((double) newScreenWidth / DEFAULT_BOARD_WIDTH);
				setScaleHeight((double) newScreenHeight / DEFAULT_BOARD_HEIGHT);

				// First the background color, if there is one
				g.setColor(Color.white);
				g.fillRect(0, 0, drawPanel.getWidth(), drawPanel.getHeight());

				// even the default background color, if there is an image, lets show it!
				if (currentSlide.hasBackground()) {
					// The scaled background is cached in previousImage and rebuilt only when the
					// panel size changes. Slide changes rebuild it themselves.
					if (drawPanel.getWidth() != getPreviousWidth() || drawPanel.getHeight() != getPreviousHeight()) {
						setPreviousWidth(drawPanel.getWidth());
						setPreviousHeight(drawPanel.getHeight());
						previousImage = new ImageIcon(currentSlide.getUrlBackground());
						previousImage.setImage(previousImage.getImage().getScaledInstance(drawPanel.getWidth(),
								drawPanel.getHeight(), Image.SCALE_FAST));
					}
					previousImage.paintIcon(this, g, 0, 0);
				}

				// paint the grid
				if (hasGrid())
					paintGrid(g);

				// repaint now all slides items of current slide
				WBObjectWrapper objectStandard, object;
				if (currentSlide.getWbObjects() != null) {
					for (int i = 0; i < currentSlide.getWbObjects().size(); i++) {
						objectStandard = (WBObjectWrapper) currentSlide.getWbObjects().get(i);
						// Each object is drawn from a clone resized to the screen, so the stored
						// absolute coordinates stay untouched. The object being drawn is painted
						// afterwards as is, since it is already in screen coordinates.
						object = (WBObjectWrapper) objectStandard.clone();
						resizeUserScreen(object);
						// excluir da tela os objetos removidos
						if (!object.hasDeletionTimeOffset()) {
							
							// Images are scaled by paintImage itself, since resizeUserScreen only
							// converts text and shape objects.
							if (object.getFactoryType().equals("imageFactory")) {
								ImageWrapper img = (ImageWrapper) object;
								img.paintImage(g, scaleWidth, scaleHeight);
							} else {
								object.paint(g, false);
							}
						}
					}
				}

				// if there is currentWBObject, it is a new item so it must be paint
				if (currentWBObject != null)
					currentWBObject.paint(g, false);

				// Inktaractor & global select
				if (selectRectangle != null) {
					g.setColor(Color.black);
					Graphics2D g2d = (Graphics2D) g;
					g2d.setStroke(drawingStroke);

					g2d.drawRect(Math.min(selectRectangle.getPoint1().getX(), selectRectangle.getPoint2().getX()), Math.min(
							selectRectangle.getPoint1().getY(), selectRectangle.getPoint2().getY()), Math.abs(selectRectangle
							.getPoint2().getX()
							- selectRectangle.getPoint1().getX()), Math.abs(selectRectangle.getPoint2().getY()
							- selectRectangle.getPoint1().getY()));
				}
				if (selectedInkteractorArea != null) {
					g.setColor(Color.red);
					Graphics2D g2d = (Graphics2D) g;
					g2d.setStroke(drawingStroke);

					g2d.drawRect(Math.min(selectedInkteractorArea.getPoint1().getX(),
							selectedInkteractorArea.getPoint2().getX()), Math.min(selectedInkteractorArea.getPoint1().getY(),
							selectedInkteractorArea.getPoint2().getY()), Math.abs(selectedInkteractorArea.getPoint2().getX()
							- selectedInkteractorArea.getPoint1().getX()), Math.abs(selectedInkteractorArea.getPoint2().getY()
							- selectedInkteractorArea.getPoint1().getY()));

				}
				///// Wac area select
				if (selectedWaCArea != null) {
					g.setColor(Color.green);
					Graphics2D g2d = (Graphics2D) g;
					g2d.setStroke(drawingStroke);

					g2d.drawRect(Math.min(selectedWaCArea.getPoint1().getX(), selectedWaCArea.getPoint2().getX()), Math.min(
							selectedWaCArea.getPoint1().getY(), selectedWaCArea.getPoint2().getY()), Math.abs(selectedWaCArea
							.getPoint2().getX()
							- selectedWaCArea.getPoint1().getX()), Math.abs(selectedWaCArea.getPoint2().getY()
							- selectedWaCArea.getPoint1().getY()));
				}
				//adds the border to the selected items
				if (selectedWBObjects != null) {

					for (int i = 0; i < selectedWBObjects.size(); i++) {
						g.setColor(Color.black);
						Graphics2D g2d = (Graphics2D) g;
						g2d.setStroke(drawingStroke);
						objectStandard = (WBObjectWrapper) selectedWBObjects.get(i);
						object = (WBObjectWrapper) objectStandard.clone();
						resizeUserScreen(object);
						// The border sits one pixel outside the bounds. A box from (10,10) to
						// (30,20) is outlined at (9,9) with size 22x12.
						Rectangle rect = object.getBounds();
						//adds a little margin to the inner stroke...
						g2d.drawRect((int) (rect.getMinX() - 1), (int) (rect.getMinY() - 1), (int) (rect.getMaxX() - rect.getMinX() + 2),(int) (rect.getMaxY() - rect.getMinY() + 2));
					}
				}
			}
		};

		this.mouseListener = new MouseListener();
		this.mouseMotionListener = new MouseMotionListener();
		this.keyListener = new KeyListener();
	
		this.addMouseListeners();
		
		this.drawPanel.setSize(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT);

	}

	public void insertImage() {
		// Runs a press and a release at (0,0) through the current mode's handlers. In draw mode
		// this creates the selected factory's object at the origin. Then it switches to move mode
		// so the object can be dragged into place.
		MouseEvent evt = new MouseEvent(this, 0, 1, 0, 0, 0, 1, false);
		this.formMousePressed(evt);
		this.formMouseReleased(evt);
		this.setMode(MOVE_MODE); // move
		this.repaint();
	}

	public final SlideWrapper insertSlide() {
		this.selectedWBObjects = null;
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
		cleanCurrentWBObject();
		previousImage = null;
		SlideWrapper slide = getNewSlide();
		this.board.getSlides().add((slideIndex + 1), slide);
		this.nextSlide2();
		//Reset the undoManager
		undoManager.discardAllEdits();
		refreshUndoRedo();
		return slide;
	}

	public final SlideWrapper insertSlide(String backgroundImageUrl) {
		this.selectedWBObjects = null;
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
		cleanCurrentWBObject();
		previousImage = null;
		// This slide is stamped with the media time; the one from getNewSlide() has no timestamp.
		SlideWrapper slide = getNewSlide(backgroundImageUrl);
		this.board.getSlides().add(slide);
		this.lastSlide();
		//Reset the undoManager
		undoManager.discardAllEdits();
		refreshUndoRedo();
		return slide;
	}

	public boolean isHasGrid() {
		return hasGrid;
	}

	/** Used when moving strokes */
	public final void moveWBObject(WBObjectWrapper wBObject) {
		// inicializes the coordinates
		wBObject.moveWBObject((int) (x1Move / scaleWidth), (int) (y1Move / scaleHeight), (int) (x2Move / scaleWidth),
				(int) (y2Move / scaleHeight));
		// publishes the new wBobject
		this.comm.sendUpdateWBObject(wBObject);

		// creates de MoveWBObjectEdit for undo/redo actions
		MoveWBObjectEdit edit = new MoveWBObjectEdit(wBObject, this, (int) (x1InitialMove / scaleWidth), (int) (y1InitialMove / scaleHeight), (int) (x2Move / scaleWidth), (int) (y2Move / scaleHeight));
		//posts the edit
		undoSupport.postEdit(edit);
		// The edit posted above runs from the press point (x1InitialMove) to the release point.
		// The move before it applied only the last increment, so undoing reverts the full drag.
		refreshUndoRedo();
	}

	public final void nextSlide() {
		this.selectedWBObjects = null;
		cleanCurrentWBObject();
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
		// Requires a slide after the current one; at the last slide, get throws.
		this.slideIndex++;
		this.currentSlide = this.board.getSlides().get(this.slideIndex);

		// reinstantiates the visit
		this.currentVisit.setTimeOffsetEnd(this.getTimestamp());// make note of the end time for the current visit..
		// The visit being left is closed with the media time and recorded before a new visit
		// starts for the new slide.
		visits.add(currentVisit);
		currentVisit = new WbVisit(this.getUniqueId(), this.currentSlide.getId(), this.getParticipantId(), getTimestamp());

		if (this.currentSlide.hasBackground()) {
			previousImage = new ImageIcon(currentSlide.getUrlBackground());
			previousImage.setImage(previousImage.getImage().getScaledInstance(this.drawPanel.getWidth(),
					this.drawPanel.getHeight(), Image.SCALE_FAST));
		}
		this.tBParticipants.refresh();
		((ITBDefault1) this.getWBToolBar().get(0)).refresh();

		//Reset the undoManager
		undoManager.discardAllEdits();
		refreshUndoRedo();

		repaint();
	}

	public final void nextSlide2() {
		// Moves onto a slide just inserted after the current one; the visit being left is closed
		// and recorded as in nextSlide.
		this.selectedWBObjects = null;
		cleanCurrentWBObject();
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
		this.slideIndex++;
		this.currentSlide = this.board.getSlides().get(this.slideIndex);
		
		// reinstantiates the visit
		this.currentVisit.setTimeOffsetEnd(this.getTimestamp());
		visits.add(currentVisit);
		currentVisit = new WbVisit(this.getUniqueId(), this.currentSlide.getId(), this.getParticipantId(), getTimestamp());

		if (this.currentSlide.hasBackground()) {
			previousImage = new ImageIcon(currentSlide.getUrlBackground());
			previousImage.setImage(previousImage.getImage().getScaledInstance(this.drawPanel.getWidth(),
					this.drawPanel.getHeight(), Image.SCALE_FAST));
		}
		this.tBParticipants.refresh();
		((ITBDefault1) this.getWBToolBar().get(0)).refresh();

		//Reset the undoManager
		undoManager.discardAllEdits();
		refreshUndoRedo();

		repaint();
	}

	private void lastSlide() {
		// Sets the index one short of the end so that the increment in nextSlide2 lands on the
		// last slide. With 4 slides the index becomes 2, then 3.
		this.slideIndex = this.board.getSlides().size() - 2;
		this.nextSlide2();
	}

	public void paintGrid(Graphics g) {
		g.setColor(Color.LIGHT_GRAY);
		// Paint X lines
		if (gridX != 0) {
			// The first line is drawn at gridX, not at 0, and the last one can land at or past the
			// edge. The zero check keeps the loop from spinning forever.
			int w = 0;
			while (w < drawPanel.getWidth()) {
				w = w + gridX;
				g.drawLine(w, 0, w, drawPanel.getHeight());
			}
		}
		// Paint Y lines
		if (gridY != 0) {
			int h = 0;
			while (h < drawPanel.getHeight()) {
				h = h + gridY;
				g.drawLine(0, h, drawPanel.getWidth(), h);
			}
		}
	}

	public final void paste() {
		this.cleanCurrentWBObject();

		DataFlavor vectorOfWBObjects;
		// Clipboard content in this Vector flavor is pasted as board objects. Otherwise plain text
		// becomes a new text note.
		vectorOfWBObjects = new DataFlavor(Vector.class, "A vector with WBObjects from Board");
		Vector aux;
		String auxString;
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable clipboardContents = systemClipboard.getContents(null);
		if (clipboardContents != null) {
			if (clipboardContents.isDataFlavorSupported(vectorOfWBObjects)) {
				try {
					// Flavor and IO failures are only logged, and nothing is pasted for that
					// attempt.
					aux = (Vector) clipboardContents.getTransferData(vectorOfWBObjects);
					for (int i = 0; i < aux.size(); i++) {
						this.pasteWBObject((WBObjectWrapper) ((WBObjectWrapper) aux.get(i)).clone());
					}
					repaint();

				} catch (UnsupportedFlavorException ufe) {
					System.err.println("Erro ao colar: unsupportedFlavor.");
				} catch (IOException ioe) {
					System.err.println("Erro ao colar: ioException.");
				}
			} else if (clipboardContents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				try {
					auxString = (String) clipboardContents.getTransferData(DataFlavor.stringFlavor);
					this.addWBText(auxString, this.getWidth() / 2, this.getHeight() / 2);
					repaint();
				} catch (UnsupportedFlavorException ufe) {
					System.err.println("Erro ao colar: unsupportedFlavor.");
				} catch (IOException ioe) {
					System.err.println("Erro ao colar: ioException.");
				}
			}
		}
	}

	/** The wBObject must be sent with absolute size, must be pasted at 0,0 and receives a new Id */
	public final void pasteWBObject(WBObjectWrapper wBObject) {

		// create a new id for the pasted objects
		wBObject.setId(this.getNewWBObjectId());
		// adds the object in the current slide and visit
		this.currentSlide.getWbObjects().add(wBObject);
		this.currentVisit.getWbObjects().add(wBObject);

		// published with the new id, already in absolute size
		this.comm.sendAddWBObject(wBObject);

		// creates the PasteWBObjectEdit for undo/redo actions
		PasteWBObjectEdit edit = new PasteWBObjectEdit(this.currentSlide.getWbObjects(), wBObject, this);
		// posts the edit
		undoSupport.postEdit(edit);
		refreshUndoRedo();
	}

	public final void previousSlide() {
		this.selectedWBObjects = null;
		cleanCurrentWBObject();
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
		// Requires slideIndex of at least 1; at 0, get(-1) throws.
		this.slideIndex--;
		this.currentSlide = this.board.getSlides().get(this.slideIndex);
		
		// reinstantiates the visit
		this.currentVisit.setTimeOffsetEnd(this.getTimestamp());// make note of the end time for the current visit..
		visits.add(currentVisit);
		this.currentVisit = new WbVisit(this.getUniqueId(), this.currentSlide.getId(), this.getParticipantId(), getTimestamp());

		if (this.currentSlide.hasBackground()) {
			previousImage = new ImageIcon(currentSlide.getUrlBackground());
			previousImage.setImage(previousImage.getImage().getScaledInstance(this.drawPanel.getWidth(),
					this.drawPanel.getHeight(), Image.SCALE_FAST));
		}
		((ITBDefault1) this.getWBToolBar().get(0)).refresh();
		this.tBParticipants.refresh();

		//Reset the undoManager
		undoManager.discardAllEdits();
		refreshUndoRedo();
		repaint();
	}

	/** Just adds a slide and jumps to it. */
	public final void receivedDuplicateSlide(Long slideID) {
		SlideWrapper slideAux, slide = null;
		boolean slideFound = false;

		// lets check if the slide was already created, so we can quit!
		for (int i = 0; i < this.board.getSlides().size(); i++) {
			slideAux = this.board.getSlides().get(i);
			// A duplicate notification for an id already on the board is ignored, so repeated
			// messages do not add a second copy.
			if (slideAux.getId().compareTo(slideID) == 0) {
				slideFound = true;
				break;
			}
		}

		if (!slideFound) {
			slide = (SlideWrapper) currentSlide.clone();
			slide.setId(slideID);
			this.board.getSlides().add(slideIndex + 1, slide);
			this.nextSlide2();
		}
	}

	/** Adds a slide and jumps to it. */
	public final void receivedInsertSlide(Long timestamp) {
		SlideWrapper slide;
		boolean slideFound = false;

		// no check for an already created slide is made
		if (!slideFound) {
			// Always inserted, with no duplicate check. The timestamp comes from the sender, while
			// the id is generated locally by getNewSlideId.
			slide = getNewSlide();
			slide.setTimestamp(timestamp);
			slide.setId(this.getNewSlideId());
			this.board.getSlides().add(slideIndex + 1, slide);
			this.nextSlide2();
		}
	}

	public final void receivedJumpTo(Long slideID) {
		this.selectedWBObjects = null;
		cleanCurrentWBObject();
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
	
		SlideWrapper slide;
		for (int i = 0; i < this.board.getSlides().size(); i++) {
			slide = this.board.getSlides().get(i);
			// An unknown id leaves the slide, visit and undo history unchanged. Only the selection
			// and any open object are cleared.
			if (slide.getId().compareTo(slideID) == 0) {
				this.currentSlide = this.board.getSlides().get(i);
				this.slideIndex = i;
				// the visit being left is closed and recorded, and a new one starts
				this.currentVisit.setTimeOffsetEnd(this.getTimestamp());
				visits.add(currentVisit);
				currentVisit = new WbVisit(this.getUniqueId(), this.currentSlide.getId(), this.getParticipantId(), getTimestamp());
				if (this.currentSlide.hasBackground()) {
					previousImage = new ImageIcon(currentSlide.getUrlBackground());
					previousImage.setImage(previousImage.getImage().getScaledInstance(this.drawPanel.getWidth(),
							this.drawPanel.getHeight(), Image.SCALE_FAST));
				}
				this.tBParticipants.refresh();
				((ITBDefault1) this.getWBToolBar().get(0)).refresh();

				// Reset the undoManager
				undoManager.discardAllEdits();
				refreshUndoRedo();
				repaint();
				return;
			}
		}
	}

	public final void receivedRemoveWBObject(WbObjectVO wBObject) {
		// searches the current slide for the object with the received id and removes it
		WBObjectWrapper wBObjectAux;
		// Matches on the VO's objectId and removes the first match only, searching the current
		// slide only. currentVisit is not touched.
		for (int i = 0; i < this.currentSlide.getWbObjects().size(); i++) {
			wBObjectAux = (WBObjectWrapper) this.currentSlide.getWbObjects().get(i);
			if (wBObjectAux.getWbObjectVO().getObjectId().compareTo(wBObject.getObjectId()) == 0) {
				this.currentSlide.getWbObjects().remove(i);
				this.repaint();
				break;
			}
		}
	}			

	public final void receivedUpdateWBObject(String factory, WbObjectVO object) {
		WBObjectWrapper wBObjectAux;
		WBObjectWrapper wBObject = ((WBFactory) this.getWBFactory().get(factory)).createWBObject(object.getType());
		wBObject.setWbObjectVO(object);
		// search for the object in the slide. Only one can be updated...
		for (int i = 0; i < this.currentSlide.getWbObjects().size(); i++) {
			wBObjectAux = (WBObjectWrapper) this.currentSlide.getWbObjects().get(i);
			// The fresh wrapper replaces the old one at the same list position, so paint and
			// hit-test order do not change. Ids not on the current slide are ignored.
			if (wBObject.getId().compareTo(wBObjectAux.getId()) == 0) {
				this.currentSlide.getWbObjects().set(i, wBObject);
				this.repaint();
				break;
			}
		}
	}

	public final void receveidAddWBObject(String factory, WbObjectVO object) {
		boolean objectFound = false;
		// no check for an object already on board is made
		if (!objectFound) {
			// The received object is stored as sent, in absolute coordinates. Only its
			// screen-sized bounds are repainted.
			WBObjectWrapper wBObject = ((WBFactory) this.getWBFactory().get(factory)).createWBObject(object.getType());
			wBObject.setWbObjectVO(object); // all wbwbObjectWrappers got a wbObjectVO (for transfering)
			
			// adds the object to the current slide and visit
			this.currentSlide.getWbObjects().add(wBObject);
			this.currentVisit.getWbObjects().add(wBObject);
			
			WBObjectWrapper newObject = (WBObjectWrapper) wBObject.clone();
			this.resizeUserScreen(newObject);
			
			drawPanel.repaint(newObject.getBounds());
		}
	}

	public final void redo() {
		this.cleanCurrentWBObject();
		this.undoManager.redo();
		this.refreshUndoRedo();
		this.repaint();
	}

	public void refreshParticipants() {
		this.tBParticipants.refresh();
	}

	public final void refreshUndoRedo() {
		tBDefault2.refreshUndoRedo(this.undoManager.canUndo(), this.undoManager.canRedo());
	}

	public void resizeScreen(int screenWidth, int screenHeight) {

		// Calculates the toolbars new position (tool bars)
		int newScreenWidth = screenWidth - 9; // Margin to left and right
		int newScreenHeight = screenHeight;
		IWBToolBar toolBar;
		int i;

		// Same row estimate as initComponents, but against the window width minus 9, with 7 pixels
		// (five plus 2) counted per toolbar. The width is never below that of toolbar 1, and the
		// height never below one row.
		int toolBarHeight = ((ITBDefault1) this.getWBToolBar().get(0)).getHeight() + 5;
		int toolBarWidth;

		if (toolBarHeight > newScreenHeight)
			newScreenHeight = toolBarHeight;
		if (((IWBToolBar) this.getWBToolBar().get(1)).getWidth() > newScreenWidth)
			newScreenWidth = ((IWBToolBar) this.getWBToolBar().get(1)).getWidth();

		toolBarWidth = ((ITBDefault1) this.getWBToolBar().get(0)).getWidth();

		for (i = 1; i < getWBToolBar().size(); i++) {
			toolBar = ((IWBToolBar) this.getWBToolBar().get(i));
			if (toolBarWidth + toolBar.getWidth() > newScreenWidth) {
				toolBarHeight += (toolBar.getHeight() + 5);
				toolBarWidth = 0;
			}
			toolBarWidth = toolBarWidth + toolBar.getWidth() + five + (2);
		}
		if (toolBarWidth + tBInkteractors.getWidth() > newScreenWidth)
			toolBarHeight += (tBInkteractors.getHeight() + 5);

		this.totalToolbarHeight = toolBarHeight;

		// Setting the new size and repaint the toolBarPanel
		this.toolBarPanel.setPreferredSize(new Dimension(newScreenWidth, (toolBarHeight)));
		this.toolBarPanel.setSize(new Dimension(newScreenWidth, (toolBarHeight)));
		this.toolBarPanel.updateUI();
		this.toolBarPanel.paintImmediately(0, 0, newScreenWidth, (toolBarHeight));

		// Setting the drawPanel values

		newScreenWidth = drawPanel.getWidth();
		newScreenHeight = drawPanel.getHeight();
		// The scale comes from the draw panel's current size, not from the values passed in.
		setScaleWidth((double) newScreenWidth / DEFAULT_BOARD_WIDTH);
		setScaleHeight((double) newScreenHeight / DEFAULT_BOARD_HEIGHT);

	}

	/**
	 * It doesnt move any object, since this objects was already paint on any size of the user's screen. Moves all points to go
	 * from the user's screen to a "absolute screen", like the receivedWBObjects and those that will be published for the other
	 * participants
	 */
	public final void resizeStandard(WBObjectWrapper wBObject) {
		// Converts screen coordinates to the absolute 720x540 space by dividing by the current
		// scale and rounding. With a 1440-wide panel, scaleWidth is 2.0 and a point at x 301 is
		// stored as 151 (150.5 rounded up). Only text positions and shape points are converted;
		// image objects pass through unchanged. The argument is changed in place, so callers pass
		// a clone when the original must keep its screen coordinates.
		int x = 0;
		int y = 0;
		if (wBObject.getFactoryType().equals("textFactory")) {
			TextWrapper wbText = (TextWrapper) wBObject;
			PointWrapper pt = wbText.getPosition();
			x = new Long(Math.round(pt.getX() / scaleWidth)).intValue();
			y = new Long(Math.round(pt.getY() / scaleHeight)).intValue();
			PointWrapper newPoint = new PointWrapper();
			newPoint.setX(x);
			newPoint.setY(y);
			wbText.setPosition(newPoint);
			newPoint = null;
		}
		if (wBObject.getFactoryType().equals("shapeFactory")) {
			ShapeWrapper wbShape = (ShapeWrapper) wBObject;
			List objectPoints = wbShape.getPointsWrapper();
			List newPoints = new ArrayList(objectPoints.size());
			PointWrapper pt;
			for (int j = 0; j < objectPoints.size(); j++) {
				pt = (PointWrapper) objectPoints.get(j);
				x = new Long(Math.round(pt.getX() / scaleWidth)).intValue();
				y = new Long(Math.round(pt.getY() / scaleHeight)).intValue();
				PointWrapper newPoint = new PointWrapper();
				newPoint.setX(x);
				newPoint.setY(y);
				newPoints.add(j, newPoint);
			}
			wbShape.setPointsWrapper(newPoints);
			newPoints = null;
		}
	}

	/**
	 * Moves all points to go from "absolute screen" to user's screen. Moves all points to go from a "absolute screen", like
	 * the receivedWBObjects and those that will be published for the other participants to go from "user's screen".
	 */
	public final void resizeUserScreen(WBObjectWrapper wBObject) {
		// The inverse of resizeStandard: it multiplies by the scale and rounds. A stored x of 151
		// at scale 2.0 becomes 302, so a round trip can shift a point by one pixel. Every caller
		// in this class passes a clone, so stored absolute points are never overwritten with
		// screen values.
		int x = 0;
		int y = 0;
		if (wBObject.getFactoryType().equals("textFactory")) {
			TextWrapper wbText = (TextWrapper) wBObject;
			PointWrapper pt = wbText.getPosition();
			x = new Long(Math.round(pt.getX() * scaleWidth)).intValue();
			y = new Long(Math.round(pt.getY() * scaleHeight)).intValue();
			PointWrapper newPoint = new PointWrapper();
			newPoint.setX(x);
			newPoint.setY(y);
			wbText.setPosition(newPoint);
			newPoint = null;
		}
		if (wBObject.getFactoryType().equals("shapeFactory")) {
			ShapeWrapper wbShape = (ShapeWrapper) wBObject;
			List objectPoints = wbShape.getPointsWrapper();
			List newPoints = new ArrayList(objectPoints.size());
			PointWrapper pt;
			for (int j = 0; j < objectPoints.size(); j++) {
				pt = (PointWrapper) objectPoints.get(j);
				x = new Long(Math.round(pt.getX() * scaleWidth)).intValue();
				y = new Long(Math.round(pt.getY() * scaleHeight)).intValue();
				PointWrapper newPoint = new PointWrapper();
				newPoint.setX(x);
				newPoint.setY(y);
				newPoints.add(j, newPoint);
			}
			wbShape.setPointsWrapper(newPoints);
			newPoints = null;
		}
	}

	/**
	 * Returns a vector (empty if none wBobject was found) with all WBObject that are totally (Stroke, Line and Polygon) or
	 * partially (Ellipse, Rectangle, Text) inside the area defined by the selectedRectangle.
	 */

	public final Vector selectAllInArea(RectangleWrapper selectRect) {
		Vector selectedWBObs = new Vector();
		WBObjectWrapper newWBObject;
		WBObjectWrapper wBObject;
		for (int i = 0; i < this.currentSlide.getWbObjects().size(); i++) {
			wBObject = (WBObjectWrapper) this.currentSlide.getWbObjects().get(i);
			newWBObject = (WBObjectWrapper) wBObject.clone();
			resizeUserScreen(newWBObject);
			// Considers only those objects that are not removed (getDeletedTimeOffset == -1)
			if (!wBObject.hasDeletionTimeOffset()) {
				if (newWBObject.intersects(selectRect.getBounds()))
					selectedWBObs.add(wBObject);
			}
		}
		return selectedWBObs;
	}

	public final WBObjectWrapper selectAt(int x, int y) {
		WBObjectWrapper wBObject, newObject;
		if (this.currentSlide.getWbObjects() != null) {
			// Scans from the end, so the most recently added object wins, which is the one painted
			// on top. Deleted objects stay in the list and are skipped. Hit testing uses a
			// screen-sized clone, but the stored object is returned.
			for (int i = (this.currentSlide.getWbObjects().size() - 1); i >= 0; i--) {
				wBObject = (WBObjectWrapper) this.currentSlide.getWbObjects().get(i);
				newObject = (WBObjectWrapper) wBObject.clone();
				resizeUserScreen(newObject);
				if ((newObject.isNear(x, y)) && (!newObject.hasDeletionTimeOffset()))
					return wBObject;
			}
			return null;
		} else
			return null;
	}

	public final void setActualColor(Color color) {
		this.actualColor = color;
	}

	public final void setActualFactory(String factory) {
		this.actualFactory = factory;
	}

	public final void setActualWBObject(String wBObject) {
		this.actualWBObject = wBObject;
	}

	public final void setActualWidth(int width) {
		this.actualWidth = width;
	}

	public void setGrid(int gX, int gY) {
		this.gridX = gX;
		this.gridY = gY;
		this.hasGrid = true;

	}

	public void setHasGrid(boolean hasGrid) {
		this.hasGrid = hasGrid;
	}

	/**
	 * Switching tools discards any open object, except unfinished text, which is committed.
	 */
	public final void setMode(int mod) {
		this.mode = mod;
		// clears the old created object
		cleanCurrentWBObject();
	}

	public void setPreviousHeight(int previousHeight) {
		this.previousHeight = previousHeight;
	}

	public void setPreviousImage(ImageIcon previousImage) {
		this.previousImage = previousImage;
	}

	public void setPreviousWidth(int previousWidth) {
		this.previousWidth = previousWidth;
	}

	public void setScaleHeight(double scaleHeight) {
		this.scaleHeight = scaleHeight;
	}

	public void setScaleWidth(double scaleWidth) {
		this.scaleWidth = scaleWidth;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}

	public final void undo() {
		this.cleanCurrentWBObject();
		this.undoManager.undo();
		this.refreshUndoRedo();
		this.repaint();
	}

	/* Mouse listener to take care of which objects to get into the slides */

	public void addMouseListeners() {
		drawPanel.addMouseListener(mouseListener);
		drawPanel.addMouseMotionListener(mouseMotionListener);
		drawPanel.addKeyListener(keyListener);
	}

	public void removeMouseListeners() {
		drawPanel.removeMouseListener(mouseListener);
		drawPanel.removeMouseMotionListener(mouseMotionListener);
		drawPanel.removeKeyListener(keyListener);
	}

	private class MouseListener extends MouseAdapter {

		public void mouseEntered(MouseEvent evt) {
		}

		public void mousePressed(MouseEvent evt) {
			formMousePressed(evt);
		}

		public void mouseReleased(MouseEvent evt) {
			formMouseReleased(evt);
		}
	}

	private class MouseMotionListener extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent evt) {
			formMouseDragged(evt);
		}
	}

	private class KeyListener extends KeyAdapter {

		public void keyTyped(KeyEvent arg0) {
			formKeyTyped(arg0);
		}
	}

	/**
	 * Activates and deactivates the drawing interface!!
	 */
	public void activateBoard() {
		// The flag keeps listeners from being registered twice. The inkteractor selection methods
		// call this before switching mode.
		if (!this.activeBoard) {
			this.addMouseListeners();
			Iterator iter = this.wBToolBars.iterator();
			while (iter.hasNext()) {
				IWBToolBar toolbar = (IWBToolBar) iter.next();
				toolbar.enableToolbar();
			}
			this.activeBoard = true;
		}
	}

	public void desactivateBoard() {
		if (this.activeBoard) {
			removeMouseListeners();
			Iterator iter = this.wBToolBars.iterator();
			while (iter.hasNext()) {
				IWBToolBar toolbar = (IWBToolBar) iter.next();
				toolbar.disableToolbar();
			}
			this.activeBoard = false;
		}
	}

	public Long getParticipantId() {
		return participantId;
	}

	public List getCheckedParticipants() {
		return checkedParticipants;
	}

	public void setCheckedParticipants(List checkedParticipants) {
		this.checkedParticipants = checkedParticipants;
	}

	public boolean isActiveBoard() {
		return this.activeBoard;
	}

	public UndoManager getUndoManager() {
		return this.undoManager;
	}

	/**
	 * Generates the new slides for the inkteractor. Generates a new id
	 * for every slide.
	 */
	public void inkteractorUpdate(ArrayList newSlides) {
		
		SlideWrapper slide;
		// an operator that gives the current slide back has derived no slide from it
		newSlides.remove(this.currentSlide);
		Iterator it = newSlides.iterator();
		Long id = this.getUniqueId();

		// For each slide, we have to register new slide ids,...
		while (it.hasNext()) {
			slide = (SlideWrapper) it.next();
			// Result slides get distinct fresh ids, are inserted right after the current slide,
			// and nextSlide moves to the first of them, recording the visit.
			slide.setId(id++);
		}
		// with no result the board stays on the current slide
		if (!newSlides.isEmpty()) {
			this.board.getSlides().addAll((slideIndex + 1), newSlides);
			this.nextSlide();
		}
		this.activateBoard();
	}

	/**
	 * Gets the participants found in all slides. this could be used to instantiate the people to be select in the
	 * selectionChecked panel.
	 */
	public ArrayList getAuthors() {
		ArrayList authors = new ArrayList();
		WBObjectWrapper wbObj;
		SlideWrapper slide;
		Iterator it = this.board.getSlides().iterator(),
				it2;

		while (it.hasNext()) {
			slide = (SlideWrapper) it.next();
			it2 = slide.getWbObjects().iterator();
			while (it2.hasNext()) {
				wbObj = (WBObjectWrapper) it2.next();
				// Distinct participant ids as strings, in first-seen order. Deleted objects count
				// too.
				if (!authors.contains(wbObj.getParticipantId().toString()))
					authors.add(wbObj.getParticipantId().toString());
			}
		}

		return authors;
	}

	/* 
	 * Select a stroke in screen and then call the filterByAttributes operator 
	 */
	public void selectStrokeAndExecuteFilterByAttributes(ArrayList attribs){
			
		activateBoard();
		this.selectedInkteractorAttributes = attribs;
		this.setMode(INKTERACTOR_WBOBJ_SELECT_MODE); // inkteractor stroke choice

	}


	/**
	 * Called when you select an area on screen to apply the filterByarea operator 
	 */
	public void selectAreaAndExecuteFilterByArea() {

		activateBoard();
		this.setMode(INKTERACTOR_AREA_SELECT_MODE); // inkteractor area
	}


	/**
	*
	* Gets an unique id for the current whiteboard session.
	* Its less than probable that the user capture 2 items at the same millisecond :-)
	*/
	public Long getUniqueId() {
		// Slide, object and visit ids all come from here.
		return this.getNewSlideId();
	}

	/*
	 * Gets the time of the beggining of the session
	 */
	public Long getT0() {
		return T0;
	}
	
	/*
	 * Gets the media (player) current time.
	 */
	
	public Long getTimestamp(){
		return	wacTool. getMediaTime();
	}


	
	/**
	* Set the comm layer implementation.
	*/
	public void setComm(ICommLayer comm) {
		this.comm = comm;
	}
	
	/**
	 * Get the comm layer implementation
	 */
	public ICommLayer getComm() {
		return comm;
	}

	public CWaCTool getWacTool() {
		return wacTool;
	}
	
	public Frame getMainFrame() {
		return mainFrame;
	}	
	
	public void addWBText(String s, int x, int y) {
		
		TextWrapper newText;

		// Cancel in the input dialog gives no text
		if (s == null)
			return;

		// add new text to Board
		newText = (TextWrapper) ((WBFactory) this.getWBFactory().get("textFactory")).createWBObject("text");
		newText.setId(this.getNewWBObjectId());
		newText.setString(s);
		newText.setColor(new ColorWrapper(this.actualColor.getRed(), this.actualColor.getGreen(), this.actualColor.getBlue()));
		
		// atribui posição de caneta ao texto em x,y 
		newText.setPointPressed(x, y);
		newText.setParticipantId(this.getParticipantId()); 
		
		// atribui marcacao de tempo do objeto
		newText.setTimeOffset(getTimestamp());
		// the text is finished at once (media time), so no editing frame stays around it
		newText.setTimeOffsetEnd(getTimestamp());

		drawPanel.repaint(newText.getBounds());
		// stored and published in absolute size, as the other objects
		resizeStandard(newText);
		this.comm.sendAddWBObject(newText);
		this.addWBObject(newText);

		// Mostra o novo texto
		this.repaint();

	}	
	
	/**
	 * make a grab frame action, i.e. , create a new slide 
	 * copying the current frame with the image of a rectangle 
	 * defined by the user.
	 */
	public void doGrabFrameAction() {
		
		Vector<String> v = getWacTool().getCWaCCP().grabFrame(0);

		// The first entry is the grabbed file, used as the new slide's background. The second
		// entry is the device's media time, which the new slide is stamped with.
		String fileName = v.get(0);
		
		insertSlide(fileName).setTimestamp(Long.parseLong(v.get(1)));
	
		CWaCCAPPAS.getInstance().registerGrabAction(fileName, Calendar.getInstance().getTime(), v.get(1));

		
	}

	
	
	/**
	 * Starts the UPnP client.
	 */
	public void turnOnUpnp() {
		getWacTool().getCWaCCP().on();
	}
	
	/**
	 * Stops the UPnP client. 
	 */
	public void turnOffUpnp() {
		getWacTool().getCWaCCP().off();
	}	
	
	/**
	 * Removes all slides, except first empty
	 */
	public void removeSlides() {
		this.selectedWBObjects = null;
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
		cleanCurrentWBObject();
		previousImage = null;
		// Removes from the end down to index 1, so slide 0 stays and each removal leaves the lower
		// indices in place.
		for(int i=this.board.getSlides().size()-1; i > 0; i--)
			this.board.getSlides().remove(i);
		//Reset the undoManager
		undoManager.discardAllEdits();
		refreshUndoRedo();
		this.slideIndex=0;
	}
	
	/**
	 * Remove slide, go to previous slide
	 */
	public void removeSlide(SlideWrapper slide){
		// the board keeps one slide: its only slide is not removed
		if (this.board.getSlides().size() == 1)
			return;
		this.selectedWBObjects = null;
		tBDefault2.refreshCopy(false);
		tBDefault2.refreshCut(false);
		cleanCurrentWBObject();
		previousImage = null;
		this.board.getSlides().remove(slide);
		// The index is set to 1 so that previousSlide lands on slide 0.
		this.slideIndex=1;
		this.previousSlide();
	}	
	
	/**
	 * Replaces actual content by others slides.
	 * This method tries to clean the board by removing all slides, except first (empty), but keeping the same id's of slides.
	 */
	public void setBoard(BoardWrapper board) {
		this.removeSlides();
		// Each incoming slide is appended and entered with nextSlide2. The board field is replaced
		// only after returning to slide 0.
		for(SlideWrapper slide: board.getSlides()){
			this.selectedWBObjects = null;
			tBDefault2.refreshCopy(false);
			tBDefault2.refreshCut(false);
			cleanCurrentWBObject();
			previousImage = null;
			this.board.getSlides().add(slide);
			this.nextSlide2();
		}
		this.slideIndex=1;
		this.previousSlide();
		this.board = board;
		
	}
}
