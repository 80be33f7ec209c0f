// Stands in for ML Kit's japanese recognizer options (that script and Latin); read by the
// Tesseract-backed TextRecognizer stand-in (language data: jpn+eng).
package com.google.mlkit.vision.text.japanese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class JapaneseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    @Override
    public String getLanguages() {
        return "jpn+eng";
    }

    public static class Builder {
        public JapaneseTextRecognizerOptions build() {
            return new JapaneseTextRecognizerOptions();
        }
    }
}
