/*
 * Reads the user's settings from the Java Preferences node for this class's package. These are the
 * working directory, a social id, a nickname and YouTube credentials. Defaults are used where
 * nothing is stored: the system default directory plus a WaC folder, an empty id and credentials,
 * and the OS user name as nickname. The constructor immediately tries YouTube authentication with
 * the stored credentials and keeps the result. The setters write to the Preferences node at once,
 * and the getters return in-memory copies. getInstance shares one lazily built instance.
 */
package br.jalvafen.tidia.ae.wac.common;

import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeProfile;

import java.awt.Dimension;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class PreferencesManager {
  private static final long serialVersionUID = 1730419508067483638L;
  private static final String YOUTUBELOGIN = "YTLOGIN";
  private static final String YOUTUBEPASSWORD = "YTPW";
  public static String WACDIR = "WACDIR";
  public static String OPENSOCIALID = "OPENSOCIALID";
  public static String NICK = "NICK";
  private static PreferencesManager preferencesManager;
  private String wacDir;
  private String openSocialID;
  private Preferences prefs;
  private String nick;
  private String youtubePass;
  private String youtubeLogin;
  private YoutubeProfile youtubeProfile;
  private boolean youtubeAuthenticated;

  public PreferencesManager() {
    prefs = Preferences.userNodeForPackage(getClass());

    JFileChooser chooser = new JFileChooser();
    FileSystemView fileSystemView = chooser.getFileSystemView();
    String myDefaultDir = fileSystemView.getDefaultDirectory()
        .getAbsolutePath();

    wacDir = prefs.get(WACDIR, myDefaultDir + System.getProperty("file.separator")
        + "WaC" + System.getProperty("file.separator"));

    openSocialID = prefs.get(OPENSOCIALID, "");

    youtubeProfile = YoutubeProfile.getInstance();

    youtubeLogin = prefs.get(YOUTUBELOGIN, "");
    youtubePass = prefs.get(YOUTUBEPASSWORD, "");

    youtubeAuthenticated = youtubeProfile.authenticate(youtubeLogin,
        youtubePass);

    nick = prefs.get(NICK, System.getProperty("user.name"));
  }

  /**
   * Leaves every field at its default value, so prefs stays null here.
   */
  public PreferencesManager(Dimension size){
    
  }

  /**
   * Creates the directory, and any missing parents, on every call before returning the path. A
   * failure is printed, and the path is returned anyway.
   */
  public String getWacDir() {
    try {
      (new File(wacDir)).mkdirs();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return wacDir;
  }

  public void setNick(String nick) {
    this.nick = nick;
    prefs.put(NICK, nick);
  }

  public String getNick() {
    return nick;
  }

  public String getOrkutUID() {
    return openSocialID;
  }

  /**
   * Only asks the annotation handler to accept the id and returns its answer. Nothing is stored
   * here; saveOrkutUID does that.
   */
  public boolean setOrkutUID(String orkutID) {
    return FullCWaCTool.getInstance().getAnnotationHandler().setUser(orkutID);
  }

  public void saveOrkutUID(String orkutID) {
    openSocialID = orkutID;
    prefs.put(OPENSOCIALID, orkutID);
  }

  public String getYoutubeLogin() {
    return youtubeLogin;
  }

  public String getYoutubePassword() {
    return youtubePass;
  }

  /**
   * The new credentials are saved even when authentication fails.
   */
  public boolean authenticateYoutube(String login, String pass) {
    youtubeLogin = login;
    youtubePass = pass;
    prefs.put(YOUTUBELOGIN, login);
    prefs.put(YOUTUBEPASSWORD, pass);
    youtubeAuthenticated = youtubeProfile.authenticate(youtubeLogin,
        youtubePass);
    return youtubeAuthenticated;
  }

  public boolean isYoutubeAuthenticated() {
    return youtubeAuthenticated;
  }

  public void setYoutubeAuthenticated(boolean youtubeAuthenticated) {
    this.youtubeAuthenticated = youtubeAuthenticated;
  }

  public static PreferencesManager getInstance() {
    if (preferencesManager == null) {
      preferencesManager = new PreferencesManager();
    }
    return preferencesManager;
  }
}
