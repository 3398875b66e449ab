/*
 * Builds and immediately shows alert dialogs, plus a bottom-anchored dialog with a custom layout.
 * Every alert button goes through onClick, which dismisses the dialog and then runs an optional
 * OnClickYesListener. selectDialog delegates to customDialog. Only upSlideDialog returns its
 * dialog, so callers can find views in the layout and dismiss it themselves.
 */
package com.privetec.walletapp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.privetec.walletapp.R;

/**
 * 弹窗工具类，各方法创建弹窗后直接显示
 */
public class DialogUtil {

    /**
     * 按钮点击回调，点击后弹窗关闭
     */
    public interface OnClickYesListener {
        void onClickYes();
    }

    /**
     * 普通提示框，只有一个“确定”按钮
     *
     * @param style    样式，提示框只有一种样式
     * @param listener 点击“确定”的回调，可为null
     */
    public static void promptDialog(Context context, int style, String message, OnClickYesListener listener) {
        // The only button is a positive one labelled "确定", and the dialog keeps the builder's
        // default cancelable behaviour.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onClick(listener))
                .show();
    }

    public static void promptDialog(Context context, int style, String message) {
        // Same prompt with no callback, so the button only closes the dialog.
        promptDialog(context, style, message, null);
    }

    /**
     * 自定义弹窗
     *
     * @param type       1：只有确定按钮，必须点击确定才能关闭；2：确定和取消两个按钮
     * @param iconId     标题图标，0为没有
     * @param title      标题，null为没有
     * @param noText     type为2时的取消按钮文字
     * @param noListener 点击取消的回调，可为null
     */
    public static void customDialog(Context context, int type, int iconId, String title, String message,
                                    String yesText, OnClickYesListener yesListener,
                                    String noText, OnClickYesListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesText, onClick(yesListener));
        // Any type other than 2 gets no cancel button and is made non-cancelable, so back presses
        // and outside taps do nothing and only the positive button closes it; type 1 and type 3
        // behave the same.
        if (type == 2) {
            builder.setNegativeButton(noText, onClick(noListener));
        } else {
            builder.setCancelable(false);
        }
        builder.show();
    }

    /**
     * 选择弹窗（是/否）
     */
    public static void selectDialog(Context context, int type, String title, String message,
                                    String yesText, OnClickYesListener yesListener,
                                    String noText, OnClickYesListener noListener) {
        // Passes iconId 0, so the dialog has no title icon.
        customDialog(context, type, 0, title, message, yesText, yesListener, noText, noListener);
    }

    /**
     * 从底部滑出的弹窗，内容为layoutId
     */
    public static Dialog upSlideDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.dialog_util_up_slide);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        // Bottom gravity plus a full-width, content-height window keeps the layout at the bottom
        // edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    private static DialogInterface.OnClickListener onClick(final OnClickYesListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A null listener is allowed and makes the button a plain close.
                if (listener != null) {
                    listener.onClickYes();
                }
            }
        };
    }
}
