package com.zenvetia.usercenter.mypercentage.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvetia.usercenter.R;

import java.util.List;

/**
 * Drop-down under the month of the commission detail. With a list of months it shows them and
 * reports the tapped one; without a list it only shows its layout (the small arrow).
 */
public class MonthPopupWindow extends PopupWindow {

    private OnItemClickListerner mListener;

    public MonthPopupWindow(Context context, int layoutId, int width, final List<String> data) {
        super(LayoutInflater.from(context).inflate(layoutId, null), width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        if (data != null) {
            setFocusable(true);
            ListView listView = getContentView().findViewById(R.id.month_popup_list);
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_month_popup, R.id.month_popup_item_tv, data));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(data.get(position), position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListerner(OnItemClickListerner listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void show(View anchor, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }

    public interface OnItemClickListerner {
        /** content is the month text, for example "2019年4月"; position its index in the list. */
        void onItemClick(String content, int position);
    }
}
