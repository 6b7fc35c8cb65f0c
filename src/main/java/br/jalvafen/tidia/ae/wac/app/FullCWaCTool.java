/*
 * Runs the full-mode desktop window: a layered video area holding the player, a whiteboard and a
 * floating note panel, with a bottom chat panel and a side panel for choosing videos. init builds
 * the window once and wires every listener. After that, keyboard input is routed by swapping one
 * key listener on the window and the whiteboard between a main mode, a chat mode and a note mode.
 * Playing a video ends any open annotation session, starts one for the new video and resets the
 * whiteboard. Mouse clicks move between the full-size player and the whiteboard, where the player
 * shrinks to a corner and can be dragged.
 */
package br.jalvafen.tidia.ae.wac.app;

import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.system.media.Audionote;
import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.gui.BottomPanel;
import br.jalvafen.tidia.ae.wac.gui.CommentPanel;
import br.jalvafen.tidia.ae.wac.gui.MenuBar;
import br.jalvafen.tidia.ae.wac.gui.NotePanel;
import br.jalvafen.tidia.ae.wac.gui.PreferencesDialog;
import br.jalvafen.tidia.ae.wac.gui.SidePanel;
import br.jalvafen.tidia.ae.wac.gui.VideoChooser;
import br.jalvafen.tidia.ae.wac.upnp.CWaCToolCtrlPoint;
import br.jalvafen.tidia.ae.wac.upnp.CWaCToolDevice;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import resources.Resource;

/**
 * One instance is shared through getInstance, which both main and the launcher use before calling
 * init.
 */
public class FullCWaCTool extends CWaCTool {

    private static final int MAIN_WINDOW_WIDTH = 800;
    private static final int MAIN_WINDOW_HEIGHT = 600;
    /**
     * The note panel is 350x180 and sits at (100,100) inside the video pane.
     */
    private static final int NOTE_WINDOW_WIDTH= 350;
    private static final int NOTE_WINDOW_HEIGHT = 180;
    private static final int NOTE_WINDOW_X = 100;
    private static final int NOTE_WINDOW_Y = 100;

    public static final int SIDE_WINDOW_WIDTH = 200;
    private static final int YOUTUBE_WINDOW_HEIGHT = 600;
    /**
     * Also used by resizeVideoPanel, where a quarter of it (150) is taken off the height for the
     * bottom panel.
     */
    private static final int BOTTOM_WINDOW_WIDTH = 600;
    private static final int CHAT_WINDOW_HEIGHT = 150;
    private static final int VIDEO_WINDOW_WIDTH = 600;
    private static final int VIDEO_WINDOW_HEIGHT = 450;
    /**
     * Enter has three meanings, chosen by whichever key listener setKeyListeners last installed:
     * it opens the chat in main mode, sends in chat mode and saves the note in note mode.
     */
    private static final int KEY_ENABLE_CHAT = KeyEvent.VK_ENTER;
    private static final int KEY_SEND_CHAT = KeyEvent.VK_ENTER;
    private static final int KEY_RECORD_NOTE = KeyEvent.VK_PAGE_UP;
    private static final int KEY_SEND_NOTE = KeyEvent.VK_ENTER;
    private static final int KEY_TOOGLE_UPNP = KeyEvent.VK_PAGE_DOWN;

    private static FullCWaCTool singleton;

    private JFrame window;//Mais geral (menu, links, etc)
    private JLayeredPane videoPane;//video ou tela de whiteboard
    private JPanel normalPane;
    private BottomPanel bottomPanel;
    private MouseListener mlVideo;//Listener usado caso seja a tela de video
    private MouseListener mlWhiteboard;//Listener caso seja a whiteboard
    private MouseMotionListener mml;//Listener usado na whiteboard para pegar a posicao do mouse
    private KeyListener chatKeyListener;
    private NotePanel notePanel;
    private KeyListener mainKeyListener;
    private KeyListener notePanelKeyListener;
    /**
     * Media time captured when the note panel opens, by Page Up or by a click on the video, and
     * handed both to the panel and to the suggestion lookup.
     */
    protected Long frozenTime;
    private MouseListener notePanelMouseListener;
    private SidePanel sidePanel;
    private MenuBar menuBar;
    private PreferencesDialog preferencesDialog;
    /**
     * Null until the first playVideo; while it is null, showWhiteboard does nothing and
     * getCurrentVideoID returns "blank".
     */
    private VideoObject currentVideo;

