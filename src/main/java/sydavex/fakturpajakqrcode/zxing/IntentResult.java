package sydavex.fakturpajakqrcode.zxing;

public final class IntentResult {
    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    // The scanned text, null when nothing was scanned
    public String getContents() {
        return contents;
    }
}
