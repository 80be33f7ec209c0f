// Stands in for ML Kit's chinese recognizer options (that script and Latin); read by the
// Tesseract-backed TextRecognizer stand-in (language data: chi_sim+eng).
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    @Override
    public String getLanguages() {
        return "chi_sim+eng";
    }

    public static class Builder {
        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions();
        }
    }
}
