package ca.talsanix.impulse10.main;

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

/**
 * Downloads url into file off the main thread, then runs the callback on the main thread.
 */
public class FileDownloadTask extends AsyncTask<String, Integer, File>
{
  private String url = null;
  private File file = null;
  private Context context;
  private ProgressDialog progressDialog;
  private ActionCallback callback;
  private boolean showProgress;

  /**
   * The arguments are ignored; the URL comes from the constructor.
   */
  protected File doInBackground(String[] paramArrayOfString)
  {
    return download(paramArrayOfString);
  }

  protected void onPostExecute(File paramFile)
  {
    onDownloaded(paramFile);
  }

  protected void onProgressUpdate(Integer[] paramArrayOfInteger)
  {
    updateProgress(paramArrayOfInteger);
  }

  public FileDownloadTask(String paramString, File paramFile, Context paramContext, ActionCallback paramActionCallback, boolean paramBoolean)
  {
    this.url = paramString;
    this.file = paramFile;
    this.context = paramContext;
    this.callback = paramActionCallback;
    this.showProgress = paramBoolean;
  }

  protected File download(String[] paramArrayOfString)
  {
    try
    {
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(this.url).openConnection();
      localHttpURLConnection.setRequestMethod("GET");
      // No request body: output on would turn the GET into a POST.
      localHttpURLConnection.setDoOutput(false);
      localHttpURLConnection.connect();
      this.file.createNewFile();
      // FileOutputStream truncates an existing file, so a second download overwrites it.
      FileOutputStream localFileOutputStream = new FileOutputStream(this.file);
      InputStream localInputStream = localHttpURLConnection.getInputStream();
      int k = localHttpURLConnection.getContentLength();
      byte[] arrayOfByte = new byte[1024];
      int j = 0;
      int i;
      while (true)
      {
        i = localInputStream.read(arrayOfByte);
        if (i <= 0)
          break;
        localFileOutputStream.write(arrayOfByte, 0, i);
        j = (int)(j + i);
        // Percent of the content length, e.g. 1024 of 4096 bytes gives 25.
        publishProgress(new Integer[] { Integer.valueOf((int)(100.0D * j / k)) });
      }
      localFileOutputStream.close();
      // An empty download discards the file and returns null. The content length is not used
      // here, since a chunked reply has none.
      if (j < 1)
      {
        this.file.delete();
        return null;
      }
    }
    catch (IOException localIOException)
    {
      // A failed download leaves no partial file behind to be taken for the image.
      this.file.delete();
      return null;
    }
    return this.file;
  }

  protected void updateProgress(Integer[] paramArrayOfInteger)
  {
    if (this.progressDialog != null)
      this.progressDialog.setProgress(paramArrayOfInteger[0].intValue());
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    // The dialog is always created, even when not shown, so onDownloaded can always dismiss it.
    this.progressDialog = new ProgressDialog(this.context, 3);
    this.progressDialog.setTitle("Loading ...");
    this.progressDialog.setProgressStyle(1);
    this.progressDialog.setMessage("Processing in progress ...");
    this.progressDialog.setProgress(0);
    this.progressDialog.setMax(100);
    if (this.showProgress)
      this.progressDialog.show();
  }

  /**
   * The file argument is not passed to the callback, so a null result still runs it.
   */
  protected void onDownloaded(File paramFile) {
    this.progressDialog.dismiss();
    if (this.callback != null)
      this.callback.onAction();
  }
}
