/*
 * Finds classpath resources relative to this class and saves or loads objects as XML files through
 * one shared XStream, whose allowed types are set when the class loads.
 */
package resources;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Resource {
	
	private static XStream xstream = new XStream();

	static {
		// XStream reads only the types it is granted; the stored files hold the project's own.
		xstream.allowTypesByWildcard(new String[] { "br.jalvafen.tidia.ae.**" });
	}

	/**
	 * A leading slash resolves from the classpath root, otherwise relative to this package;
	 * missing resources give null.
	 */
	public static InputStream getInputStream(String path) {
		return Resource.class
				.getResourceAsStream(path);
	}
	
	public static URL getURL(String path) {
		return Resource.class.getResource(path);
	}
	
	public static void saveObject(Object obj, File file) {
		try (FileWriter fw = new FileWriter(file)) {
			xstream.toXML(obj, fw);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Object loadObject(File file) {	
		try (FileReader fr = new FileReader (file)) {
			return xstream.fromXML( fr );
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after an IOException, so callers must handle null.
		return null;
	}
}
