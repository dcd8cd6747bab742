/*
 * Downloads one URL into a given file on a background thread and shows a horizontal progress
 * dialog while it runs. onPreExecute builds the dialog on the UI thread, and doInBackground
 * streams the body in 1 KB chunks and publishes a percentage. onPostExecute then dismisses the
 * dialog and runs the callback. The task yields the file, or null when the reply is empty or an
 * IOException occurs. The callback runs in every case and gets no result, so it must check the
 * file itself.
 */
package ca.talsanix.impulse10.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ca.talsanix.impulse10.cluster.ActionCallback;

public class FileDownloadTask extends AsyncTask<String, Integer, File>
{
  private String url = null;
  private File file = null;
  private Context context;
  private ProgressDialog progressDialog;
  private ActionCallback callback;
  private boolean showProgress;

  /**
   * The execute arguments are passed to download, which reads the URL and file given to the
   * constructor instead.
   */
  protected File doInBackground(String[] params)
  {
    return download(params);
  }

  protected void onPostExecute(File result)
  {
    onDownloaded(result);
  }

  protected void onProgressUpdate(Integer[] progress)
  {
    updateProgress(progress);
  }

  public FileDownloadTask(String url, File file, Context context, ActionCallback callback, boolean showProgress)
  {
    this.url = url;
    this.file = file;
    this.context = context;
    this.callback = callback;
    this.showProgress = showProgress;
  }

  protected File download(String[] params)
  {
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(this.url).openConnection();
      connection.setRequestMethod("GET");
      // No request body: output on would turn the GET into a POST.
      connection.setDoOutput(false);
      connection.connect();
      // createNewFile returns false if the file already exists, and the stream below truncates it
      // either way.
      this.file.createNewFile();
      FileOutputStream output = new FileOutputStream(this.file);
      InputStream input = connection.getInputStream();
      // getContentLength returns -1 when the server sends no length.
      int contentLength = connection.getContentLength();
      byte[] buffer = new byte[1024];
      int total = 0;
      int count;
      while (true)
      {
        count = input.read(buffer);
        if (count <= 0)
          break;
        output.write(buffer, 0, count);
        total += count;
        // The value is a percentage of the declared length: after 512 of 2048 bytes, 100.0 * 512 /
        // 2048 gives 25.
        publishProgress((int)(100.0D * total / contentLength));
      }
      output.close();
      // An empty download discards the file and returns null. The content length is not used
      // here, since a chunked reply has none.
      if (total < 1)
      {
        this.file.delete();
        return null;
      }
    }
    catch (IOException e)
    {
      // A failed download leaves no partial file behind to be taken for the image.
      this.file.delete();
      return null;
    }
    return this.file;
  }

  protected void updateProgress(Integer[] progress)
  {
    if (this.progressDialog != null)
      this.progressDialog.setProgress(progress[0]);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    // The dialog is created even when showProgress is false, so onDownloaded can dismiss it
    // without a check.
    this.progressDialog = new ProgressDialog(this.context, AlertDialog.THEME_HOLO_LIGHT);
    this.progressDialog.setTitle("Loading ...");
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    this.progressDialog.setMessage("Processing in progress ...");
    this.progressDialog.setProgress(0);
    this.progressDialog.setMax(100);
    if (this.showProgress)
      this.progressDialog.show();
  }

  protected void onDownloaded(File result) {
    // Runs on the UI thread after the download, whether it succeeded or not.
    this.progressDialog.dismiss();
    if (this.callback != null)
      this.callback.onAction();
  }
}
