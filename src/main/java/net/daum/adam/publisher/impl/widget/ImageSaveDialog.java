/*
 * Shows a download-and-save dialog for an image fetched over HTTP, and also acts as the handler
 * that receives that response. The constructor builds the dialog and shows it at once in its
 * progress state, with the save button disabled. onResponse then decodes a Base64 body into a
 * bitmap on status 200, or offers a retry for any other status, and updateDialogState sets the
 * icon, message and button for each outcome. The positive button's click listener is replaced on
 * each response, so one button serves both as save and as retry. Cancelling the dialog, by any
 * route, reaches the controller's close listener when closing is enabled.
 */
package net.daum.adam.publisher.impl.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import net.daum.adam.common.http.HttpException;
import net.daum.adam.common.http.HttpRequest;
import net.daum.adam.common.http.HttpResponse;
import net.daum.adam.common.http.HttpResponseHandler;
import net.daum.adam.common.util.Base64Codec;
import net.daum.adam.common.util.ImageUtils;

final class ImageSaveDialog extends HttpResponseHandler {

    /**
     * Retries allowed after failed responses; retryCount is checked before each retry is offered,
     * so up to five retries can follow the first request.
     */
    private static final int MAX_RETRIES = 5;
    /**
     * Dialog states passed to updateDialogState; the values only need to be distinct.
     */
    private static final int STATE_FAILED = -1;
    private static final int STATE_CANCELLED = -2;
    private static final int STATE_PROGRESS = 0;
    private static final int STATE_SUCCESS = 1;

    /**
     * Held weakly, so each use re-reads the controller and stops when it has been collected.
     */
    private final WeakReference<MraidViewController> controllerRef;
    private final Context context;
    private final ImageView imageView;
    private final AlertDialog dialog;
    /**
     * Parent of the image view inside the shown dialog, used after a success to find and hide a
     * nearby view.
     */
    private FrameLayout buttonParent;
    private final Button positiveButton;

    /**
     * Default dialog texts; each one can be replaced through the settings bundle.
     */
    private String completeMessage = "저장이 완료되었습니다.";
    private String failureMessage = "이미지 로드에 실패했습니다.\n다시 시도하시겠습니까?";
    private String progressMessage = "이미지를 내려받는 중입니다.\n잠시만 기다려주세요.";
    private String cancelMessage = "이미지를 내려받을 수 없습니다.";
    private String dialogTitle = "이미지 저장하기";
    private String saveButtonLabel = "저장하기";
    private String cancelButtonLabel = "취소";
    private String retryButtonLabel = "다시받기";

    /**
     * Incremented on each retry click and never reset.
     */
    private int retryCount = 0;

    public ImageSaveDialog(MraidViewController viewController, Bundle settings) {
        if (viewController == null) {
            throw new NullPointerException("MraidViewController cannot be null");
        }

        // The parameter still holds a strong reference here, so this get() cannot return null.
        controllerRef = new WeakReference<MraidViewController>(viewController);
        context = controllerRef.get().getContext();
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }

        // A key overrides its default only when the bundle holds a non-null string for it; missing
        // keys keep the built-in text.
        if (settings != null) {
            if (settings.getString("completeMessage") != null) {
                completeMessage = settings.getString("completeMessage");
            }
            if (settings.getString("failureMessage") != null) {
                failureMessage = settings.getString("failureMessage");
            }
            if (settings.getString("progressMessage") != null) {
                progressMessage = settings.getString("progressMessage");
            }
            if (settings.getString("cancelMessage") != null) {
                cancelMessage = settings.getString("cancelMessage");
            }
            if (settings.getString("dialogTitle") != null) {
                dialogTitle = settings.getString("dialogTitle");
            }
            if (settings.getString("saveButtonLabel") != null) {
                saveButtonLabel = settings.getString("saveButtonLabel");
            }
            if (settings.getString("cancelButtonLabel") != null) {
                cancelButtonLabel = settings.getString("cancelButtonLabel");
            }
            if (settings.getString("retryButtonLabel") != null) {
                retryButtonLabel = settings.getString("retryButtonLabel");
            }
        }

        imageView = new ImageView(context);

