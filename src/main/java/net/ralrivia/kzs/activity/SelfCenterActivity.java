/*
 * Shows the signed-in user's email, name, phone and stored avatar, and lets the user replace the
 * avatar or log out. onCreate sends a user with no session to LoginActivity, and init fills the
 * views and loads the avatar URL kept under the "userIcon" share key. Tapping the avatar opens a
 * camera-or-gallery chooser whose result arrives in onActivityResult. That method shrinks the
 * picture, shows it at once and hands a Base64 PNG to RequestDataTask for upload. A successful
 * upload evicts the new photo URL's entry from the application's ImagesCache, and logout clears
 * the stored user keys and the application's user info.
 */
package net.ralrivia.kzs.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.kzs.main.activity.IndexActivity;
import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.cache.ImagesCache;
import com.ralrivia.org.utils.ShareUtils;
import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.RequstResultInfo;
import com.ralrivia.wirelessqd.entity.UserDetailsInfo;
import com.ralrivia.wirelessqd.utils.ExecutorsImageLoader;
import com.ralrivia.wirelessqd.utils.MsgBox;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SelfCenterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Session user taken from MainApplication; when it is null, init skips all view filling and
	 * the screen redirects to login.
	 */
	private UserDetailsInfo uInfo;
	private WebRequestDataUtil dataSubmitUtil;

	private MainApplication _mApplication;
	private ShareUtils _mShareUtils;

	private TextView txtUserEmail, txtUserName, txtPhoneNum;
	private ImageView ivLogout, ivUserIcon;

	private RequestDataTask dataTask;
	private static final String Tag = "SelfCenterActivity";

	/**
	 * Request codes that tie each startActivityForResult call in showDialog to its branch in
	 * onActivityResult: gallery picks use 0 and camera shots use 1.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BY_SDCARD = 0;
	private static final int REQUEST_CODE_GETIMAGE_BY_CAMERA = 1;

	private ExecutorsImageLoader exeLoader;
	/**
	 * String form of the user's id, set in init and sent as UserID with every upload.
	 */
	private String userId;

	@Override
	protected void onPause() {
		super.onPause();
		MobileProbe.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and still passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		exeLoader = ExecutorsImageLoader.getInstance(this);

		appClication = MainApplication.getAppInstance();
		uInfo = appClication.getUserInfo();

		// With no session the login screen is started and this one finished, yet onCreate keeps
		// going and sets the layout; init checks uInfo, so nothing is read from a null user.
		if (uInfo == null) {
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
		}
		setContentView(R.layout.activity_selfcenter);
		MobileProbe.onCreate(this);
		appClication.setActivity(this);
		_mShareUtils = ShareUtils.getInstance(this);
		// 获取网络请求的类
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		init();
	}

	private void init() {

		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);

		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setOnClickListener(this);

		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.selfManage);

		ivUserIcon = (ImageView) findViewById(R.id.ivUserIcon);
		ivUserIcon.setOnClickListener(this);

		txtUserEmail = (TextView) findViewById(R.id.txtUserEmail);
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		txtPhoneNum = (TextView) findViewById(R.id.txtPhoneNum);

		ivLogout = (ImageView) findViewById(R.id.ivLogout);
		ivLogout.setOnClickListener(this);

		if (uInfo != null) {
			// Appending "" turns each value into a string, so a null field shows as the text null
			// instead of throwing.
			userId = uInfo.getUserId() + "";
			txtUserEmail.setText(uInfo.getU_Email() + "");
			txtUserName.setText(uInfo.getU_Name() + "");
			txtPhoneNum.setText(uInfo.getU_Mobile() + "");

			// The bundled icon stays visible until the remote avatar arrives through the loader
			// callback.
			ivUserIcon.setImageResource(R.drawable.manage_user_icon);

			String userPhotoUrl = _mShareUtils.getStringValues("userIcon");
			Log.v("KZSDEV", "用户原来的头像" + userPhotoUrl);

			exeLoader.loadDrawable(userPhotoUrl, new ExecutorsImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap imageDrawable) {
					ivUserIcon.setImageBitmap(imageDrawable);
					Log.v("kzsdev", "获取了图片");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivUserIcon:
			// The order of arrayIcons must match the switch in showDialog: index 0 opens the
			// camera and index 1 the gallery.
			showDialog(getResources().getStringArray(R.array.arrayIcons));
			break;
		case R.id.ivLogout:
			userLogout();
			break;
		case R.id.txtTitleLeft:
			this.finish();
			break;
		case R.id.txtTitleRight:
			// The right title button opens the index screen and closes this one.
			startActivity(new Intent(this, IndexActivity.class));
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result with no Intent changes nothing.
		if (resultCode == RESULT_OK && null != data) {
			Bitmap bitmap = null;
			String filePath = null;
			Uri selectedImage = null;

			switch (requestCode) {
			case REQUEST_CODE_GETIMAGE_BY_SDCARD:
				selectedImage = data.getData();

				// A content URI is turned into a file path through the MediaStore DATA column, and
				// a file URI is decoded and stripped of its scheme; any other scheme leaves
				// filePath null.
				if (selectedImage.toString().startsWith("content://")) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// MediaStore.Images.Media.DATA用来根据查询条件获取图片的
					// 地址
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// The cursor is closed in finally even if reading fails; an empty cursor or a
					// missing column leaves filePath null.
					if (cursor != null) {
						try {
							int columnIndex = cursor
									.getColumnIndex(filePathColumn[0]);
							// 返回 filePathColumn 的索引
							if (cursor.moveToFirst() && columnIndex >= 0) {
								filePath = cursor.getString(columnIndex);
							}
						} finally {
							cursor.close();
						}
					}
				} else if (selectedImage.toString().startsWith("file://")) {
					filePath = Uri.decode(selectedImage.toString()).replace(
							"file://", "");
				}

				// The first pass decodes only the bounds to pick a sample size aimed at about 145
				// by 130 pixels. Example: a photo 1450 wide and 1300 high gives scaleW 10 and
				// scaleH 10, so inSampleSize is 10, which the decoder rounds down to 8. An image
				// smaller than the target gives 0, which is treated as 1.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				int scaleH = (int) (options.outHeight / 130F);
				int scaleW = (int) (options.outWidth / 145F);
				// Taking the smaller ratio keeps both sides at or above the target size after
				// sampling.
				int scale = Math.min(scaleH, scaleW);
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(filePath, options);
				break;
			case REQUEST_CODE_GETIMAGE_BY_CAMERA:
				// The camera returns only a small bitmap, in the "data" extra of the result.
				Bundle bundle = data.getExtras();
				bitmap = (Bitmap) bundle.get("data");
				break;
			}
			// Only a decoded bitmap is shown and uploaded; a failed decode ends the handling here.
			if (bitmap != null) {
				ivUserIcon.setImageBitmap(bitmap);

				ByteArrayOutputStream buteStream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 is ignored, and Base64.DEFAULT
				// breaks the encoded text into lines.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, buteStream);

				String iconsByte = Base64.encodeToString(
						buteStream.toByteArray(), Base64.DEFAULT);

				// A new task is created for each upload because an AsyncTask can run only once.
				dataTask = new RequestDataTask();
				dataTask.execute(iconsByte);
			}
		}
	}

	private void showDialog(String[] listStr) {

		AlertDialog dialog = new AlertDialog.Builder(this).setItems(listStr,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							// 拍照
							Intent intentCamera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intentCamera.putExtra("orientation", 0);
							startActivityForResult(intentCamera,
									REQUEST_CODE_GETIMAGE_BY_CAMERA);
							break;
						case 1:
							// 选择本地照片
							Intent intentPhoto = new Intent(
									Intent.ACTION_GET_CONTENT);

							// The picker is limited to image MIME types, and the URI it returns is
							// resolved in the SDCARD branch of onActivityResult.
							intentPhoto.setType("image/*");
							startActivityForResult(intentPhoto,
									REQUEST_CODE_GETIMAGE_BY_SDCARD);
							break;
						default:
							break;
						}
					}
				}).create();
		dialog.show();
	}

	/**
	 * Uploads one Base64 image for userId through the "UserPhoto" web-service method. On a
	 * "Success" status it drops the cached bitmap stored under the new photo URL, so later loads
	 * fetch the image again.
	 */
	private class RequestDataTask extends
			AsyncTask<String, String, ArrayList<Object>> {

		private String photoStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) {

			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("UserID", userId);
			hashMap.put("UserPhoto", params[0]);

			photoStr = params[0];
			return dataSubmitUtil.getWebServiceData(hashMap,
					RequstResultInfo.class, "UserPhoto");
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// A null or empty result leaves everything as it was; a failed cast or a missing photo
			// URL is reported to MobileProbe instead of crashing.
			if (result != null && result.size() > 0) {
				try {
					RequstResultInfo info = (RequstResultInfo) result.get(0);

					String status = (String) info.getStatus();
					if ("Success".equals(status)) {
						Log.v("KZSDEV", "换头像了");
						_mApplication = MainApplication.getAppInstance();
						ImagesCache imageCache = _mApplication.getImagesCache();

						// 图片上传 成功之后 替换原来的图片 要把原来的图片 缓存删掉
						Log.v("KZSDEV",
								"获取新图片的名称" + info.getPhotoUrl().toString());
						// The cache entry is looked up under the URL as converted by
						// Utils.convertStr and is removed only when that key is present.
						String cacheName = Utils.convertStr(info.getPhotoUrl()
								.toString());
						Log.v("KZSDEV", "去掉缓存前的大小" + imageCache.size());
						if (imageCache.containsKey(cacheName)) {
							imageCache.remove(cacheName);
							Log.v("KZSDEV", "去掉缓存后的大小" + imageCache.size());
						}
					}
				} catch (Exception e) {
					MobileProbe.onError(SelfCenterActivity.this, e.getMessage());
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Asks for confirmation first: the positive button clears the stored user data and returns to
	 * login, and the negative button just closes the dialog.
	 */
	private void userLogout() {
		MsgBox msg = new MsgBox();
		msg.setMessage(getString(R.string.userLogout));
		msg.setPositiveListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				_mShareUtils.removeShareValues("userIcon"); // 清除用户的信息
				_mShareUtils.removeShareValues("userEmial");
				_mShareUtils.removeShareValues("userNickName");
				_mShareUtils.removeShareValues("userPhoneNum");
				_mShareUtils.removeShareValues("userUID");

				// With the application user cleared, any later onCreate of this screen redirects
				// to login.
				appClication.setUserInfo(null);

				startActivity(new Intent(SelfCenterActivity.this,
						LoginActivity.class));
				SelfCenterActivity.this.finish();

			}
		});
		msg.setNegativeListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		msg.show(this);
	}
}
