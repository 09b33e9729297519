package com.zenvetia.bbs.top;

import android.util.Log;

import com.zenvetia.core.greendao.entity.TopicListEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.core.util.AccountUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the topic list for a TopicListActivity. pageIndex is the last page requested, or 0
 * before the first request. pageCount comes from the server.
 */
public class TopicListPresenter
{
    private static final String TAG = TopicListPresenter.class.getSimpleName();

    private TopicListActivity view;
    private int               pageIndex = 0;
    private int               pageCount;
    private int               pageSize  = 10;

    public TopicListPresenter(TopicListActivity view)
    {
        this.view = view;
    }

    /**
     * pageIndex is pre-incremented into the request, so the first call sends pageNo 1. The
     * callback then replaces pageIndex with the server's value.
     */
    public void loadNextPage()
    {
        // the first page is always requested, later ones only while pages remain
        if (pageIndex == 0 || pageIndex < pageCount)
        {
            String url = "";
            // The student community's domain is put in front of the relative path when the
            // thousand-face material mode is on; otherwise the path goes to the staff domain.
            if (MaterialConst.isFromThousandFace)
            {
                url = NetEnv.getStudentComunityDomain();
            }
            ZenvetiaOkHttp.post().tag(this).url(url + NetConstant.NET_BBS_TOPIC_LIST).putParams("pageNo", ++pageIndex)
                    .putParams("pageSize", pageSize).putParams("userId", AccountUtils.getUserId(view))
                    .build().execute(new JSONObjectCallback()
            {
                @Override
                public void onResponse(JSONObject response, int id)
                {
                    Log.i(TAG, "onResponse: " + response);
                    if (view == null)
                    {
                        return;
                    }
                    // A null or key-less response counts as an empty list on the first page and as
                    // a retryable page later; the page is rolled back so it is requested again.
                    if (response == null || response.length() < 1)
                    {
                        if (pageIndex == 1)
                        {
                            view.showEmpty();
                        } else
                        {
                            view.showFooterRetry();
                        }
                        pageIndex--;
                    } else
                    {
                        try
                        {
                            // A missing "pageIndex" or "pageCount" key keeps the previous value,
                            // because the exception is swallowed.
                            pageIndex = response.getInt("pageIndex");
                        } catch (JSONException e)
                        {
                        }
                        try
                        {
                            pageCount = response.getInt("pageCount");
                        } catch (JSONException e)
                        {
                        }

                        // The footer shows the end once the last page is reached, e.g. pageIndex 3
                        // and pageCount 3 give the end footer, and 2 of 3 give the loading footer.
                        if (pageIndex >= pageCount)
                        {
                            view.showFooterEnd();
                        } else
                        {
                            view.showFooterLoading();
                        }

                        try
                        {
                            JSONArray arr = response.getJSONArray("resultList");
                            List<TopicListEntity> list = TopicListEntity.parseJSONArray(arr);
                            view.appendTopics(list);
                        } catch (JSONException e)
                        {
                            // A missing or malformed "resultList" goes through onError, so the
                            // same page rollback and retry footer apply.
                            onError(null, e, -99999);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id)
                {
                    super.onError(call, e, id);
                    if (view == null)
                    {
                        return;
                    }
                    // pageIndex was already incremented, so 1 means the very first page failed.
                    // That hides the whole list behind the no-network view, while later pages only
                    // show a retry footer.
                    if (pageIndex == 1)
                    {
                        view.showNoNetwork();
                    } else
                    {
                        view.showFooterRetry();
                    }
                    // roll back so the same page is requested again
                    pageIndex--;
                }
            });
        }
    }

    /**
     * Drops the view, so a reply that comes in later is ignored, and cancels the page in flight.
     */
    public void onDestroy()
    {
        view = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
