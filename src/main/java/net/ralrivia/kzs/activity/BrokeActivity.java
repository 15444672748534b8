/*
 * Collects a phone number, title and text plus picked or recorded images and videos, uploads the
 * files over FTP and then submits the report to a web service. Picked files go into mlist, whose
 * last entry stays the empty "add" row until sending starts. On send, showOverMB turns the real
 * rows into _listFilePath, totals their size and starts GetFtpInfoTask, which fetches FTP settings
 * and hands the paths to the shared UpLoadManager. Progress and errors come back through
 * _mHandler, and when the adapter runs out of rows commitData posts the form. The uploading and
 * error flags, shared by all these steps, decide what the title buttons, Back and incoming
 * messages do.
 */
package net.ralrivia.kzs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.ftp.UpLoadManager;
import com.ralrivia.org.ftp.UpLoadUtils;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.adapter.UploadAdapter;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.FtpInfo;
import com.ralrivia.wirelessqd.entity.RequstResultInfo;
import com.ralrivia.wirelessqd.entity.UploadItem;
import com.ralrivia.wirelessqd.entity.UserDetailsInfo;
import com.ralrivia.wirelessqd.utils.MsgBox;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 爆料
 */
public class BrokeActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 调用开启的Activity时，使用的RequestCode。
     */
    private static final int GET_IMAGE_VIA_CAMERA = 1;

    /**
     * Request code for the content picker; the returned file is shown as a video or an image
     * depending on what UpLoadUtils.isVideo says about its path.
     */
    private static final int GET_IMAGE_VIA_SDCARD = 2;

    /**
     * Request code for recording a video; the result intent is not read, the newest MediaStore
     * video is taken instead.
     */
    private static final int REQUEST_CODE_GETIMAGE_BY_VIDEO = 3;

    private static final String Tag = "BrokeActivity";

    /**
     * Intent extras, possibly null; only the "title" entry is read, for the title bar.
     */
    private Bundle _mBundle;

    private RelativeLayout rlayBrokeUp;

    private ProgressBar seekBarUploading;

    private EditText etxtBrokeNum, etxtBrokeTitle, etxtBrokeContent;

    private GridView gridUploading;

    private TextView txtUpProgress;

    private UploadAdapter adapter;

    private GetFtpInfoTask ftpInfoTask;

    private UpLoadManager _upManager;

    private WebRequestDataUtil requestDataUtil;

    /**
     * phoneNum, brokeContent and Title are filled by emptyVerify on each send and read later by
     * commitData; videoPaht holds the path of the latest pick.
     */
    private String savePhotoPath, brokeContent, videoPaht, phoneNum, Title;

    /**
     * Null until the first send; once built it is reused by later sends, so the grid is only
     * rebuilt once.
     */
    private ArrayList<String> _listFilePath;

    private boolean DEBUG = false;

    /**
     * Rows shown by the grid; addGridItem keeps the show type 0 "add" row last, and showOverMB
     * removes it when sending starts.
     */
    private ArrayList<UploadItem> mlist = new ArrayList<UploadItem>();

    /**
     * While error is true the handler drops every message until the error dialog is answered;
     * uploading makes Back and the left button ask before leaving and turns the right button into
     * cancel.
     */
    private boolean error = false, uploading = false;

    @Override
    protected void onResume() {
        super.onResume();
        MobileProbe.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileProbe.onPause(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mlist.clear();
        if (_listFilePath != null) {
            _listFilePath.clear();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it goes through exitUpload() and never reaches
        // onBackPressed(); other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitUpload();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broke);
        // Registers this screen with the application object before the layout is wired up.
        appClication = MainApplication.getAppInstance();
        appClication.setActivity(this);
        _mBundle = this.getIntent().getExtras();
        requestDataUtil = WebRequestDataUtil.getInstance(this);

        adapter = new UploadAdapter(this);
        _upManager = UpLoadManager.getInstance();
        // Runs after the adapter exists, because init binds it to the grid and adds the first row
        // to it.
        init();
    }

    private void init() {
        txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
        txtTitleLeft.setOnClickListener(this);
        txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
        txtTitleRight.setBackgroundResource(R.drawable.xmlapp_upload_click);

        txtTitleRight.setOnClickListener(this);
        txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
        txtTitleContent
                .setText(_mBundle == null ? "" : _mBundle.getString("title"));

        rlayBrokeUp = (RelativeLayout) findViewById(R.id.rlayBrokeUp);
        seekBarUploading = (ProgressBar) findViewById(R.id.seekBarUploading);
        txtUpProgress = (TextView) findViewById(R.id.txtUpProgress);

        etxtBrokeNum = (EditText) findViewById(R.id.etxtBrokeNum);
        etxtBrokeTitle = (EditText) findViewById(R.id.etxtBrokeTittle);
        etxtBrokeContent = (EditText) findViewById(R.id.etxtBrokeContent);

        gridUploading = (GridView) findViewById(R.id.gridUploading);
        gridUploading.setAdapter(adapter);
        gridUploading.setLongClickable(true);

        // The "add" row, with an empty path and show type 0; every later item is inserted before
        // it, so it stays last.
        addGridItem("", 0);

        adapter.setOnAddItemListener(new UploadAdapter.OnAddItemListener() {

            @Override
            public void itemClick(boolean canClick) {
                if (canClick)
                    showDialog();
            }
        });

        adapter.setOnDeleteListener(new UploadAdapter.OnItemDeleteListener() {

            @Override
            public void itemDelete(int position, UploadItem item) {
                // Assumes grid positions match mlist indices; the whole list is handed back so the
                // grid redraws.
                mlist.remove(position);
                adapter.setMlist(mlist, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitleLeft:
                exitUpload();
                break;
            case R.id.txtTitleRight:
                if (DEBUG)
                    Log.d(Tag, "right 按钮点击");
                // While an upload runs, the right button shows the cancel icon set in showOverMB
                // and goes through exitUpload's confirmation.
                if (uploading) {
                    if (DEBUG)
                        Log.d(Tag, "exitUpload");
                    exitUpload();
                } else {
                    if (DEBUG)
                        Log.d(Tag, "非exitUpload");
                    // Besides checking, emptyVerify stores the field texts used later by
                    // commitData.
                    if (emptyVerify()) {

                        if (NetUtils.isNetworkAvailable(this)) {
                            // Without a logged-in user nothing is sent; the alert only offers the
                            // login screen and the form stays as is.
                            if (appClication.getUserInfo() != null) {
                                if (DEBUG)
                                    Log.d(Tag, "showOverMB");
                                showOverMB();
                            } else {
                                if (DEBUG)
                                    Log.d(Tag, "alert MsgBox");
                                MsgBox.alert(getString(R.string.brokeNoLogin), this,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                startActivity(new Intent(
                                                        BrokeActivity.this,
                                                        LoginActivity.class));
                                            }
                                        });
                            }
                        } else {
                            showToast(R.string.netUnavailable);
                        }
                    }

                }

                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the grid is unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (GET_IMAGE_VIA_CAMERA == requestCode) {
                addGridItem(savePhotoPath, 1);
            } else if (REQUEST_CODE_GETIMAGE_BY_VIDEO == requestCode) {
                // The newest MediaStore video is assumed to be the one just recorded.
                addGridItem(getLastVideo(), 2);
            } else if (GET_IMAGE_VIA_SDCARD == requestCode) {
                if (data != null) {
                    Uri uri = data.getData();
                    // For a content URI the path comes from the DATA column of the first row of
                    // the query.
                    if (uri.toString().startsWith("content://")) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        videoPaht = cursor.getString(columnIndex);
                        cursor.close();
                    } else if (uri.toString().startsWith("file://")) {
                        videoPaht = Uri.decode(uri.toString()).replace("file://", "");
                    }

                    // Video paths get show type 2, with no thumbnail; anything else is treated as
                    // an image, type 1, and gets a thumbnail.
                    if (UpLoadUtils.getInstance().isVideo(videoPaht)) {
                        addGridItem(videoPaht, 2);
                    } else {
                        addGridItem(videoPaht, 1);
                    }
                }

            }

        }
    }

    /**
     * Checks in order: phone empty, content empty, title empty, then phone format; the first
     * failure shows its toast and returns false. Texts are stored untrimmed; commitData trims
     * phone and content only.
     */
    private boolean emptyVerify() {
        phoneNum = etxtBrokeNum.getText().toString();
        brokeContent = etxtBrokeContent.getText().toString();
        Title = etxtBrokeTitle.getText().toString();
        if (phoneNum.equals("")) {
            showToast(R.string.brokePhoneNum);
            return false;
        }
        if (brokeContent.equals("")) {
            showToast(R.string.brokeContent);
            return false;
        }
        if ("".equals(Title)) {
            showToast(R.string.brokePhoneTittle);
            return false;
        }
        if (!Utils.checkMobile(phoneNum)) {
            showToast(R.string.register_telnum_error);
            return false;
        }
        return true;
    }

    private void showDialog() {
        new AlertDialog.Builder(this)
                .setItems(getResources().getStringArray(R.array.brokeArray),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("video/*");
                                        startActivityForResult(intent, GET_IMAGE_VIA_SDCARD);
                                        break;
                                    }
                                    case 1:
                                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BY_VIDEO);

                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).create().show();
    }

    /**
     * Sorting by _ID descending puts the latest inserted video first; column 1 of the projection
     * is DATA, and "" is returned when the table is empty or the query gives no cursor.
     */
    private String getLastVideo() {
        String lastvedio = "";
        String[] items = new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA};
        Cursor cursor = this.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                items, null, null, MediaStore.Video.Media._ID + " desc");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            lastvedio = cursor.getString(1);
        }
        return lastvedio;
    }

    /**
     * 更新適配器的列表
     *
     * @param filePath
     */
    private void addGridItem(String filePath, int showType) {
        UploadItem item = new UploadItem();
        item.setUploadFilePath(filePath);
        item.setShowTag(showType);

        // Only images decode a thumbnail; videos and the "add" row keep no bitmap.
        if (showType == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the first decode only fills outWidth and outHeight and
            // returns no bitmap; the second decode's result replaces it.
            options.inJustDecodeBounds = true;
            item.setItemBit(BitmapFactory.decodeFile(filePath, options));
            // Scale that fits a 95 by 119 thumbnail: a 640 wide, 480 high photo gives min(4, 6) =
            // 4, so it decodes at about 160 by 120. Images smaller than the thumbnail give 0,
            // which the decoder treats as 1.
            int scale = Math.min((int) (options.outHeight / 119f),
                    (int) (options.outWidth / 95f));
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            item.setItemBit(BitmapFactory.decodeFile(filePath, options));
        }

        // Inserting at size - 1 keeps the "add" row last; only the first call, on an empty list,
        // appends.
        int size = mlist.size();
        if (size > 0) {
            mlist.add(size - 1, item);
        } else {
            mlist.add(item);
        }
        adapter.setMlist(mlist, true);
    }

    /**
     * Fetches the FTP settings from the web service off the main thread, then starts the FTP
     * upload of _listFilePath through UpLoadManager and shows the progress panel.
     */
    private class GetFtpInfoTask extends AsyncTask<String, String, ArrayList<Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the request so Back asks for confirmation even while the settings are
            // still loading.
            uploading = true;
        }

        @Override
        protected ArrayList<Object> doInBackground(String... params) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("key", "YOUR_API_KEY");
            if (DEBUG)
                Log.d(Tag, "GetFtpInfoTask  >>doInBackground");
            return requestDataUtil.getWebServiceData(hashMap,
                    FtpInfo.class, "FtpConfigurationInformation");
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            try {
                if (DEBUG)
                    Log.d(Tag, "GetFtpInfoTask  >>onPostExecute");
                // On an empty or null result, or a port that is not a number, nothing starts: the
                // form stays editable, the upload panel stays hidden, the screen is not uploading
                // and a message tells so.
                uploading = false;
                if (result != null && result.size() > 0) {
                    if (DEBUG)
                        Log.d(Tag, "result!=null && result.size()>0");
                    FtpInfo info = (FtpInfo) result.get(0);
                    String ftpIp = info.getFtpIP() + "";
                    // The port arrives as text; a value that is not a number throws and lands in
                    // the catch below.
                    int ftpPort = Integer.valueOf(info.getFtpPort() + "");
                    String ftpUserName = info.getFtpUserName() + "";
                    String ftpPass = info.getFtpPassWord() + "";
                    etxtBrokeNum.setEnabled(false);
                    etxtBrokeContent.setEnabled(false);
                    gridUploading.setEnabled(false);
                    // The manager must get the path list before ftpUpload starts; progress and
                    // errors then come back through _mHandler.
                    _upManager.set_mList(_listFilePath);
                    _upManager.ftpUpload(_mHandler, ftpIp, ftpPort, ftpUserName, ftpPass);
                    uploading = true;

                    rlayBrokeUp.setVisibility(android.view.View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    // showOverMB already switched the right button to cancel, so it is switched
                    // back to upload here.
                    txtTitleRight.setBackgroundResource(R.drawable.xmlapp_upload_click);
                    showToast(R.string.brokeFailByNet);
                }

            } catch (Exception e) {
                // Undoes the state set above, since the exception may come after the fields were
                // disabled.
                uploading = false;
                etxtBrokeNum.setEnabled(true);
                etxtBrokeContent.setEnabled(true);
                gridUploading.setEnabled(true);
                txtTitleRight.setBackgroundResource(R.drawable.xmlapp_upload_click);
                showToast(R.string.brokeFailByNet);
            }
            super.onPostExecute(result);
        }

    }

    private void showOverMB() {
        try {
            // Until the path list is built the last entry is the "add" placeholder, so size counts
            // only the real files; 0 means nothing was picked.
            int size = _listFilePath == null ? mlist.size() - 1 : _listFilePath.size();
            if (size > 0) {
                if (DEBUG)
                    Log.d(Tag, "size》0");
                // The right button becomes cancel as soon as files exist, before the size check or
                // any dialog.
                txtTitleRight.setBackgroundResource(R.drawable.xmlapp_cancel_click);
                // Only the first send builds the list and changes the grid; later sends reuse the
                // same paths.
                if (_listFilePath == null) {
                    _listFilePath = new ArrayList<String>();

                    for (int i = 0; i < size; i++) {
                        UploadItem itemInfo = mlist.get(i);
                        _listFilePath.add(itemInfo.getUploadFilePath());
                    }
                    // After copying, index size is the "add" row; removing it and hiding delete
                    // stops the grid from changing during the upload.
                    mlist.remove(size);

                    adapter.setMlist(mlist, true);
                    adapter.setShowDelete(false);
                }
                int allMBSize = 0;
                for (int i = 0; i < _listFilePath.size(); i++) {
                    String filePath = _listFilePath.get(i);
                    // Each file is cut to whole megabytes before adding, so three files of 0.9 MB
                    // add up to 0 and twenty files of 2.9 MB to 40.
                    allMBSize += new File(filePath).length() / 1024 / 1024;
                }

                Log.v("upload", "---------->" + allMBSize);

                // Over 50 whole megabytes the user must confirm; confirming starts the same task
                // as the small case, declining clears uploading.
                if (allMBSize > 50) {
                    if (DEBUG)
                        Log.d(Tag, "allMBSize>50");
                    MsgBox msg = new MsgBox();
                    msg.setMessage(getString(R.string.brokeOverMax));
                    msg.setPositiveListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ftpInfoTask = new GetFtpInfoTask();
                            ftpInfoTask.execute();
                            dialog.dismiss();
                        }
                    });

                    msg.setNegativeListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            uploading = false;
                        }
                    });
                    msg.show(this);
                } else {
                    if (DEBUG)
                        Log.d(Tag, "allMBSize<50");
                    ftpInfoTask = new GetFtpInfoTask();
                    ftpInfoTask.execute();
                }
            } else {
                // Nothing picked: only a toast, and _listFilePath stays null so the next send
                // counts mlist again.
                showToast(R.string.brokeNoUpFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread; what is either an error code from UpLoadManager, a value of 100 or
     * more for a finished file, or a progress percentage.
     */
    private Handler _mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // While the error dialog is open every message, including progress, is dropped.
            if (!error) {
                if (msg.what == UpLoadManager.FTP_ERROR
                        || msg.what == UpLoadManager.FTP_ERROR_426) {
                    error = true;
                    try {
                        showError(msg.what);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what >= 100) {
                    // Shows the number followed by the literal text "%100".
                    txtUpProgress.setText(msg.what + "%100");
                    if (DEBUG)
                        Log.d(Tag, "上传达到100%");
                    adapter.remove(0);
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() == 0) {
                        if (DEBUG)
                            Log.d(Tag, "commitData");
                        commitData();
                    }
                } else {
                    // Progress keeps the flag set, so Back still asks before leaving.
                    uploading = true;
                    seekBarUploading.setProgress(msg.what);
                    txtUpProgress.setText(msg.what + "%100");
                }
            }
        }
    };

    /**
     * A 426 error gets its own message; every other error code shows the generic network failure
     * text.
     */
    private void showError(int msg) {
        MsgBox errorDialog = new MsgBox();
        String errorMsg = getString(R.string.brokeFailByNet);
        if (msg == UpLoadManager.FTP_ERROR_426) {
            errorMsg = getString(R.string.brokeRefuseTran);
        }
        errorDialog.setMessage(errorMsg);
        errorDialog
                .setPositiveListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing error first lets the handler take the progress messages the
                        // continued upload sends.
                        error = false;
                        _upManager.ftpContinueUpload();// 继续执行上传
                        dialog.dismiss();
                    }
                });
        errorDialog
                .setNegativeListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Giving up restores the editable form and hides the progress panel;
                        // _listFilePath is kept, so a later send reuses the same files.
                        dialog.dismiss();
                        error = false;
                        etxtBrokeNum.setEnabled(true);
                        etxtBrokeContent.setEnabled(true);
                        txtTitleRight.setEnabled(true);
                        uploading = false;
                        rlayBrokeUp.setVisibility(View.GONE);
                        seekBarUploading.setProgress(0);
                    }
                });
        errorDialog.show(this);
    }

    private void commitData() {

        new AsyncTask<String, String, ArrayList<Object>>() {
            protected ArrayList<Object> doInBackground(String... params) {
                HashMap<String, Object> hashMaps = new HashMap<String, Object>();
                // The user was checked in onClick before sending began; the report is sent under
                // that user's id.
                UserDetailsInfo uInfo = appClication.getUserInfo();
                hashMaps.put("uid", uInfo.getUserId());
                hashMaps.put("mobileNum", phoneNum.trim());
                hashMaps.put("Title", Title);
                hashMaps.put("Content", brokeContent.trim());
                // The report type is always 1 here.
                hashMaps.put("Type", 1);
                // The uploaded files are described by the JSON text the upload manager builds,
                // read after all files are done.
                hashMaps.put("ImgVideoContent", _upManager.getJson());
                if (DEBUG)
                    Log.d(Tag, "uid : " + uInfo.getUserId() + "  mobileNum : "
                            + phoneNum.trim() + "  Content : "
                            + brokeContent.trim() + "  ImgVideoContent ： "
                            + _upManager.getJson());
                return requestDataUtil.getWebServiceData(hashMaps,
                        RequstResultInfo.class, "BrokeTheNews");
            }

            protected void onPostExecute(ArrayList<Object> result) {
                uploading = false;
                // No answer, or one that can't be read, is shown as a failure.
                String strMsg = getString(R.string.brokeFail);
                try {
                    RequstResultInfo bInfo = (RequstResultInfo) result.get(0);
                    String msgStatu = bInfo.getStatus() + "";
                    // Only the status text "Success" counts; any other status keeps the failure
                    // message.
                    if ("Success".equals(msgStatu)) {
                        seekBarUploading.setProgress(100);
                        txtUpProgress.setText("100%100");
                        strMsg = getString(R.string.brokeFinish);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MsgBox.alert(strMsg, BrokeActivity.this,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                uploading = false;
                                // The screen closes after the dialog in both the success and the
                                // failure case.
                                finish();
                            }
                        });
            }
        }.execute("");
    }

    private void exitUpload() {
        // Not uploading means nothing runs in the background, so the screen closes at once.
        if (uploading) {
            MsgBox msg = new MsgBox();
            msg.setMessage(getString(R.string.brokeCancelLoading));
            msg.setPositiveListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The manager is stopped before finishing, so no more messages are sent for
                    // this screen.
                    _upManager.stopUpload();
                    finish();
                    uploading = false;
                    dialog.dismiss();
                }
            });
            msg.setNegativeListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Declining leaves the upload and all flags as they were.
                    dialog.dismiss();
                }
            });
            msg.show(this);
        } else {
            finish();
        }
    }
}
