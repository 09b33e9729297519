/*
 * Shows a live chat room: a RecyclerView of chat items fed by IMListener callbacks, plus an
 * emoticon input bar that only appears in live mode. The host must call isLive before the view is
 * created, because onViewCreated builds the adapter and reads the flag once in setEmotionKbLayout.
 * For typing to work, the host must also call setChatEnable(true) and setOnSendListener. Incoming
 * lists and notifications are wrapped in MultipleChatItem and appended to the adapter, and each
 * path that changes the list ends by scrolling to the newest item. The func-keyboard listener
 * tracks whether the panel is open, so a touch on the list can collapse it.
 */
package com.zenvetia.course.ui.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.course.R;
import com.zenvetia.course.R2;
import com.zenvetia.course.ui.live.adapter.LiveChatAdapter;
import com.zenvetia.course.ui.live.entity.MultipleChatItem;
import com.zenvetia.course.view.LiveEmoticonsInputLayout;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveLoginRes;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveReceiveMsgNotify;
import com.melsanor.melsanor_live_push.websocket.packet.im.ImLiveSendMsgRes;
import com.melsanor.melsanor_live_sdk.websocket.packet.im.PullVideoMsgRecord;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.widget.FuncLayout;

public class ChatRoomFragment extends BaseFragment implements IMListener {
    @BindView(R2.id.message_list)
    RecyclerView messageList;
    @BindView(R2.id.im_input_layout)
    LiveEmoticonsInputLayout imInputLayout;
    Unbinder unbinder;

