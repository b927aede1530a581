/*
 * Presents the login form, fills it from remembered values, and reacts to the outcome of
 * authentication through events. onCreateView inflates the layout, builds the account and password
 * editors from view stubs and wires the login button. It also attaches two listeners to
 * AuthenticateManager, which onDestroy detaches again. The login button only starts
 * authentication. Success arrives in loginedListener, which saves the credentials to RememberMe
 * and moves to MainActivity; failure arrives in loginFailureListener, which shows the error
 * message.
 */
package com.jalderia.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.jalderia.teacher.MainActivity;
import com.jalderia.teacher.R;
import com.jalderia.teacher.StartBaiDuPushEvent;
import com.jalderia.teacher.security.AuthenticationUser;
import com.jalderia.teacher.security.EndTeacherUserPrincipal;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.widgets.EditorItemForPicLableDelegate;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LoginFailueEvent;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.LifeUtils;
import com.prileria.layouts.AutoComAdapter;
import com.prileria.layouts.BorderEditText;
import com.prileria.layouts.MyTextWatcher;

public class UserLoginFragment extends Fragment{
	private EditorItemForPicLableDelegate<AutoCompleteTextView> account;
	private EditorItemForPicLableDelegate<BorderEditText> pwd;
	private View v;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// v must be set before the init methods run, since each of them looks up its stub or
		// button inside this view.
		v =  inflater.inflate(R.layout.fragment_login, container,false);
		initAccount();
		initPwd();
		initLoginBtn();
		initMissPwd();
		AuthenticateManager.get().attach(loginedListener);
		AuthenticateManager.get().attach(loginFailureListener);
		return v;
	}
	
	private void initAccount() {
		// The stub is replaced by the shared image-label editor layout, and the delegate wraps the
		// inflated row to set the icon and the editor.
		ViewStub stub = ViewStub.class.cast(v.findViewById(R.id.l_login_account));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_img);
		View view = stub.inflate();
		account = new EditorItemForPicLableDelegate<AutoCompleteTextView>(view);
		
		account.initLable(R.drawable.l_login_02);
		
		account.initEditor(R.layout.o_autocompletextview);
		
		account.getEditor().setHint(R.string.u_user_account_hint);
		
		// Prefills the account field with the last username saved by RememberMe.
		account.getEditor().setText(RememberMe.get().getUsername());
		
		account.getEditor().setTextSize(17f);
		
		account.setBorderBottomPaddingLeft(30);
		
		AutoCompleteTextView autoTextView = account.getEditor();
		// The same adapter instance is given both to the text view and to the text watcher.
		AutoComAdapter autoComAdapter = new AutoComAdapter(this.getActivity());
		autoTextView.setAdapter(autoComAdapter);
		MyTextWatcher myTextWatcher = new MyTextWatcher(autoComAdapter, autoTextView);
		autoTextView.addTextChangedListener(myTextWatcher);
	}

	private void initPwd() {
		ViewStub stub = ViewStub.class.cast(v.findViewById(R.id.l_login_pwd));
		stub.setLayoutResource(R.layout.u_editor_item_for_lables_is_img);
		View view = stub.inflate();
		pwd = new EditorItemForPicLableDelegate<BorderEditText>(view);
		pwd.initLable(R.drawable.l_login_03);
		pwd.initEditor(R.layout.o_borderedittext);
		pwd.getEditor().setHint(R.string.u_user_password_hint);
		pwd.getEditor().setTextSize(17f);
		
		// The stored password is shown only when both the remember-me and the remember-password
		// flags are set; in every other case the field starts empty.
		if(RememberMe.get().isRememberMe()){
			if(RememberMe.get().isRememerPwd()){
				pwd.getEditor().setText(RememberMe.get().getPasswd());
			}else{
				pwd.getEditor().setText("");
			}
		}else{
			pwd.getEditor().setText("");
		}
		// Masks the typed characters so the password is not shown in plain text.
		pwd.getEditor().setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	
	
	private void initLoginBtn(){
		v.findViewById(R.id.l_login_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nameString = account.getEditor().getText().toString();
				String pwdString = pwd.getEditor().getText().toString();
				// The account is checked before the password, so only the first empty field is
				// reported; the toast joins that field's hint with the can't-be-blank text.
				if(TextUtils.isEmpty(nameString)){
					Toast.makeText(getActivity(), account.getEditor().getHint() + " "+ getString(R.string.canotblank),Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(TextUtils.isEmpty(pwdString)){
					Toast.makeText(getActivity(), pwd.getEditor().getHint() + " " +getString(R.string.canotblank),Toast.LENGTH_SHORT).show();
					return;
				}
				
				EndTeacherUserPrincipal endTeacherUserPrincipal = new EndTeacherUserPrincipal(nameString, pwdString);
				AuthenticationUser authenticationUser = new AuthenticationUser(endTeacherUserPrincipal);
				// authenticate only starts the attempt; the result is delivered to the listeners
				// attached in onCreateView.
				AuthenticateManager.get().authenticate(authenticationUser,getActivity());
			}
		});
	}
	
	private void initMissPwd() {
		v.findViewById(R.id.login_textview_missPwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		v.findViewById(R.id.login_textview_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {

		@Override
		protected void handleTypedEvent(LoginEvent event) {
			// The authentication's username holds an EndTeacherUserPrincipal, so it is cast to
			// read the login name.
			Object principal = SecurityContextHolder.getContext().getAuthentication().getUsername();
			String nameString = EndTeacherUserPrincipal.class.cast(principal).getLogin();
			String pwdString = SecurityContextHolder.getContext().getAuthentication().getPasswd();
			
			// The credentials and the auto-login flag are saved, and the push start event is
			// dispatched, even when the fragment is no longer attached; only the screen change
			// depends on attachment.
			RememberMe.get().setUsername(nameString);
			RememberMe.get().setPasswd(pwdString);
			RememberMe.get().setIsAutoLogin(true);
			RememberMe.get().dispatchEvent(StartBaiDuPushEvent.get());
			
			// Starting MainActivity and finishing need an attached activity, hence the check.
			if(LifeUtils.isAttach(UserLoginFragment.this)){
				Intent intent = new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		}
	};

	private FilteredListener<LoginFailueEvent> loginFailureListener = new FilteredListener<LoginFailueEvent>() {
		@Override
		protected void handleTypedEvent(final LoginFailueEvent event) {
			// The toast is posted through runOnUiThread so it is shown on the UI thread, whichever
			// thread delivers the failure event.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), event.getErrMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
	};

	@Override
	public void onDestroy() {
		// Detaching both listeners keeps AuthenticateManager from calling back into a destroyed
		// fragment.
		AuthenticateManager.get().detach(loginedListener);
		AuthenticateManager.get().detach(loginFailureListener);
		super.onDestroy();
	}
}
