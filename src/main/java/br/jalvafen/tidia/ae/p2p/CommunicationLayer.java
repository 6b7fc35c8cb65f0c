/*
 * Tracks which slides are shared with peers and routes whiteboard traffic between the local Screen
 * and peer groups. A two-way map pairs each shared SlideWrapper with the slide id that peers use.
 * sendSession and an accepted receiveSession add entries, endSession removes them, and object
 * sends and receipts pass only for slides in the map. Group records are loaded from and saved to
 * groups.xml in the work directory, with a P2PGroup built for each group the user takes part in.
 * setScreen must come before any call that touches the screen. sendMessage and sendPing use
 * globalGroup, which this class itself does not assign.
 */
package br.jalvafen.tidia.ae.p2p;

import br.jalvafen.tidia.ae.p2p.serializable.Group;
import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.p2p.serializable.SharingSession;
import br.jalvafen.tidia.ae.p2p.serializable.WrapWBObject;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl.Screen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;
import br.jalvafen.tidia.ae.wac.app.CWaCTool;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.cappas.CWaCCAPPAS;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;

import java.io.File;
import java.net.Socket;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;

import resources.Resource;

/**
 * Shares whiteboard sessions and objects between users through groups.
 * 
 */
public class CommunicationLayer implements ICommLayer {

	/**
	 * Keeps two HashMaps in step so a shared slide can be found from its id and the id from its
	 * slide. add and both remove methods change the two maps together, and they must stay paired
	 * or lookups in one direction go stale.
	 */
	protected class BiHashMap {
		private HashMap<Long, SlideWrapper> hashIDSW;
		private HashMap<SlideWrapper, Long> hashSWID;

		public BiHashMap() {
			hashIDSW = new HashMap<Long, SlideWrapper>();
			hashSWID = new HashMap<SlideWrapper, Long>();
		}

		public void add(Long slideID, SlideWrapper slide) {
			hashIDSW.put(slideID, slide);
			hashSWID.put(slide, slideID);
		}

		public boolean contains(SlideWrapper key) {
			return hashSWID.containsKey(key);
		}

		public boolean contains(Long key) {
			return hashIDSW.containsKey(key);
		}

		public Long get(SlideWrapper key) {
			return hashSWID.get(key);
		}

		public SlideWrapper get(Long key) {
			return hashIDSW.get(key);
		}

		public void remove(SlideWrapper sw) {
			// The id is read before either map changes, because it is needed to remove the
			// matching entry from the other map.
			Long slideID = get(sw);

			hashIDSW.remove(slideID);
			hashSWID.remove(sw);
		}

		public void remove(Long slideID) {
			SlideWrapper sw = get(slideID);

			hashIDSW.remove(slideID);
			hashSWID.remove(sw);
		}
	}

	/**
	 * Action codes carried in a WrapWBObject: 1 is replayed on receipt as an add and 2 as an
	 * update.
	 */
	public final byte WRITE_OBJECT = 1;
	public final byte UPDATE_OBJECT = 2;
	protected BiHashMap currentSessions;
	String logDir;
	Socket socket = null;
	public Screen screen;
	protected Object netMngr;
	protected byte[] seed;

	protected final CWaCTool cwactool;
	protected P2PGroup currentGroup = null;
	protected P2PGroup globalGroup;
	protected Vector<Group> myGroups;
	protected Vector<P2PGroup> myP2PGroups;
	protected File groupsFile;

	/**
	 * Constructor of this CommunicationLayer
	 */
	public CommunicationLayer() {

		this.cwactool = null;
	}

	/**
	 * Constructor of this CommunicationLayer
	 * 
	 * @param seed
	 * @param workDir
	 */
	public CommunicationLayer(byte[] seed, String workDir, CWaCTool currentCwac) {

		Random generator = new Random();

		this.cwactool = currentCwac;
		// Only a name is built here, with a random int suffix. For example, tmpdir /tmp and
		// nextInt 42 give /tmp/cwacCommlayer42/, and a negative int adds a minus sign.
		logDir = System.getProperty("java.io.tmpdir")
				+ System.getProperty("file.separator") + "cwacCommlayer"
				+ generator.nextInt() + System.getProperty("file.separator");

		this.seed = seed;
		// session with slideID
		currentSessions = new BiHashMap();
		groupsFile = new File(workDir + "groups.xml");
		// A groups file that exists but cannot be loaded is replaced by an empty list and saved to
		// the same file. A missing file is created the same way.
		if (groupsFile.exists())
			try {
				myGroups = (Vector<Group>) Resource.loadObject(groupsFile);
			} catch (Exception e) {
				myGroups = new Vector<Group>();
				saveGroups();
			}
		else {
			myGroups = new Vector<Group>();
			saveGroups();
		}
		myP2PGroups = new Vector<P2PGroup>();
		// Only groups flagged as participating get a live P2PGroup at start-up; netMngr is still
		// null at this point.
		for (Group g : myGroups)
			if (g.isParticipating())
				newP2PGroup(g);

	}

