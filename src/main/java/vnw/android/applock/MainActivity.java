/*
 * Lists the launchable installed apps, sorted by label, with one checkbox per row; ticking or
 * unticking a row rewrites the comma-joined "AppList" preference that the rest of the app reads.
 * Apps whose package name is a substring of lockdefault are left out. Two buttons enable or
 * disable CheckRunningReceiver and mirror that state in "Active". A third opens ChangePass, whose
 * result updates the default-password hint. On any launch after the first, LockScreen is started
 * over this screen. ds and list must be filled before the adapter is attached, because getView
 * reads both by position.
 */
package vnw.android.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends Activity {


/**
 * Rows shown in the list; replaced by getInstalledApps in onCreate and indexed directly by
 * myadapter.
 */
ArrayList<PInfo> ds =new ArrayList<PInfo>();
ListView lv; // create this object ;
myadapter adapter; // create this object;
/**
 * Package names chosen for locking, parsed from "AppList"; for an empty stored string split yields
 * one empty entry, so list then starts as [""] rather than empty.
 */
ArrayList<String> list=new ArrayList<String>();
String applist;
/**
 * This app's own package, hidden from the list and protected from being unticked; both checks use
 * contains, so any package name that is a substring of it also matches.
 */
String lockdefault;

AlertDialog.Builder mydialog;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    	// kiem tra lan dau chay chuong trinh.
    	sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Fistrun defaults to 1 when the key is absent, so only a run with no stored value skips
		// the lock screen.
		fistrun=sharedPref.getInt("Fistrun", 1);
		
		if(fistrun!=1)
		{
			// LockScreen is started before setContentView, and this activity still goes on
			// building its own screen beneath it.
			Intent intentone=new Intent(getApplicationContext(), LockScreen.class);
			intentone.putExtra("type", 0);
			startActivity(intentone);
		}
							
    
    setContentView(R.layout.activity_main);
	// dat buoc kiem tra lan dau chay  = 0 ...
    SharedPreferences.Editor editor = sharedPref.edit();
	// Written on every launch, so from the second launch on the stored 0 triggers the lock screen.
	editor.putInt("Fistrun",0);
	editor.commit();
	
    tv=(TextView) findViewById(R.id.textView1);
    tv2=(TextView) findViewById(R.id.textView2);
    bt1=(Button) findViewById(R.id.button1);
    bt2=(Button) findViewById(R.id.button2);
    bt3=(Button) findViewById(R.id.button3);
    
    sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    lockdefault="vnw.android.applock";
    applist=sharedPref.getString("AppList","");
	// For example "com.a,com.b," splits into ["com.a","com.b"], since split drops trailing empty
	// strings.
	String catchuoi[]=applist.split(",");
	for (int i = 0; i < catchuoi.length; i++) {
		list.add(catchuoi[i]);
	}        
    lv = (ListView) findViewById(R.id.listView1);
    ds = getInstalledApps(false);
    // Sorting happens before the adapter is attached because row positions index ds directly.
    Collections.sort(ds, new AppNameComparator());
    adapter = new myadapter(this);
    lv.setAdapter(adapter);
    
    // Sends a broadcast with a custom action name so that a receiver registered for it, such as
    // StartupReceiver, can schedule the repeating check.
    initialize();
    
    active=sharedPref.getInt("Active", 0);
    // The stored password falls back to 1234, and the hint in tv2 is shown only while the value
    // still equals that default.
    password=sharedPref.getString("password", "1234");
    if(password.equals("1234")){
    	tv2.setText("Password default is 1234");
    }
    if(active==1){
    	tv.setText("App Locker Active");
    }else{
    	tv.setText("App Locker Not Running");
    }
    
    
    bt1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//Active
			PackageManager pm =  getPackageManager(); 
            ComponentName componentName = new  ComponentName(MainActivity.this, CheckRunningReceiver. class); 
            // DONT_KILL_APP keeps this process running while the receiver is enabled; "Active"
            // records the choice so the status text is right on the next launch.
            pm.setComponentEnabledSetting( componentName, PackageManager. COMPONENT_ENABLED_STATE_ENABLED, PackageManager. DONT_KILL_APP); 
            SharedPreferences.Editor editor = MainActivity.this.sharedPref.edit();
            editor.putInt("Active",1);
            editor.commit();
            Toast.makeText(getApplicationContext(), "Activated", Toast.LENGTH_LONG).show();
            tv.setText("App Locker Active");
		}
	});
    bt2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//Cancel
			PackageManager pm =  getPackageManager(); 
            ComponentName componentName = new  ComponentName(MainActivity.this, CheckRunningReceiver. class); 
            // A disabled receiver is not delivered broadcasts, so the repeating check stops
            // reaching CheckRunningReceiver.
            pm.setComponentEnabledSetting( componentName, PackageManager. COMPONENT_ENABLED_STATE_DISABLED, PackageManager. DONT_KILL_APP); 
            SharedPreferences.Editor editor = MainActivity.this.sharedPref.edit();
            editor.putInt("Active",0);
            editor.commit();
            Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_LONG).show();            
            tv.setText("App Locker Not Running");
            
		}
	});
    bt3.setOnClickListener(new View.OnClickListener() {

		public void onClick(View arg0) {
			
			Intent i =new Intent(getApplicationContext(),ChangePass.class);
			// Request code 999 is what onActivityResult matches to recognise ChangePass.
			startActivityForResult(i, 999);
		}
	});
    
    
}
private void initialize() {
	getBaseContext().getApplicationContext().sendBroadcast (new  Intent("StartupReceiver_Manual_Start"));	
}
private SharedPreferences sharedPref;
int fistrun;
TextView tv;
TextView tv2;
Button bt1;
Button bt2;
Button bt3;
String password;
int active;
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only a RESULT_OK from ChangePass is handled, and its result intent must carry a "pass"
	// string extra.
	if(requestCode==999 && resultCode==RESULT_OK){
		Bundle bud=data.getExtras();
		if(!bud.getString("pass").equals("1234")){
			tv2.setText("");
		}else{
			tv2.setText("Password default is 1234");
		}
		
	}
}

