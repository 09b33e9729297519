/*
 * Shows a web page in a dialog, using a WebView with JavaScript enabled, and closes through a
 * cancel button. The address comes from setUrl if that was called before onStart; otherwise it
 * defaults to the app's domain, with the user id appended when the user is logged in. Resume and
 * pause are passed on to the WebView, and both opening and closing are recorded as home-page user
 * actions.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HomeTeacherDialog extends DialogFragment {
  @BindView(R.id.webview)
  WebView webView;
  @BindView(R.id.btn_cancel)
  Button btnCancel;
  /**
   * Set in onAttach from the given context and again in onCreate from getActivity; it serves as
   * the context for account lookups and action logging.
   */
  private Activity activity;
  /**
   * Null until setUrl or the first onStart fills it; after that it is kept, so later onStart calls
   * reload the same address instead of building it again.
   */
  private String url;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    activity = (Activity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    activity = getActivity();
    // The flag is applied to the host activity's window, not to the dialog's own window.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dialog_teacher, container, false);
    // Must happen before onStart, which uses webView directly.
    ButterKnife.bind(this, view);
    view.setBackgroundColor(Color.TRANSPARENT);
    return view;
  }

  @OnClick(R.id.btn_cancel)
  public void onClick() {
    dismiss();
    UserActionStatisticUtil
            .recordAction(activity, "close_popupwindow", "homepage", -1);
  }

  @Override
  public void onStart() {
    super.onStart();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.setWebChromeClient(new WebChromeClient());
    // Example: with no setUrl call and a logged-in user whose id is 42, the address is the domain
    // followed by "?userId=42"; a logged-out user gets the bare domain.
    if (url == null) {
      url = NetEnv.getNetZenvetiaDomain();
      if (AccountUtils.getLoginStatus(activity)) {
        url += "?userId=" + AccountUtils.getUserId(activity);
      }
    }
    webView.loadUrl(url);
    // Runs on every onStart, so coming back to the dialog records another open.
    UserActionStatisticUtil
            .recordAction(activity, "click_popupwindow", "homepage",
                    -1);
  }

  @Override
  public void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      // onPause is looked up and called by reflection; lookup or invocation failures are printed
      // and then ignored.
      Method method = webView.getClass().getMethod("onPause");//反射调用WebView的onPause
      method.invoke(webView, (Object[]) null);

    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes effect at the next onStart, because onStart only builds a default address while url is
   * null.
   */
  public void setUrl(String url) {
    this.url = url;
  }

}