	protected void init() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.jalvafen.tidia.ae.p2p.ICommLayer#askForSession(br.jalvafen.tidia.ae.
	 * p2p.serializable.SharingSession)
	 */
	public void askForSession(SharingSession session) {
		// Blocks on a modal dialog parented to screen. Only Yes accepts; No or closing the dialog
		// drops the session.
		int answer = JOptionPane.showConfirmDialog(screen,
				"Accept a session sharing?", "Share session",
				JOptionPane.YES_NO_OPTION);
		System.out.println(answer);
		if (answer == JOptionPane.YES_OPTION) {
			receiveSession(session);
		}
	}

	public void closeAll() {
		for (P2PGroup g : myP2PGroups)
			g.close();
	}

	public void createGroup(String groupName, String description) {
		// Names are matched with Objects.equals, so a duplicate name returns silently. The new
		// group is not saved here; saveGroups persists it.
		for (Group pGroup : myGroups)
			if (Objects.equals(pGroup.getName(), groupName)) {
				return;
			}
		System.out.println("Group created: " + groupName);
		Group group = new Group(groupName, description);
		myGroups.add(group);
		newP2PGroup(group);
		group.setParticipating(true);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalvafen.tidia.ae.p2p.ICommLayer#endSession(br.jalvafen.tidia.ae.system
	 * .whiteboard.layer.SlideWrapper)
	 */
	public void endSession(SlideWrapper slide) {
		currentSessions.remove(slide);
	}

	public String getCurrentGroupName() {
		return "";
	}

	public Vector<Group> getMyGroups() {
		return myGroups;
	}

	public Vector<P2PGroup> getMyP2PGroups() {
		return myP2PGroups;
	}

	public boolean isCurrentGroupSet() {
		return true;
	}

	public boolean isShared(SlideWrapper slide) {
		return currentSessions.contains(slide);
	}

	public void joinGroup(String groupName) {
		for (Group group : myGroups)
			if (Objects.equals(group.getName(), groupName)) {
				newP2PGroup(group);
				group.setParticipating(true);
				return;
			}
	}

	public P2PGroup newP2PGroup(Group group) {
		// Dispatch checks whether each known class name contains the received type name, in this
		// order. SharingSession prompts the user, WrapWBObject goes to receiveWBObject, and String
		// goes to the chat; any other type is ignored.
		P2PGroup pgroup = new P2PGroup(group, netMngr) {
			public void onObjectReceived(Object object, String objType) {
				System.out.println("Objeto recebido: " + objType);
				if (SharingSession.class.getName().contains(objType)) {
					CommunicationLayer.this.askForSession((SharingSession) object);
				} else if (WrapWBObject.class.getName().contains(objType)) {
					CommunicationLayer.this.receiveWBObject((WrapWBObject) object);
				} else if (("").getClass().getName().contains(objType)) {
					cwactool.getChat().receiveMessage((String) object);
				}
			}
		};
		myP2PGroups.add(pgroup);
		return pgroup;

	}

	public void quitGroup(String groupName) {
		for (P2PGroup pGroup : myP2PGroups)
			if (Objects.equals(pGroup.getGroup().getName(), groupName)) {
				pGroup.getGroup().setParticipating(false);
				pGroup.close();
				// Returning right after the removal keeps the for-each loop from going on over the
				// changed Vector.
				myP2PGroups.remove(pGroup);
				return;
			}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.jalvafen.tidia.ae.p2p.ICommLayer#receiveSession(br.jalvafen.tidia.ae.
	 * p2p.serializable.SharingSession)
	 */
	public void receiveSession(SharingSession session) {
		// A slide id that is already shared is ignored, so a repeated invitation does not insert
		// the session twice. Otherwise the session is uncompressed before use, then inserted into
		// screen, and the returned slide is recorded under the session's id before peers are told.
		if (!currentSessions.contains(session.getSlideID())) {
			Log.logAcceptInkSession();
			session.uncompress();
			FullCWaCTool.getInstance().playVideo(
					session.getVideoID());
			CWaCCAPPAS.getInstance()
					.registerShareSession(session.getUserID(),
							Calendar.getInstance().getTime());
			SlideWrapper slide = session.insertSession(screen);
			currentSessions.add(session.getSlideID(), slide);

			// send a message to the room
			sendMessage("* "
					+ PreferencesManager.getInstance().getNick()
					+ " accepted "
					+ session.getUserID()
					+ "'s invitation. *");

			screen.refreshParticipants();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalvafen.tidia.ae.p2p.ICommLayer#receiveWBObject(br.jalvafen.tidia.ae.p2p
	 * .serializable.WrapWBObject)
	 */
	public void receiveWBObject(WrapWBObject wo) {
		byte action = wo.getAction();
		// Objects for unknown slide ids are dropped. For a known slide the screen jumps there
		// first, so the add or update lands on that slide; any other action still jumps but
		// changes nothing.
		if (currentSessions.contains(wo.getSlideID())) {
			SlideWrapper sw = currentSessions.get(wo.getSlideID());
			screen.receivedJumpTo(sw.getId());
			if (action == WRITE_OBJECT) {
				screen.receveidAddWBObject(wo.getObj().getFactoryType(), wo
						.getObj().getWbObjectVO());
			} else if (action == UPDATE_OBJECT) {
				screen.receivedUpdateWBObject(wo.getObj().getFactoryType(), wo
						.getObj().getWbObjectVO());
			}
		}
	}

	public void saveGroups() {
		Resource.saveObject(myGroups, groupsFile);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.jalvafen.tidia.ae.p2p.ICommLayer#sendAddWBObject(br.jalvafen.tidia
	 * .ae.system.whiteboard.layer.WBObjectWrapper)
	 */
	public void sendAddWBObject(WBObjectWrapper object) {
		sendWBObject(WRITE_OBJECT, object);
	}

	public void sendMessage(Object obj) {
		globalGroup.sendMessage(obj);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.jalvafen.tidia.ae.p2p.ICommLayer#sendSession()
	 */
	public void sendSession() {
		Log.logShareInkAnnotation();
		SharingSession session = SharingSession
				.createSession(screen);

		sendMessage(session);
		sendMessage("** " + PreferencesManager.getInstance().getNick()
				+ " wants to share a session with you. **");

		// The current slide is recorded only if absent, so a slide shared again keeps its first
		// id; later edits on it are then forwarded.
		if (!currentSessions.contains(screen.getCurrentSlide())) {
			currentSessions.add(session.getSlideID(), screen.getCurrentSlide());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalvafen.tidia.ae.p2p.ICommLayer#sendUpdateWBObject(br.jalvafen.tidia.
	 * ae.system.whiteboard.layer.WBObjectWrapper)
	 */
	public void sendUpdateWBObject(WBObjectWrapper object) {
		sendWBObject(UPDATE_OBJECT, object);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalvafen.tidia.ae.p2p.ICommLayer#sendWBObject(byte,
	 * br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper)
	 */
	public void sendWBObject(byte action, WBObjectWrapper object) {
		// Only edits on the slide shown on screen are sent, and only when that slide is shared;
		// they carry the id peers know it by.
		SlideWrapper sw = screen.getCurrentSlide();
		if (currentSessions.contains(sw)) {
			sendMessage(new WrapWBObject(action, currentSessions.get(sw), object));
		}
	}

	public void setCurrentGroup(P2PGroup group) {
		currentGroup = group;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.jalvafen.tidia.ae.p2p.ICommLayer#setScreen(br.jalvafen.tidia.ae.pojo
	 * .presentation.whiteboard.board.impl.Screen)
	 */
	public void setScreen(Screen scr) {
		screen = scr;
	}

	public void sendPing() {
		globalGroup.sendAnswerGlobalPing(myGroups);
	}

	private void startJXTA() {

	}

}
