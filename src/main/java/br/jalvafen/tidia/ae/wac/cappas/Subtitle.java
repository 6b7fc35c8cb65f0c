/*
 * Writes an SRT subtitle file for the current video, named after its id and placed in the videos
 * folder under the tool's directory. The constructor repeatedly takes the remaining note with the
 * smallest start offset and passes it to insertSub. insertSub merges overlapping notes into an
 * ordered set of Sub intervals. Each Sub is then written with a running number from 1. The given
 * vector is emptied as notes are consumed. A failure to open the file stops everything before any
 * note is read.
 */
package br.jalvafen.tidia.ae.wac.cappas;

import br.jalvafen.tidia.ae.system.media.Textnote;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.TreeSet;
import java.util.Vector;

public class Subtitle {
	private TreeSet<Sub> subs;
	
	public Subtitle(Vector<Textnote> textnotes) {
		subs = new TreeSet<Sub>();
		FullCWaCTool cwac = FullCWaCTool.getInstance();
		String vid = cwac.getCurrentVideoID();
		FileWriter file;
		try {
			file = new FileWriter(new File(cwac.getWacDir() + "videos" + System.getProperty("file.separator") + 
					vid +".srt"));
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		Textnote earliest=null;
		 // Taking notes in start order matters, because insertSub only compares a new note with
		 // subtitles already in the set.
		 for (;!textnotes.isEmpty(); ) {
			Long min = Long.MAX_VALUE;
			for (Textnote note : textnotes) {
				// of two notes that start together, the one that ends first goes first, so no note
				// ends before the subtitles already written
				if(min>note.getStartOffset() || min.equals(note.getStartOffset()) && earliest.getEndOffset()>note.getEndOffset()){
					min = note.getStartOffset();
					earliest = note;
				}
			}
			insertSub(earliest.getStartOffset(), earliest.getEndOffset(), earliest.getText());
			textnotes.remove(earliest);
		}
		int counter = 1;
		for (Sub sub : subs) {
			try {
				file.write(counter + "\n" + sub +"\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			counter++;
		}
		try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: the set holds [0,10] "A" and note (5,15) "B" arrives. The start 5 is before 10, so
	 * newStart becomes 10. The loop skips [0,10], since 5 is after its start. [0,10] is then split
	 * into [0,5] "A" and a copy [5,10] "A","B". Last, [10,15] "B" is added.
	 */
	private void insertSub(Long start, Long end, String text) {
		Long newStart = start;
		if (!subs.isEmpty()) {
			Sub last = subs.last();
				// overlapping note: its text is added to the overlapped subtitles
				// and a preceding one that runs past the new start is split there
				if (start < last.end) {
					newStart = last.end;
					// Every subtitle starting at or after the new start lies wholly inside the
					// note, given start order, so it only gains the text.
					while (start <= last.start) {
						last.addSub(text);
						last = subs.lower(last);
						if (last == null) {
							break;
						}
					}
					
					if (last != null && start < last.end) {
						Sub buff = last.clone();
						buff.start = start;
						buff.addSub(text);
						subs.add(buff);
						last.end = start;
					}
				}
		}
		// a note that ends with the subtitles before it needs no entry of its own
		if (newStart >= end)
			return;
		Sub buff = new Sub(newStart, end);
		buff.addSub(text);
		subs.add(buff);
	}

	private class Sub implements Comparable<Sub>{
		Long start;
		Long end;
		Vector<String> texts;
		
		public Sub(Long start, Long end) {
			this.start = start;
			this.end = end;
			this.texts = new Vector<String>();
		}
		
		public Sub(Long start, Long end, Vector<String> texts) {
			this.start = start;
			this.end = end;
			this.texts = texts;
		}
		
		public void addSub(String sub) {
			texts.add(sub);
		}
		
		public Sub clone(){ 
			return new Sub(start, end, (Vector<String>)texts.clone());
		}
		
		/**
		 * Example: 3723456 ms gives 1 h, 62-60=2 min, 3723-3720=3 s and 456 ms, so "01:02:03,456".
		 */
		private String getTimeFormat(Long millis){
			Long hours = millis/3600000;
			Long mins = (millis/60000)-(60*hours);
			Long secs = (millis/1000)-(60*(millis/60000));
			Long fract = millis-((millis/1000)*1000);
			
			return formatOONumber(hours) + ":" + formatOONumber(mins) + ":" +
					formatOONumber(secs) +","+ formatOO0Number(fract);
		}
		
		private String formatOONumber(Long numb){
			return numb < 10? "0"+numb: numb+"";
		}
		
		/**
		 * Pads to three digits, as SRT milliseconds need.
		 */
		private String formatOO0Number(Long numb){
			if (numb < 10) {
				return "00" +numb;
			}
			if (numb < 100) {
				return "0" +numb;
			}
			return numb+"";
		}
		
		public String toString() {
			String mySub = getTimeFormat(start) +" --> "+ getTimeFormat(end) +"\n";
			for (String txt : texts) {
				mySub += txt +"\n";
			}
			return mySub;
		}

		@Override
		public int compareTo(Sub other) {
			if (other.start < start) {
				return 1;
			}
			return -1;
		}
	}
}
