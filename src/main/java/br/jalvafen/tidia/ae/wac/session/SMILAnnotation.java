/*
 * Builds a SMIL 3.0 presentation as one XML string from a session's whiteboard visits, a main
 * video, audio notes and text notes. The constructor stores the session id and the visit set.
 * exportSMIL then writes a fixed head with layout regions, then an excl whose first priorityClass
 * holds the main video. Thumbnails for each visit, audio note and text note are nested inside that
 * video, each with an area link. Played items (slide image, audio, text) collect in a separate
 * string, are added after the video closes, and start and stop on clicks of their thumbnails. The
 * same layout is repeated for each entry in the method's skip, loop and slow-motion lists, with
 * ids under a new prefix.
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
 * An instance serves one session, and exportSMIL may be called more than once. Each call only
 * reads the stored visits and never changes them.
 */
public class SMILAnnotation {

	/**
	 * Written into the root smil element's id attribute. It must be non-null, because exportSMIL
	 * calls toString on it.
	 */
	private String sessionID;

	/** The visits from the whiteboard. */
	private HashSet<WbVisit> visits;

	/**
	 * @param visits
	 *            the list containing the visits from the whiteboard
	 */
	public SMILAnnotation(String sessionID, HashSet<WbVisit> visits) {
		this.sessionID = sessionID;
		// The set is held by reference, so visits added to it later show up in later exports. As a
		// HashSet, its iteration order, and so the order of visit elements in the output, does not
		// follow insertion order.
		this.visits = visits;
	}

