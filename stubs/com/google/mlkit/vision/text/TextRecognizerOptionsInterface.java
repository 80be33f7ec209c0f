// Stands in for ML Kit's TextRecognizerOptionsInterface: each option names the Tesseract
// language data its recognizer reads.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    /** Tesseract's -l argument, e.g. "eng" or "chi_sim+eng". */
    String getLanguages();
}
