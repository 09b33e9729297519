// A stand-in for the JieCao video player library (fm.jiecao.jcvideoplayer_lib), not that library:
// only the members the app calls. No registry serves the library.
package fm.jiecao.jcvideoplayer_lib;

public interface JCUserActionStandard extends JCUserAction {
}
