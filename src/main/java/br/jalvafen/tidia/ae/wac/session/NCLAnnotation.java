/*
 * Builds, as one string, an NCL 3.0 EDTV-profile document that plays a session video and shows the
 * session's whiteboard slide visits, audio notes and text notes as timed thumbnails, which
 * remote-control keys open and close. The constructor fixes the session id and visit set, and
 * exportNCL takes the video and the notes. It writes the head first (connectors, regions,
 * descriptors, optional rules), then the body (the video with one timed area per item, the item
 * media, a port, an optional menu switch, and links). Each element id is a prefix plus an item id,
 * and later passes refer back to those ids, connector names and anchor names, so a renamed prefix
 * must change in every pass that uses it. Text notes whose text has no space also become entries
 * of a menu opened with the BLUE key, and those menu passes share a running index that must stay
 * in step.
 */
package br.jalvafen.tidia.ae.wac.session;

import br.jalvafen.tidia.ae.system.media.Audionote;
import br.jalvafen.tidia.ae.system.media.Loopnote;
import br.jalvafen.tidia.ae.system.media.Skipnote;
import br.jalvafen.tidia.ae.system.media.SlowMotionnote;
import br.jalvafen.tidia.ae.system.media.Textnote;
import br.jalvafen.tidia.ae.system.whiteboard.data.WbVisit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds one session's id and slide visits. Audio and text notes arrive with each call, so one
 * instance can export several note sets for the same visits.
 */
public class NCLAnnotation {

	/**
	 * Suffix of the ncl element id and part of the port id. It must be non-null, because the
	 * header calls toString on it and would throw NullPointerException.
	 */
	private String sessionID;
	/**
	 * Iterated in four separate passes (descriptors, areas, media, links). Ids built from getId
	 * must be distinct across visits or the document gets duplicate element ids.
	 */
	private HashSet<WbVisit> visits;

	/**
	 * Keeps the caller's set itself, not a copy, so visits added to that set before exportNCL runs
	 * are exported too.
	 */
	public NCLAnnotation(String sessionID, HashSet<WbVisit> visits) {
		this.sessionID = sessionID;
		this.visits = visits;
	}

