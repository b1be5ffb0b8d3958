/*
 * Builds a modal prompt through a fluent Builder. The setters only store values. create() then
 * finds the title, message, list and button views, fills or hides each one, and wires both buttons
 * through one helper. Button clicks report BUTTON_POSITIVE or BUTTON_NEGATIVE to their listener,
 * and list taps report the row position to the item listener. Neither kind of click changes the
 * marked choice by itself. The Builder keeps the adapter of the last dialog it created, so callers
 * reach the choices through getListAdapter after create() or show().
 */
package net.dramevel.widget.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;

/**
 * A prompt built with {@link Builder}: a title, a message or (as a list dialog) a list of choices
 * with the chosen one marked, and up to two buttons. The list's adapter exists once the dialog is
 * shown.
 */
public class PromptDialog extends Dialog {

    /**
     * Decides in create() whether the list view is filled and shown (LIST_DIALOG) or hidden
     * (NORMAL_DIALOG).
     */
    public enum DialogType {
        NORMAL_DIALOG, LIST_DIALOG
    }

    public interface OnClickListener {
        void onClick(Dialog dialog, int which);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Passed as which to a button's OnClickListener, so one listener can serve both buttons and
     * still tell them apart.
     */
    public static final int BUTTON_POSITIVE = -1;
    public static final int BUTTON_NEGATIVE = -2;

    /**
     * Private, so dialogs are made only through Builder.create(). The content view is set here so
     * create() can find its title, message, list and button views at once.
     */
    private PromptDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_prompt);
    }

    /** The choices of a list dialog; the selected one is drawn in the accent colour. */
    public static class ListAdapter extends BaseAdapter {
        private final List<String> items;
        /**
         * -1 means no choice, so no row gets the accent colour until setSelectedPosition is
         * called.
         */
        private int selectedPosition = -1;

        ListAdapter(List<String> items) {
            this.items = items;
        }

        /**
         * Only stores the position. Rows already on screen keep their colour until the list
         * redraws them, for example after notifyDataSetChanged.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one. The row layout's root must be a TextView
            // for this cast to work.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prompt_choice, parent, false));
            view.setText(items.get(position));
            // The colour is set on every bind, because a reused row may still carry the accent
            // colour of the row it showed before.
            view.setTextColor(parent.getResources().getColor(position == selectedPosition ? R.color.colorAccent : R.color.start_text_dark));
            return view;
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnItemClickListener itemClickListener;
        /**
         * By default the Builder makes a normal dialog that back or an outside tap can close, with
         * an empty choice list.
         */
        private boolean cancelable = true;
        private DialogType dialogType = DialogType.NORMAL_DIALOG;
        private List<String> items = new ArrayList<String>();
        private ListAdapter listAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogType(DialogType dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }

        /**
         * Null until create() has run. Each create() replaces it with the adapter of the newly
         * built dialog.
         */
        public ListAdapter getListAdapter() {
            return listAdapter;
        }

        public PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(context);
            TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            TextView messageView = (TextView) dialog.findViewById(R.id.dialog_content);
            ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
            TextView positiveView = (TextView) dialog.findViewById(R.id.dialog_positive);
            TextView negativeView = (TextView) dialog.findViewById(R.id.dialog_negative);
            titleView.setText(title);
            // Hidden for null or empty text, so a prompt with no title takes no space for one.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            if (dialogType == DialogType.LIST_DIALOG) {
                listAdapter = new ListAdapter(items);
                listView.setAdapter(listAdapter);
                listView.setVisibility(View.VISIBLE);
                // A tap only forwards the view and position. Marking the choice or closing the
                // dialog is left to the item listener.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                });
            } else {
                listView.setVisibility(View.GONE);
            }
            // Both buttons go through the same helper; only the text, listener and which value
            // differ.
            bindButton(dialog, positiveView, positiveText, positiveListener, BUTTON_POSITIVE);
            bindButton(dialog, negativeView, negativeText, negativeListener, BUTTON_NEGATIVE);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void bindButton(final PromptDialog dialog, TextView button, String text, final OnClickListener listener, final int which) {
            // A button with null text is hidden, but an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A set listener takes over the click and must dismiss the dialog itself if it
                    // should close. With no listener, the click just dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Runs create() and then shows the dialog. The returned dialog lets the caller dismiss it
         * later.
         */
        public PromptDialog show() {
            PromptDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
