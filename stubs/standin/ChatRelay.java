/*
 * Stand-in for the chat relay server that p2p.CommunicationLayerBySocket connects to (not part of
 * the project). It listens on the loopback address only, accepts any number of TCP clients and
 * copies each text line a client sends to every other connected client, not back to the sender.
 *
 * Start: java -cp <classpath> standin.ChatRelay <port>   (port 0 picks a free one)
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatRelay {

	private final ServerSocket server;
	private final List<PrintWriter> clients = new CopyOnWriteArrayList<PrintWriter>();

	public ChatRelay(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Accepts clients until close.
	 */
	public void run() {
		try {
			while (true) {
				serve(server.accept());
			}
		} catch (IOException e) {
			// closed
		}
	}

	/**
	 * Runs the relay on a background thread.
	 */
	public void start() {
		Thread t = new Thread("relay-accept") {
			@Override
			public void run() {
				ChatRelay.this.run();
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public void close() throws IOException {
		server.close();
	}

	private void serve(final Socket socket) throws IOException {
		final PrintWriter out = new PrintWriter(new OutputStreamWriter(
				socket.getOutputStream(), StandardCharsets.UTF_8), true);
		final BufferedReader in = new BufferedReader(new InputStreamReader(
				socket.getInputStream(), StandardCharsets.UTF_8));
		clients.add(out);
		Thread t = new Thread("relay-client") {
			@Override
			public void run() {
				try {
					String line;
					while ((line = in.readLine()) != null) {
						for (PrintWriter other : clients) {
							if (other != out) {
								synchronized (other) {
									other.println(line);
								}
							}
						}
					}
				} catch (IOException e) {
					// the client went away
				} finally {
					clients.remove(out);
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws IOException {
		ChatRelay relay = new ChatRelay(Integer.parseInt(args[0]));
		System.out.println("Relay listening on 127.0.0.1:" + relay.getPort());
		relay.run();
	}
}