/**
 * Each activity that resolves MAIN with LAUNCHER yields one PInfo, so an app with two launcher
 * activities appears twice; the label and icon are loaded eagerly for every row.
 */
private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
    ArrayList<PInfo> res = new ArrayList<PInfo>();        
    PackageManager pm = getPackageManager();
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    
    List<ResolveInfo> packs = pm.queryIntentActivities(mainIntent, 0);
    
    for(int i=0;i<packs.size();i++) {
        ResolveInfo p = packs.get(i);
        if(lockdefault.contains(p.activityInfo.applicationInfo.packageName)){
        	continue;
        }
        
            PInfo newInfo = new PInfo();
            newInfo.appname = p.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            newInfo.pname = p.activityInfo.applicationInfo.packageName;
            newInfo.icon = p.activityInfo.applicationInfo.loadIcon(getPackageManager());
            res.add(newInfo);
    }
    return res; 
    
}

class PInfo 
{
    private String appname = "";
    private String pname = "";
    private String versionName = "";
    private int versionCode = 0;
    private Drawable icon;
    public String getName() {
		return appname;
	}
    
}

/**
 * String.compareTo is case-sensitive, so labels starting with an uppercase letter sort before
 * lowercase ones.
 */
public class AppNameComparator implements Comparator<PInfo>
{
    public int compare(PInfo left, PInfo right) {
        return left.appname.compareTo(right.appname);
    }
}




/**
 * Binds ds to rows of R.layout.item; the context must be an Activity because getView casts it to
 * get the inflater.
 */
class myadapter extends BaseAdapter
{
	Context context;
	myadapter(Context c)
	{
		context=c;				
	}
	public int getCount() {
		return ds.size();		
	}

	public Object getItem(int position) {
		return ds.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View arg1, ViewGroup arg2) {
			 ImageView imv;
		    	final TextView name, account;
		    	final View_Mot_O o ;
		    	final CheckBox check;
		    	
		        // Recycled rows reuse the holder stored in their tag, so findViewById runs only
		        // once per inflated row.
		        if (arg1 == null) {
		        	LayoutInflater inf = ((Activity)context).getLayoutInflater();
		        	o = new View_Mot_O();
		            arg1 = inf.inflate(R.layout.item, null);
		            
		            imv= (ImageView) arg1.findViewById(R.id.icon);
		            name= (TextView) arg1.findViewById(R.id.appname);
		            check= (CheckBox) arg1.findViewById(R.id.check);
		            account=(TextView) arg1.findViewById(R.id.packname);
		            
		            o.icon=imv;
		            o.appname=name;
		            o.check=check;
		            o.pname=account;
		            
		            
		            arg1.setTag(o);
		        } else {
		            o = (View_Mot_O)arg1.getTag();
		        }
		        
		              
		        
		        o.icon.setImageDrawable(ds.get(position).icon);
		        o.appname.setText(ds.get(position).appname);
		        o.pname.setText(ds.get(position).pname);
		        // The check state is set from list on every bind, because a recycled row still
		        // shows the previous app's state.
		        if(list.contains(ds.get(position).pname)!=true){
		        	
		        	o.check.setChecked(false);
		        }		        
		        else
		        {
		        	o.check.setChecked(true);
		        	
		        }
		        // xu li su kien...
		        o.check.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						if(o.check.isChecked()==true)
						{
							
							list.add((String) o.pname.getText());	
							
						}
						else{
							// Unticking this app's own entry is refused and the box is re-checked,
							// so it stays in list.
							if(lockdefault.contains(o.pname.getText()))
							{
								Toast.makeText(getApplicationContext(), "it is app default lock, can not remove", Toast.LENGTH_SHORT).show();								
								o.check.setChecked(true);
							}
							else
							{
								list.remove(o.pname.getText());
							}
							
						}
						// update lai 
						applist="";
				    	for (int i = 0; i < list.size(); i++) {
				    		applist+=list.get(i)+",";				    		
						}
				    	SharedPreferences.Editor editor = sharedPref.edit();
				        editor.putString("AppList", applist);
				        editor.commit();	        
					}
				});
		    		
		    		
		    	
		    	return arg1;
		    
	}
}

/**
 * Holds one row's views and is kept in the row's tag so getView can rebind without searching the
 * layout.
 */
public static class View_Mot_O {
	ImageView icon;
	TextView appname,pname,id;
	CheckBox check;
}

@Override
public void onBackPressed() {
	// Back does not leave at once: it shows a rating dialog, and only "Not Now" finishes the
	// activity.
	mydialog = new AlertDialog.Builder(this);
	mydialog.setTitle("Like App Locker");
	mydialog.setMessage("Please give us a 5 star rating");
	mydialog.setIcon(R.drawable.ic_launcher);	
	mydialog.setPositiveButton("Rate 5-stars", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
	         Uri uri = Uri.parse("market://details?id=vnw.android.applock");
	         Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	         // If no installed app handles the store URI, the exception is swallowed and the
	         // dialog just closes.
	         try 
	         {
	             startActivity(myAppLinkToMarket);
	         } catch (ActivityNotFoundException e) 
	         {
	        
	         }
		}
	});
	mydialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
			finish();
		}
	});
	AlertDialog al=mydialog.create();
	al.show();
}












}
