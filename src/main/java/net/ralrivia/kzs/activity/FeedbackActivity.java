/*
 * Lets the user send a phone number and a suggestion to the feedback web service. The screen
 * closes when the reply's status is "success". A text watcher shows how many of the 500 characters
 * remain. Validation runs before RequestDataTask starts, and the progress panel shown on submit is
 * hidden again in onPostExecute. The right title button opens FeedListActivity on top of this
 * page.
 */
package net.ralrivia.kzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivia.org.base.BaseActivity;
import com.ralrivia.org.utils.NetUtils;
import com.ralrivia.org.utils.Utils;
import com.ralrivia.wirelessqd.app.MainApplication;
import com.ralrivia.wirelessqd.entity.FeedbackResultInfo;
import com.ralrivia.wirelessqd.webservice.WebRequestDataUtil;
import com.cnzz.mobile.android.sdk.MobileProbe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 反馈
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener
{
	
	private EditText etxtFeedbackNum,etxtSugesstion;
	private TextView txtSuggLength;
	private ImageView ivSuggSubmit;
	/**
	 * Character allowance shown in txtSuggLength; the counter subtracts the trimmed text length
	 * from it.
	 */
	private final int sumStr=500;
	private WebRequestDataUtil dataSubmitUtil;
	private RequestDataTask dataTask;
	private static final String Tag = "FeedbackActivity";
	private RelativeLayout rlayProgress;
	
	@Override
	protected void onPause() 
	{		
		super.onPause();
		MobileProbe.onPause(this);
	}
	
	@Override
	protected void onResume() 
	{
		MobileProbe.onResume(this);
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		MobileProbe.onCreate(this);
		appClication = MainApplication.getAppInstance();
		appClication.setActivity(this);
		dataSubmitUtil = WebRequestDataUtil.getInstance(this);
		init();
	}

	private void init() 
	{	
		txtTitleLeft = (TextView) findViewById(R.id.txtTitleLeft);
		txtTitleLeft.setOnClickListener(this);
		txtTitleRight = (TextView) findViewById(R.id.txtTitleRight);
		txtTitleRight.setBackgroundResource(R.drawable.xmlgas_list_click);
		txtTitleRight.setOnClickListener(this);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		txtTitleContent.setText(R.string.moreFeedBack);
		etxtFeedbackNum=(EditText)findViewById(R.id.etxtFeedbackNum);
		txtSuggLength=(TextView)findViewById(R.id.txtSuggLength);
		etxtSugesstion=(EditText)findViewById(R.id.etxtSugesstion);
		etxtSugesstion.addTextChangedListener(new TextChangeListener());
		txtSuggLength.setText(sumStr+"");
		
		ivSuggSubmit=(ImageView)findViewById(R.id.ivSuggSubmit);
		ivSuggSubmit.setOnClickListener(this);
		rlayProgress=(RelativeLayout)findViewById(R.id.rlayProgress);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.ivSuggSubmit:
				if(NetUtils.isNetworkAvailable(this))
				{
					// isEmpty returns true only when every check passes, so the task starts only
					// for valid input.
					if(isEmpty())
					{
						rlayProgress.setVisibility(View.VISIBLE);
						dataTask=new RequestDataTask();
						dataTask.execute();						
					}					
				}
				else
				{
					showToast(R.string.netWorkUnused);
				}
				
				break;
			case R.id.txtTitleLeft:
				finish();
				break;
			case R.id.txtTitleRight:
				// FeedListActivity is started without finishing this page, so back returns to the
				// form.
				Intent intent=new Intent(this,FeedListActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	/**
	 * 字数改变的监听
	 */
	private  class TextChangeListener implements TextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
			
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Leading and trailing spaces are not counted. Example: "  thanks a lot  " trims to 12
			// characters, so the counter shows 488.
			int number = sumStr - s.toString().trim().length();
			txtSuggLength.setText(number+"");// 剩余可输入字数
		}
	}
	/**
	 * 判断手机号和反馈内容是否为空
	 * @return boolean
	 */
	private boolean isEmpty()
	{
		// Checks run in order and only the first failure shows its message: empty phone, empty
		// content, content shorter than 10 characters after trimming, then the phone format
		// through Utils.checkMobile.
		boolean isOK=false;
		String telNum=etxtFeedbackNum.getText().toString().trim();
		String telContent=etxtSugesstion.getText().toString().trim();
		if(telNum.equals(""))
		{
			showToast(R.string.brokePhoneNum);
		}
		else if(telContent.equals(""))
		{
			showToast(R.string.feedBackHint);
		}
		else if(telContent.length()<10)
		{
			showToast(R.string.feedSugShort);
		}
		else if(!Utils.checkMobile(telNum))
		{			
			showToast(R.string.register_telnum_error);
		}
		else
		{
			isOK=true;
		}
		return isOK;
	}
	/**
	 * 提交反馈
	 * 
	 */
	private class RequestDataTask extends
			AsyncTask<String, String, ArrayList<Object>> 
	{

		@Override
		protected void onPreExecute() 
		{

			super.onPreExecute();

		}

		@Override
		protected ArrayList<Object> doInBackground(String... params) 
		{
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			// The same trimmed values that passed validation are what get sent.
			hashMap.put("Content", etxtSugesstion.getText().toString().trim());
			hashMap.put("userPhone", etxtFeedbackNum.getText().toString().trim());
			// Email and name come from the stored user info and are sent along with the form; they
			// are empty when nobody is logged in.
			hashMap.put("Email", appClication.getUserInfo() == null ? "" : appClication.getUserInfo().getU_Email());
			hashMap.put("UserName", appClication.getUserInfo() == null ? "" : appClication.getUserInfo().getU_Name());
			
			// This call passes a single result class, unlike the two-class list requests in the
			// other screens.
			return dataSubmitUtil.getWebServiceData(hashMap,FeedbackResultInfo.class, "UserFeedback");
		}

		/**
		 * 根据提交结果提示用户，成功则关闭页面
		 * @param result
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(ArrayList<Object> result) 
		{
			rlayProgress.setVisibility(View.GONE);
			// A null or empty result shows the failure message and leaves the form open for
			// another try.
			if (result == null || result.size() <= 0) 
			{
				showToast(getResources().getString(R.string.feedSubFail));
			}
			else 
			{
				try 
				{
					FeedbackResultInfo resultInfo = (FeedbackResultInfo) result.get(0);
					if (resultInfo != null) 
					{
						// Prefixing "" makes a null status compare as the text "null" and fall to
						// the failure branch; the comparison ignores case.
						if (("" + resultInfo.getStatus()).equalsIgnoreCase("success")) 
						{
							showToast("反馈成功");
							finish();
						}
						else
						{
							showToast("反馈失败");
						}
					}
				}
				catch (Exception e) 
				{}
			}
			super.onPostExecute(result);
		}
	}	
}
