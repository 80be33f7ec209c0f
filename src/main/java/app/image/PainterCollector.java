/*
 * An x.i whose method a wraps the painter's b field in a FlowWrapper with argument 3 and passes it
 * to O_2.k with the continuation.
 */
package app.image;

import coil.compose.AsyncImagePainter;

import app.settings.FlowWrapper;

import app.ui.collect.O_2;

public final class PainterCollector implements x.i {
    public final AsyncImagePainter painter;

    public PainterCollector(AsyncImagePainter painter) {
        this.painter = painter;
    }

    @Override
    public Object a(m.k_2 continuation) {
        return O_2.k(new FlowWrapper(this.painter.b, 3), continuation);
    }
}
