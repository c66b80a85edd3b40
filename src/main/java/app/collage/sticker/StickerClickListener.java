/*
 * Handles a tap on a sticker row by downloading the sticker's image and adding it to the collage.
 * onClick checks the network through AdManager and either starts a DownloadTask or shows the
 * internet message. The task hides the row's buttons on the main thread and streams the URL into
 * files/stickers/<name>.jpg in the background. Back on the main thread, it decodes that file with
 * the adapter's loadBitmap and passes the bitmap to the PuzzleViewActivity held as the adapter's
 * listener.
 */
package app.collage.sticker;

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

public class StickerClickListener implements View.OnClickListener {

    public final StickerAdapter.StickerViewHolder holder;
    public final StickerAdapter adapter;
    public final stickerlistModel model;

    public StickerClickListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder, stickerlistModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (AdManager.isNetworkAvailable(this.adapter.context)) {
            // The thumb URL is both the download source and the basis of the local file name.
            new DownloadTask().execute(this.model.getSticker_thumb());
        } else {
            Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }

    public class DownloadTask extends AsyncTask<String, Integer, String> {
        // The file this task fills and decodes; binds and other taps keep their own.
        File stickerFile;

        @Override
        public void onPreExecute() {
            holder.saveButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(String[] strings) {
            int fileLength;
            String urlString = strings[0];
            try {
                // This connection is used only to read the content length; url.openStream below
                // opens a second request for the bytes.
                URL url = new URL(urlString);
                URLConnection connection = url.openConnection();
                connection.connect();
                fileLength = connection.getContentLength();
                String filename = model.getSticker_thumb().substring(model.getSticker_thumb().lastIndexOf('/') + 1, model.getSticker_thumb().lastIndexOf('.'));
                File folder = new File(adapter.context.getFilesDir(), "stickers");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                folder.mkdirs();
                String filePath = folder.getAbsolutePath() + "/" + filename + ".jpg";
                if (!new File(filePath).exists()) {
                    folder.mkdirs();
                }
                // The task's own file, so a bind or another tap meanwhile can't change what
                // onPostExecute reads.
                stickerFile = new File(filePath);
                // Any earlier copy of this sticker is deleted before the fresh one is written.
                if (stickerFile.exists()) {
                    stickerFile.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(stickerFile);
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Bytes are copied in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int total = 0;
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    total += read;

                    fileOutputStream.write(buffer, 0, read);
                    // Percentage of the reported length, so 512 of 2048 bytes gives 25.
                    // onProgressUpdate only passes it to super, so nothing on screen changes.
                    publishProgress((total * 100) / fileLength);
                }
                input.close();
                fileOutputStream.close();
                // Any non-null result marks success for onPostExecute.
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
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread. After a failed download only the internet message shows.
            // loadBitmap returns null if the file is missing or cannot be decoded.
            if (result == null) {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                return;
            }
            // The bitmap is stored in the shared adapter field before it is handed over, and a
            // null from loadBitmap is passed on unchanged.
            adapter.bitmap = adapter.loadBitmap(stickerFile.getAbsolutePath());
            ((PuzzleViewActivity) adapter.listener).addBitmapPiece(adapter.bitmap);
        }
    }
}
