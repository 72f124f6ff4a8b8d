/*
 * Shows a web page inside an AlertDialog whose custom title bar holds the title and a dismiss
 * button, plus email and rate buttons when the view type is "forparents". Callers construct it,
 * may call prepareForParentWithEct and finalizeForParentWithEct to set the recipient and the
 * button texts, then call show, which builds everything on the UI thread and reads those fields at
 * that moment. mAlert non-null marks the dialog as open; _dismiss clears it and tears down the web
 * view, and the dismiss button, the back key and matched override URLs all go through it. Native
 * code is told about closing, rating and overridden URLs through the three native methods.
 */
package com.braderio.tracing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apportable.utils.ThreadUtils;

import java.util.ArrayList;

public class LLJavaWebView   {
    private String mTitle;
    private String mDismissString;
    private String mURL;
    private String mTitleEmail;
    private String mMessEmail;
    private String mToEmail;

    private String mEmailString;
    private String mRateString;
    private String mRateMeString;

    private Context mCtx;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private AlertDialog mAlert;

    private String mViewType;

    /**
     * Holds URL prefixes; a link starting with any of them closes the dialog and is passed to
     * native code instead of loading.
     */
    private ArrayList<String> mURLOverrideList;

    private static final String TAG = "tracing java";

    private static final boolean debug = false;

	/**
	 * Button texts start as "undefined" until finalizeForParentWithEct replaces them, and the
	 * default email body is two newlines, then "Reference: ", then defTitleEmail.
	 */
	public LLJavaWebView(String title,
			             String dismissButtonTitle,
			             String url,
                         String viewType,
                         String defTitleEmail,
			             Context ctx) {
		mTitle = title;
		mDismissString = dismissButtonTitle;
		mURL = url;
        mViewType = viewType;
		mCtx=ctx;
		mAlert = null;
		mURLOverrideList = new ArrayList<String>();

        // init with unlocalized...
        mEmailString = "undefined";
        mRateString = "undefined";
        mRateMeString       = "undefined";

        mTitleEmail=defTitleEmail;
        mMessEmail ="\n\nReference: " + defTitleEmail;
	}


    /**
     * Sets the email button's recipient; it must run before show to take effect on that button.
     */
    public void prepareForParentWithEct(String toEmail) {
        mToEmail=toEmail;

        if(debug) Log.d(TAG, "prepareForParentWithEct="+toEmail);

    }

    public void finalizeForParentWithEct(String emailString,String rateString,String rateMeString) {
        mEmailString=emailString;
        mRateString=rateString;
        mRateMeString=rateMeString;

        if(debug) Log.d(TAG, "finalizeForParentWithEct="+ mEmailString);

    }
    /**
     * Empty subject or message fall back to the defaults built in the constructor, which is how
     * mailto links, passing "" for both, get a subject and body.
     */
    private void openEmail(String mailTo,String mailSub,String mailMessage)    {

        if (mailSub.equals("")) {
            mailSub=mTitleEmail;
        }
        if (mailMessage.equals("")) {
            mailMessage=mMessEmail;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailSub);
        emailIntent.putExtra(Intent.EXTRA_TEXT, mailMessage);

        mCtx.startActivity(emailIntent);


    }
	private native void onClose();
    private native void  doRate();
	
	private native void onOverrideURL(String url);
	
	    /**
	     * Guards _dismiss, which dereferences mAlert without a null check.
	     */
	    public void cancel() {
        if (mAlert != null) {
            _dismiss();
        }
    }

