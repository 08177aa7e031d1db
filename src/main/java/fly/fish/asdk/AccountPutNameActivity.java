/*
 * First registration step: reads the account name typed by the user and checks it. A name that
 * starts with an ASCII letter and has 7 to 15 characters opens AccountPutPasswordActivity, and
 * this screen then finishes. The layout and view ids are looked up by name at runtime. The account
 * and accountId extras received here are passed unchanged to the next screen along with the new
 * name.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 *
 * 用户注册第一步，输入账号
 */
public class AccountPutNameActivity extends Activity {
	private EditText account_name;
	private ImageButton btn_back;//返回按钮
	private String account;
	private String accountId;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			MyApplication.getAppContext().addActivity(this);
			// Resources are found by name through getIdentifier, so the layout and ids must exist
			// under exactly these names in the host package; a name that is not found yields 0.
			int activity_account_layout = getResources().getIdentifier("activity_account_putname", "layout", getPackageName());
			int btn_back_id = getResources().getIdentifier("btn_back", "id", getPackageName());
			int account_name_id = getResources().getIdentifier("account_name", "id", getPackageName());
			
			setContentView(activity_account_layout);
			btn_back=(ImageButton) findViewById(btn_back_id);
			account_name=(EditText) findViewById(account_name_id);
			
			btn_back.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					finish();
				}
			});
			Intent getAccountInfo=getIntent();
			account=getAccountInfo.getStringExtra("account");
			accountId=getAccountInfo.getStringExtra("accountId");

		}
		//检查用户名是否合法，以字母开头
		public static boolean checkUserName(String pwd){
			boolean flag = false;
			// charAt(0) throws on an empty string, so callers must pass at least one character;
			// Turn checks the length before calling.
			char b = pwd.charAt(0);
			if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')){
				flag = true;
			}else{
				flag = false;
			}
			return flag;
		}
		//检查账号长度
		private boolean checkNum(String s){
			// Both bounds are inclusive: "abc1234" (7 chars) passes, "abc123" (6) fails.
			if(s.length() >=7 && s.length() <=15 ){
				return true;
			}else {
				return false;
			}
		}
		//跳转到输入密码页面
		public void Turn(View v){
			boolean flag_last_name = false;//用于保存英文字母检测结果
			if(account_name.getText().toString().length()>0){
				String name=account_name.getText().toString();
				flag_last_name = checkUserName(name);//账号以英文字母开头
			}
			//账号以英文字母开头，同时满足长度要求
		if(flag_last_name==true&&checkNum(account_name.getText().toString())){
			Intent intent=new Intent(this,AccountPutPasswordActivity.class);
			intent.putExtra("name", account_name.getText().toString());
			intent.putExtra("account",account);
			intent.putExtra("accountId",accountId);
			startActivity(intent);
			finish();
		}else{
			//账号不合法
			Toast.makeText(this, "用户名不符合要求，请重新输入", Toast.LENGTH_LONG).show();
		}
	}
}
