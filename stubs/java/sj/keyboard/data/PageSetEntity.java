// A stand-in for the XhsEmoticonsKeyboard library's page set (sj.keyboard), not the library.
package sj.keyboard.data;

import java.util.LinkedList;
import java.util.UUID;

/**
 * A tab of the emoticon panel: its pages and its toolbar icon.
 */
public class PageSetEntity<T extends PageEntity> {

    protected final String uuid = UUID.randomUUID().toString();
    protected final LinkedList<T> mPageEntityList;
    protected final String mIconUri;

    public PageSetEntity(Builder builder) {
        mPageEntityList = builder.pageEntityList;
        mIconUri = builder.iconUri;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public int getPageCount() {
        return mPageEntityList == null ? 0 : mPageEntityList.size();
    }

    public LinkedList<T> getPageEntityList() {
        return mPageEntityList;
    }

    public String getUuid() {
        return uuid;
    }

    /** Whether the page dots show for this tab. */
    public boolean isShowIndicator() {
        return true;
    }

    public static class Builder<T extends PageEntity> {
        protected LinkedList<T> pageEntityList = new LinkedList<>();
        protected String iconUri;

        public Builder setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public PageSetEntity<T> build() {
            return new PageSetEntity<>(this);
        }
    }
}
