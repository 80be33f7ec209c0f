// Stands in for ML Kit's korean recognizer options (that script and Latin); read by the
// Tesseract-backed TextRecognizer stand-in (language data: kor+eng).
package com.google.mlkit.vision.text.korean;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class KoreanTextRecognizerOptions implements TextRecognizerOptionsInterface {
    @Override
    public String getLanguages() {
        return "kor+eng";
    }

    public static class Builder {
        public KoreanTextRecognizerOptions build() {
            return new KoreanTextRecognizerOptions();
        }
    }
}