	/**
	 * Returns the complete document and writes nothing itself. videoFile and videoType fill the
	 * main video's src and type, and audionoteType becomes the type of every audio clip. Visit and
	 * audio offsets come from getTimeOffset/getTimeOffsetEnd, and text offsets from
	 * getStartOffset/getEndOffset, all read as milliseconds. A null argument, text or offset
	 * raises NullPointerException where it is first dereferenced. The output grows by repeated
	 * string concatenation, so the work grows with the square of the document length.
	 */
	public String exportNCL(String videoFile, String videoType,
			String audionoteType, Vector<Audionote> audioNotes,
			Vector<Textnote> textnotes) {
		// One raw iterator shared by the loops; each loop reassigns it before use, so no loop
		// depends on another's leftover position.
		Iterator it;

		ArrayList skipnotes = new ArrayList();
		ArrayList loopnotes = new ArrayList();
		ArrayList slownotes = new ArrayList();
		// Set in the region pass when any text note qualifies as a menu entry. It gates the
		// ruleBase, the switch and all menu links, so a session with no qualifying note emits none
		// of them.
		boolean hasMenuIndex = false;

		// Cabecalho
		String output = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
				+ "<ncl xsi:schemaLocation=\"http://www.ncl.org.br/NCL3.0/EDTVProfile http://www.ncl.org.br/NCL3.0/profiles/NCL30EDTV.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://www.ncl.org.br/NCL3.0/EDTVProfile\" id=\"session"
				+ sessionID.toString()
				+ "\">\n"
				+ "<head>\n"
				+ "<connectorBase>\n"
				+ "<causalConnector id=\"onBegin1Start1\">\n"
				+ "<simpleCondition role=\"onBegin\"/>\n"
				+ "<simpleAction role=\"start\"/>\n"
				+ "</causalConnector>\n"
				+ "<causalConnector id=\"onEnd1Stop1\">\n"
				+ "<simpleCondition role=\"onEnd\"/>\n"
				+ "<simpleAction role=\"stop\"/>\n"
				+ "</causalConnector>\n"
				+ "<causalConnector id=\"onEnd1Resume1\">\n"
				+ "<simpleCondition role=\"onEnd\"/>\n"
				+ "<simpleAction role=\"resume\"/>\n"
				+ "</causalConnector>\n"
				+ "<causalConnector id=\"onKeySelection1PauseNStartN\">\n"
				+ "<connectorParam name=\"keyCode\"/>\n"
				+ "<simpleCondition key=\"$keyCode\" role=\"onSelection\"/>\n"
				+ "<compoundAction operator=\"seq\">\n"
				+ "<simpleAction role=\"pause\" max=\"unbounded\" qualifier=\"seq\"/>\n"
				+ "<simpleAction role=\"start\" max=\"unbounded\" qualifier=\"seq\"/>\n"
				+ "</compoundAction>\n"
				+ "</causalConnector>\n"
				+ "<causalConnector id=\"onKeySelection1ResumeNStopN\">\n"
				+ "<connectorParam name=\"keyCode\"/>\n"
				+ "<simpleCondition key=\"$keyCode\" role=\"onSelection\"/>\n"
				+ "<compoundAction operator=\"seq\">\n"
				+ "<simpleAction role=\"resume\" max=\"unbounded\" qualifier=\"seq\"/>\n"
				+ "<simpleAction role=\"stop\" max=\"unbounded\" qualifier=\"seq\"/>\n"
				+ "</compoundAction>\n"
				+ "</causalConnector>\n"
				+ "<causalConnector id=\"onKeySelectionStartNStopN\">\n"
				+ "<connectorParam name=\"keyCode\"/>\n"
				+ "<simpleCondition key=\"$keyCode\" role=\"onSelection\"/>\n"
				+ "<compoundAction operator=\"seq\">\n"
				+ "<simpleAction role=\"stop\" max=\"unbounded\" qualifier=\"seq\"/>\n"
				+ "<simpleAction role=\"start\" max=\"unbounded\" qualifier=\"seq\"/>\n"
				+ "</compoundAction>\n"
				+ "</causalConnector>\n"
				+ "<causalConnector id=\"onSelection1SetNStopNStartN\">\n"
				+ "<connectorParam name=\"var\"/>\n"
				+ "<simpleCondition role=\"onSelection\"/>\n"
				+ "<compoundAction operator=\"seq\">\n"
				+ "<simpleAction role=\"set\" value=\"$var\" max=\"unbounded\" qualifier=\"par\"/>\n"
				+ "<simpleAction role=\"stop\" max=\"unbounded\" qualifier=\"par\"/>\n"
				+ "<simpleAction role=\"start\" max=\"unbounded\" qualifier=\"par\"/>\n"
				+ "</compoundAction>\n" + "</causalConnector>\n"
				+ "</connectorBase>\n" + "<regionBase>\n"
				+ "<region id=\"rVideo\" left=\"10\" top=\"10\" width=\"400\" height=\"300\">\n"
				+ "<region id=\"rTextThumb\" left=\"10\" top=\"10\" width=\"80\" height=\"60\" zIndex=\"2\"/>\n"
				+ "<region id=\"rAudioThumb\" left=\"310\" top=\"10\" width=\"80\" height=\"60\" zIndex=\"2\"/>\n"
				+ "<region id=\"rInkThumb\" left=\"310\" top=\"230\" width=\"80\" height=\"60\" zIndex=\"2\"/>\n"
				+ "<region id=\"rSkip\" left=\"10\" top=\"160\" width=\"80\" height=\"60\" zIndex=\"2\"/>\n"
				+ "<region id=\"rLoop\" left=\"10\" top=\"230\" width=\"80\" height=\"60\" zIndex=\"2\"/>\n"
				+ "<region id=\"rSlow\" left=\"100\" top=\"230\" width=\"80\" height=\"60\" zIndex=\"2\"/>\n"
				+ "<region id=\"rMediaPlay\" left=\"20\" top=\"20\" width=\"280\" height=\"210\" zIndex=\"2\"/>\n";
		// Top of the next menu region inside rVideo. The first entry sits at 10 and each next one
		// 40 lower (10, 50, 90, ...), and at 25 high each leaves a 15-pixel gap.
		int pos = 10;
		for (it = textnotes.iterator(); it.hasNext();) {
			Textnote textnote = (Textnote) it.next();
			// A text note is a menu entry only when its text holds no space; an empty text
			// qualifies. The same test recurs in every menu pass below and must stay identical, so
			// that region, descriptor, rule, switch and link counts match.
			if (textnote.getText().indexOf(' ') == -1) {
				hasMenuIndex = true;
				output += "<region id=\"rMenu" + AnnotationHandler.noteId(textnote)
						+ "\" left=\"30\" top=\"" + pos
						+ "\" width=\"100\" height=\"25\" zIndex=\"2\"/>\n";
				pos += 40;
			}
		}
		// Closes rVideo, so all the thumbnail, icon, media and menu regions above are nested
		// inside the video region.
		output += "</region>\n" + "</regionBase>\n" + "<descriptorBase>\n"
				+ "<descriptor region=\"rVideo\" id=\"dVideo\"/>\n";

		// Each visit gets a thumbnail descriptor in rInkThumb and a full-view descriptor in
		// rMediaPlay, named dVisit<id>Thumb and dVisit<id>, which the media pass refers to.
		for (it = visits.iterator(); it.hasNext();) {
			WbVisit visit = (WbVisit) it.next();
			output += "<descriptor region=\"rInkThumb\" id=\"dVisit"
					+ visit.getId() + "Thumb\"/>\n"
					+ "<descriptor region=\"rMediaPlay\" id=\"dVisit"
					+ visit.getId() + "\"/>\n";
		}
		// Same pair for audio notes: a thumbnail in rAudioThumb and the played clip in rMediaPlay.
		for (it = audioNotes.iterator(); it.hasNext();) {
			Audionote audioNote = (Audionote) it.next();
			output += "<descriptor region=\"rAudioThumb\" id=\"dAudio"
					+ audioNote.getId() + "Thumb\"/>\n"
					+ "<descriptor region=\"rMediaPlay\" id=\"dAudio"
					+ audioNote.getId() + "\"/>\n";
		}
		// Focus index for the next menu descriptor. It counts only menu notes, from 1, in
		// textnotes order.
		int up = 1;
		for (it = textnotes.iterator(); it.hasNext();) {
			Textnote textnote = (Textnote) it.next();
			output += "<descriptor region=\"rTextThumb\" id=\"dText"
					+ AnnotationHandler.noteId(textnote) + "Thumb\"/>\n"
					+ "<descriptor region=\"rMediaPlay\" id=\"dText"
					+ AnnotationHandler.noteId(textnote) + "\"/>\n";
			// Menu notes also get a focusable descriptor on their rMenu region; focusIndex, moveUp
			// and moveDown let navigation keys move between entries, and a yellow border marks the
			// focused one.
			if (textnote.getText().indexOf(' ') == -1) {
				// The first entry gets focusIndex 1, moveDown 2 and no moveUp, since the ++up
				// inside the expression both writes 2 and advances the counter. Later entries add
				// moveUp: for the second entry up is 2, ++up writes moveDown 3 and leaves up at 3,
				// so up - 2 gives moveUp 1.
				if (up == 1) {
					output += "<descriptor id=\"dMenu" + AnnotationHandler.noteId(textnote)
							+ "\" region=\"rMenu" + AnnotationHandler.noteId(textnote)
							+ "\" focusIndex=\"" + up + "\" moveDown=\""
							+ ++up
							+ "\" focusBorderWidth=\"-2\" focusBorderColor=\"yellow\"/>";
				} else
					output += "<descriptor id=\"dMenu" + AnnotationHandler.noteId(textnote)
							+ "\" region=\"rMenu" + AnnotationHandler.noteId(textnote)
							+ "\" focusIndex=\"" + up + "\" moveDown=\""
							+ ++up + "\" moveUp=\"" + (up - 2)
							+ "\" focusBorderWidth=\"-2\" focusBorderColor=\"yellow\"/>";
			}
		}

		for (it = skipnotes.iterator(); it.hasNext();) {
			Skipnote skipNote = (Skipnote) it.next();
			output += "<descriptor region=\"rSkip\" id=\"dSkip"
					+ skipNote.getId() + "\"/>\n";
		}
		for (it = loopnotes.iterator(); it.hasNext();) {
			Loopnote loopNote = (Loopnote) it.next();
			output += "<descriptor region=\"rLoop\" id=\"dLoop"
					+ loopNote.getId() + "\"/>\n";
		}
		for (it = slownotes.iterator(); it.hasNext();) {
			SlowMotionnote slowNote = (SlowMotionnote) it.next();
			output += "<descriptor region=\"rSlow\" id=\"dSlow"
					+ slowNote.getId() + "\"/>\n";
		}
		output += "</descriptorBase>\n";

		// Rule r<id> tests menuOption == k, where k counts menu notes in textnotes order. This
		// must equal the value that link menu<id>Selected sets and the index of the
		// menuSelection<k> constituent that the switch binds to r<id>.
		if (hasMenuIndex) {
			// Restarted so rule values begin at 1, like the focus indexes.
			up = 1;
			output += "<ruleBase>\n";
			for (it = textnotes.iterator(); it.hasNext();) {
				Textnote textnote = (Textnote) it.next();
				if (textnote.getText().indexOf(' ') == -1) {
					output += "<rule id=\"r" + AnnotationHandler.noteId(textnote)
							+ "\" var=\"menuOption\" comparator=\"eq\" value=\""
							+ up++ + "\"/>\n";
				}
			}
			output += "</ruleBase>\n";
		}

		// Inicio do corpo
		output += "</head>\n<body>\n" + "<media descriptor=\"dVideo\" "
				+ "src=\"" + videoFile + "\" type=\"" + videoType
				+ "\" id=\"video\">\n";

		// Insercao das areas

		for (it = visits.iterator(); it.hasNext();) {
			WbVisit visit = (WbVisit) it.next();
			// Offsets are media time in milliseconds, written in seconds, so an offset of 12000
			// becomes begin="12.0s".
			Double endSeconds = Double.valueOf(visit.getTimeOffsetEnd().longValue() / 1000.0);
			Double startSeconds = Double
					.valueOf(visit.getTimeOffset().longValue() / 1000.0);
			String fim = endSeconds.toString();
			String ini = startSeconds.toString();
			output += "<area begin=\"" + ini + "s\" end=\"" + fim
					+ "s\" id=\"aVisit" + visit.getId() + "\"/>\n";
		}

		// Audio areas use the same millisecond-to-second conversion as visits; aAudio<id> bounds
		// the window in which the audio thumbnail shows.
		for (it = audioNotes.iterator(); it.hasNext();) {
			Audionote audioNote = (Audionote) it.next();
			Double endSeconds = Double.valueOf(audioNote.getTimeOffsetEnd()
					.longValue() / 1000.0);
			Double startSeconds = Double.valueOf(audioNote.getTimeOffset().longValue() / 1000.0);
			String fim = endSeconds.toString();
			String ini = startSeconds.toString();
			output += "<area begin=\"" + ini + "s\" end=\"" + fim
					+ "s\" id=\"aAudio" + audioNote.getId() + "\"/>\n";
		}

		// Text notes read getStartOffset/getEndOffset instead of the getters used for visits and
		// audio notes.
		for (it = textnotes.iterator(); it.hasNext();) {
			Textnote textnote = (Textnote) it.next();
			Double endSeconds = Double.valueOf(textnote.getEndOffset().longValue() / 1000.0);
			Double startSeconds = Double.valueOf(textnote.getStartOffset()
					.longValue() / 1000.0);
			String fim = endSeconds.toString();
			String ini = startSeconds.toString();
			output += "<area begin=\"" + ini + "s\" end=\"" + fim
					+ "s\" id=\"aText" + AnnotationHandler.noteId(textnote) + "\"/>\n";
			// A second, begin-only anchor aText<id>D at the note start. The menu selection link
			// starts the video at it, so playback jumps to the note; a note starting at 45500 ms
			// gives begin="45.5s".
			output += "<area begin=\"" + ini + "s\" id=\"aText"
					+ AnnotationHandler.noteId(textnote) + "D\"/>\n";
		}

		// T1 and T2 are written directly as seconds, with no division, so a T1 of 30 becomes
		// begin="30.0s". aSkip<id>D begins at T2 and is where the skip key restarts the video.
		for (it = skipnotes.iterator(); it.hasNext();) {
			Skipnote skipNote = (Skipnote) it.next();
			Double dt1 = Double.valueOf(skipNote.getT1().longValue());
			Double dt2 = Double.valueOf(skipNote.getT2().longValue());
			String t1 = dt1.toString();
			String t2 = dt2.toString();
			output += "<area begin=\"" + t1 + "s\" end=\"" + t2
					+ "s\" id=\"aSkip" + skipNote.getId() + "\"/>\n";
			output += "<area begin=\"" + t2 + "s\" id=\"aSkip"
					+ skipNote.getId() + "D\"/>\n";
		}
		for (it = slownotes.iterator(); it.hasNext();) {
			SlowMotionnote slowNote = (SlowMotionnote) it.next();
			Double dt1 = Double.valueOf(slowNote.getT1().longValue());
			Double dt2 = Double.valueOf(slowNote.getT2().longValue());
			// dur is twice the area length: T1 10 and T2 15 give dur="10.0s" for a 5-second span.
			Double dt3 = Double.valueOf((dt2.doubleValue() - dt1.doubleValue())
					* 2.0D);
			String t1 = dt1.toString();
			String t2 = dt2.toString();
			String t3 = dt3.toString();
			output += "<area begin=\"" + t1 + "s\" end=\"" + t2 + "s\" dur=\""
					+ t3 + "s\" id=\"aSlow" + slowNote.getId() + "\"/>\n";
		}
		// As with skip notes, aLoop<id>D begins at T2 and is the anchor the loop key restarts the
		// video at.
		for (it = loopnotes.iterator(); it.hasNext();) {
			Loopnote loopNote = (Loopnote) it.next();
			Double dt1 = Double.valueOf(loopNote.getT1().longValue());
			Double dt2 = Double.valueOf(loopNote.getT2().longValue());
			String t1 = dt1.toString();
			String t2 = dt2.toString();
			output += "<area begin=\"" + t1 + "s\" end=\"" + t2
					+ "s\" id=\"aLoop" + loopNote.getId() + "\"/>\n";
			output += "<area begin=\"" + t2 + "s\" id=\"aLoop"
					+ loopNote.getId() + "D\"/>\n";
		}
		// Fechamento das areas
		output += "</media>\n";

		// The thumbnail and the full view both load medias/slide<slideId>.jpg. Visits on the same
		// slide share that image but keep distinct element ids from getId.
		for (it = visits.iterator(); it.hasNext();) {
			WbVisit visit = (WbVisit) it.next();
			output += "<media descriptor=\"dVisit"
					+ visit.getId()
					+ "Thumb\" src=\"medias/slide"
					+ visit.getSlideId()
					+ ".jpg\" type=\"image/jpeg\" id=\"visit"
					+ visit.getId()
					+ "Thumb\"/>\n"
					+ "<media descriptor=\"dVisit"
					+ visit.getId()
					+ "\" src=\"medias/slide"
					+ visit.getSlideId()
					+ ".jpg\" type=\"image/jpeg\" id=\"visit"
					+ visit.getId() + "\"/>\n";
		}

		// Every audio thumbnail uses the same image, while each clip is its own file named by the
		// note id.
		for (it = audioNotes.iterator(); it.hasNext();) {
			Audionote audioNote = (Audionote) it.next();
			// The full audio note is medias/audionote<ID>.mp3 with the type given by
			// audionoteType. The thumbnail is an image one level up, shared by all audio notes.
			output += "<media descriptor=\"dAudio"
					+ audioNote.getId()
					+ "Thumb\" src=\"../audio.jpg\" type=\"image/jpeg\" id=\"audio"
					+ audioNote.getId() + "Thumb\"/>\n"
					+ "<media descriptor=\"dAudio" + audioNote.getId()
					+ "\" src=\"medias/audionote" + audioNote.getId()
					+ ".mp3\" type=\"" + audionoteType + "\" id=\"audio"
					+ audioNote.getId() + "\"/>\n";
		}

		// Settings node holding menuOption, the variable the selection links set and the rules
		// test. It is emitted even when there is no menu.
		output += "<media type=\"application/x-ginga-settings\" "
				+ "id=\"nodeSettings\">\n"
				+ "<property name=\"menuOption\"/>\n" + "</media>\n";

		// Each text note's content is fragment #t<id> of one shared medias/textnotes.html page,
		// shown in rMediaPlay through dText<id>.
		for (it = textnotes.iterator(); it.hasNext();) {
			Textnote textnote = (Textnote) it.next();
			output += "<media descriptor=\"dText"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\" src=\"../text.jpg\" type=\"image/jpeg\" id=\"text"
					+ AnnotationHandler.noteId(textnote) + "Thumb\"/>\n"
					+ "<media descriptor=\"dText" + AnnotationHandler.noteId(textnote)
					+ "\" src=\"medias/textnotes.html#t" + AnnotationHandler.noteId(textnote)
					+ "\" type=\"text/html\" id=\"text" + AnnotationHandler.noteId(textnote)
					+ "\"/>\n";

			// The menu entry shows the same fragment in its small rMenu region. The BLUE-key link
			// starts it by the id menuOption<id>, and the selection link listens on that id.
			if (textnote.getText().indexOf(' ') == -1) {
				output += "<media id=\"menuOption" + AnnotationHandler.noteId(textnote)
						+ "\" src=\"medias/textnotes.html#t"
						+ AnnotationHandler.noteId(textnote) + "\" type=\"text/html\""
						+ " descriptor=\"dMenu" + AnnotationHandler.noteId(textnote) + "\"/>\n";
			}
		}

		for (it = skipnotes.iterator(); it.hasNext();) {
			Skipnote skipNote = (Skipnote) it.next();
			output += "<media descriptor=\"dSkip"
					+ skipNote.getId()
					+ "\" src=\"../skip.jpg\" type=\"image/jpeg\" id=\"skip"
					+ skipNote.getId() + "\"/>\n";
		}

		for (it = slownotes.iterator(); it.hasNext();) {
			SlowMotionnote slownote = (SlowMotionnote) it.next();
			output += "<media descriptor=\"dSlow"
					+ slownote.getId()
					+ "\" src=\"../slow.jpg\" type=\"image/jpeg\" id=\"slow"
					+ slownote.getId() + "\"/>\n";
		}

		for (it = loopnotes.iterator(); it.hasNext();) {
			Loopnote loopnote = (Loopnote) it.next();
			output += "<media descriptor=\"dLoop"
					+ loopnote.getId()
					+ "\" src=\"../loop.jpg\" type=\"image/jpeg\" id=\"loop"
					+ loopnote.getId() + "\"/>\n";
		}
		// The video is the body's only port, so it alone starts with the document; every other
		// media is started by a link.
		output += "<port component=\"video\" id=\"port_session" + sessionID
				+ "_video\"/>\n";

		if (hasMenuIndex) {
			// When started, switchOpcao plays the constituent whose bound rule holds, that is
			// menuSelection<k> when menuOption equals k.
			output += "<switch id=\"switchOpcao\">\n";
			up = 1;
			for (it = textnotes.iterator(); it.hasNext();) {
				Textnote textnote = (Textnote) it.next();
				if (textnote.getText().indexOf(' ') == -1) {
					output += "<bindRule rule=\"r" + AnnotationHandler.noteId(textnote)
							+ "\" constituent=\"menuSelection" + up
							+ "\"/>\n";
					// The constituent the rule picks: the option's note, shown in rMediaPlay.
					output += "<media id=\"menuSelection" + up++
							+ "\" src=\"medias/textnotes.html#t" + AnnotationHandler.noteId(textnote)
							+ "\" type=\"text/html\" descriptor=\"dText" + AnnotationHandler.noteId(textnote) + "\"/>\n";
				}
			}
			output += "</switch>\n";
			// The BLUE key on the video pauses it and starts every menu entry at once, using the
			// connector that pauses one set of roles and then starts another.
			output += "<link xconnector=\"onKeySelection1PauseNStartN\" id=\"showMenu\">\n"
					+ "<bind role=\"onSelection\" component=\"video\">\n"
					+ "<bindParam value=\"BLUE\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"pause\" component=\"video\"/>\n";

			for (it = textnotes.iterator(); it.hasNext();) {
				Textnote textnote = (Textnote) it.next();
				if (textnote.getText().indexOf(' ') == -1) {
					output += "<bind role=\"start\" component=\"menuOption"
							+ AnnotationHandler.noteId(textnote) + "\" />\n";
				}
			}
			output += "</link>\n";
			// Restarted so the value each selection link sets equals that note's rule value from
			// the ruleBase pass.
			up = 1;
			for (it = textnotes.iterator(); it.hasNext();) {
				Textnote textnote = (Textnote) it.next();
				if (textnote.getText().indexOf(' ') == -1) {
					// Selecting entry k sets menuOption to k, starts the switch (which then shows
					// note k), stops the video and stops every menu entry. It then starts the
					// video again at aText<id>D, so playback resumes from that note's start.
					output += "<link xconnector=\"onSelection1SetNStopNStartN\" id=\"menu"
							+ AnnotationHandler.noteId(textnote)
							+ "Selected\">\n"
							+ "<bind component=\"menuOption"
							+ AnnotationHandler.noteId(textnote)
							+ "\" role=\"onSelection\"/>\n"
							+ "<bind component=\"nodeSettings\" interface=\"menuOption\" role=\"set\">\n"
							+ "<bindParam name=\"var\" value=\"" + up++
							+ "\"/>\n" + "</bind>\n"
							+ "<bind component=\"switchOpcao\" role=\"start\"/>\n"
							+ "<bind component=\"video\" role=\"stop\"/>\n";

					// A separate iterator, so the outer pass over textnotes keeps its position.
					// The selected entry is stopped along with all the others.
					for (Iterator optionIt = textnotes.iterator(); optionIt.hasNext();) {
						Textnote t = (Textnote) optionIt.next();
						if (t.getText().indexOf(' ') == -1) {
							output += "<bind component=\"menuOption"
									+ AnnotationHandler.noteId(t) + "\" role=\"stop\"/>\n";
						}
					}
					output += "<bind component=\"video\" interface=\"aText"
							+ AnnotationHandler.noteId(textnote) + "D\" role=\"start\"/>\n"
							+ "</link>";
				}
			}
		}

		// Per visit: the thumbnail shows while aVisit<id> runs (its begin starts it, its end stops
		// it). Key 9 on the thumbnail pauses the video and opens the full slide, and key 5 resumes
		// the video and closes the slide.
		for (it = visits.iterator(); it.hasNext();) {
			WbVisit visit = (WbVisit) it.next();
			output += "<link xconnector=\"onBegin1Start1\" id=\"l1Video"
					+ visit.getId()
					+ "\">\n"
					+ "<bind role=\"onBegin\" interface=\"aVisit"
					+ visit.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"visit"
					+ visit.getId()
					+ "Thumb\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onEnd1Stop1\" id=\"l2Video"
					+ visit.getId()
					+ "\">\n"
					+ "<bind role=\"onEnd\" interface=\"aVisit"
					+ visit.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"visit"
					+ visit.getId()
					+ "Thumb\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onKeySelection1PauseNStartN\" id=\"l3Visit"
					+ visit.getId()
					+ "\">\n"
					+ "<bind role=\"onSelection\" component=\"visit"
					+ visit.getId()
					+ "Thumb\">\n"
					+ "<bindParam value=\"9\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"pause\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"visit"
					+ visit.getId()
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onKeySelection1ResumeNStopN\" id=\"l4Visit"
					+ visit.getId()
					+ "\">\n"
					+ "<bind role=\"onSelection\" component=\"visit"
					+ visit.getId()
					+ "Thumb\">\n"
					+ "<bindParam value=\"5\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"resume\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"visit"
					+ visit.getId() + "\"/>\n" + "</link>\n";
		}

		// Same pattern with key 3 to open and key 5 to close, plus l5Audio: when the clip ends on
		// its own the video resumes, so pressing 5 is not needed.
		for (it = audioNotes.iterator(); it.hasNext();) {
			Audionote audioNote = (Audionote) it.next();
			output += "<link xconnector=\"onBegin1Start1\" id=\"l1Audio"
					+ audioNote.getId()
					+ "Thumb\">\n"
					+ "<bind role=\"onBegin\" interface=\"aAudio"
					+ audioNote.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"audio"
					+ audioNote.getId()
					+ "Thumb\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onEnd1Stop1\" id=\"l2Audio"
					+ audioNote.getId()
					+ "Thumb\">\n"
					+ "<bind role=\"onEnd\" interface=\"aAudio"
					+ audioNote.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"audio"
					+ audioNote.getId()
					+ "Thumb\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onKeySelection1PauseNStartN\" id=\"l3Audio"
					+ audioNote.getId()
					+ "Thumb\">\n"
					+ "<bind role=\"onSelection\" component=\"audio"
					+ audioNote.getId()
					+ "Thumb\">\n"
					+ "<bindParam value=\"3\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"pause\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"audio"
					+ audioNote.getId()
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onKeySelection1ResumeNStopN\" id=\"l4Audio"
					+ audioNote.getId()
					+ "Thumb\">\n"
					+ "<bind role=\"onSelection\" component=\"audio"
					+ audioNote.getId()
					+ "Thumb\">\n"
					+ "<bindParam value=\"5\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"resume\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"audio"
					+ audioNote.getId()
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onEnd1Resume1\" id=\"l5Audio"
					+ audioNote.getId() + "\">\n"
					+ "<bind role=\"onEnd\" component=\"audio"
					+ audioNote.getId() + "\"/>\n"
					+ "<bind role=\"resume\" component=\"video\"/>\n"
					+ "</link>\n";
		}

		// Same pattern with key 1 to open and key 5 to close. Text notes have no end-of-media
		// link, so only key 5 resumes the video.
		for (it = textnotes.iterator(); it.hasNext();) {
			Textnote textnote = (Textnote) it.next();
			output += "<link xconnector=\"onBegin1Start1\" id=\"l1Text"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\">\n"
					+ "<bind role=\"onBegin\" interface=\"aText"
					+ AnnotationHandler.noteId(textnote)
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"text"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onEnd1Stop1\" id=\"l2Text"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\">\n"
					+ "<bind role=\"onEnd\" interface=\"aText"
					+ AnnotationHandler.noteId(textnote)
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"text"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onKeySelection1PauseNStartN\" id=\"l3Text"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\">\n"
					+ "<bind role=\"onSelection\" component=\"text"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\">\n"
					+ "<bindParam value=\"1\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"pause\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"text"
					+ AnnotationHandler.noteId(textnote)
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onKeySelection1ResumeNStopN\" id=\"l4Text"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\">\n"
					+ "<bind role=\"onSelection\" component=\"text"
					+ AnnotationHandler.noteId(textnote)
					+ "Thumb\">\n"
					+ "<bindParam value=\"5\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"resume\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"text"
					+ AnnotationHandler.noteId(textnote) + "\"/>\n" + "</link>\n";
		}

		// The skip icon shows during aSkip<id>. Key 4 on it hides the icon, stops the video and
		// starts it again at aSkip<id>D, i.e. at T2.
		for (it = skipnotes.iterator(); it.hasNext();) {
			Skipnote skipnote = (Skipnote) it.next();
			output += "<link xconnector=\"onBegin1Start1\" id=\"l1Video"
					+ skipnote.getId()
					+ "\">\n"
					+ "<bind role=\"onBegin\" interface=\"aSkip"
					+ skipnote.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"skip"
					+ skipnote.getId()
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onEnd1Stop1\" id=\"l2Video"
					+ skipnote.getId()
					+ "\">\n"
					+ "<bind role=\"onEnd\" interface=\"aSkip"
					+ skipnote.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"skip"
					+ skipnote.getId()
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onKeySelectionStartNStopN\" id=\"l3Skip"
					+ skipnote.getId()
					+ "\">\n"
					+ "<bind role=\"onSelection\" component=\"skip"
					+ skipnote.getId()
					+ "\">\n"
					+ "<bindParam value=\"4\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"stop\" component=\"skip"
					+ skipnote.getId()
					+ "\"/>\n"
					+ "<bind role=\"stop\" component=\"video\"/>\n"
					+ "<bind role=\"start\" interface=\"aSkip"
					+ skipnote.getId() + "D\" component=\"video\"/>\n"
					+ "</link>\n";
		}

		// Slow-motion notes only show and hide their icon over aSlow<id>; no key link is written
		// for them.
		for (it = slownotes.iterator(); it.hasNext();) {
			SlowMotionnote slowNote = (SlowMotionnote) it.next();
			output += "<link xconnector=\"onBegin1Start1\" id=\"l1Video"
					+ slowNote.getId()
					+ "\">\n"
					+ "<bind role=\"onBegin\" interface=\"aSlow"
					+ slowNote.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"slow"
					+ slowNote.getId()
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onEnd1Stop1\" id=\"l2Video"
					+ slowNote.getId()
					+ "\">\n"
					+ "<bind role=\"onEnd\" interface=\"aSlow"
					+ slowNote.getId() + "\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"slow"
					+ slowNote.getId() + "\"/>\n" + "</link>\n";
		}

		// The loop icon shows during aLoop<id>. Key 7 hides it, stops the video and restarts it at
		// aLoop<id>D.
		for (it = loopnotes.iterator(); it.hasNext();) {
			Loopnote loopNote = (Loopnote) it.next();
			output += "<link xconnector=\"onBegin1Start1\" id=\"l1Video"
					+ loopNote.getId()
					+ "\">\n"
					+ "<bind role=\"onBegin\" interface=\"aLoop"
					+ loopNote.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"start\" component=\"loop"
					+ loopNote.getId()
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onEnd1Stop1\" id=\"l2Video"
					+ loopNote.getId()
					+ "\">\n"
					+ "<bind role=\"onEnd\" interface=\"aLoop"
					+ loopNote.getId()
					+ "\" component=\"video\"/>\n"
					+ "<bind role=\"stop\" component=\"loop"
					+ loopNote.getId()
					+ "\"/>\n"
					+ "</link>\n"
					+ "<link xconnector=\"onKeySelectionStartNStopN\" id=\"l3Loop"
					+ loopNote.getId()
					+ "\">\n"
					+ "<bind role=\"onSelection\" component=\"loop"
					+ loopNote.getId()
					+ "\">\n"
					+ "<bindParam value=\"7\" name=\"keyCode\"/>\n"
					+ "</bind>\n"
					+ "<bind role=\"stop\" component=\"loop"
					+ loopNote.getId()
					+ "\"/>\n"
					+ "<bind role=\"stop\" component=\"video\"/>\n"
					+ "<bind role=\"start\" interface=\"aLoop"
					+ loopNote.getId()
					+ "D\" component=\"video\"/>\n" + "</link>\n";
		}
		// The declaration at the top names ISO-8859-1, so a caller writing this string out should
		// encode it in that charset to keep non-ASCII text readable.
		output += "</body>\n</ncl>\n";

		return output;
	}
}
