/*
 * Lets the user set a new numeric password by typing it twice on an on-screen digit pad and
 * tapping the submit image after each entry. The digit buttons append to a text view. The first
 * submit stores that text in pass1, and the second compares the new text against it. On a match
 * the value is written to the default shared preferences under "password", which LockScreen reads,
 * and is also returned to the caller as the "pass" extra with RESULT_OK before the activity
 * finishes.
 */
package vnw.android.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ChangePass extends Activity
{
	TextView pass, tvthongbao;
	Button bt, reset, btluu;
	Button bt0, bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8, bt9;
	EditText f1, f2;
	ImageView iv;
	String password;
	String pass1;
	String pass2;
	private SharedPreferences sharedPref;
	int p = 0;
	/**
	 * Entry stage: 0 while waiting for the first entry, 1 once it is held in pass1. It is never
	 * set back to 0, so every later entry is checked against that first one.
	 */
	int dem = 0;
	LinearLayout ads;
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fistrun);

		LinearLayout layout = (LinearLayout) findViewById(R.id.main);

		pass = (TextView) findViewById(R.id.tvpass);
		tvthongbao = (TextView) findViewById(R.id.tvthongbao);

		bt0 = (Button) findViewById(R.id.bt0);
		bt1 = (Button) findViewById(R.id.bt1);
		bt2 = (Button) findViewById(R.id.bt2);
		bt3 = (Button) findViewById(R.id.bt3);
		bt4 = (Button) findViewById(R.id.bt4);
		bt5 = (Button) findViewById(R.id.bt5);
		bt6 = (Button) findViewById(R.id.bt6);
		bt7 = (Button) findViewById(R.id.bt7);
		bt8 = (Button) findViewById(R.id.bt8);
		bt9 = (Button) findViewById(R.id.bt9);
		reset = (Button) findViewById(R.id.reset);
		iv = (ImageView) findViewById(R.id.submit);
		bt = (Button) findViewById(R.id.button1);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		password = sharedPref.getString("pass", "1234");
		tvthongbao.setText("Please input password");
		pass.setText("");
		iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				String pw=pass.getText().toString();
				// On the first submit the typed value is kept and the display cleared, so the same
				// pad is reused for the confirmation.
				if (dem==0){
					pass1=pw;
					dem=1;
					pass.setText("");
					tvthongbao.setText("Please input password again");
				} else {
					pass2=pw;
					// Example: entering 4321 twice saves 4321. Entering 4321 then 4322 clears the
					// field, and the next entry is again compared with 4321. An empty first submit
					// is accepted too, so two empty submits save an empty password.
					if (pass1.equals(pass2)){
						Toast.makeText(getBaseContext(), "Password change successful", Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putString("password", pass1);
						// commit writes synchronously, so the new value is stored before finish
						// and before the next LockScreen reads it.
						editor.commit();
						Intent i = new Intent();
						i.putExtra("pass", pass1);
						setResult(RESULT_OK,i);
						finish();
					} else {
						pass.setText("");
						Toast.makeText(getBaseContext(), "Wrong password, try again", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		// Clears only the typed digits; the entry stage and any first entry in pass1 are kept.
		reset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pass.setText("");
			}
		});
		bt0.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Adding an int to a String concatenates its decimal digit, so "12" becomes "120".
				// No length limit is applied on any key.
				String cur = pass.getText().toString();
				cur = cur + 0;
				pass.setText(cur);
			}
		});
		bt1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 1;
				pass.setText(cur);
			}
		});
		bt2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 2;
				pass.setText(cur);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 3;
				pass.setText(cur);
			}
		});
		bt4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 4;
				pass.setText(cur);
			}
		});
		bt5.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 5;
				pass.setText(cur);
			}
		});
		bt6.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 6;
				pass.setText(cur);
			}
		});
		bt7.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 7;
				pass.setText(cur);
			}
		});
		bt8.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 8;
				pass.setText(cur);
			}
		});
		// The last digit key; all ten keys share this append pattern and differ only in the digit
		// added.
		bt9.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String cur = pass.getText().toString();
				cur = cur + 9;
				pass.setText(cur);
			}
		});
	}
	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected. The active network is queried afresh for each of the three checks.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// test for connection
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}

	}
}
