/*
 * Two-step callback; onLoaded receives the PaletteImageView concerned.
 */
package unnamed;

import net.dramevel.widget.paletteimageview.PaletteImageView;

public interface PaletteImageListener {
    void onStart();
    void onLoaded(PaletteImageView paletteImageView);
}
