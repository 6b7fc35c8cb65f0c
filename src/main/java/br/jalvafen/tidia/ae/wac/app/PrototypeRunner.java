/*
 * Launches the tool behind a small nickname dialog. Pressing Enter in the name field, or clicking
 * the button, calls startCWaC. That sends standard output and error to timestamped log files,
 * stores the nickname, makes sure the videos folder exists, builds the main window and closes the
 * dialog. On Windows, JNA's library path and the GStreamer plugin path are set before the dialog
 * appears. The extraction helpers copy a bundled video's index, subtitle, thumbnail and video
 * files out to a folder.
 */
package br.jalvafen.tidia.ae.wac.app;

import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;

import com.sun.jna.Platform;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.gstreamer.Gst;

import resources.Resource;

public class PrototypeRunner {

    /**
     * Static, so the listeners and startCWaC reach the same dialog, field and button.
     */
    private static JDialog dialog = null;
    private static JPanel panel = null;
    private static JLabel welcomemsg = null;
    private static JTextField nick = null;
    private static JButton teste = null;

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        if (Platform.isWindows()) {
            initWindowsLibs();
        }

        dialog = new JDialog();
        panel = new JPanel(new GridBagLayout());

        final PreferencesManager prefs = PreferencesManager.getInstance();
        welcomemsg = new JLabel("<html><body>Welcome to CAPPAS/CWACTOOL prototype!\nPlease enter your name or a nickname:</body></html>");
        nick = new JTextField(prefs.getNick());
        // Clears the saved nickname that the constructor just put in, so the field starts empty.
        nick.setText(null);
        nick.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
                // A typed Enter arrives as the character '\n' and starts the tool just as the
                // button does.
                if (e.getKeyChar() == '\n') {
                    startCWaC(prefs);
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
        });
        teste = new JButton("Test CWaCTool");
        teste.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The button's action command defaults to its text, "Test CWaCTool".
                if (e.getActionCommand().contains("Test CWaCTool")) {
                    startCWaC(prefs);
                }
            }
        });

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(welcomemsg, c);
        c.gridy = 1;
        panel.add(nick, c);
        c.gridy = 2;
        panel.add(teste, c);

        dialog.add(panel);
        dialog.setSize(250, 200);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
    }

    private static void startCWaC(PreferencesManager prefs) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Logs go to wacDir/log/ under a name built from the current time down to the second,
            // with _err.log and _out.log appended, so each start gets its own pair of files.
            String log = prefs.getWacDir() + "log" + System.getProperty("file.separator");
            try {
                new File(log).mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

            log += new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(calendar.getTime());
            // If a log file cannot be opened, the exception is printed and startup goes on with
            // the streams set so far.
            System.setErr(new PrintStream(new File(log + "_err.log")));
            System.setOut(new PrintStream(new File(log + "_out.log")));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        prefs.setNick(nick.getText());
        // The button shows "aguarde..." and stays disabled while startup runs.
        teste.setText("aguarde...");
        teste.setEnabled(false);
        FullCWaCTool cwac = FullCWaCTool.getInstance();
        
        // prepareVideosFolder reads wacDir from this same instance, so the videos folder exists
        // before init builds the window.
        prepareVideosFolder();
        cwac.init();
        dialog.dispose();
    }

    private static void prepareVideosFolder() {
        String wacDir = FullCWaCTool.getInstance().wacDir;
        String videoDir = wacDir + "videos" + System.getProperty("file.separator");
        new File(videoDir).mkdirs();
    }

    /**
     * Extracts resourceName.idx, points the stored VideoObject at the extracted .avi and saves it
     * back, then extracts the .srt, .jpg and .avi. Paths are joined by plain concatenation, so
     * destinyPath must end with a separator: "x" into "/v/" gives /v/x.idx pointing at /v/x.avi.
     */
    private static void extractResourceIDX(String resourceName, String destinyPath) {
        String idxName = resourceName + ".idx";

        extractResource(idxName, destinyPath);

        VideoObject vo = (VideoObject) Resource.loadObject(new File(destinyPath + idxName));
        vo.setVideoPath(destinyPath + resourceName + ".avi");

        Resource.saveObject(vo, new File(destinyPath + idxName));
        extractResource(resourceName + ".srt", destinyPath);
        extractResource(resourceName + ".jpg", destinyPath);
        extractResource(resourceName + ".avi", destinyPath);
    }

    /**
     * Copies one bundled resource to destinyPath + resourceName. Failures are printed and
     * swallowed, so callers carry on even when a file was not written.
     */
    private static void extractResource(String resourceName, String destinyPath) {
        File fileOut = new File(destinyPath + resourceName);
        // both streams are closed, also when opening or copying fails
        try (InputStream is = Resource.getInputStream(resourceName);
                OutputStream os = FileUtils.openOutputStream(fileOut)) {
            IOUtils.copy(is, os);
        } catch (Exception e) {
            System.out.println("Extracting files error!");
            e.printStackTrace();
        }
    }

    public static void initWindowsLibs() {
        // JNA looks for native libraries in user.dir/bin, and GStreamer loads plugins from
        // user.dir/lib/gstreamer-0.10; the property is set before Gst.init so the native load can
        // use it.
        String path = System.getProperty("user.dir") + System.getProperty("file.separator") + "bin";
        String libpath = System.getProperty("user.dir") + System.getProperty("file.separator") + "lib" + System.getProperty("file.separator") + "gstreamer-0.10";
        String propName = "jna.library.path";

        System.setProperty(propName, path);
        String[] args = {"--gst-plugin-path=" + libpath};
        Gst.init("CWaCTool", args);
    }
}
