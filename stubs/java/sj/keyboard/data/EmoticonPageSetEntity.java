// A stand-in for the XhsEmoticonsKeyboard library's emoticon tab (sj.keyboard), not the library.
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import sj.keyboard.interfaces.PageViewInstantiateListener;

/**
 * A tab of emoticons. The builder cuts the emoticon list into grid pages of line x row cells; a
 * LAST delete cell takes the last cell of each page, FOLLOW one cell after the items.
 */
public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    public EmoticonPageSetEntity(Builder builder) {
        super(builder);
    }

    public static class Builder<T> extends PageSetEntity.Builder<EmoticonPageEntity> {
        protected int line;
        protected int row;
        protected EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        protected ArrayList<T> emoticonList;
        protected PageViewInstantiateListener pageViewInstantiateListener;

        public Builder setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder setShowDelBtn(EmoticonPageEntity.DelBtnStatus showDelBtn) {
            delBtnStatus = showDelBtn;
            return this;
        }

        public Builder setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder setIPageViewInstantiateItem(PageViewInstantiateListener listener) {
            this.pageViewInstantiateListener = listener;
            return this;
        }

        @Override
        public Builder setIconUri(String iconUri) {
            super.setIconUri(iconUri);
            return this;
        }

        @Override
        public EmoticonPageSetEntity<T> build() {
            List<T> items = emoticonList == null ? new ArrayList<T>() : emoticonList;
            int cells = Math.max(1, line * row);
            int perPage = delBtnStatus == EmoticonPageEntity.DelBtnStatus.LAST ? Math.max(1, cells - 1) : cells;
            pageEntityList = new LinkedList<>();
            int start = 0;
            do {
                int end = Math.min(items.size(), start + perPage);
                EmoticonPageEntity<T> page = new EmoticonPageEntity<>();
                page.setLine(line);
                page.setRow(row);
                page.setDelBtnStatus(delBtnStatus);
                page.setEmoticonList(new ArrayList<>(items.subList(start, end)));
                page.setIPageViewInstantiateItem(pageViewInstantiateListener);
                pageEntityList.add(page);
                start = end;
            } while (start < items.size());
            return new EmoticonPageSetEntity<>(this);
        }
    }
}
