/*
 * Abstract source of a Compose Painter that subclasses supply.
 */
package app.image;

import androidx.compose.ui.graphics.painter.Painter;

public abstract class PainterProvider {
    public abstract Painter getPainter();
}
