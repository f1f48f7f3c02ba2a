package com.sf.spn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

/**
 * Checked state lives in each Contact, not in the row views, so recycled rows can always be
 * redrawn from the model.
 */
public class ContactArrayAdapter extends ArrayAdapter<Contact> {

    private LayoutInflater inflater;

    public ContactArrayAdapter(Context context, List<Contact> contactList) {
        // R.id.name is the text field the base adapter would fill, but getView is overridden and
        // fills all three views itself.
        super(context, R.layout.contact_item, R.id.name, contactList);
        // Cache the LayoutInflater to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Contact to display
    	Contact contact = this.getItem(position);         
        
    	CheckBox checkBox ;
    	TextView textName ;
    	TextView textPhNumber; 
    	
        // New row: inflate it, cache its children in a holder tag, and attach the click listener
        // once per inflated row.
        if (convertView == null) {
             convertView = inflater.inflate(R.layout.contact_item, null);
             
      	   // Find the child views.
             textName = (TextView) convertView.findViewById(R.id.name);
             textPhNumber = (TextView) convertView.findViewById(R.id.number);
             checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
           
            // Optimization: Tag the row with its child views, so we don't have to 
            // call findViewById() later when we reuse the row.
            convertView.setTag(new ContactViewHolder(textName,textPhNumber,checkBox));
            
         // If CheckBox is toggled, update the contact it is tagged with.
            checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // This tag is whatever contact the row shows now, so the listener stays
                    // correct after the row is reused for another position.
                    Contact contact = (Contact) cb.getTag();                                       
                    contact.setChecked(cb.isChecked());
                }
            });                
                        
        }
        // Reuse existing row view
        else {
            // Because we use a ViewHolder, we avoid having to call findViewById().
        	ContactViewHolder viewHolder = (ContactViewHolder) convertView.getTag();
            checkBox = viewHolder.getCheckBox();
            textName = viewHolder.getTextView();
            textPhNumber = viewHolder.getNumber();
        }

        // Tag the CheckBox with the contact it is displaying, so that we can
        // access the contact in onClick() when the CheckBox is toggled.
        checkBox.setTag(contact); 
        
        // Display contact data
        checkBox.setChecked(contact.isChecked());
        textName.setText(contact.getName());
        textPhNumber.setText(contact.getNumber());
        
        return convertView;
    }
    
   
    /**
     * Holds one row's child views. getTextView returns the name field and getNumber the number
     * field.
     */
    public class ContactViewHolder{
    	private CheckBox checkBox ;
    	private TextView textView_name ;
    	private TextView textView_phnumber;
    	   
        public ContactViewHolder() {
        }
     
        /**
         * Argument order is name, number, checkbox.
         */
        public ContactViewHolder(TextView textName, TextView textPhNumber, CheckBox checkBox) {
           this.checkBox = checkBox  ;
           this.textView_name = textName ;
           this.textView_phnumber = textPhNumber ;
        }


		public CheckBox getCheckBox() {
			return checkBox;
		}

		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		public TextView getNumber() {
			return textView_phnumber;
		}

		public void setNumber(TextView ph_number) {
			this.textView_phnumber = ph_number;
		}

		public TextView getTextView() {
			return textView_name;
		}

		public void setTextView(TextView textView) {
			this.textView_name = textView;
		}
       
    }
}
