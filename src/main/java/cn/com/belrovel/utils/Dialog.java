/*
 * Offers static shortcuts that build a CustomDialog through its Builder, show it at once, and
 * return it. The overloads differ in which of title, message, list items, a wheel view and
 * positive or negative buttons they set, and in whether each text is a resource id or a String.
 * Every call overwrites the static customDialog field, so it holds only the most recently shown
 * dialog. The overloads are told apart only by parameter types, so the type of each argument
 * decides which kind of dialog appears.
 */
package cn.com.belrovel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

import cn.com.belrovel.login.activity.CustomDialog;

public class Dialog {

    /**
     * Shared by all methods and reassigned on each call; once a new dialog is shown, the earlier
     * one is no longer referenced here.
     */
    static CustomDialog customDialog;


    // 有确定
    public static CustomDialog showCustomDialog(Context context, int pTitleId, int pMessageId) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId).show();
        return customDialog;
    }

    /**
     * The boolean here controls cancelability because the message is an int id; the String-message
     * overload with the same shape treats its boolean as isHtml instead.
     */
    public static CustomDialog showCustomDialog(Context context, int pTitleId, int pMessageId, boolean isCancelable) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setCancelable(isCancelable)
                .show();
        return customDialog;
    }

    /**
     * Same as the int-message version but takes the message text directly, so text built at
     * runtime can be shown without a resource.
     */
    public static CustomDialog showCustomDialog(Context context, int pTitleId, String pMessageId) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId).show();
        return customDialog;
    }

    /**
     * The flag goes to setMessage, so it changes how the text is treated, not whether the dialog
     * can be cancelled; for example (ctx, id, "text", false) lands here, while (ctx, id,
     * messageId, false) lands on the cancelable overload.
     */
    public static CustomDialog showCustomDialog(Context context, int pTitleId, String pMessageId, boolean isHtml) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId, isHtml).show();
        return customDialog;
    }

    /**
     * Mixes an int message id with a String button label; the int-label variant below expects the
     * message as a String.
     */
    public static CustomDialog showCustomDialog(Context context, int pTitleId, int pMessageId, String pPositiveButtonLabel, DialogInterface.OnClickListener pOkClickListener) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener).show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, int pTitleId, String pMessageId, int pPositiveButtonLabel, DialogInterface.OnClickListener pOkClickListener) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener).show();
        return customDialog;
    }

    /**
     * Always built not cancelable; the optional key listener lets the caller still react to key
     * presses on the dialog.
     */
    public static CustomDialog showCustomDialogNotCancel(Context context, int pTitleId, String pMessageId, int pPositiveButtonLabel, DialogInterface.OnClickListener pOkClickListener, DialogInterface.OnKeyListener pKeyListener) {

        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setCancelable(false)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener).show();

        // The key listener is set on the dialog after show(), so it applies to key events from
        // then on; null skips it.
        if (pKeyListener != null) {
            customDialog.setOnKeyListener(pKeyListener);
        }
        return customDialog;
    }

    // 有确定，有取消
    public static CustomDialog showCustomDialog(Context context, int pTitleId, String pMessageId, int pPositiveButtonLabel, int pNegativeButtonLabel,
                                                DialogInterface.OnClickListener pOkClickListener, DialogInterface.OnClickListener pCancelClickListener, boolean isCancelable) {
        // Both buttons take resource-id labels and their own listeners, and isCancelable is passed
        // straight to the builder.
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setCancelable(isCancelable)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener)
                .setNegativeButton(pNegativeButtonLabel, pCancelClickListener)
                .show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, String pTitle, String pMessageId, int pPositiveButtonLabel, int pNegativeButtonLabel,
                                                DialogInterface.OnClickListener pOkClickListener, DialogInterface.OnClickListener pCancelClickListener, boolean isCancelable) {
        // Same dialog as above, with a literal title String instead of a title id.
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitle)
                .setMessage(pMessageId)
                .setCancelable(isCancelable)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener)
                .setNegativeButton(pNegativeButtonLabel, pCancelClickListener)
                .show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, int pTitleId, int pMessageId, int pPositiveButtonLabel, int pNegativeButtonLabel,
                                                DialogInterface.OnClickListener pOkClickListener, DialogInterface.OnClickListener pCancelClickListener, boolean isCancelable) {
        // Takes both title and message as resource ids; the String-title, int-message variant
        // below covers the remaining mix.
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setCancelable(isCancelable)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener)
                .setNegativeButton(pNegativeButtonLabel, pCancelClickListener)
                .show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, String pTitleId, int pMessageId, int pPositiveButtonLabel, int pNegativeButtonLabel,
                                                DialogInterface.OnClickListener pOkClickListener, DialogInterface.OnClickListener pCancelClickListener, boolean isCancelable) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setCancelable(isCancelable)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener)
                .setNegativeButton(pNegativeButtonLabel, pCancelClickListener)
                .show();
        return customDialog;
    }

    // 有确定，有取消，有dismiss事件监听
    public static CustomDialog showCustomDialog(Context context, int pTitleId, String pMessageId, int pPositiveButtonLabel, int pNegativeButtonLabel,
                                                DialogInterface.OnClickListener pOkClickListener, DialogInterface.OnClickListener pCancelClickListener, DialogInterface.OnDismissListener pDismissListener) {

        // No cancelable flag is passed here, so cancelability is whatever the builder uses by
        // default.
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener)
                .setNegativeButton(pNegativeButtonLabel, pCancelClickListener)
                .show();

        // Attached after show(), so it applies to later dismissals; null leaves no dismiss
        // listener set by this call.
        if (pDismissListener != null) {
            customDialog.setOnDismissListener(pDismissListener);
        }
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, int pTitleId, int pMessageId, String pPositiveButtonLabel, String pNegativeButtonLabel,
                                                DialogInterface.OnClickListener pOkClickListener, DialogInterface.OnClickListener pCancelClickListener, DialogInterface.OnDismissListener pDismissListener) {

        // Same as above but with String button labels.
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setMessage(pMessageId)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener)
                .setNegativeButton(pNegativeButtonLabel, pCancelClickListener)
                .show();

        if (pDismissListener != null) {
            customDialog.setOnDismissListener(pDismissListener);
        }
        return customDialog;
    }

    // 列表
    public static CustomDialog showCustomDialog(Context context, int pTitleId, int pMessageId, DialogInterface.OnClickListener pOkClickListener) {
        // pMessageId goes to setItems here, so this overload shows a list rather than a message,
        // and the listener is handed to setItems, not to a button.
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setItems(pMessageId, pOkClickListener).show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, int pTitleId, String[] pMessageId, DialogInterface.OnClickListener pOkClickListener) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setItems(pMessageId, pOkClickListener).show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, String pTitleId, String[] pMessageId, DialogInterface.OnClickListener pOkClickListener) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setItems(pMessageId, pOkClickListener).show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, int pTitleId, ListAdapter pAdapter, DialogInterface.OnClickListener pOkClickListener) {
        // Unlike the array and resource lists above, adapter-backed lists are built not
        // cancelable.
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setCancelable(false)
                .setItems(pAdapter, pOkClickListener).show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, String pTitle, ListAdapter pAdapter, DialogInterface.OnClickListener pOkClickListener) {
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitle)
                .setCancelable(false)
                .setItems(pAdapter, pOkClickListener).show();
        return customDialog;
    }

    public static CustomDialog showCustomDialog(Context context, int pTitleId, ListAdapter pAdapter,
                                                DialogInterface.OnClickListener pOkClickListener, int pNegativeButtonLabel, DialogInterface.OnClickListener pCancelClickListener) {
        // Adds a negative button beside the adapter list, so this dialog, which cannot be
        // cancelled, still offers a second button whose listener the caller supplies.
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitleId)
                .setItems(pAdapter, pOkClickListener)
                .setNegativeButton(pNegativeButtonLabel, pCancelClickListener)
                .setCancelable(false)
                .show();
        return customDialog;
    }

    // 滚轮选择，有确定，有取消
    public static CustomDialog showWheelViewDialog(Context context, String pTitle, String[] pItems, WheelView.OnWheelViewListener pWheelListener,
                                                   String pPositiveButtonLabel, String pNegativeButtonLabel,
                                                   DialogInterface.OnClickListener pOkClickListener, DialogInterface.OnClickListener pCancelClickListener) {
        // The wheel is filled and its listener set before it becomes the dialog's view, so
        // selections are reported through pWheelListener while the two buttons report only their
        // own clicks.
        WheelView wheelView = new WheelView(context);
        wheelView.setItems(pItems);
        wheelView.setOnWheelViewListener(pWheelListener);
        customDialog = new CustomDialog.Builder(context)
                .setTitle(pTitle)
                .setView(wheelView)
                .setPositiveButton(pPositiveButtonLabel, pOkClickListener)
                .setNegativeButton(pNegativeButtonLabel, pCancelClickListener)
                .show();
        return customDialog;
    }

}
