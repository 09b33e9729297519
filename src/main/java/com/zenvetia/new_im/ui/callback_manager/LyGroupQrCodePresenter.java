/*
 * Fetches a group's QR code in two chained actions that run through an injected action facade.
 * Attaching a view registers both actions and their callbacks, and getQrCode then starts the fetch
 * with the group id, the employee id and the requested size. When the fetch returns a URL, the end
 * date is shown, and the URL and the same size are passed to the second action. That action builds
 * a square bitmap through QRUtil for the view. Every callback checks that a view is still
 * attached, and failures are shown as messages.
 */
package com.zenvetia.new_im.ui.callback_manager;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.zenvetia.core.mvp.ActionCallbackImpl;
import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.core.mvp.DefaultMvpPresenter;
import com.zenvetia.core.mvp.action.SimpleAction;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiRequest;
import com.zenvetia.core.mvp.okhttp.ZenvetiaResultConverter;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.QRUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ui.group.entity.GetGroupQrcodeResult;

import java.io.IOException;

public class LyGroupQrCodePresenter extends DefaultMvpPresenter<LyGroupQrCodeContract.View>
        implements LyGroupQrCodeContract.Presenter {

    /**
     * Runs actions by id and routes their results to the callbacks registered under the same id;
     * the caller supplies it.
     */
    private final ActionContract mActionFacade;

    public LyGroupQrCodePresenter(ActionContract actionFacade) {
        mActionFacade = actionFacade;
    }

    @Override
    protected void onAttachSub(LyGroupQrCodeContract.View view) {
        super.onAttachSub(view);

        // Builds the request for the group QR code endpoint under the enterprise IM domain, with
        // results converted into GetGroupQrcodeResult.
        ZenvetiaApiRequest request =
                new ZenvetiaApiRequest.Builder<GetGroupQrcodeResult>()
                        .setHostUri(NetEnv.getEnterImDomain() + "imGroupDept/getGroupQrCode.do")
                        .setResultConverter(new ZenvetiaResultConverter<GetGroupQrcodeResult>() {
                        }).build();

        // Registration happens on every attach, so a QR code can only be fetched after a view has
        // attached.
        mActionFacade.registerAction(LyGroupQrCodeContract.ACTION_ID_GET_QRCODE, request);

        mActionFacade.registerActionCallback(LyGroupQrCodeContract.ACTION_ID_GET_QRCODE, new ActionCallbackImpl<GetGroupQrcodeResult>(this) {

            @Override
            public void onActionFinish(int actionId, Bundle args, GetGroupQrcodeResult result) {
                super.onActionFinish(actionId, args, result);

                // The URL is read before the attach check. A null URL ends the chain silently,
                // with no bitmap and no error message.
                String imageUrl = result.getResultMessage().getQrCodeUrl();
                if (!isViewAttached() || imageUrl == null) {
                    return;
                }

                // The end date is shown before the bitmap is built, so it stays visible even if
                // the second action fails.
                getMvpView().displayEndDate(result.getResultMessage().getEndDate());

                // The size comes from the original request args. For example, getQrCode(g, e, 400)
                // leads to a 400 by 400 bitmap. A missing size reads as 0 through Bundle.getInt.
                Bundle paramsBundle = new Bundle();
                paramsBundle.putString("imageUrl", imageUrl);
                paramsBundle.putInt("size", args.getInt("size"));
                mActionFacade.startAction(LyGroupQrCodeContract.ACTION_ID_DECODE_BITMAP, paramsBundle);
            }

            @Override
            public void onActionFailed(int actionId, Bundle args, Throwable error) {
                super.onActionFailed(actionId, args, error);

                if (!isViewAttached()) {
                    return;
                }

                // Shows the fixed get_group_qrcode_failed text rather than the error's own
                // message.
                getMvpView().showMessage(actionId, args,
                        getMvpView().takeContext().getString(R.string.get_group_qrcode_failed));
            }
        });

        // The second action builds a bitmap from the URL string and returns it.
        mActionFacade.registerAction(LyGroupQrCodeContract.ACTION_ID_DECODE_BITMAP, new SimpleAction<Bitmap>() {

            @Override
            public Bitmap execute(Bundle params) throws Throwable {
                String url = params.getString("imageUrl");
                int size = params.getInt("size");
                // A size of zero or below, such as 0 when no size was passed, falls back to 600,
                // which gives a 600 by 600 bitmap.
                if (size <= 0) {
                    size = 600;
                }

                Bitmap bitmap = QRUtil.getInstance().generateBitmap(url, size, size);
                // A null bitmap is turned into an IOException, so the action ends with an
                // exception rather than a null result.
                if (bitmap == null) {
                    throw new IOException("创建二维码失败");
                }

                return bitmap;
            }
        });

        // Hands the finished bitmap to the view. On failure, the exception's own message is shown,
        // such as the IOException text above.
        mActionFacade.registerActionCallback(LyGroupQrCodeContract.ACTION_ID_DECODE_BITMAP, new ActionCallbackImpl<Bitmap>(this) {
            @Override
            public void onActionFinish(int actionId, Bundle args, Bitmap bitmap) {

                super.onActionFinish(actionId, args, bitmap);

                if (!isViewAttached()) {
                    return;
                }

                getMvpView().renderQrCode1(bitmap);
            }

            @Override
            public void onActionFailed(int actionId, Bundle args, Throwable error) {
                super.onActionFailed(actionId, args, error);

                if (!isViewAttached()) {
                    return;
                }


                getMvpView().showMessage(actionId, args, error.getMessage());
            }
        });

    }


    /**
     * 获取二维码
     *
     * @param groupImId    群组的IMID
     * @param employeeImId 用户自己的IMID
     */
    @Override
    public void getQrCode(long groupImId, long employeeImId, int size) {
        // Without a view nothing is started, because the actions are registered only when a view
        // attaches.
        if (!isViewAttached()) {
            return;
        }

        // The keys groupImId, employeeImId and size go to the first action; the finish callback
        // reads size back from its args.
        Bundle params = new Bundle();
        params.putLong("groupImId", groupImId);
        params.putLong("employeeImId", employeeImId);
        params.putInt("size", size);
        mActionFacade.startAction(LyGroupQrCodeContract.ACTION_ID_GET_QRCODE, params);
    }
}
