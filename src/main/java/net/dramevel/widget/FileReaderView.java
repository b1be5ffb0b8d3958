/*
 * Picks a renderer for a file by its lower-cased extension and fills this frame with a new child:
 * a list of rendered PDF pages, or a scroll view around a picture or a text view. displayFile
 * first releases any PDF left open by the previous file and clears the old child. It then tells
 * the support listener whether a renderer took the file. A missing file, an unknown extension, a
 * failed decode, or any IOException, RuntimeException or LinkageError counts as not supported. The
 * PDF renderer and its descriptor stay open while pages may still be drawn, and release closes
 * them.
 */
package net.dramevel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Shows a downloaded handout inside the app: PDF pages, pictures and plain text. Other types, and a
 * file the platform cannot read or render, are reported as not supported, so the screen can offer to
 * open the file elsewhere. Once on screen it asks its owner for the file through
 * {@link OnGetFilePathListener}.
 */
public class FileReaderView extends FrameLayout {

    /**
     * Called from onAttachedToWindow with this view, so the owner can answer by calling
     * displayFile; it must be set before the view is attached, or the request never comes.
     */
    public interface OnGetFilePathListener {
        void onGetFilePath(FileReaderView readerView);
    }

    /**
     * Receives the outcome of each displayFile call: true when a renderer showed the file, false
     * in every other case.
     */
    public interface OnSupportListener {
        void onSupport(boolean isSupport);
    }

    private OnGetFilePathListener onGetFilePathListener;
    private OnSupportListener onSupportListener;
    /**
     * Both stay open between displayFile and release, because the page adapter opens pages lazily
     * as rows scroll into view.
     */
    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor pdfDescriptor;

    public FileReaderView(Context context) {
        this(context, null);
    }

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        onGetFilePathListener = listener;
    }

    public void setOnSupportListener(OnSupportListener listener) {
        onSupportListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onGetFilePathListener != null) {
            onGetFilePathListener.onGetFilePath(this);
        }
    }

    public void displayFile(File file) {
        // Closing the previous PDF before anything else keeps at most one renderer and descriptor
        // held by this view.
        release();
        removeAllViews();
        boolean supported = false;
        if (file != null && file.isFile()) {
            // The root locale keeps lower-casing independent of the device language, so
            // "NOTES.PDF" still matches ".pdf".
            String name = file.getName().toLowerCase(Locale.ROOT);
            try {
                if (name.endsWith(".pdf")) {
                    supported = showPdf(file);
                } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
                    supported = showImage(file);
                } else if (name.endsWith(".txt")) {
                    supported = showText(file);
                }
            } catch (IOException | RuntimeException | LinkageError e) {
                supported = false;
            }
        }
        if (onSupportListener != null) {
            onSupportListener.onSupport(supported);
        }
    }

    private boolean showPdf(File file) throws IOException {
        pdfDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // If the renderer constructor throws, the opened descriptor stays in its field and the
        // next release closes it.
        pdfRenderer = new PdfRenderer(pdfDescriptor);
        final int pageCount = pdfRenderer.getPageCount();
        // Every page is rendered at the full screen width, with a height that keeps the page's
        // aspect ratio.
        final int width = getResources().getDisplayMetrics().widthPixels;
        ListView pages = new ListView(getContext());
        pages.setDivider(null);
        pages.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public android.view.View getView(int i, android.view.View convertView, ViewGroup parent) {
                // Rows are recycled, so a reused ImageView has its old bitmap cleared first; a row
                // that fails to render then shows blank rather than another page.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                image.setImageBitmap(null);
                image.setAdjustViewBounds(true);
                // A row requested after release gets an empty image instead of touching a closed
                // renderer.
                if (pdfRenderer == null) {
                    return image;
                }
                try {
                    PdfRenderer.Page page = pdfRenderer.openPage(i);
                    try {
                        // Integer math scales the page ratio to the screen width: a 612x792 page
                        // at 1080 px wide gives 1080*792/612 = 1397. The inner max keeps a
                        // zero-width page from dividing by zero, and the outer one keeps the
                        // bitmap at least one pixel tall.
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // The bitmap is filled white first so that unpainted parts of the page do
                        // not show through as transparent.
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        image.setImageBitmap(bitmap);
                    } finally {
                        // A PdfRenderer allows only one open page at a time, so each page is
                        // closed before another row can open one.
                        page.close();
                    }
                } catch (RuntimeException ignored) {
                }
                return image;
            }
        });
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Reports success as soon as the document opens; rendering of each page happens later, row
        // by row.
        return true;
    }

    private boolean showImage(File file) {
        // decodeFile returns null for data it cannot decode, and that is reported as not
        // supported.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(bitmap);
        image.setAdjustViewBounds(true);
        addScrolling(image);
        return true;
    }

    private boolean showText(File file) throws IOException {
        // The whole file goes into one array sized from its length. The loop keeps reading because
        // a single read may return fewer bytes, and it stops early if the stream ends.
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        TextView text = new TextView(getContext());
        // 16 dp of padding converted to pixels, for example 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // The bytes are decoded as UTF-8 whatever encoding the file was written in.
        text.setText(new String(data, "UTF-8"));
        addScrolling(text);
        return true;
    }

    /**
     * Wraps content that may be taller than the screen: the content fills the width and keeps its
     * own height inside a full-size ScrollView.
     */
    private void addScrolling(android.view.View content) {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Closes an open PDF; call when the screen goes away. */
    public void release() {
        // Errors while closing are ignored and both fields are cleared afterwards, so release can
        // be called repeatedly, including when nothing is open.
        try {
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
            if (pdfDescriptor != null) {
                pdfDescriptor.close();
            }
        } catch (IOException | RuntimeException ignored) {
        }
        pdfRenderer = null;
        pdfDescriptor = null;
    }
}
