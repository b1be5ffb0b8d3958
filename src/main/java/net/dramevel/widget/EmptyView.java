package net.dramevel.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dramevel.R;

/**
 * Placeholder shown in place of a list or page while it loads, when it has nothing to show, or
 * when loading failed (then with a retry button); each state shows it again. Screens hide it themselves once data
 * is shown.
 */
public class EmptyView extends LinearLayout {

    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView messageView;
    private Button retryButton;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_empty_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.empty_progress);
        imageView = (ImageView) findViewById(R.id.empty_image);
        messageView = (TextView) findViewById(R.id.empty_message);
        retryButton = (Button) findViewById(R.id.empty_retry);
        // the default look keeps the visibility the layout gives
        int visibility = getVisibility();
        showDefault();
        setVisibility(visibility);
    }

    /** The look the view has before any state is set: the empty picture alone. */
    public void showDefault() {
        show(false, R.drawable.icon_empty, null, null, null);
    }

    public void showLoading() {
        showLoading(getContext().getString(R.string.empty_loading));
    }

    public void showLoading(String message) {
        show(true, 0, message, null, null);
    }

    public void showEmpty(@DrawableRes int imageId, String message) {
        show(false, imageId, message, null, null);
    }

    public void showError(@DrawableRes int imageId, String message, String buttonText, OnClickListener retryListener) {
        show(false, imageId, message, buttonText, retryListener);
    }

    private void show(boolean loading, int imageId, String message, String buttonText, final OnClickListener retryListener) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        if (imageId != 0) {
            imageView.setImageResource(imageId);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        messageView.setText(message);
        messageView.setVisibility(message == null ? GONE : VISIBLE);
        if (retryListener != null) {
            retryButton.setText(buttonText);
            retryButton.setOnClickListener(retryListener);
            retryButton.setVisibility(VISIBLE);
        } else {
            retryButton.setOnClickListener(null);
            retryButton.setVisibility(GONE);
        }
    }
}
