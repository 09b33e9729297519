// A stand-in for the XhsEmoticonsKeyboard library's emoticon item (sj.keyboard), not the library.
package sj.keyboard.data;

/**
 * One emoticon: the URI of its icon (e.g. "drawable://emoji_1") and its text code (e.g. "[smile]").
 */
public class EmoticonEntity {
    private String iconUri;
    private String content;

    public EmoticonEntity() {
    }

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
