/*
 * Builder collects texts, a list, a content view and button settings. create() applies them to a
 * new dialog_custom dialog: each part that was set is made visible and filled, and each unset part
 * keeps its layout visibility. show() is create() followed by show. Item clicks always dismiss
 * before calling the item listener.
 */
package cn.com.belrovel.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.R;

/**
 * 自定义对话框：标题、消息（可为HTML）、列表或自定义内容，以及确定、取消按钮。
 * 按钮设置了监听时由监听决定是否关闭，没有监听时点击即关闭。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView. The layout supplies its own title
        // view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private ListAdapter adapter;
        /**
         * Inside a Dialog, OnClickListener resolves to DialogInterface.OnClickListener, and
         * BUTTON_POSITIVE and BUTTON_NEGATIVE resolve to its constants.
         */
        private OnClickListener itemListener;
        private View contentView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        /**
         * This defaults to true, the same as a plain Dialog.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource id overloads resolve the text through the context and then delegate to the
         * string versions.
         */
        public Builder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(String message, boolean isHtml) {
            // With isHtml, the text is converted by Html.fromHtml into styled text. Otherwise it
            // is kept as plain text.
            this.message = isHtml ? Html.fromHtml(message) : message;
            return this;
        }

        public Builder setItems(int itemsId, OnClickListener listener) {
            return setItems(context.getResources().getStringArray(itemsId), listener);
        }

        public Builder setItems(String[] items, OnClickListener listener) {
            // Plain strings are wrapped in an ArrayAdapter that uses the platform row
            // simple_list_item_1.
            return setItems(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items), listener);
        }

        public Builder setItems(ListAdapter adapter, OnClickListener listener) {
            this.adapter = adapter;
            this.itemListener = listener;
            return this;
        }

        public Builder setView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setCancelable(cancelable);
            // setText skips null, so an unset title or message keeps its layout visibility.
            setText((TextView) dialog.findViewById(R.id.dialog_title), title);
            setText((TextView) dialog.findViewById(R.id.dialog_message), message);
            ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
            if (adapter != null) {
                list.setVisibility(View.VISIBLE);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog is dismissed first. The listener then gets the row position
                        // as which, and a null listener still closes the dialog.
                        dialog.dismiss();
                        if (itemListener != null) {
                            itemListener.onClick(dialog, position);
                        }
                    }
                });
            }
            if (contentView != null) {
                FrameLayout content = (FrameLayout) dialog.findViewById(R.id.dialog_content);
                content.setVisibility(View.VISIBLE);
                // addView throws if contentView already has a parent, so a view reused across
                // create() calls must be removed from its old parent first.
                content.addView(contentView);
            }
            // The which passed to the listener is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
            // listener can tell the buttons apart.
            setButton(dialog, (Button) dialog.findViewById(R.id.dialog_positive), positiveText, positiveListener, BUTTON_POSITIVE);
            setButton(dialog, (Button) dialog.findViewById(R.id.dialog_negative), negativeText, negativeListener, BUTTON_NEGATIVE);
            return dialog;
        }

        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private void setText(TextView view, CharSequence text) {
            if (text != null) {
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        }

        private void setButton(final CustomDialog dialog, Button button, CharSequence text,
                               final OnClickListener listener, final int which) {
            // A button with no text keeps its layout state and gets no click handler.
            if (text == null) {
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener that wants the dialog closed must dismiss it itself, as the
                    // update dialog in MyNewUpdate does.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