    /**
     * Nulling mAlert lets a later show build a new dialog; the web view is stopped, blanked and
     * dropped so the old page stops running.
     */
    private void _dismiss() {
        mAlert.dismiss();
        mAlert = null;
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.loadUrl("");
            mWebView.reload();
            mWebView = null;
        }
    }

	/**
	 * The mAlert check runs on the caller's thread, but the dialog is built later on the UI
	 * thread, and mAlert is set only near the end of that runnable.
	 */
	public synchronized void show() {
        if (mAlert == null) {
        	ThreadUtils.runOnUiThread(new Runnable() { @Override public void run() {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mCtx);
				LayoutInflater li = LayoutInflater.from(mCtx);
				View title;

                if(debug) Log.d(TAG, "viewType="+mViewType);
				// Any view type other than "forparents" falls to the default layout; a null view
				// type throws here.
				if (mViewType.equals("forparents")) {
                    title = li.inflate(R.layout.llforparentwebview, null);
                    Button emailButton = title.findViewById(R.id.emailButton);
                    emailButton.setText(mEmailString);
                    emailButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(debug) Log.d(TAG, "emailButton");
                            openEmail(mToEmail,mTitleEmail,mMessEmail);
                        }
                    });

                    Button rateButton = title.findViewById(R.id.rateButton);
                    rateButton.setText(mRateString);
                    rateButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(debug) Log.d(TAG, "rateButton");
                            doRate();
                        }
                    });

                    TextView description = title.findViewById(R.id.description);

                    description.setText(mRateMeString);
                }
                else {
                    title = li.inflate(R.layout.lldefaultwebview, null);
                }

                // Both layouts must contain the title and dismissButton ids, which are read for
                // either view type.
                TextView titleTextView = title.findViewById(R.id.title);
				titleTextView.setText(mTitle);

				Button dismissButton = title.findViewById(R.id.dismissButton);
				dismissButton.setText(mDismissString);
				dismissButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog is torn down before native code hears about the close.
						_dismiss();
						onClose();

					}
				});
				
				alertBuilder.setCustomTitle(title);

				WebView webView = new ApportableWebView(mCtx);
				
				webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebChromeClient(new WebChromeClient());
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
				webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
				webView.requestFocusFromTouch();
				
				// Kept so _dismiss can stop and release this view.
				mWebView = webView;
				
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						
						boolean override = false;
						// The first matching prefix closes the dialog and forwards the URL; the
						// mailto and market checks below still run afterwards.
						for (String s : mURLOverrideList) {
							if (url.startsWith(s)) {
								override = true;
								_dismiss();
								onOverrideURL(url);
								break;
							}
						}

                        if(url.startsWith("mailto:")) {
                            String[] splitted = url.split(":");
                            openEmail(splitted[1],"","");
                            override=true;
                        }
                        else if(url.startsWith("market:")) {
                            String[] splitted = url.split(":");
                            // For example "market:details?id=x" is rebuilt as the same URI and
                            // opened with an ACTION_VIEW intent.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market:"+splitted[1]));
                            mCtx.startActivity(intent);
                            override=true;
                        }

						if (!override) {
							view.loadUrl(url);
						}
						// Always returning true keeps the WebView from handling any link itself;
						// links that are not overridden are loaded explicitly into the same view
						// above.
						return true;
					}
				
					public void onPageFinished(WebView view, String url) {
						// mProgressBar is assigned later in this same UI-thread runnable, before
						// any page callback can run, so the spinner is hidden once the first page
						// finishes.
						if (mProgressBar.getVisibility() == View.VISIBLE) {
							mProgressBar.setVisibility(View.GONE);
						}
						super.onPageFinished(view, url);
				
						view.invalidate();
						if (!view.hasFocus()) {
							view.requestFocus();
						}
					}
				});
				
				webView.setOnTouchListener(new View.OnTouchListener() {
				
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_UP:
								// Focus is requested on touch down and up so fields in the page
								// can take keyboard input; returning false leaves the touch itself
								// to the web view.
								if (!v.hasFocus()) {
									v.requestFocus();
								}
								break;
						}
						return false;
					}
				});
				webView.loadUrl(mURL);
				
				mProgressBar = new ProgressBar(mCtx, null, android.R.attr.progressBarStyleSmall);
				mProgressBar.setIndeterminate(true);
				mProgressBar.setVisibility(View.VISIBLE);
				
				
				// A 20 by 20 pixel box centred in its RelativeLayout holds the small spinner under
				// the web view.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(20, 20);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				
				RelativeLayout rl = new RelativeLayout(mCtx);
				rl.addView(mProgressBar, lp);
				
					
				EditText showText = new EditText(mCtx);
                showText.setVisibility(View.GONE);

				LinearLayout ll = new LinearLayout(mCtx);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                ll.addView(rl, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				ll.addView(showText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				ScrollView sv = new ScrollView(mCtx);
				sv.addView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mAlert = alertBuilder.create();
				// Zero spacing places the scroll view directly against the dialog's edges.
				mAlert.setView(sv, 0, 0, 0, 0);
				mAlert.show();
			}});
        }
	}

	
	/**
	 * Web view that treats the back key as a close: it tears down the dialog, notifies native
	 * code, and consumes the key; other keys go to the normal WebView handling.
	 */
	private class ApportableWebView extends WebView {
		
		public ApportableWebView(Context context) {
			super(context);
		}

        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	_dismiss();
				onClose();

                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
	}	
}
