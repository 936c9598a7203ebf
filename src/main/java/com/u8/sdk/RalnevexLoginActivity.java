/*
 * Login screen whose views are found by resource name through ConfigurationTools. It fills in the
 * first stored account, checks that the agreement toggle is on, shows a progress dialog, and hands
 * login or registration to the RalnevexLoginHandler singleton on a background thread. The handler
 * finishes the flow by calling dismissDialog on this activity, which onCreate registers with it.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralnevex.sdk.utils.ConfigurationTools;

public class RalnevexLoginActivity extends Activity {

	private static final int VIEW_TAG_BTN_ENTERGAME = 1000;
	private static final int VIEW_TAG_TEXT_AGREEMENT = 1001;
	private EditText editAccount;
	private EditText editPassword;
	private WebView web;	
	/**
	 * Tells clicks apart by the Integer tag that onCreate sets on each view; any clicked view
	 * without a tag would make the unboxing throw.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			
			int iTag = (Integer)view.getTag();
			if (iTag == VIEW_TAG_BTN_ENTERGAME) {	
				ToggleButton toggleBtn = (ToggleButton)findViewById(ConfigurationTools.getIdByName("ralnevex_toggle_agreement", "id"));
				boolean selected = toggleBtn.isChecked();
				if (selected) {
	            	dialog = ProgressDialog.show(RalnevexLoginActivity.this, null, RalnevexLoginActivity.this.getString(ConfigurationTools.getIdByName("ralnevex_is_login", "string")));
					new Thread(){  
				        public void run(){ 
				        	// If the account box still holds the default account text, a new
				        	// account is registered instead of logging in. Both network calls are
				        	// started off the UI thread.
				        	if (editAccount.getText().toString().trim().equals(RalnevexLoginActivity.this.getString(ConfigurationTools.getIdByName("ralnevex_login_default_account", "string")).trim())) {
								RalnevexLoginHandler.getInstance().register();
							} else {
								RalnevexLoginHandler.getInstance().loginByAccount(editAccount.getText().toString().trim(),editPassword.getText().toString().trim());
							}
				        	
				        }  
					}.start();
					
				} else {
					// The agreement toggle must be checked before any request is sent; otherwise
					// only a hint is shown and no dialog is created.
					Toast.makeText(RalnevexLoginActivity.this, ConfigurationTools.getIdByName("ralnevex_login_agreement_tips", "string"), Toast.LENGTH_SHORT).show();
				}

			} else if (iTag == VIEW_TAG_TEXT_AGREEMENT) {
				web.setVisibility(View.VISIBLE);
				web.loadUrl(RalnevexLoginActivity.this.getString(ConfigurationTools.getIdByName("ralnevex_agreement_url", "string")));
			}
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(ConfigurationTools.getIdByName("ralnevex_login_activity", "layout"));
        
        editAccount = (EditText)findViewById(ConfigurationTools.getIdByName("ralnevex_edittext_account", "id"));
        editPassword = (EditText)findViewById(ConfigurationTools.getIdByName("ralnevex_edittext_password", "id"));
        
        String[] user = RalnevexLoginHandler.getInstance().getAccountAndPassword();
        // With no stored account both fields are disabled, so the default text can only lead to
        // registration.
        if (user == null) {
        	editAccount.setEnabled(false);
        	editPassword.setEnabled(false);
        } else {
        	editAccount.setText(user[0]);
            editPassword.setText(user[1]);
        }              
        
        Button btnEnterGame = (Button)findViewById(ConfigurationTools.getIdByName("ralnevex_btn_enter_game", "id"));
        btnEnterGame.setTag(Integer.valueOf(VIEW_TAG_BTN_ENTERGAME));
        btnEnterGame.setOnClickListener(mClickListener);
        
        TextView tvAgreement = (TextView)findViewById(ConfigurationTools.getIdByName("ralnevex_text_agreement", "id")); 
        tvAgreement.setText(String.format(this.getString(ConfigurationTools.getIdByName("ralnevex_login_agreement", "string")), "斗乐斗地主"));
        tvAgreement.setTag(Integer.valueOf(VIEW_TAG_TEXT_AGREEMENT));
        tvAgreement.setOnClickListener(mClickListener);
        
        web = (WebView) findViewById(ConfigurationTools.getIdByName("ralnevex_web_agreement", "id"));
        
        // Must run before any login finishes, because the handler's callbacks call dismissDialog
        // through this reference.
        RalnevexLoginHandler.getInstance().setActivity(this);
    }
    
    private ProgressDialog dialog;
    
    /**
     * Needs the dialog created by the enter-game click; true closes the activity after a
     * successful login, false keeps it open for another try.
     */
    public void dismissDialog(boolean b) {
    	dialog.dismiss();
    	if (b) {
			finish();
		}
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;

		// Back is always consumed: it hides the agreement page if it is showing, and otherwise
		// does nothing, so the back key never closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (web.getVisibility() == View.VISIBLE) {
				web.stopLoading();
				web.clearAnimation();
				web.setVisibility(View.GONE);				
			}
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}	
}
