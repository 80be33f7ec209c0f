// Stands in for ML Kit's com.google.mlkit.vision.text.Text: the recognised text as blocks of
// lines, with boxes and confidences, as the Tesseract-backed TextRecognizer stand-in reads them.
package com.google.mlkit.vision.text;

import android.graphics.Rect;
import java.util.List;

public class Text {
    private final String text;
    private final List<TextBlock> textBlocks;

    public Text(String text, List<TextBlock> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {
        private final String text;
        private final Rect boundingBox;
        private final List<Line> lines;

        public TextBlock(String text, Rect boundingBox, List<Line> lines) {
            this.text = text;
            this.boundingBox = boundingBox;
            this.lines = lines;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final float confidence;

        public Line(float confidence) {
            this.confidence = confidence;
        }

        /** 0..1, the mean of Tesseract's word confidences. */
        public float getConfidence() {
            return confidence;
        }
    }
}