	/**
	 * @param videoFile
	 *            The main video file from the session
	 * @param videoType
	 *            The main video file type
	 * @param audionoteType
	 *            The audio notes type
	 * @param audionotes
	 *            The audio notes List
	 *            
	 * @return String containing the SMIL file content
	 */
	public String exportSMIL(String videoFile, String videoType,
			String audionoteType, Vector<Audionote> audionotes,
			Vector<Textnote> textnotes) {
		// Skip, loop and slow-motion notes are held in method-local lists. The main video's end
		// list and each later per-note section are built by walking them.
		ArrayList<Skipnote> skipnotes = new ArrayList<Skipnote>();
		ArrayList<Loopnote> loopnotes = new ArrayList<Loopnote>();
		ArrayList<SlowMotionnote> slownotes = new ArrayList<SlowMotionnote>();
		
		// Holds the played items of the current section. They are added only after that section's
		// video closes, so they become siblings of the video rather than children of it.
		String playedItems = "";

		// Prefixes every generated id in the current section and is replaced for each per-note
		// section. For example, visit 7 gives MAINvisit7ThumbNode here and SKIP3visit7ThumbNode in
		// the section for skip note 3.
		String prefix = "MAIN";

		// The layout nests five regions inside rVideo (400x300 at 10,10), so their offsets are
		// relative to it. rMediaPlay sits above the others with z-index 1 and scales media with
		// meetBest. The body opens an excl and a priorityClass with peers="pause", so starting one
		// child of the class pauses the child that is playing. A null sessionID throws
		// NullPointerException at toString.
		String content = "<?xml version=\"1.0\"?>\n"
				+ "<!DOCTYPE smil PUBLIC \"-//W3C//DTD SMIL 3.0//EN\" \"http://www.w3.org/2007/07/SMIL30/SMIL30.dtd\">\n"
				+ "<smil version=\"3.0\" baseProfile=\"Language\" xmlns=\"http://www.w3.org/ns/SMIL\" \n"
				+ "xml:lang=\"en\" id=\""+sessionID.toString()+"\">\n"
				+ "<head> \n"
				+ "<layout> \n"
				+ "<topLayout> \n"
				+ "<region left=\"10px\" top=\"10px\" width=\"400px\" height=\"300px\" id=\"rVideo\" backgroundColor=\"gray\">\n"				
				+ "<region left=\"310px\" top=\"230px\" width=\"80px\" height=\"60px\" id=\"rInkThumb\" />\n"
				+ "<region left=\"20px\" top=\"20px\" width=\"280px\" height=\"210px\" id=\"rMediaPlay\" fill=\"meetBest\" z-index=\"1\" />\n "
				+ "<region left=\"310px\" top=\"10px\" width=\"80px\" height=\"60px\" id=\"rAudioThumb\" />\n"
				+ "<region left=\"10px\" top=\"23px\" width=\"80px\" height=\"60px\" id=\"rSkip\" />\n"
				+ "<region left=\"10px\" top=\"10px\" width=\"80px\" height=\"60px\" id=\"rTextThumb\" />\n"	
				+ "</region>\n"
				+ "</topLayout>\n"
				+ "</layout>\n"
				+ "</head>\n" + "<body>\n"
				+ "<excl>\n"
				+ "<priorityClass peers=\"pause\" begin=\"0s\">\n";
		
		// Builds the tail of the main video's end attribute, one semicolon-prefixed anchor id per
		// note. For example, skip note 2 and then loop note 5 give
		// ";anchorMAINSkip2;anchorMAINLoop5". The same string is reused in the video element of
		// every later section.
		String endlistMainVideo = "";
		for (Iterator<Skipnote> skipIt=skipnotes.iterator(); skipIt.hasNext();)
		{
			Skipnote skip = skipIt.next();
			endlistMainVideo += ";anchor"+prefix+"Skip"+skip.getId();
		
		}
		
		for (Iterator<Loopnote> loopIt=loopnotes.iterator(); loopIt.hasNext();)
		{
			Loopnote loop = loopIt.next();
			endlistMainVideo += ";anchor"+prefix+"Loop"+loop.getId();
		}

		for (Iterator<SlowMotionnote> slowIt=slownotes.iterator(); slowIt.hasNext();)
		{
			SlowMotionnote slow = slowIt.next();
			endlistMainVideo += ";anchor"+prefix+"SlowMotion"+slow.getId();
		}
		
		// The main video starts at 0s, and its end attribute is media followed by the anchor list.
		// Everything written to content before the closing tag is nested inside this element.
		content += "<video xml:id=\"videoNode"
			+ prefix 
			+ "\" src=\""
			+ videoFile
			+ "\" region=\"rVideo\" begin=\"0s\" end=\"media"
			+ endlistMainVideo
			+ "\">\n";

		// add img for visits
		for (Iterator<WbVisit> visitIt = this.visits.iterator(); visitIt
				.hasNext();) {
			// Each visit adds a thumbnail inside the video and a played slide image to
			// playedItems. For visit 7 on slide 3, MAINvisit7ThumbNode shows medias/slide3.jpg,
			// and its area links with href #MAINink7 to the played image.
			WbVisit visit = visitIt.next();
			
			// Offsets are media time in milliseconds, written in seconds, so an offset of 12000
			// becomes "12.0" and the attribute reads "12.0s".
			Double endValue = new Double(visit.getTimeOffsetEnd()/1000.0);
			Double startValue = new Double(visit.getTimeOffset()/1000.0);
			
			String timeOffsetEnd = endValue.toString();
			String timeOffset = startValue.toString();
			
			// The thumbnail appears in rInkThumb at the visit's start offset. Its end list holds
			// the end offset followed by media.
			content += "<img xml:id=\""+prefix+"visit" + visit.getId()
					+ "ThumbNode\" src=\"medias/slide" + visit.getSlideId()
					+ ".jpg\" "+ "begin=\""+timeOffset+"s\" end=\""+timeOffsetEnd+"s;media\" "+"region=\"rInkThumb\" >\n" +
							"<area xml:id=\""+prefix+"anchorVisit" + visit.getId() 
							+ "\" href=\"#"+prefix+"ink" + visit.getId()+ "\" show=\"new\" />\n"
							+ "</img>\n";
						
			
			// The played slide goes into rMediaPlay and uses the same click event for begin and
			// end. With restart="whenNotActive", a click while the slide is shown cannot restart
			// it, so that click ends it and the thumbnail toggles the slide.
			playedItems += "<img xml:id=\""+prefix+"ink" + visit.getId()
				+ "\" src=\"medias/slide" + visit.getSlideId()
				+ ".jpg\" region=\"rMediaPlay\" "
				+ "begin=\""+prefix+"visit" + visit.getId()
				+ "ThumbNode.click\" end=\""+prefix+"visit" + visit.getId()
				+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";			
			
		}

		
		// Audio notes follow the visit pattern, but the thumbnail is the shared ../audio.jpg image
		// in rAudioThumb. The area links to the audio element's own id, so note 4 gives
		// MAINaudio4ThumbNode with href #MAINaudio4.
		for (Iterator<Audionote> audionoteIt = audionotes.iterator(); audionoteIt.hasNext();)		
		{
			Audionote audionote = audionoteIt.next();
			
			Double endValue = new Double(audionote.getTimeOffsetEnd()/1000.0);
			// Milliseconds become seconds as they do for visits, so an offset of 2500 becomes
			// "2.5" and the attribute reads "2.5s".
			Double startValue = new Double(audionote.getTimeOffset()/1000.0);
			
			String timeOffsetEnd = endValue.toString();
			String timeOffset = startValue.toString();
			
			// Begins at the note's start offset, with an end list of the end offset followed by
			// media.
			content += "<img xml:id=\""+prefix+"audio" + audionote.getId()
			+ "ThumbNode\" src=\"../audio.jpg\" type=\"image/jpeg\" "+ "begin=\""+timeOffset+"s\" end=\""+timeOffsetEnd+"s;media\" "+"region=\"rAudioThumb\" >\n" +
					"<area xml:id=\""+prefix+"anchorAudio" + audionote.getId() 
					+ "\" href=\"#"+prefix+"audio" + audionote.getId()+ "\" show=\"new\" />\n"
					+ "</img>\n";
			
			// The file name comes from the note id, so note 4 plays "medias/audionote4.mp3".
			// audionoteType is written unchanged as the MIME type.
			playedItems += "<audio xml:id=\""+prefix+"audio" + audionote.getId()
			+ "\" src=\"medias/audionote" + audionote.getId()
			+ ".mp3\" region=\"rMediaPlay\" type=\"" + audionoteType
			+ "\" begin=\""+prefix+"audio" + audionote.getId()
			+ "ThumbNode.click\" end=\""+prefix+"audio" + audionote.getId()
			+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";

		}
		
		// Text notes use the shared ../text.jpg image in rTextThumb. Every id here is built from
		// AnnotationHandler.noteId, which is called again at each of the five places the id
		// appears.
		for (Iterator<Textnote> textnoteIt = textnotes.iterator(); textnoteIt.hasNext();)		
		{
			Textnote textnote = textnoteIt.next();
			
			// Start and end come from getStartOffset and getEndOffset and are divided by 1000.0,
			// so 30000 becomes "30.0".
			Double endValue = new Double(textnote.getEndOffset()/1000.0);
			Double startValue = new Double(textnote.getStartOffset()/1000.0);
			
			String timeOffsetEnd = endValue.toString();
			String timeOffset = startValue.toString();

			content += "<img xml:id=\""+prefix+"text" + AnnotationHandler.noteId(textnote)
			+ "ThumbNode\" src=\"../text.jpg\" type=\"image/jpeg\" "+ "begin=\""+timeOffset+"s\" end=\""+timeOffsetEnd+"s;media\" "+"region=\"rTextThumb\" >\n" +
					"<area xml:id=\""+prefix+"anchorText" + AnnotationHandler.noteId(textnote) 
					+ "\" href=\"#"+prefix+"text" + AnnotationHandler.noteId(textnote)+ "\" show=\"new\" />\n"
					+ "</img>\n";
			
			// The played text points at a fragment of one shared page: medias/textnotes.html#t
			// followed by the same noteId value. All text notes therefore come from a single HTML
			// file in rMediaPlay.
			playedItems += "<text xml:id=\""+prefix+"text" + AnnotationHandler.noteId(textnote)
			+ "\" src=\"medias/textnotes.html#t" + AnnotationHandler.noteId(textnote)
			+ "\" region=\"rMediaPlay\" type=\"text/html\" " 
			+ "begin=\""+prefix+"text" + AnnotationHandler.noteId(textnote)
			+ "ThumbNode.click\" end=\""+prefix+"text" + AnnotationHandler.noteId(textnote)
			+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";

		}
		
		// Closing the video ends the nesting of thumbnails. The played items added next become
		// later children of the priorityClass and are peers of the video.
		content += "\n</video>";

		content += playedItems;

		// The main section's priorityClass ends here. Each per-note section below writes its own
		// block inside the same excl, which stays open until the end.
		content += "</priorityClass>\n";
		

		// One section per skip note. It holds a video, a skip thumbnail, and copies of every
		// visit, audio and text thumbnail and played item, all with ids under the new prefix.
		for (Iterator<Skipnote> skipnoteIt=skipnotes.iterator(); skipnoteIt.hasNext();)
		{
			Skipnote skipnote = skipnoteIt.next();
			
			// toString is called on the id, so a null id throws NullPointerException. Note 3 gives
			// the prefix SKIP3.
			prefix = "SKIP"+skipnote.getId().toString();
			
			// T1 and T2 are written as Double text, so a value of 5 becomes "5.0", and an s
			// follows it in the attributes.
			Double t1Value = new Double(skipnote.getT1()/1);
			Double t2Value = new Double(skipnote.getT2()/1);
			
			String t1Text = t1Value.toString();
			String t2Text = t2Value.toString();
		
			// This section's own end list names an anchor for every skip, loop and slow-motion
			// note, including the current one. For skip note 3 with loop note 5, it adds
			// ";SKIP3anchor3_Loop5".
			String endlistSkipVideo = "";
			
			for (Iterator<Skipnote> allSkipIt=skipnotes.iterator(); allSkipIt.hasNext();)
			{
				Skipnote skip = allSkipIt.next();
				endlistSkipVideo += ";"+prefix+"anchor"+skipnote.getId()+"_Skip"+skip.getId();
			
			}
			
			for (Iterator<Loopnote> allLoopIt=loopnotes.iterator(); allLoopIt.hasNext();)
			{
				Loopnote loop = allLoopIt.next();
				endlistSkipVideo += ";"+prefix+"anchor"+skipnote.getId()+"_Loop"+loop.getId();
			}

			for (Iterator<SlowMotionnote> allSlowIt=slownotes.iterator(); allSlowIt.hasNext();)
			{
				SlowMotionnote slow = allSlowIt.next();
				endlistSkipVideo += ";"+prefix+"anchor"+skipnote.getId()+"_SlowMotion"+slow.getId();
			}

			content += "<priotityClass peers=\"pause\">\n";
			// The section's video ends at T1 followed by the main section's end list, not by this
			// section's own list.
			content += "<video xml:id=\"videoNode"
				+ prefix
				+ "\" src=\""
				+ videoFile
				+ "\" region=\"rVideo\" begin=\"0s\" end=\""
				+ t1Text
				+ endlistMainVideo
				+ ">\n";
			
			// The skip thumbnail in rSkip begins at T2. Its end text starts with T1, then media,
			// then this section's end list. Its area href is the prefix, then skip, then the note
			// id, then Image, for example #SKIP3skip3Image.
			content += "<img xml:id=\""+prefix+"ThumbNode\" src=\"../skip.jpg\" type=\"image/jpeg\" "+"begin="+t2Text+"s\" end="+t1Text+"s;media"+endlistSkipVideo+"region=\"rSkip\" >\n" +
							 		   "<area xml:id=\""+prefix+"anchor" + skipnote.getId() 
							+ "\" href=\"#"+prefix+"skip" + skipnote.getId()+ "Image\" show=\"new\" />\n"
							+ "</img>\n";
			
			// Visits are repeated as in the main section but under this prefix, so visit 7 gives
			// SKIP3visit7ThumbNode and the played slide SKIP3ink7.
			for (Iterator<WbVisit> visitIt = this.visits.iterator(); visitIt
			.hasNext();) {
				WbVisit visit = visitIt.next();
				
				Double endValue = new Double(visit.getTimeOffsetEnd()/1);
				Double startValue = new Double(visit.getTimeOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();
				
				content += "<img xml:id=\""+prefix+"visit" + visit.getId()
						+ "ThumbNode\" src=\"medias/slide" + visit.getSlideId()
						+ ".jpg\" "+ "begin="+timeOffset+"s\" end="+timeOffsetEnd+"s;media\" "+"region=\"regionThumb\" >\n" +
								"<area xml:id=\""+prefix+"anchorVisit" + visit.getId() 
								+ "\" href=\"#"+prefix+"visit" + visit.getId()+ "\" show=\"new\" />\n"
								+ "</img>\n";
							
				
				playedItems += "<img xml:id=\""+prefix+"ink" + visit.getId()
					+ "\" src=\"medias/slide" + visit.getSlideId()
					+ ".jpg\" region=\"rMediaPlay\" "
					+ "begin=\""+prefix+"visit" + visit.getId()
					+ "ThumbNode.click\" end=\""+prefix+"visit" + visit.getId()
					+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";			
				
			}

			
			// Audio notes repeat under this prefix, and the area hrefs still target the matching
			// audio element ids, for example #SKIP3audio4.
			for (Iterator<Audionote> audionoteIt = audionotes.iterator(); audionoteIt.hasNext();)		
			{
				Audionote audionote = audionoteIt.next();
				
				Double endValue = new Double(audionote.getTimeOffsetEnd()/1);
				Double startValue = new Double(audionote.getTimeOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();
							
				content += "<img xml:id=\""+prefix+"audio" + audionote.getId()
						+ "ThumbNode\" src=\"../audio.jpg\" type=\"image/jpeg\" "+ "begin="+timeOffset+"s\" end="+timeOffsetEnd+"s;media\" "+"region=\"regionThumb\" >\n" +
								"<area xml:id=\""+prefix+"anchorAudio" + audionote.getId() 
								+ "\" href=\"#"+prefix+"audio" + audionote.getId()+ "\" show=\"new\" />\n"
								+ "</img>\n";
				
				playedItems += "<audio xml:id=\""+prefix+"audio" + audionote.getId()
				+ "\" src=\"medias/audionote" + audionote.getId()
				+ ".mov\" region=\"rMediaPlay\" type=\"" + audionoteType
				+ "\" begin=\""+prefix+"audio" + audionote.getId()
				+ "ThumbNode.click\" end=\""+prefix+"audio" + audionote.getId()
				+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";

			}
			
			// Text ids in this section come from getID, while the main section builds them with
			// AnnotationHandler.noteId.
			for (Iterator<Textnote> textnoteIt = textnotes.iterator(); textnoteIt.hasNext();)		
			{
				Textnote textnote = textnoteIt.next();
				
				Double endValue = new Double(textnote.getEndOffset()/1);
				Double startValue = new Double(textnote.getStartOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();

				content += "<img xml:id=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode\" src=\"../text.jpg\" type=\"image/jpeg\" "+ "begin="+timeOffset+"s\" end="+timeOffsetEnd+"s;media\" "+"region=\"rTextThumb\" >\n" +
						"<area xml:id=\""+prefix+"anchorText" + textnote.getID() 
						+ "\" href=\"#"+prefix+"text" + textnote.getID()+ "\" show=\"new\" />\n"
						+ "</img>\n";
				
				playedItems += "<text xml:id=\""+prefix+"text" + textnote.getID()
				+ "\" src=\"medias/textnotes.html#t" + textnote.getID()
				+ "\" region=\"rMediaPlay\" type=\"text/html\" " + "begin=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode.click\" end=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";

			}
			
			// The closing order matches the main section: first the video, then the played items,
			// then the priorityClass.
			content += "\n</video>";

			content += playedItems;

			content += "</priorityClass>\n";
			
			// Clearing here keeps this section's played items from being added again by the next
			// section.
			playedItems = "";
		}
		
		// Loop sections follow the skip layout, with the prefix LOOP plus the note id, so loop
		// note 5 gives LOOP5.
		for (Iterator<Loopnote> loopnoteIt=loopnotes.iterator(); loopnoteIt.hasNext();)
		{
			Loopnote loopnote = loopnoteIt.next();
			
			prefix = "LOOP"+loopnote.getId().toString();
			
			Double t1Value = new Double(loopnote.getT1()/1);
			Double t2Value = new Double(loopnote.getT2()/1);
			
			String t1Text = t1Value.toString();
			String t2Text = t2Value.toString();
			
			String endlistLoopVideo = "";
			
			for (Iterator<Skipnote> allSkipIt=skipnotes.iterator(); allSkipIt.hasNext();)
			{
				Skipnote skip = allSkipIt.next();
				// Entries take the form prefix, anchor, loop id, underscore, kind, other id. Loop
				// note 5 with skip note 2 gives ";LOOP5anchor5_Skip2".
				endlistLoopVideo += ";"+prefix+"anchor"+loopnote.getId()+"_Skip"+skip.getId();
			
			}
			
			for (Iterator<Loopnote> allLoopIt=loopnotes.iterator(); allLoopIt.hasNext();)
			{
				Loopnote loop = allLoopIt.next();
				endlistLoopVideo += ";"+prefix+"anchor"+loopnote.getId()+"_Loop"+loop.getId();
			}

			for (Iterator<SlowMotionnote> allSlowIt=slownotes.iterator(); allSlowIt.hasNext();)
			{
				SlowMotionnote slow = allSlowIt.next();
				endlistLoopVideo += ";"+prefix+"anchor"+loopnote.getId()+"_SlowMotion"+slow.getId();
			}
			
			content += "<priotityClass peers=\"pause\">\n";
			// Unlike the skip section, this video's end text starts with media followed by the
			// main end list, and the element text also carries repeat="indefinite".
			content += "<video xml:id=\"videoNode"
				+ prefix
				+ "\" src=\""
				+ videoFile
				+ "\" region=\"rVideo\" begin=\"0s\" end=\"media;"
				+ endlistMainVideo
				+ " repeat=\"indefinite\">\n";
			
			// The thumbnail uses ../skip.jpg in rSkip, with an area href such as #LOOP5skip5Image
			// for loop note 5.
			content += "<img xml:id=\""+prefix+"ThumbNode\" src=\"../skip.jpg\" type=\"image/jpeg\" "+"begin="+t2Text+"s\" end="+t1Text+"s;media"+endlistLoopVideo+"region=\"rSkip\" >\n" +
					   "<area xml:id=\""+prefix+"anchor" + loopnote.getId() + "\" href=\"#"+prefix+"skip" + loopnote.getId()+ "Image\" show=\"new\" />\n"
					   + "</img>\n";
			
			
			// Visit, audio and text entries are repeated as in the skip section, with ids under
			// the LOOP prefix.
			for (Iterator<WbVisit> visitIt = this.visits.iterator(); visitIt
			.hasNext();) {
				WbVisit visit = visitIt.next();
				
				Double endValue = new Double(visit.getTimeOffsetEnd()/1);
				Double startValue = new Double(visit.getTimeOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();
				
				content += "<img xml:id=\""+prefix+"visit" + visit.getId()
						+ "ThumbNode\" src=\"medias/slide" + visit.getSlideId()
						+ ".jpg\" "+ "begin="+timeOffset+"s\" end="+timeOffsetEnd+"s;media\" "+"region=\"regionThumb\" >\n" +
								"<area xml:id=\""+prefix+"anchorVisit" + visit.getId() 
								+ "\" href=\"#"+prefix+"visit" + visit.getId()+ "\" show=\"new\" />\n"
								+ "</img>\n";
							
				
				playedItems += "<img xml:id=\""+prefix+"ink" + visit.getId()
					+ "\" src=\"medias/slide" + visit.getSlideId()
					+ ".jpg\" region=\"rMediaPlay\" "
					+ "begin=\""+prefix+"visit" + visit.getId()
					+ "ThumbNode.click\" end=\""+prefix+"visit" + visit.getId()
					+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";			
				
			}
			
			for (Iterator<Audionote> audionoteIt = audionotes.iterator(); audionoteIt.hasNext();)		
			{
				Audionote audionote = audionoteIt.next();
				
				Double endValue = new Double(audionote.getTimeOffsetEnd()/1);
				Double startValue = new Double(audionote.getTimeOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();
							
				content += "<img xml:id=\""+prefix+"audio" + audionote.getId()
						+ "ThumbNode\" src=\"../audio.jpg\" type=\"image/jpeg\" "+ "begin="+timeOffset+"s\" end="+timeOffsetEnd+"s;media\" "+"region=\"regionThumb\" >\n" +
								"<area xml:id=\""+prefix+"anchorAudio" + audionote.getId() 
								+ "\" href=\"#"+prefix+"audio" + audionote.getId()+ "\" show=\"new\" />\n"
								+ "</img>\n";
				
				playedItems += "<audio xml:id=\""+prefix+"audio" + audionote.getId()
				+ "\" src=\"medias/audionote" + audionote.getId()
				+ ".mov\" region=\"rMediaPlay\" type=\"" + audionoteType
				+ "\" begin=\""+prefix+"audio" + audionote.getId()
				+ "ThumbNode.click\" end=\""+prefix+"audio" + audionote.getId()
				+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";

			}
			
			for (Iterator<Textnote> textnoteIt = textnotes.iterator(); textnoteIt.hasNext();)		
			{
				Textnote textnote = textnoteIt.next();
				
				Double endValue = new Double(textnote.getEndOffset()/1);
				Double startValue = new Double(textnote.getStartOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();

				content += "<img xml:id=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode\" src=\"../text.jpg\" type=\"image/jpeg\" "+ "begin="+timeOffset+"s\" end="+timeOffsetEnd+"s;media\" "+"region=\"rTextThumb\" >\n" +
						"<area xml:id=\""+prefix+"anchorText" + textnote.getID() 
						+ "\" href=\"#"+prefix+"text" + textnote.getID()+ "\" show=\"new\" />\n"
						+ "</img>\n";
				
				playedItems += "<text xml:id=\""+prefix+"text" + textnote.getID()
				+ "\" src=\"medias/textnotes.html#t" + textnote.getID()
				+ "\" region=\"rMediaPlay\" type=\"text/html\" " + "begin=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode.click\" end=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";

			}
			
			content += "\n</video>";

			content += playedItems;

			content += "</priorityClass>\n";
			
			// Reset so that the next loop or slow-motion section starts with no played items.
			playedItems = "";

		}
			
		// Slow-motion sections follow the same layout, with the prefix SLOW plus the note id, so
		// note 2 gives SLOW2.
		for (Iterator<SlowMotionnote> slownoteIt=slownotes.iterator(); slownoteIt.hasNext();)
		{
			SlowMotionnote slownote = slownoteIt.next();
			
			prefix = "SLOW"+slownote.getId().toString();
			
			Double t1Value = new Double(slownote.getT1()/1);
			Double t2Value = new Double(slownote.getT2()/1);
			
			String t1Text = t1Value.toString();
			String t2Text = t2Value.toString();
			
			String endlistSlowVideo = "";
			
			for (Iterator<Skipnote> allSkipIt=skipnotes.iterator(); allSkipIt.hasNext();)
			{
				Skipnote skip = allSkipIt.next();
				endlistSlowVideo += ";"+prefix+"anchor"+slownote.getId()+"_Skip"+skip.getId();
			
			}
			
			for (Iterator<Loopnote> allLoopIt=loopnotes.iterator(); allLoopIt.hasNext();)
			{
				Loopnote loop = allLoopIt.next();
				endlistSlowVideo += ";"+prefix+"anchor"+slownote.getId()+"_Loop"+loop.getId();
			}

			for (Iterator<SlowMotionnote> allSlowIt=slownotes.iterator(); allSlowIt.hasNext();)
			{
				SlowMotionnote slow = allSlowIt.next();
				endlistSlowVideo += ";"+prefix+"anchor"+slownote.getId()+"_SlowMotion"+slow.getId();
			}
			
			content += "<priotityClass peers=\"pause\">\n";
			// The video element text carries speed="0.5" after the main end list. It is otherwise
			// built like the loop section's video.
			content += "<video xml:id=\"videoNode"
				+ prefix
				+ "\" src=\""
				+ videoFile
				+ "\" region=\"rVideo\" begin=\"0s\" end=\"media;"
				+ endlistMainVideo
				+ " speed=\"0.5\">\n";
			
			// The area href for slow note 2 reads #SLOW2skip2Image. The end list holds anchors
			// such as ";SLOW2anchor2_Loop5".
			content += "<img xml:id=\""+prefix+"ThumbNode\" src=\"../skip.jpg\" type=\"image/jpeg\" "+"begin="+t2Text+"s\" end="+t1Text+"s;media"+endlistSlowVideo+"region=\"rSkip\" >\n" +
					   "<area xml:id=\""+prefix+"anchor" + slownote.getId() + "\" href=\"#"+prefix+"skip" + slownote.getId()+ "Image\" show=\"new\" />\n"
					   + "</img>\n";
			
			
			// Visits, audio notes and text notes are repeated again, with ids under the SLOW
			// prefix.
			for (Iterator<WbVisit> visitIt = this.visits.iterator(); visitIt
			.hasNext();) {
				WbVisit visit = visitIt.next();
				
				Double endValue = new Double(visit.getTimeOffsetEnd()/1);
				Double startValue = new Double(visit.getTimeOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();
				
				content += "<img xml:id=\""+prefix+"visit" + visit.getId()
						+ "ThumbNode\" src=\"medias/slide" + visit.getSlideId()
						+ ".jpg\" "+ "begin="+timeOffset+"s\" end="+timeOffsetEnd+"s;media\" "+"region=\"regionThumb\" >\n" +
								"<area xml:id=\""+prefix+"anchorVisit" + visit.getId() 
								+ "\" href=\"#"+prefix+"visit" + visit.getId()+ "\" show=\"new\" />\n"
								+ "</img>\n";
							
				
				playedItems += "<img xml:id=\""+prefix+"ink" + visit.getId()
					+ "\" src=\"medias/slide" + visit.getSlideId()
					+ ".jpg\" region=\"rMediaPlay\" "
					+ "begin=\""+prefix+"visit" + visit.getId()
					+ "ThumbNode.click\" end=\""+prefix+"visit" + visit.getId()
					+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";			
				
			}
						
			for (Iterator<Audionote> audionoteIt = audionotes.iterator(); audionoteIt.hasNext();)		
			{
				Audionote audionote = audionoteIt.next();
				
				Double endValue = new Double(audionote.getTimeOffsetEnd()/1);
				Double startValue = new Double(audionote.getTimeOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();
							
				content += "<img xml:id=\""+prefix+"audio" + audionote.getId()
						+ "ThumbNode\" src=\"../audio.jpg\" type=\"image/jpeg\" "+ "begin="+timeOffset+"s;media\" end="+timeOffsetEnd+"s\" "+"region=\"regionThumb\" >\n" +
								"<area xml:id=\""+prefix+"anchorAudio" + audionote.getId() 
								+ "\" href=\"#"+prefix+"audio" + audionote.getId()+ "\" show=\"new\" />\n"
								+ "</img>\n";
				
				playedItems += "<audio xml:id=\""+prefix+"audio" + audionote.getId()
				+ "\" src=\"medias/audionote" + audionote.getId()
				+ ".mov\" region=\"rMediaPlay\" type=\"" + audionoteType
				+ "\" begin=\""+prefix+"audio" + audionote.getId()
				+ "ThumbNode.click\" end=\""+prefix+"audio" + audionote.getId()
				+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";

			}
			
			for (Iterator<Textnote> textnoteIt = textnotes.iterator(); textnoteIt.hasNext();)		
			{
				Textnote textnote = textnoteIt.next();
				
				Double endValue = new Double(textnote.getEndOffset()/1);
				Double startValue = new Double(textnote.getStartOffset()/1);
				
				String timeOffsetEnd = endValue.toString();
				String timeOffset = startValue.toString();

				content += "<img xml:id=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode\" src=\"../text.jpg\" type=\"image/jpeg\" "+ "begin="+timeOffset+"s\" end="+timeOffsetEnd+"s;media\" "+"region=\"rTextThumb\" >\n" +
						"<area xml:id=\""+prefix+"anchorText" + textnote.getID() 
						+ "\" href=\"#"+prefix+"text" + textnote.getID()+ "\" show=\"new\" />\n"
						+ "</img>\n";
				
				playedItems += "<text xml:id=\""+prefix+"text" + textnote.getID()
				+ "\" src=\"medias/textnotes.html#t" + textnote.getID()
				+ "\" region=\"rMediaPlay\" type=\"text/html\" " + "begin=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode.click\" end=\""+prefix+"text" + textnote.getID()
				+ "ThumbNode.click\" restart=\"whenNotActive\"/>\n";

			}
			
			content += "\n</video>";

			content += playedItems;

			content += "</priorityClass>\n";

			
		}
		
		// Closes the excl and body opened in the header, then the root element. The result is
		// returned as one string with nothing written to disk.
		content += "</excl>\n" + "</body>\n" + "</smil>";

		// The text is built fresh on each call and nothing is kept between exports. Callers write
		// or serve the returned string themselves.
		return content;
	}

}
