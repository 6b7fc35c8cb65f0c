/*
 * Shows the saved videos of a local videos folder as a scrollable list and manages the files
 * behind each entry. The constructor builds the folder path from the tool's directory, creates the
 * folder if absent, loads one entry per .idx file through loadVideoDetails, then attaches the
 * popup menu and double-click handling. Each video id owns up to four sibling files in that folder
 * (.idx details, .avi stream, .jpg thumbnail, .srt subtitles), all named by the path helpers.
 * saveVideoDetails writes them, deleteVideo removes the video's file, and clearTrashVideos sweeps
 * away any id left without its .idx, .avi or .jpg.
 */
package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import resources.Resource;

public class VideoChooser extends JPanel {

    /**
     * Application object that plays and shares videos and supplies the base directory.
     */
    private FullCWaCTool cwactool;
    private VideoList videoList;
    private JScrollPane videoScrollPane;
    /**
     * Videos folder path ending in the file separator, so the helpers can append an id directly;
     * set once in the constructor.
     */
    private String workDir;

    public VideoChooser(final FullCWaCTool cwactool) {
        super(new GridBagLayout());

        this.cwactool = cwactool;

        this.videoList = new VideoList();
        this.videoList.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        this.videoScrollPane = new JScrollPane(this.videoList);
        this.videoScrollPane.setVisible(true);
        this.videoScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        setBackground(Color.white);

        // For a base directory D/ this yields D/videos/ plus the separator; mkdirs also creates
        // any missing parent folders.
        workDir = cwactool.getWacDir() + "videos" + System.getProperty("file.separator");
        File wdir = new File(workDir);
        if (!wdir.exists()) {
            wdir.mkdirs();
        }

        // Must follow the workDir assignment and folder creation, because loadVideoList lists
        // workDir.
        this.loadVideoList();
        this.addMouseInteraction();

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        add(this.videoScrollPane, c);
    }