        // The positive button gets no listener here; onResponse sets its behavior for each
        // response.
        dialog = new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.stat_sys_download)
                .setTitle(dialogTitle)
                .setMessage(progressMessage)
                .setView(imageView)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reached after the cancel button, the back key or a save click, since
                        // each of them cancels the dialog.
                        MraidViewController viewController = controllerRef.get();
                        if (viewController != null) {
                            if (viewController.getCloseBehavior().isEnabled()) {
                                if (viewController.getView().getOnCloseListener() != null) {
                                    viewController.getView().getOnCloseListener().onClose();
                                }
                            }
                        }
                    }
                })
                .setPositiveButton(saveButtonLabel, null)
                .setNegativeButton(cancelButtonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
        // Read only after show(), once the dialog has placed the image view in its own container
        // and getButton can return the button.
        buttonParent = (FrameLayout) imageView.getParent();
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Stays disabled until a response arrives, so nothing can be saved or retried early.
        positiveButton.setEnabled(false);
    }

    /**
     * Disables the button first and lets only success and failure enable it again; nothing happens
     * once the dialog is no longer showing.
     */
    private void updateDialogState(int state) {
        if (dialog != null && dialog.isShowing()) {
            positiveButton.setEnabled(false);
            switch (state) {
                case ImageSaveDialog.STATE_SUCCESS:
                    dialog.setIcon(android.R.drawable.ic_menu_gallery);
                    dialog.setMessage(null);
                    positiveButton.setEnabled(true);
                    break;
                case ImageSaveDialog.STATE_PROGRESS:
                    dialog.setIcon(android.R.drawable.stat_sys_download);
                    dialog.setMessage(progressMessage);
                    // Restores the save label after a failure has changed it to the retry label.
                    positiveButton.setText(saveButtonLabel);
                    break;
                case ImageSaveDialog.STATE_FAILED:
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setMessage(failureMessage);
                    positiveButton.setEnabled(true);
                    positiveButton.setText(retryButtonLabel);
                    break;
                case ImageSaveDialog.STATE_CANCELLED:
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setMessage(cancelMessage);
                    break;
            }
        }
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException, HttpException {
        // The base handler's work runs before the controller check, so it happens even when the
        // controller is gone.
        super.onResponse(response);

        MraidViewController controller = controllerRef.get();
        if (controller == null) {
            return;
        }

        if (context == null) {
            return;
        }

        final List<String> locations = (List<String>) response.getHeaders().get("Location");
        // The last Location value becomes the retry target. No header or an empty list gives null.
        final String redirectUrl = locations != null && locations.size() > 0 ? locations.get(locations.size() - 1) : null;
        final StringBuilder body = new StringBuilder(32);
        // The body is read before the showing check, so the response is consumed even when the
        // dialog was already closed.
        response.readBody(body);

        if (!dialog.isShowing()) {
            return;
        }

        switch (response.getStatusCode()) {
        case 200: // success
            // The body text is Base64-decoded and then turned into a bitmap; if this yields null,
            // the instanceof test fails and the dialog keeps its progress state.
            final Bitmap image = ImageUtils.decodeBitmap(
                    Base64Codec.decode(
                            body.toString().getBytes(),
                            0)
                    );
            if (image instanceof Bitmap) {
                updateDialogState(ImageSaveDialog.STATE_SUCCESS);
                imageView.setImageBitmap((Bitmap) image);
                imageView.setAdjustViewBounds(true);
                try {
                    // Walks up two levels from the image view's parent and hides that container's
                    // second child; a missing ancestor throws NullPointerException, which is
                    // swallowed so the image still shows.
                    ViewGroup imageParent = (ViewGroup) ((ViewGroup) buttonParent.getParent()).getParent();
                    if (imageParent.getChildAt(1) != null)
                        imageParent.getChildAt(1).setVisibility(View.GONE);
                } catch (NullPointerException e) {}
                imageView.postInvalidate();
                // Setting the listener directly on the button replaces the dialog's own handler,
                // so a click does not dismiss the dialog by itself and the code cancels it
                // explicitly.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // insertImage returns the new content URL or null; the toast appears only
                        // when the save worked, and the dialog is cancelled either way, which also
                        // runs the close path.
                        String ret_url = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, null, null);
                        if (ret_url != null) {
                            Toast.makeText(context, completeMessage, Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
            }
            break;
        default:
            if (dialog.isShowing()) {
                // Example: after the first failure retryCount is 0, so a retry is offered, and
                // each click adds one. When the sixth failure arrives, retryCount is 5, and the
                // dialog moves to the cancelled state with the button disabled.
                if (retryCount < MAX_RETRIES) {
                    updateDialogState(ImageSaveDialog.STATE_FAILED);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryCount++;
                            updateDialogState(ImageSaveDialog.STATE_PROGRESS);
                            HttpRequest requestTask = new HttpRequest(context);
                            // The retry reuses this object as its handler, so the response returns
                            // through onResponse with the same dialog and counter; the URL is the
                            // last Location header value taken from the failed response.
                            requestTask.setUrl(redirectUrl).setHandler(ImageSaveDialog.this).execute();
                        }
                    });
                } else {
                    updateDialogState(ImageSaveDialog.STATE_CANCELLED);
                }
            }
            break;
        }
    }

}
