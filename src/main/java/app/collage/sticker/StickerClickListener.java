package app.collage.sticker;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

import app.ads2.AdManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a sticker image to local storage on tap, then hands the decoded bitmap to the
 * activity. Without a network it shows a toast instead.
 */
public class StickerClickListener implements View.OnClickListener {

    public final StickerAdapter.StickerViewHolder holder;
    public final StickerAdapter adapter;
    public final stickerlistModel model;

    public StickerClickListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder, stickerlistModel stickerlistModel) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = stickerlistModel;
    }

    @Override
    public void onClick(View view) {
        if (AdManager.isNetworkAvailable(this.adapter.context)) {
            // The thumb URL is both the download source and the source of the saved file name.
            new DownloadTask().execute(new String[]{this.model.getSticker_thumb()});
        } else {
            Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }

    public class DownloadTask extends AsyncTask<String, Integer, String> {
        // The file this task fills and decodes; binds and other taps keep their own.
        File stickerFile;

        @Override
        public void onPreExecute() {
            // Hides both row buttons while the download runs.
            StickerClickListener.this.holder.saveButton.setVisibility(View.GONE);
            StickerClickListener.this.holder.downloadButton.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(String[] strings) {
            int lenghtOfFile;
            String urlString = strings[0];
            try {
                URL url = new URL(urlString);
                URLConnection connection = url.openConnection();
                connection.connect();
                lenghtOfFile = connection.getContentLength();
                // The file name is the text between the last '/' and the last '.', so
                // ".../pack/heart.png" becomes "heart", saved as "heart.jpg". The URL needs a '.'
                // after its last '/', or substring throws.
                String substring = StickerClickListener.this.model.getSticker_thumb().substring(StickerClickListener.this.model.getSticker_thumb().lastIndexOf('/') + 1, StickerClickListener.this.model.getSticker_thumb().lastIndexOf('.'));
                File file = new File(StickerClickListener.this.adapter.context.getFilesDir(), "stickers");
                if (!file.exists()) {
                    file.mkdirs();
                }
                file.mkdirs();
                file.toString();
                String str = file.getAbsolutePath() + "/" + substring + ".jpg";
                if (!new File(str).exists()) {
                    file.mkdirs();
                }
                // The task's own file, so a bind or another tap meanwhile can't change what
                // onPostExecute reads.
                stickerFile = new File(str);
                File file2 = new File(String.valueOf(stickerFile));
                file2.toString();
                // Any earlier copy is removed so the new download replaces it.
                if (file2.exists()) {
                    file2.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                // The bytes come from a second stream opened on the URL. The first connection is
                // used only for the content length.
                InputStream crate_Input_Stream = new BufferedInputStream(url.openStream(), 8192);
                byte[] bArr = new byte[1024];
                int i = 0;
                while (true) {
                    int read = crate_Input_Stream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    i += read;

                    fileOutputStream.write(bArr, 0, read);
                    // Percent done, e.g. 512 of 2048 bytes gives 25.
                    publishProgress(new Integer[]{Integer.valueOf((i * 100) / lenghtOfFile)});
                }
                crate_Input_Stream.close();
                fileOutputStream.close();
                return "Download complete.";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failure returns null, so onPostExecute loads no file.
            return null;
        }

        @Override
        public void onProgressUpdate(Integer[] values) {
            // Progress values are received but not shown.
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread. After a failed download only the internet message shows.
            // loadBitmap returns null if the file is missing or cannot be decoded.
            if (result == null) {
                Toast.makeText(StickerClickListener.this.adapter.context, StickerClickListener.this.adapter.context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                return;
            }
            StickerClickListener.this.adapter.bitmap = StickerClickListener.this.adapter.loadBitmap(stickerFile.getAbsolutePath());
            new BitmapDrawable(StickerClickListener.this.adapter.context.getResources(), StickerClickListener.this.adapter.bitmap).toString();
            ((PuzzleViewActivity) StickerClickListener.this.adapter.listener).addBitmapPiece(StickerClickListener.this.adapter.bitmap);
        }
    }
}
