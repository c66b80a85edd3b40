package app.collage.sticker;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.ads2.AdManager;
import zaldezo.selfie.photoeditor.R;
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity;
import zaldezo.selfie.photoeditor.accessories.collage.model.stickerlistModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

// This class represents the click listener of a sticker item in the sticker list.
// When the item is clicked, it downloads the sticker from the server and adds it
// to the parent activity.
public class StickerDownloadClickListener implements View.OnClickListener {
    public final StickerThumbAdapter adapter; // The adapter for the sticker list
    public final StickerThumbAdapter.StickerThumbViewHolder holder; // The view holder for the sticker item
    public final stickerlistModel sticker; // The model for the sticker item

    // Constructor for the class
    public StickerDownloadClickListener(StickerThumbAdapter adapter, StickerThumbAdapter.StickerThumbViewHolder holder, stickerlistModel sticker) {
        this.adapter = adapter;
        this.holder = holder;
        this.sticker = sticker;
    }

    // Override the onClick() method for the listener
    @Override
    public void onClick(View view) {
        // When the item is clicked, start the download process if the user is connected to the internet
        if (AdManager.isNetworkAvailable(adapter.context)) {
            // Downloads the sticker_thumb URL itself. Each tap starts a new task, and the saved
            // file name is taken from the same URL.
            new StickerDownloadTask().execute(sticker.getSticker_thumb());

        } else {
            // If the user is not connected to the internet, show a message to check their internet connection
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }

    }

    // This is an AsyncTask class for downloading the sticker from the server.
    // It takes the sticker image URL as input and returns a result string.
    public class StickerDownloadTask extends AsyncTask<String, Integer, String> {
        // The file this task fills and decodes; binds and other taps keep their own.
        File savedFile;

        /**
         * Runs off the main thread. A bad URL or an I/O error is printed and returns null; a
         * finished download returns a completion string.
         */
        @Override
        public String doInBackground(String... stringUrl) {
            int count;
            try {
                // Only the first argument is used.
                URL url = new URL(stringUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // This will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // Write file names for saving
                String filename = sticker.getSticker_thumb().substring(sticker.getSticker_thumb().lastIndexOf('/') + 1, sticker.getSticker_thumb().lastIndexOf('.'));

                // Create the directory where the file will be saved
                File folder = new File(adapter.context.getFilesDir(), "stickers");
                // mkdirs also creates any missing parent directories.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String filePath;
                // Create the file path for the downloaded sticker
                    folder.mkdirs();
                    // The name is the text between the last '/' and the last '.' of the URL, so
                    // the URL must have a '.' after its last '/'. For example,
                    // ".../packs/heart.png" is saved as ".../stickers/heart.jpg", always with a
                    // .jpg extension.
                    filePath = folder.getAbsolutePath() + "/" + filename + ".jpg";

                    // Make sure the folder exists if the sticker file is not there yet
                    File file = new File(filePath);
                    if (!file.exists()) {
                        folder.mkdirs();
                    }

                // The task's own file, so a bind or another tap meanwhile can't change it.
                savedFile = new File(filePath);

                // If the file already exists, delete it before creating a new one
                if (savedFile.exists()) savedFile.delete();

                // Create a file output stream to write data to the file
                OutputStream output = new FileOutputStream(savedFile);

                // Create an input stream to read data from the sticker image URL
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Reads 1 KB at a time through a stream with an 8 KB buffer.
                byte[] data = new byte[1024];
                int total = 0;

                // Download the sticker image from the URL and save it to the file
                while ((count = input.read(data)) != -1) {
                    // Progress is a percentage; for example, 5120 of 20480 bytes gives 5120 * 100
                    // / 20480 = 25.
                    total += count;
                    output.write(data, 0, count);
                    // Publish the progress of the download task
                    publishProgress(total * 100 / fileLength);
                }

                // Close the input and output streams
                input.close();
                output.close();

                // Return a message indicating that the download is complete
                return "Download complete.";
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The download failed
            return null;
        }


        /**
         * Runs on the main thread before the download starts. Nothing in this task shows the
         * buttons again.
         */
        @Override
        public void onPreExecute() {
            // Hide the save and download buttons while downloading
            holder.saveButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);

        }

        /**
         * After a failed download shows the internet message and adds nothing. Otherwise decodes
         * the saved file on the main thread and passes it to addSticker. callback must be an
         * EditImageActivity or the cast throws. adapter.bitmap is null if the file cannot be
         * decoded.
         */
        @Override
        public void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                return;
            }

            adapter.bitmap = adapter.decodeBitmap(savedFile.getAbsolutePath());

            // Add the sticker to the parent activity
            ((EditImageActivity) adapter.callback).addSticker(adapter.bitmap);
        }

        @Override
        public void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);

        }
    }
}
