/*
 * Lets the user pick phone numbers from the device contacts and send them as text. onCreate
 * queries every phone entry sorted by display name and copies the rows into Contact objects on a
 * worker thread. It then binds them to the list on the UI thread and dismisses the loading dialog.
 * Row clicks and checkboxes flip each Contact's checked flag; done joins the checked entries into
 * one message for CustomDialog, which opens an SMS composer or a share chooser.
 */
package com.sf.spn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends SherlockActivity implements
SearchView.OnQueryTextListener{

	ListView listview;
	Cursor phones;
	String id;
	ArrayList<Contact> contactList;
	Contact contact;
	Activity activity;
	private ArrayAdapter<Contact> listAdapter;
	String contact_name;
	int selectedCount;
	boolean hasContacts;
	int numberOfContacts;
	SearchView searchView;
	InterstitialAd interstitial;
	String[] phoneNum;
	CustomDialog custom_dialog;
	Context context;
	Resources r;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before any other setup so a crash anywhere later in the process reaches the
		// crash reporter.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		setContentView(R.layout.activity_main);
		activity=this;
		context = this;
		r = getResources();
		custom_dialog = new CustomDialog(this);
		setTitle("Choose Number");
		listview = (ListView) findViewById(R.id.mainListView);
		
		phones = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				null, null,"display_name ASC");
		
		contactList = new ArrayList<Contact>();
		
		// Only a non-empty result shows the loading dialog and starts the worker; otherwise the
		// cursor is closed at once and the options menu gets no search item.
		if (phones.getCount() > 0)
		{
			hasContacts = true;
			CommonTask.loadingDialog(r.getString(R.string.app_name),"Loading Contacts", activity, context);

			// The worker reads the cursor to the end and closes it; each phone row becomes one
			// Contact, so a person with two numbers appears twice.
			new Thread(){
				public void run(){

					while (phones.moveToNext())
					{						
						Contact c = new Contact();
						String Name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						id =phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
						String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						c.setName(Name);
						c.setNumber(number);
						contactList.add(c);

					}
					phones.close();
					// Search loops over numberOfContacts, so until this line runs it stays 0 and
					// typing a query selects nothing.
					numberOfContacts = contactList.size();
					// The adapter, click listener and loader dismissal touch views, so they are
					// posted to the UI thread after the list is fully built.
					runOnUiThread(new Runnable() {
						public void run() {

							listAdapter = new ContactArrayAdapter(context,contactList);
							listview.setAdapter(listAdapter);
							listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View item,int position, long id) {
									contact = listAdapter.getItem(position);
									contact.toggleChecked();
									// The row's tag is the ContactViewHolder set by
									// ContactArrayAdapter, so the visible checkbox is updated
									// directly without rebinding the list.
									ContactArrayAdapter.ContactViewHolder viewHolder = (ContactArrayAdapter.ContactViewHolder) item.getTag();
									viewHolder.getCheckBox().setChecked(contact.isChecked());

								}
							});
							CommonTask.dismissLoader();
						}
					});
				}

			}.start();
		}
		else
		{
			hasContacts = false;
			numberOfContacts = 0;
			phones.close();
		}

		AdView adView = (AdView)this.findViewById(R.id.adView);
		CommonTask.loadAd(adView);
		// The interstitial is loaded up front so onBackPressed can show it; any exception from its
		// load is ignored.
		interstitial = new InterstitialAd(this);
	
		interstitial.setAdUnitId(r.getString(R.string.ad_unit_id));
		AdRequest adRequestBig = new AdRequest.Builder().build();
		
		try{
		interstitial.loadAd(adRequestBig);
		}
		catch (Exception e) {
		}
		
	}

	/**
	 * Builds one text block from every checked contact in list order as name, colon, newline,
	 * number and a separator line, counting them for the dialog label.
	 */
	public void done(View v)  {
		CommonTask.closeKeyBoard(activity);
		selectedCount = 0;
		String responseText = "";
		for(Contact cnct: contactList) {
			if(cnct.isChecked()) {

				responseText = responseText + cnct.getName() + " : " ;
				responseText = responseText + "\n" + cnct.getNumber() + "\n...\n" ;
				selectedCount += 1;
			}
		}

		if(selectedCount==0) {
			Toast.makeText(getApplicationContext(),
					"Please select contact to send",
					Toast.LENGTH_SHORT).show();
		} else {
			// Drops the last four characters so no separator dots follow the last entry; for one
			// contact Ann with 123 the text "Ann : \n123\n...\n" becomes "Ann : \n123\n".
			responseText = responseText.substring(0, responseText.length()-4);
			custom_dialog.setSelectedMsg();
			custom_dialog.setContacts(responseText);
			custom_dialog.show();
		}

	}

	/**
	 * Unchecks every contact and refreshes the adapter so visible rows rebind to the cleared
	 * flags; the null check covers a tap before the worker has created the adapter.
	 */
	public void clear(View v) {
		CommonTask.closeKeyBoard(activity);
		for (Contact contact: contactList) {
			contact.setChecked(false);
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search item is added only when the query found phone rows; the More submenu with
		// Share App is always added.
		if(hasContacts) {
		// Create the search view
			searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setQueryHint("Type Name");
		searchView.setOnQueryTextListener(this);
		menu.add(0, 1, 0, "Search")
		.setIcon(R.drawable.abs__ic_search)
		.setActionView(searchView)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
		SubMenu etcSubMenu = menu.addSubMenu("More");
		etcSubMenu.add(0, 2, 0, "Share App").setIcon(android.R.drawable.ic_menu_share);
		MenuItem subMenuItem = etcSubMenu.getItem();
		subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo_dark);
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item id 2 is the Share App entry from onCreateOptionsMenu; it sends a fixed link as
		// plain text through a chooser.
		case 2:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "http://play.google.com/store/apps/details?id=com.sf.spn";
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share Through..."));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Compares case-insensitively on the trimmed query. Each contact whose name contains the query
	 * is selected, and the loop stops at the first name that starts with it. With "an" and names
	 * Brian, Dana, Andy, the selection moves to 0, 1, then 2 and stops. An empty query changes
	 * nothing.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		String s = newText.trim();
		if(s.length()>0) {
			s = s.toLowerCase();
			 
		      for(int i=0;i<numberOfContacts;i++){
		        
		        contact = contactList.get(i);
		        contact_name = contact.getName().toLowerCase();
		        if(contact_name.contains(s)) {
		        	listview.setSelection(i);
		        	if(contact_name.startsWith(s))
		        		break;
				}
		      }
		}
		return false;
	}

	  @Override
	  public void onBackPressed() {
	    try {
	      // The interstitial is shown only if loaded, and finish runs either way, including when
	      // showing throws.
	      if(interstitial != null && interstitial.isLoaded()){
	      	interstitial.show();
	      }
	      finish();
	    } catch (Exception e) {
	      finish();
	    }
	  }
	
	/**
	 * Inner dialog that reads the outer selectedCount for its label and starts activities through
	 * the outer instance; selectedPhones holds the text passed in by done.
	 */
	public class CustomDialog extends Dialog implements android.view.View.OnClickListener {
		View view = null;
		Context mContext;
		String selectedPhones = "";
		
		public CustomDialog(Context context) {
			super(context);
			this.mContext = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog);
			view = getWindow().getDecorView();
			view.setBackgroundResource(android.R.color.transparent);
			Button smsBtn = (Button) findViewById(R.id.smsButton);
			Button otherBtn = (Button) findViewById(R.id.otherButton);
			smsBtn.setOnClickListener(this);
			otherBtn.setOnClickListener(this);
		}
		
		public void setSelectedMsg() {
			TextView label = (TextView) findViewById(R.id.label_msg);
			if(selectedCount>1)
				label.setText("Send Selected "+selectedCount+" Numbers");
			else
				label.setText("Send Selected Number");
		}
		
		public void setContacts(String contacts){
			this.selectedPhones = contacts;
		}

		@Override
		public void onClick(View clickedView) {
			dismiss();
      switch (clickedView.getId()) {
        case R.id.smsButton:
		try {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", selectedPhones); 
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			} catch(Exception ex) {
			  Toast.makeText(getApplicationContext(), "SMS failed, please try again later!",
			    Toast.LENGTH_LONG).show();
			    ex.printStackTrace();
			  } 
        break;
        case R.id.otherButton: {
          Intent sharingIntent = new Intent(Intent.ACTION_SEND);
          sharingIntent.setType("text/plain");
          sharingIntent.putExtra(Intent.EXTRA_TEXT, selectedPhones);
          startActivity(Intent.createChooser(sharingIntent, "Send Through..."));
        }
        break;
		}
	}

}

}
