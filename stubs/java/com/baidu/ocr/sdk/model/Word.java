// A stand-in for the Baidu OCR SDK (com.baidu.ocr), not that SDK: only the members the app calls.
// Recognition is a cloud service that cannot be reached here, so every recognition reports an
// OCRError and the app falls back to manual entry.
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
