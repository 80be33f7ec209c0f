// Stands in for ML Kit's Latin-script recognizer options; read by the Tesseract-backed
// TextRecognizer stand-in (language data: eng).
package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class TextRecognizerOptions implements TextRecognizerOptionsInterface {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    @Override
    public String getLanguages() {
        return "eng";
    }
}