    /**
     * Reads each .idx file in workDir into a list entry; entries whose details fail to load come
     * back null and are skipped rather than stopping the scan.
     */
    public void loadVideoList() {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".idx");
            }
        };

        File folder = new File(this.workDir);
        // listFiles returns null when workDir is not a readable directory, in which case nothing
        // is added.
        File[] indexFiles = folder.listFiles(filter);
        if (indexFiles != null) {
            for (File file : indexFiles) {
                VideoObject vo = this.loadVideoDetails(file);
                if (vo != null) {
                    this.videoList.addVideo(vo);
                }
            }

            this.videoList.updateUI();
        }
    }

    /**
     * Builds one popup menu shared by all entries; its actions work on whichever entry is selected
     * when they fire.
     */
    public void addMouseInteraction() {
        final JPopupMenu popup = new JPopupMenu();

        JMenuItem item = new JMenuItem("Delete");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteVideo(videoList.getVideoObject());
            }
        });
        popup.add(item);

        item = new JMenuItem("Share on chat");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shareVideo(videoList.getVideoObject());
            }
        });
        popup.add(item);

        videoList.addMouseListener(new MouseListener() {

            @Override
            public void mouseReleased(MouseEvent e) {
                // Selecting the entry under the pointer on both press and release makes the popup
                // actions target that entry; the trigger check is repeated on both events because
                // platforms report the popup trigger on different ones.
                videoList.setSelectedIndex(videoList.locationToIndex(e.getPoint()));
                if (e.isPopupTrigger()) {
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                videoList.setSelectedIndex(videoList.locationToIndex(e.getPoint()));
                if (e.isPopupTrigger()) {
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click plays the selected entry, which the preceding press already
                // selected.
                if (e.getClickCount() > 1) {
                    VideoObject vo = videoList.getVideoObject();
                    cwactool.playVideo(vo);
                }
            }
        });

    }

    /**
     * Returns the details read from the .idx file with the thumbnail from the id's .jpg attached,
     * or null when reading or casting fails.
     */
    public VideoObject loadVideoDetails(File file) {
        VideoObject vo;
        try {
            vo = (VideoObject) Resource.loadObject(file);
            ImageIcon img = new ImageIcon(getVideoIconPath(vo.getId()));
            vo.setThumb(img);
        } catch (Exception e) {
            System.out.println("#################### VideoList Load exception: ##################");
            e.printStackTrace();
            return null;
        }
        return vo;
    }

    /**
     * Persists a newly obtained video as a .jpg thumbnail, .idx details and an empty .srt, then
     * appends it to the list. The thumbnail must already be loaded, since its width and height
     * size the image buffer.
     */
    public void saveVideoDetails(VideoObject video) {
        ImageIcon img = video.getThumb();

        // Redrawing the icon into an RGB buffer gives ImageIO a plain image to encode as JPEG.
        BufferedImage bi = new BufferedImage(
                img.getIconWidth(),
                img.getIconHeight(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bi.createGraphics();
        g2.drawImage(img.getImage(), 0, 0, null);
        g2.dispose();

        try {
            ImageIO.write(bi, "jpg", new File(this.getVideoIconPath(video.getId())));
        } catch (IOException e) {
            e.printStackTrace();
        }

        File file = new File(getVideoInfoPath(video.getId()));

        // The icon is cleared while the details are saved and restored afterwards;
        // loadVideoDetails reattaches it from the .jpg.
        video.setThumb(null);
        Resource.saveObject(video, file);
        try {
            // Creates an empty subtitle file so the id has its .srt sibling.
            FileWriter fw = new FileWriter(new File(getVideoSubPath(video.getId())));
            fw.write("");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        video.setThumb(img);
        this.videoList.addVideo(video);
        this.videoList.updateUI();
    }

    /**
     * A video counts as saved when its .idx exists, regardless of the other files.
     */
    public boolean videoExists(VideoObject video) {
        File file = new File(getVideoInfoPath(video.getId()));
        return file.exists();
    }

    /**
     * Returns the first listed video whose id contains videoID, or null.
     */
    public VideoObject getVideoObject(String videoID) {
        return this.videoList.getVideoObject(videoID);
    }

    public String getVideoInfoPath(final String id) {
        return this.getVideoPath(id) + ".idx";
    }

    public String getVideoStreamPath(final String id) {
        return this.getVideoPath(id) + ".avi";
    }

    public String getVideoIconPath(final String id) {
        return this.getVideoPath(id) + ".jpg";
    }

    public String getVideoSubPath(final String id) {
        return this.getVideoPath(id) + ".srt";
    }

    /**
     * Base path without an extension: id "abc" under D/videos/ gives D/videos/abc, to which the
     * helpers above add .idx, .avi, .jpg or .srt.
     */
    public String getVideoPath(final String id) {
        return this.workDir + id;
    }

    public String getWorkDir() {
        return this.workDir;
    }

    /**
     * Deletes the file at the video's own path and, only if that succeeds, removes the selected
     * list entry. clearTrashVideos then removes incomplete leftovers: deleting abc.avi leaves
     * abc.idx, abc.jpg and abc.srt, which are swept.
     */
    public void deleteVideo(VideoObject vo) {
        String path = vo.getVideoPath();
        File file = new File(path);
        if (file.delete()) {
            this.videoList.removeSelectedVideo();
        }
        clearTrashVideos();
    }

    private void shareVideo(VideoObject videoObject) {
        cwactool.shareVideo(videoObject);
    }

    public void clearTrashVideos() {
        File wDir = new File(this.workDir);
        File[] entries = wDir.listFiles();
        Vector<String> fileNames = new Vector<String>();
        for (File file : entries) {
            String name = file.getName();
            fileNames.add(name);
        }
        for (String name : fileNames) {
            // Drops the last four characters, the dot and three-letter extension: "abc.srt" gives
            // "abc".
            String id = name.substring(0, name.length() - 4);
            // An id is kept only while all three of .idx, .avi and .jpg are present; the .srt is
            // optional but is removed along with the rest.
            if (!fileNames.contains(id + ".idx")
                    || !fileNames.contains(id + ".avi")
                    || !fileNames.contains(id + ".jpg")) {
                new File(workDir + id + ".idx").delete();
                new File(workDir + id + ".avi").delete();
                new File(workDir + id + ".jpg").delete();
                new File(workDir + id + ".srt").delete();
            }
        }
    }

}
