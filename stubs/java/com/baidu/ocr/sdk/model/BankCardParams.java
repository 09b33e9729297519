// A stand-in for the Baidu OCR SDK (com.baidu.ocr), not that SDK: only the members the app calls.
// Recognition is a cloud service that cannot be reached here, so every recognition reports an
// OCRError and the app falls back to manual entry.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
