// A stand-in for the JieCao video player library (fm.jiecao.jcvideoplayer_lib), not that library:
// only the members the app calls. No registry serves the library.
package fm.jiecao.jcvideoplayer_lib;

/**
 * Receives the player's user events. The event codes are the constants below.
 */
public interface JCUserAction {
    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_START_ERROR = 1;
    int ON_CLICK_START_AUTO_COMPLETE = 2;
    int ON_CLICK_PAUSE = 3;
    int ON_CLICK_RESUME = 4;
    int ON_SEEK_POSITION = 5;
    int ON_AUTO_COMPLETE = 6;
    int ON_ENTER_FULLSCREEN = 7;
    int ON_QUIT_FULLSCREEN = 8;

    void onEvent(int type, String url, int screen, Object... objects);
}
