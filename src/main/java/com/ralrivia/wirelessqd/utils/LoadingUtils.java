/*
 * Fetches the start-screen image entry from the web service and keeps the image as a local file,
 * downloading it only when its converted name differs from the name saved under the "welcomeName"
 * preference key. getInstance stores the Context in a static field and returns the shared
 * instance. startLoading must then run, because it builds the ShareUtils and FileUtils objects
 * that both tasks use. RquestDataTask fetches the list in the background, then on the UI thread
 * either starts a DownLoadFileTask or deletes the cached file and its saved name when nothing
 * comes back. DownLoadFileTask writes the file, then saves or clears the name depending on whether
 * the file exists.
 */
package com.ralrivia.wirelessqd.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ralrivia.org.utils.FileUtils;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.entity.StartEntity;
import com.ralrivia.wirelessqd.webservice.IWebAccess;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class LoadingUtils {
    private static final String TAG = "ccc";
    /**
     * Created eagerly; getInstance replaces the shared context on every call, so the tasks use
     * whichever Context was passed most recently.
     */
    static LoadingUtils loadingUtils = new LoadingUtils();
    private static Context _mContext;

    private ShareUtils _shaShareUtils;
    private WebRequestDataUtil requestDataUtils;
    private FileUtils fileUtils;
    /**
     * Converted file name picked in RquestDataTask.onPostExecute; DownLoadFileTask.onPostExecute
     * saves this value as the "welcomeName" preference once the file exists.
     */
    private String welcomeImage = "";

    public static LoadingUtils getInstance(Context mContext) {
        _mContext = mContext;
        return loadingUtils;
    }

    public void startLoading() {
        _shaShareUtils = ShareUtils.getInstance(_mContext);
        fileUtils = FileUtils.getInstance(_mContext);
        // Both fields must be assigned before execute, since onPostExecute of either task
        // dereferences them.
        new RquestDataTask().execute();
    }

    private class RquestDataTask extends AsyncTask<Void, Void, ArrayList<Object>> {
        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            requestDataUtils = WebRequestDataUtil.getInstance(_mContext);
            return requestDataUtils.getWebServiceData(null, StartEntity.class,
                    IWebAccess.HomeBootImages);
        }

        @Override
        protected void onPostExecute(ArrayList<Object> alObjects) {
            super.onPostExecute(alObjects);
            // Only the first element is used; a null or empty result takes the else branch and
            // removes the cached image together with its saved name.
            if (alObjects != null && alObjects.size() > 0) {
                StartEntity startEntity = (StartEntity) alObjects.get(0);
                if (startEntity != null) {
                    String imgUrl = startEntity.getA_FileImagesUrl().toString() + "";
                    Log.v(TAG, "----------" + imgUrl);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        String savaFile = _shaShareUtils.getStringValues("welcomeName");
                        // Comparing the converted name with the saved one skips the download when
                        // the same image was already stored by an earlier run.
                        welcomeImage = Utils.convertStr(imgUrl);
                        if (!savaFile.equals(welcomeImage)) {
                            // A download starts only when createNewFile hands back a non-null
                            // File.
                            File f = fileUtils.createNewFile(welcomeImage);
                            if (f != null) {
                                new DownLoadFileTask(f).execute(imgUrl, welcomeImage);
                            }
                        }
                    }
                }
            }else {
            	// The file is deleted by the name read from the preference, so this must run
            	// before the key is removed.
            	fileUtils.deleteFileByName(_shaShareUtils.getStringValues("welcomeName"));
            	_shaShareUtils.removeShareValues("welcomeName");
			}

        }
    }

    private class DownLoadFileTask extends AsyncTask<String, Void, Void> {
        private File _file;

        DownLoadFileTask(File file) {
            _file = file;
            Log.v(TAG, " DownLoadFileTask ----------" + file.getAbsolutePath());
        }

        @Override
        protected Void doInBackground(String... params) {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                String loadimgurl = params[0];
                Log.v(TAG, " DownLoadFileTask loadimgurl = " + loadimgurl);
                URL url = new URL(loadimgurl);
                conn = (HttpURLConnection) url.openConnection();

                is = conn.getInputStream();
                fos = new FileOutputStream(_file);

                // 先读取再写入
                ByteArrayBuffer byBuffer = new ByteArrayBuffer(Math.max(0, conn.getContentLength()));
                byte[] bs = new byte[256];
                int readCount;
                // Reads 256-byte chunks until read returns -1 at end of stream (or 0), then leaves
                // the loop.
                while (is != null) {
                    readCount = is.read(bs);
                    if (readCount > 0) {
                        byBuffer.append(bs, 0, readCount);
                    } else {
                        break;
                    }
                }
                // The whole body is written only after it has been read in full; any exception
                // jumps to the catch, which deletes the file so onPostExecute finds no file and
                // clears the saved name.
                fos.write(byBuffer.toByteArray());
                // 关闭链接
                conn.disconnect();
                fos.close();
                is.close();

            } catch (Exception e) {
                Log.v(TAG, " DownLoadFileTask ---Exception" + e.toString());
                if (_file.exists()) {
                    _file.delete();
                }
            } finally {
                // Streams may already be closed on the success path; closeQuietly logs and ignores
                // an IOException from the second close.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            // File existence alone decides the outcome, so a failed download removes the saved
            // name and the next startLoading tries again.
            if (_file.exists()) {
                _shaShareUtils.setStringValues("welcomeName", welcomeImage);
            } else {
                _shaShareUtils.removeShareValues("welcomeName");
            }
        }

        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    Log.v(TAG, " DownLoadFileTask close ---Exception" + e.toString());
                }
            }
        }
    }
}
