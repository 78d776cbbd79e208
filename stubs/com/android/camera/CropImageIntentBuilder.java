// android-cropimage stand-in (not served by a registry): the intent that opens the crop screen CropImage.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImageIntentBuilder {
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final Uri saveUri;

    /**
     * Keeps only these five values, unlike the library's builder, which also has setters such as
     * setSourceImage, setScale and setCircleCrop.
     */
    public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }

    /** The caller sets the image to crop as the intent's data. */
    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, CropImage.class);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        return intent;
    }
}
