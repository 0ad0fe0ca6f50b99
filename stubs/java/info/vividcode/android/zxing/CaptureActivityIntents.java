/*
 * Stand-in for the camera scanner's CaptureActivityIntents (outside code): the prompt that CaptureActivity shows.
 */
package info.vividcode.android.zxing;

import android.content.Intent;

public final class CaptureActivityIntents {
    static final String PROMPT_MESSAGE = "PROMPT_MESSAGE";

    public static void setPromptMessage(Intent intent, String message) {
        intent.putExtra(PROMPT_MESSAGE, message);
    }
}