    /**
     * Only fixes the mode and the 600x450 video size and sets the system look and feel; if that
     * fails, the default look stays. No window exists until init.
     */
    public FullCWaCTool() {
        super();
        playMode = FULL_MODE;
        videoSize = new Dimension(VIDEO_WINDOW_WIDTH, VIDEO_WINDOW_HEIGHT);

        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
    }

    /**
     * Must run before any method that touches the window or its panels, since they are all created
     * here.
     */
    public void init() {
        // The device, control point and ink frame are assigned before super.init is handed the
        // window.
        cWaCDev = new CWaCToolDevice();
        cWaCCP = new CWaCToolCtrlPoint();
        inkFrame = new JFrame("CWaCTool Youtube");
        window = new JFrame("CWaCTool Youtube");
        bottomPanel = new BottomPanel();
        videoPane = new JLayeredPane();
        super.init(window);

        menuBar = new MenuBar();
        window.setJMenuBar(menuBar);

        // The window is shown before its content is added; pack further down then sizes it from
        // the preferred sizes, replacing this 600x450 size.
        window.setVisible(true);
        window.setSize(VIDEO_WINDOW_WIDTH, VIDEO_WINDOW_HEIGHT);
        // Closing then goes only through the windowClosing handler and exit, not through the
        // frame's default behaviour.
        window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        try {
            // An IOException while reading the icon is ignored and the window keeps its default
            // icon.
            window.setIconImage(ImageIO.read(Resource.getURL("wac-logo.png")));
        } catch (IOException e) {
        }
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        window.addComponentListener(new ComponentListener() {

            public void componentHidden(ComponentEvent arg0) {
            }

            public void componentMoved(ComponentEvent arg0) {
            }

            // Every resize recomputes the video area, so the player, the whiteboard and the pane
            // follow the window.
            public void componentResized(ComponentEvent arg0) {
                resizeVideoPanel();
            }

            public void componentShown(ComponentEvent arg0) {
            }
        });
        this.normalPane = new JPanel();
        normalPane.setLayout(new BoxLayout(normalPane, BoxLayout.X_AXIS));
        normalPane.setPreferredSize(new Dimension(MAIN_WINDOW_WIDTH, MAIN_WINDOW_HEIGHT));
        normalPane.setVisible(true);
        // BoxLayout stacks the video pane above the bottom panel in the order they are added.
        JPanel vbox = new JPanel();
        vbox.setLayout(new BoxLayout(vbox, BoxLayout.Y_AXIS));
        vbox.add(videoPane, BorderLayout.CENTER);
        vbox.add(bottomPanel, BorderLayout.SOUTH);
        vbox.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        vbox.setVisible(true);
        normalPane.add(vbox, BorderLayout.CENTER);
        videoPane.setVisible(true);
        videoPane.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        // Layers decide the stacking: the player on layer 1 lies above the whiteboard on
        // DEFAULT_LAYER (0), and the note panel on PALETTE_LAYER sits above both.
        this.videoPane.add(this.jmediaPanel, new Integer(1));
        this.videoPane.add(this.screen, JLayeredPane.DEFAULT_LAYER);
        // The whiteboard starts hidden and transparent until showWhiteboard reveals it.
        this.screen.setVisible(false);
        this.screen.setOpaque(false);
        this.notePanel = new NotePanel(NOTE_WINDOW_WIDTH, NOTE_WINDOW_HEIGHT);
        this.notePanel.setBounds(NOTE_WINDOW_X, NOTE_WINDOW_Y, NOTE_WINDOW_WIDTH, NOTE_WINDOW_HEIGHT);
        this.videoPane.add(this.notePanel, JLayeredPane.PALETTE_LAYER);

        bottomPanel.init(BOTTOM_WINDOW_WIDTH, CHAT_WINDOW_HEIGHT, this);
        bottomPanel.setPreferredSize(new Dimension(BOTTOM_WINDOW_WIDTH, CHAT_WINDOW_HEIGHT));
        // Equal preferred, minimum and maximum heights pin the bottom panel at 150 pixels, while
        // its width may stretch.
        bottomPanel.setMinimumSize(new Dimension(20, CHAT_WINDOW_HEIGHT));
        bottomPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, CHAT_WINDOW_HEIGHT));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder());
        bottomPanel.setVisible(true);

        sidePanel = new SidePanel(SIDE_WINDOW_WIDTH, YOUTUBE_WINDOW_HEIGHT, this);
        sidePanel.setVisible(true);
        normalPane.add(sidePanel, BorderLayout.EAST);
        window.getContentPane().setLayout(new BorderLayout());
        window.add(normalPane, BorderLayout.CENTER);
        window.pack();
        bottomPanel.requestFocus();
        // Order matters: initMainListeners creates mlVideo, which initScreenListeners passes to
        // the player, and the chat and note key listeners that the main listener switches to are
        // created by the next two calls.
        mainKeyListener = initMainListeners();
        initScreenListeners();
        initChatListeners();
        initNotePanelListeners();
        // Runs again after pack so the video area is sized from the packed window, not from its
        // earlier size.
        resizeVideoPanel();
    }

    /**
     * Width is the layered pane minus the 200-pixel side panel; height is the layered pane minus
     * 150 (600/4) and the menu bar. For an 800x600 layered pane and a 20-pixel menu bar this gives
     * 600x430, which is applied to the video pane, the whiteboard and the player alike.
     */
    private void resizeVideoPanel() {
        this.videoSize = new Dimension(
                window.getLayeredPane().getWidth() - SIDE_WINDOW_WIDTH,
                window.getLayeredPane().getHeight() - BOTTOM_WINDOW_WIDTH / 4 - menuBar.getHeight());

        videoPane.setPreferredSize(this.videoSize);
        this.screen.setBounds(0, 0, this.videoSize.width, this.videoSize.height);
        // the board lays its toolbar rows out for its own width
        this.screen.resizeScreen(this.videoSize.width, this.videoSize.height);
        jmediaPanel.setOpaque(false);

        jmediaPanel.setBounds(0, 0, this.videoSize.width, this.videoSize.height);

        videoPane.repaint();
    }

    /**
     * Builds the main-mode key listener, installs it at once and returns it so later code can
     * switch back to it; it also builds mlVideo, the click listener for the full-size player.
     */
    private KeyListener initMainListeners() {
        KeyListener kl = new KeyListener() {

            public void keyTyped(KeyEvent ke) {
            }

            public void keyReleased(KeyEvent ke) {
            }

            public void keyPressed(KeyEvent ke) {
                switch (ke.getKeyCode()) {
                    // Page Down switches the UPnP device on or off, depending on its current
                    // state.
                    case KEY_TOOGLE_UPNP:
                        if (cWaCDev.isOn()) {
                            cWaCDev.off();
                        } else {
                            cWaCDev.on();
                        }
                        break;
                    // Page Up freezes the media time and opens the note panel with annotations
                    // looked up for that time and video. The keys then go to the note listener, so
                    // Enter saves the note instead of opening the chat.
                    case KEY_RECORD_NOTE:
                        frozenTime = getMediaTime();
                        notePanel.setVisible(true);
                        notePanel.requestFocus();
                        notePanel.setFrozenTime(frozenTime);
                        notePanel.setSuggestions(textnoteDB.getAnnotations(frozenTime, getCurrentVideoID()));
                        setKeyListeners(notePanelKeyListener);

                        break;
                    case KEY_ENABLE_CHAT:
                        // the chat input takes the focus only on the tab that shows it
                        bottomPanel.setSelectedComponent(p2pChat);
                        p2pChat.requestFocus();
                        setKeyListeners(chatKeyListener);
                        break;

                }
            }
        };

        //Comeca com o do video
        setKeyListeners(kl);


        // Active only while the full-size player shows; showWhiteboard swaps in mlWhiteboard and
        // showVideoPlayer puts this one back.
        mlVideo = new MouseListener() {

            public void mouseClicked(MouseEvent me) {
                // Clicking the video opens the note panel for the frozen time, as Page Up does.
                frozenTime = getMediaTime();
                notePanel.setVisible(true);
                notePanel.requestFocus();
                notePanel.setFrozenTime(frozenTime);
                notePanel.setSuggestions(textnoteDB.getAnnotations(frozenTime, getCurrentVideoID()));
                setKeyListeners(notePanelKeyListener);
            }

            public void mousePressed(MouseEvent me) {
            }

            public void mouseReleased(MouseEvent me) {
            }

            public void mouseEntered(MouseEvent me) {
            }

            public void mouseExited(MouseEvent me) {
            }
        };

        return kl;
    }

    /**
     * Builds the whiteboard-mode mouse listeners: mml drags the small player, and mlWhiteboard
     * returns to the full player on a click. It also gives the player mlVideo as its starting
     * click listener.
     */
    private void initScreenListeners() {
        mml = new MouseMotionListener() {

            public void mouseDragged(MouseEvent me) {
                // Drags the small player to the pointer, offset by 600/8 = 75 and 50+56 = 106.
                // With the pointer at (300,200) it moves to (225,94). getMousePosition returns
                // null when the pointer is outside the window, and the player then stays put.
                Point p = window.getMousePosition();
                if (p != null)
                    jmediaPanel.move(p.x - (VIDEO_WINDOW_WIDTH / 8), p.y - 50 - 56);
            }

            public void mouseMoved(MouseEvent me) {
            }
        };
        jmediaPanel.setMouseInteraction(mlVideo);

        mlWhiteboard = new MouseListener() {

            public void mouseClicked(MouseEvent me) {
                showVideoPlayer();
            }

            public void mousePressed(MouseEvent me) {
            }

            public void mouseReleased(MouseEvent me) {
            }

            public void mouseEntered(MouseEvent me) {
            }

            public void mouseExited(MouseEvent me) {
            }
        };
    }

    /**
     * Chat mode: Enter with an empty input leaves the chat and gives the keys back to the main
     * listener; otherwise it sends the typed message and stays in chat mode.
     */
    private void initChatListeners() {
        chatKeyListener = new KeyListener() {

            public void keyTyped(KeyEvent ke) {
            }

            public void keyPressed(KeyEvent ke) {
                switch (ke.getKeyCode()) {
                    case KEY_SEND_CHAT:
                        if (p2pChat.getInput().getText().equals("")) {
                            window.requestFocus();
                            setKeyListeners(mainKeyListener);
                        } else {
                            p2pChat.sendMessage();
                        }
                        break;
                }
            }

            public void keyReleased(KeyEvent ke) {
            }
        };

        // Added to the chat component itself, besides being installed on the window and whiteboard
        // by setKeyListeners.
        p2pChat.addKeyListener(chatKeyListener);
    }

    /**
     * Wires the note panel: Enter saves a text note, clicks on the panel start and stop an audio
     * note, and a click on the thumbnail opens the whiteboard on a captured frame.
     */
    private void initNotePanelListeners() {
        notePanelKeyListener = new KeyListener() {

            public void keyTyped(KeyEvent ke) {
            }

            public void keyPressed(KeyEvent ke) {
                switch (ke.getKeyCode()) {
                    // Saving, closing, refocusing the window and restoring the main listener
                    // happen in this order, so the next Enter opens the chat again.
                    case KEY_SEND_NOTE:
                        notePanel.saveTextnote();
                        notePanel.closeNotepanel();
                        window.requestFocus();
                        setKeyListeners(mainKeyListener);
                        break;
                }
            }

            public void keyReleased(KeyEvent ke) {
            }
        };

        notePanelMouseListener = new MouseListener() {

            // Kept between the click that starts a recording and the click that stops it.
            private Audionote currentAudionote; //o audionote associado à nota que está sendo criada

            public void mouseClicked(MouseEvent me) {
                // The first click starts recording to mediasDir + "audionote" + id + ".mp3", with
                // the start set at the current media time; for id 42 the file is audionote42.mp3
                // in that directory.
                if (!notePanel.isRecording()) {
                    Long newId = screen.getUniqueId();
                    String audioFilename = annotationHandler.getMediasDir() + "audionote" + newId.toString() + ".mp3";
                    System.out.println(audioFilename);
                    notePanel.startCapture(audioFilename);
                    currentAudionote = new Audionote(newId, getMediaTime(), audioFilename);
                } else {
                    // The second click sets the end time, stores the audionote with the handler,
                    // stops the capture, hides the panel and returns to main mode.
                    currentAudionote.setTimeOffsetEnd(getMediaTime());
                    annotationHandler.addAudionote(currentAudionote);
                    notePanel.stopCapture();
                    notePanel.setVisible(false);
                    window.requestFocus();
                    setKeyListeners(mainKeyListener);
                }
            }

            public void mousePressed(MouseEvent me) {
            }

            public void mouseReleased(MouseEvent me) {
            }

            public void mouseEntered(MouseEvent me) {
            }

            public void mouseExited(MouseEvent me) {
            }
        };

        notePanel.addMouseListener(notePanelMouseListener);
        notePanel.addKeyListener(notePanelKeyListener);

        MouseListener notePanelThumbMouseListener = new MouseListener() {

            // Hides the panel, logs the start of an ink annotation, grabs the current frame into
            // the panel's ink image, passing the work directory, and then switches to the
            // whiteboard.
            public void mouseClicked(MouseEvent me) {
                notePanel.setVisible(false);
                Log.logStartInkAnnotation();
                jmediaPanel.captureFrame(notePanel.getInkImage(), annotationHandler.getWorkDir());
                showWhiteboard();
            }

            public void mousePressed(MouseEvent me) {
            }

            public void mouseReleased(MouseEvent me) {
            }

            public void mouseEntered(MouseEvent me) {
            }

            public void mouseExited(MouseEvent me) {
            }
        };
        notePanel.addThumbMouseListener(notePanelThumbMouseListener);
    }

    /**
     * Switches keyboard mode by removing every key listener from the window and the whiteboard and
     * adding kl to both, so exactly one listener is active on each and the same Enter key changes
     * meaning.
     */
    private void setKeyListeners(KeyListener kl) {

        for (KeyListener k : window.getKeyListeners()) {
            window.removeKeyListener(k);
        }
        window.addKeyListener(kl);
        for (KeyListener k : screen.getKeyListeners()) {
            screen.removeKeyListener(k);
        }
        screen.addKeyListener(kl);
    }

    @Override
    public void showWhiteboard() {
        if (currentVideo != null) {
            Dimension d = new Dimension(VIDEO_WINDOW_WIDTH / 3, VIDEO_WINDOW_HEIGHT / 3);
            jmediaPanel.setSize(d);
            int x = VIDEO_WINDOW_WIDTH - d.width - 20;
            int y = 10;
            jmediaPanel.setPlayerBounds(x, y, d.width, d.height);
            screen.setVisible(true);
            jmediaPanel.setMouseInteraction(mlWhiteboard, mml);
        }
    }

    @Override
    public void showVideoPlayer() {
        jmediaPanel.setSize(videoSize);
        jmediaPanel.setPlayerBounds(0, 0, videoSize.width, videoSize.height);
        screen.setVisible(false);
        jmediaPanel.setMouseInteraction(mlVideo, null);
        jmediaPanel.play();
        window.requestFocus();
        setKeyListeners(mainKeyListener);
    }

    public VideoChooser getVideoChooser() {
        return sidePanel.getVideoChooser();
    }

    public void playFile(File file, File subtitle) {
        Log.logVideoPlay();
        jmediaPanel.playFile(file, subtitle);
    }

    public BottomPanel getBottomPanel() {
        return bottomPanel;
    }

    /**
     * Creates the instance on first call; no window is built until init.
     */
    public static FullCWaCTool getInstance() {
        if (singleton == null) {
            singleton = new FullCWaCTool();
        }
        return singleton;
    }

    public void playVideo(VideoObject vo) {
        // An open annotation session is ended before a new one starts, so each session covers a
        // single video.
        // The old video stays current, and playing, while its session ends: its subtitles are
        // written under its id, and its last whiteboard visit closes at its media time.
        if (annotationHandler.isAnnotating()) {
            annotationHandler.endSession();
        }
        // Playback stops before the new video becomes current.
        jmediaPanel.stop();
        currentVideo = vo;
        annotationHandler.startSession(vo);
        // The whiteboard is started after the new session begins.
        this.screen.startScreen();
        String subPath = sidePanel.getVideoChooser().getVideoSubPath(vo.getId());
        playFile(new File(vo.getVideoPath()), new File(subPath));
        // The window takes the keys, so Page Up and Page Down work on the video just played.
        window.requestFocus();

        // Comments are reloaded only once the new video is current.
        CommentPanel.getInstance().refreshComments();
    }

    /**
     * When getVideoObject returns null, the chooser does not know the id, and the side panel
     * downloads the video instead of playing it.
     */
    public void playVideo(String videoID) {
        VideoObject vo = sidePanel.getVideoChooser().getVideoObject(videoID);
        if (vo != null) {
            playVideo(vo);
        } else {
            sidePanel.downloadVideo(videoID);
        }
    }

    public ICommLayer getCommLayer() {
        return comm;
    }

    public void showPreferencesDialog() {
        // A new dialog is created on every call, and a failed icon read is ignored.
        preferencesDialog = new PreferencesDialog(window, true);
        preferencesDialog.setTitle("Edit CWaCTool settings");
        try {
            preferencesDialog.setIconImage(ImageIO.read(Resource.getURL("wac-logo.png")));
        } catch (IOException e) {
        }

        preferencesDialog.setVisible(true);
        // "New Comment" follows a changed Youtube login at once, not only at the next video.
        if (currentVideo != null)
            CommentPanel.getInstance().refreshComments();
    }

    /**
     * The side panel turns the URL into a video id, which then plays or downloads as in
     * playVideo(String).
     */
    public void addYoutubeURL(URL url) {
        String videoID = sidePanel.getVideoID(url);
        playVideo(videoID);

    }

    /**
     * Switches the bottom panel to the chat tab first, so the chat is the visible tab when the
     * video is shared.
     */
    public void shareVideo(VideoObject videoObject) {
        bottomPanel.setSelectedComponent(getChat());
        getChat().shareVideo(videoObject);
    }

    /**
     * Returns "blank" when no video is loaded, because currentVideo.getId() then throws and the
     * exception is caught. The note lookups use this id.
     */
    public String getCurrentVideoID() {
        try {
            return this.currentVideo.getId();
        } catch (Exception e) {
            return "blank";
        }
    }

    /**
     * Replays by stopping the player and starting it again.
     */
    public void restart() {
        jmediaPanel.stop();
        jmediaPanel.play();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone start without the nickname dialog: gets the shared instance and builds its
        // window.
        singleton = getInstance();
        singleton.init();
    }
}
