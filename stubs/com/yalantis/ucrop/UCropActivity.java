// Stand-in for uCrop's crop screen (com.yalantis.ucrop, not served): no cropping UI; it writes the
// source image to the output Uri as a JPEG and returns RESULT_OK with EXTRA_OUTPUT_URI, or
// UCrop.RESULT_ERROR with EXTRA_ERROR when the source can't be read or the output written.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            // The input is read as a file path, so a content Uri fails here and gives
            // RESULT_ERROR, unlike uCrop, which reads it.
            Bitmap bitmap = BitmapFactory.decodeFile(input.getPath());
            if (bitmap == null) throw new IOException("Can't read the image " + input);
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
