/*
 * Replaces group transport with one TCP connection to a relay. Each outgoing object is written as
 * XStream XML, and a reader thread rebuilds objects from incoming lines and hands them to
 * globalGroup on the Swing event thread. Construction runs the parent's setup, then init. init
 * configures XStream, assigns globalGroup and opens the connection, so every send depends on the
 * constructor having finished. Received pings merge the sender's text notes and are answered once;
 * sessions and board objects go to the inherited handlers, and strings go to the chat.
 */
package br.jalvafen.tidia.ae.p2p;

import br.jalvafen.tidia.ae.p2p.serializable.GlobalPing;
import br.jalvafen.tidia.ae.p2p.serializable.Group;
import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.p2p.serializable.SharingSession;
import br.jalvafen.tidia.ae.p2p.serializable.WrapWBObject;
import br.jalvafen.tidia.ae.wac.app.CWaCTool;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import javax.swing.SwingUtilities;

public class CommunicationLayerBySocket extends CommunicationLayer implements
		ICommLayer {

	private XStream xstream;
	static final String IP = "collab-server.example";
	static final int PORT = 6945;
	Socket socket = null;
	PrintWriter out = null;
	BufferedReader in = null;

	/**
	 * Constructor of this CommunicationLayerBySocket
	 * 
	 * @param seed
	 * @param workDir
	 */
	public CommunicationLayerBySocket(byte[] seed, String workDir,
			CWaCTool currentCwac) {
		super(seed, workDir, currentCwac);
		init();
		Log.setCommLayer(this);

	}

	private void createChannels() {
		// The settings cwac.relay.host and cwac.relay.port point at another relay.
		String host = System.getProperty("cwac.relay.host", IP);
		int port = Integer.getInteger("cwac.relay.port", PORT);
		// Any failure to connect prints a message and ends the JVM with status 1 instead of
		// returning.
		try {
			socket = new Socket(host, port);
			// Autoflush is on, so each println in sendMessage is pushed to the socket at once;
			// both directions use UTF-8.
			out = new PrintWriter(new OutputStreamWriter(
					socket.getOutputStream(), "UTF-8"), true);
			in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "UTF-8"));
		} catch (UnknownHostException e) {
			System.err.println("Don't know about host: " + host);
			System.exit(1);
		} catch (IOException e) {
			System.err.println("Couldn't get I/O for "
					+ "the connection to: " + host + ":" + port);
			System.exit(1);
		}

		// Reading starts before the first ping is sent. A peer that receives a ping not marked as
		// an answer replies with one that is.
		listener();
		GlobalPing ping = new GlobalPing();
		sendMessage(ping);

	}

	@Override
	protected void init() {
		xstream = new XStream();
		// NONE clears every default first; after that only nulls, primitives, arrays, collections,
		// maps, String, Date and types under br.jalvafen.tidia.ae can be read.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypes(new Class[] { String.class, Date.class });
		xstream.allowTypesByWildcard(new String[] { "br.jalvafen.tidia.ae.**" });
		// globalGroup must exist before createChannels starts the listener, which hands every
		// parsed message to it.
		globalGroup = new P2PGroup() {

			public void onObjectReceived(Object object, String objType) {

				System.out.println("Objeto global recebido: " + objType);
				if (GlobalPing.class.getName().contains(objType)) {
					GlobalPing ping = (GlobalPing) object;
					FullCWaCTool.getInstance().getTextnoteDB().mergeAnnotations(
							ping.getTextnotes(), ping.getNick());

					// Only a ping that is not an answer gets a reply, so two clients do not keep
					// answering each other's answers.
					if (!ping.isAnswer()) {
						ping = new GlobalPing();
						ping.setAnswer();
						CommunicationLayerBySocket.this.sendMessage(ping);
					}
				} else if (SharingSession.class.getName().contains(objType)) {
					CommunicationLayerBySocket.this.askForSession((SharingSession) object);
				} else if (WrapWBObject.class.getName().contains(objType)) {
					CommunicationLayerBySocket.this.receiveWBObject((WrapWBObject) object);
				} else if (("").getClass().getName().contains(objType)) {
					cwactool.getChat().receiveMessage((String) object);
				}

			}
		};

		createChannels();

	}

	public void closeAll() {

	}

	@Override
	public String getCurrentGroupName() {
		return "";
	}

	@Override
	public boolean isCurrentGroupSet() {
		return true;
	}

	public void receiveMessage(String msg) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.jalvafen.tidia.ae.p2p.ICommLayer#sendMessage(java.lang.Object)
	 */
	public void sendMessage(Object obj) {
		// Writes one XML document and a line break. The listener treats a line starting with the
		// root's closing tag as the end of a message.
		out.println(xstream.toXML(obj));
	}

	@Override
	public void sendPing() {
		// Marked as an answer, so receivers merge its text notes without replying.
		GlobalPing ping = new GlobalPing();
		ping.setAnswer();
		sendMessage(ping);

	}

	public void listener() {
		Thread r = new Thread() {
			@Override
			public void run() {
				try {
					String buffer = "";
					int counter = 0;
					// Reading stops when in is null, when the server closes the stream, or when an
					// IOException ends the thread.
					while (in != null) {
						String line = in.readLine();
						// connection closed by the server
						if (line == null) {
							break;
						}
						buffer += line;
						// A message is complete once the closing tag of its root, a serializable-package
						// type or a String, arrives; nested tags are indented. Lines are joined without
						// line breaks.
						if (line.startsWith("</br.jalvafen.tidia.ae.p2p.serializable.")
								|| buffer.startsWith("<string>") && line.endsWith("</string>")) {
							try {
								final Object obj = xstream.fromXML(buffer);
								// Handled on the Swing thread, so a dialog there does not stop reception.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										// The runtime class name is passed, and the handler's
										// substring test is made against it.
										globalGroup.onObjectReceived(obj, obj.getClass()
												.getName());
									}
								});
							} catch (XStreamException e) {
								// an unreadable message is dropped; the next ones are still read
								e.printStackTrace();
							}
							// Both are reset after every complete message, whether it parsed or
							// not.
							buffer = "";
							counter = 0;
						} else {
							counter++;

							// A partial buffer is discarded after 5000 lines that end no message.
							if (counter >= 5000) {
								counter = 0;
								System.out.println("parsing error: '" + buffer
										+ "'");
								buffer = "";
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};
		r.start();
	}

}