    /**
     * Created in onViewCreated and never cleared, so IM callbacks that arrive after onDestroyView
     * still append to it; they only skip the scroll because messageList is null by then.
     */
    LiveChatAdapter chatAdapter;
    /**
     * Read once by setEmotionKbLayout during onViewCreated; changing it afterwards does not change
     * the input bar.
     */
    private boolean isLive = false;
    /**
     * True while the function panel is open, as reported by mOnFuncKeyBoardListener;
     * hideInputLayout resets the input only when it is set.
     */
    private boolean isFunPop;
    /**
     * Host callback for outgoing text; while it is null, typed messages are cleared but neither
     * shown nor passed on.
     */
    private LiveEmoticonsInputLayout.OnSendListener onSendListener;
    public void isLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * In live mode this wires the send, panel and touch handling and shows the bar with the text
     * field and send button disabled; otherwise it hides the bar.
     */
    private void setEmotionKbLayout() {
        if (isLive) {
            imInputLayout.setOnSendListener(new LiveEmoticonsInputLayout.OnSendListener() {
                @Override
                public void onSend(String msg) {
                    // The local echo and the hand-off both depend on the host listener, so the
                    // list never shows an item for a message that was not passed on.
                    if (onSendListener != null) {
                        ImLiveLoginRes.DataBean.MessageDataBean messageDataBean = new ImLiveLoginRes.DataBean.MessageDataBean();
                        messageDataBean.setMsgData(msg);
                        MultipleChatItem item = new MultipleChatItem(messageDataBean);
                        // item type of a message sent by the user
                        item.itemType = 2;
                        // The item is added before scrolling so that it is the last position
                        // scrollToBottom targets.
                        chatAdapter.addData(item);
                        onSendListener.onSend(msg);
                        scrollToBottom();
                    }
                    // Runs even without a listener, so the field is cleared and the panel closed
                    // either way.
                    imInputLayout.reset();
                }
            });
            imInputLayout.addOnFuncKeyBoardListener(mOnFuncKeyBoardListener);
            imInputLayout.getEmotionKbLayout().setVisibility(View.VISIBLE);
            // Any touch on the list collapses an open panel; returning false leaves the event to
            // the list, so it still scrolls.
            messageList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInputLayout();
                    return false;
                }
            });
            // Chat starts disabled, and the host turns it on through setChatEnable.
            imInputLayout.getEtChat().setEnabled(false);
            imInputLayout.getBtnSend().setEnabled(false);
            imInputLayout.getEmotionKbLayout().setVisibility(View.VISIBLE);
        } else {
            imInputLayout.getEmotionKbLayout().setVisibility(View.GONE);
        }
    }


    FuncLayout.OnFuncKeyBoardListener mOnFuncKeyBoardListener = new FuncLayout.OnFuncKeyBoardListener() {
        @Override
        public void OnFuncPop(int height) {
            isFunPop = true;
            scrollToBottom();
        }

        @Override
        public void OnFuncClose() {
            isFunPop = false;
        }
    };


    /**
     * The null check covers calls before onCreateView binds the views and after onDestroyView
     * unbinds them.
     */
    public void setChatEnable(boolean isEnable) {
        if (imInputLayout != null) {
            imInputLayout.getEtChat().setEnabled(isEnable);
            imInputLayout.getBtnSend().setEnabled(isEnable);
        }
    }

    public void hideInputLayout() {
        if (isFunPop) {
            if (imInputLayout != null) {
                imInputLayout.reset();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatAdapter = new LiveChatAdapter(new ArrayList<MultipleChatItem>());
        messageList.setAdapter(chatAdapter);
        // Must run after the adapter exists, since the send handler appends to chatAdapter.
        setEmotionKbLayout();
    }

    /**
     * Targets the last index of the adapter data, so 5 items give position 4.
     */
    private void scrollToBottom() {
        if (messageList != null) {
            messageList.scrollToPosition(chatAdapter.getData().size() - 1);
        }
    }

    public void setOnSendListener(LiveEmoticonsInputLayout.OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The host listener is dropped together with the view, so a recreated view needs
        // setOnSendListener again.
        onSendListener = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onReceiveInitMsgList(List<ImLiveLoginRes.DataBean.MessageDataBean> result) {
        // Replaces the whole list: clearing and notifying first makes the RecyclerView drop the
        // old rows before the new ones are appended one by one.
        if (result == null || chatAdapter == null) return;
        chatAdapter.getData().clear();
        chatAdapter.notifyDataSetChanged();
        for (ImLiveLoginRes.DataBean.MessageDataBean data : result) {
            chatAdapter.addData(new MultipleChatItem(data));
        }
        scrollToBottom();
    }

    @Override
    public void onSendMsgSuccess(ImLiveSendMsgRes.DataBean data) {

    }

    @Override
    public void onReceiveMsgNotify(ImLiveReceiveMsgNotify.DataBean data) {
        if (chatAdapter != null) {
            chatAdapter.addData(new MultipleChatItem(data));
            scrollToBottom();
        }
    }

    @Override
    public void onVideoMsgRecordFetchFailed(String message) {

    }

    @Override
    public void onVideoMsgRecordFetch(List<PullVideoMsgRecord.MessageRecord> result) {
        // Merges a fetched batch that starts at its first record's message_ts. Existing items from
        // that time onward are dropped, earlier items are kept, then all records are appended. For
        // sendTimes [10, 20, 30]: start 25 keeps [10, 20], start 5 clears everything, and start 40
        // keeps all three.
        if(result != null && result.size() > 0 && chatAdapter != null){
            long start = result.get(0).getMessage_ts();
            List<MultipleChatItem> items = chatAdapter.getData();
            if(items!= null && items.size() > 0){
                int length = items.size();
                // The first item is already at or after the start, so nothing precedes the batch.
                if(items.get(0).sendTime >= start){
                    chatAdapter.getData().clear();
                    chatAdapter.notifyDataSetChanged();
                }else if(items.get(length-1).sendTime >= start){
                    for(int i=0; i<length; i++){
                        if(items.get(i).sendTime >= start){
                            // The subList is copied because it is a view over the list being
                            // replaced.
                            chatAdapter.setNewData(new ArrayList<>(items.subList(0, i)));
                            break;
                        }
                    }
                }
            }
            // Records are appended in the order received, after whatever items were kept.
            for (PullVideoMsgRecord.MessageRecord record:result) {
                chatAdapter.addData(new MultipleChatItem(record));
            }
            scrollToBottom();
        }
    }
}
