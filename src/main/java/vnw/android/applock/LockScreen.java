/*
 * Covers a locked app with a digit-pad password screen drawn over the current wallpaper, together
 * with a banner ad and an interstitial ad. The typed digits are compared with the "password"
 * preference, which ChangePass writes. A match sets "mo" to 1, so CheckRunningReceiver stops
 * relaunching this screen for the app it recorded, and then the screen finishes to reveal that
 * app. Wrong entries clear the field with no limit on retries, and Back sends the user to the home
 * screen instead of closing the lock.
 */
package vnw.android.applock;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LockScreen extends Activity {
	TextView pass, tvthongbao;
	Button bt, reset, btluu;
	Button bt0, bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8, bt9;
	EditText f1, f2;
	ImageView iv;
	String password;
	private SharedPreferences sharedPref;
	int p = 0;
	private InterstitialAd interstitial;
	private AdView adView;
	int type;
	LinearLayout ads;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable drawable = wallpaperManager.getDrawable();
        
        // getExtras is dereferenced directly, so the starting intent must carry extras;
        // CheckRunningReceiver supplies "type" as 1.
        Bundle extras = getIntent().getExtras();
        type = extras.getInt("type");
		setContentView(R.layout.lockscreen);

		LinearLayout layout = (LinearLayout) findViewById(R.id.main);
		layout.setBackgroundDrawable(drawable);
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
		AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest1);
        // Ads load asynchronously, so this shows the interstitial only if it has already loaded;
        // otherwise each later submit tap tries again.
        displayInterstitial();
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		password = sharedPref.getString("password", "1234");
		// The hint naming the default appears whenever the stored value is 1234, including when no
		// password has been saved yet.
		if(password.equals("1234")){
			tvthongbao.setText("Please input password (Password default is 1234)");
		} else {
			tvthongbao.setText("Please input password");
		}
		pass.setText("");
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each submit tap may show the interstitial, whether or not the password matches.
				displayInterstitial();
				String pw=pass.getText().toString();
				if (password.equals(pw)){
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putInt("mo", 1);
					// commit is synchronous, so the unlock flag is stored before finish and before
					// the receiver's next check reads it.
					editor.commit();
					finish();
				} else {
					pass.setText("");
					Toast.makeText(getBaseContext(), "Wrong password, try again", Toast.LENGTH_SHORT).show();
				}
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the typed digits; the stored password and the unlock flag are
				// untouched.
				pass.setText("");
			}
		});
		bt0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding the int to the String appends its digit, so "9" becomes "90"; there is no
				// length limit.
				String cur = pass.getText().toString();
				cur = cur + 0;
				pass.setText(cur);
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 1;
				pass.setText(cur);
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 2;
				pass.setText(cur);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 3;
				pass.setText(cur);
			}
		});
		bt4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 4;
				pass.setText(cur);
			}
		});
		bt5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 5;
				pass.setText(cur);
			}
		});
		bt6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 6;
				pass.setText(cur);
			}
		});
		bt7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 7;
				pass.setText(cur);
			}
		});
		bt8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 8;
				pass.setText(cur);
			}
		});
		bt9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cur = pass.getText().toString();
				cur = cur + 9;
				pass.setText(cur);
			}
		});
	}

	/**
	 * Returns true only with a non-null active network that reports itself both available and
	 * connected.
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

	/**
	 * Does nothing until the interstitial has finished loading; show is called only once isLoaded
	 * reports true.
	 */
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
	
	@Override
	public void onBackPressed() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}
}
