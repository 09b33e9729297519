// A stand-in for the XhsEmoticonsKeyboard library's grid page (sj.keyboard), not the library.
package sj.keyboard.data;

import java.util.List;

/**
 * One grid page of emoticons: line rows of row columns, and where its delete cell goes.
 */
public class EmoticonPageEntity<T> extends PageEntity<EmoticonPageEntity> {

    /** GONE: no delete cell; FOLLOW: right after the last item; LAST: in the page's last cell. */
    public enum DelBtnStatus {
        GONE, FOLLOW, LAST;
    }

    private List<T> mEmoticonList;
    private int mLine;
    private int mRow;
    private DelBtnStatus mDelBtnStatus = DelBtnStatus.GONE;

    public List<T> getEmoticonList() {
        return mEmoticonList;
    }

    public void setEmoticonList(List<T> emoticonList) {
        mEmoticonList = emoticonList;
    }

    public int getLine() {
        return mLine;
    }

    public void setLine(int line) {
        mLine = line;
    }

    public int getRow() {
        return mRow;
    }

    public void setRow(int row) {
        mRow = row;
    }

    public DelBtnStatus getDelBtnStatus() {
        return mDelBtnStatus;
    }

    public void setDelBtnStatus(DelBtnStatus delBtnStatus) {
        mDelBtnStatus = delBtnStatus;
    }
}
